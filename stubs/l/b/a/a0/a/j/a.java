// Stand-in: obfuscated name for libGDX Actions; hands on to com.badlogic.gdx.scenes.scene2d.actions.Actions.
package l.b.a.a0.a.j;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class a {
    private a() {}
    public static Action b(float alpha) { return Actions.alpha(alpha); }
    public static Action c(float alpha, float dur) { return Actions.alpha(alpha, dur); }
    public static Action e(float dur) { return Actions.delay(dur); }
    public static Action g(float dur) { return Actions.fadeIn(dur); }
    public static Action h(float dur) { return Actions.fadeOut(dur); }
    public static Action i(Action a) { return Actions.forever(a); }
    public static Action j(float x, float y, float dur) { return Actions.moveBy(x, y, dur); }
    public static Action k(float x, float y, float dur, Interpolation in) { return Actions.moveBy(x, y, dur, in); }
    public static Action m(float x, float y, float dur, Interpolation in) { return Actions.moveTo(x, y, dur, in); }
    public static Action s(float deg, float dur) { return Actions.rotateTo(deg, dur); }
    public static Action u(Runnable r) { return Actions.run(r); }
    public static o_2 z(Action a1, Action a2) { return seq(a1, a2); }
    public static o_2 A(Action a1, Action a2, Action a3) { return seq(a1, a2, a3); }

    private static o_2 seq(Action... all) {
        o_2 s = Actions.action(o_2.class);
        for (Action x : all) s.addAction(x);
        return s;
    }
}
