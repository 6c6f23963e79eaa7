// Stand-in: obfuscated name for libGDX Touchable; same constants as com.badlogic.gdx.scenes.scene2d.Touchable (matched by name).
package l.b.a.a0.a;

public enum i_2 { enabled, disabled, childrenOnly }
