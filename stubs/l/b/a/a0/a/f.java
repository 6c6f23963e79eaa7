// Stand-in: obfuscated name for libGDX InputEvent; is a com.badlogic.gdx.scenes.scene2d.InputEvent.
package l.b.a.a0.a;

public class f extends com.badlogic.gdx.scenes.scene2d.InputEvent {
}
