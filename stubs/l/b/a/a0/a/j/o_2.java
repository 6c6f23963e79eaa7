// Stand-in: obfuscated name for libGDX SequenceAction; is a com.badlogic.gdx.scenes.scene2d.actions.SequenceAction.
package l.b.a.a0.a.j;

public class o_2 extends com.badlogic.gdx.scenes.scene2d.actions.SequenceAction {
}
