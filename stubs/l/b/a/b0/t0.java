// Stand-in: obfuscated name for libGDX Timer; hands on to com.badlogic.gdx.utils.Timer.
package l.b.a.b0;

import com.badlogic.gdx.utils.Timer;

public final class t0 {
    private static final t0 INSTANCE = new t0();

    private t0() {}
    public static t0 c() { return INSTANCE; }
    public void a() { Timer.instance().clear(); }
    public static Timer.Task d(a task, float delay) { return Timer.schedule(task, delay); }

    // Stand-in: obfuscated name for libGDX Timer.Task; subclasses implement run().
    public abstract static class a extends Timer.Task {}
}
