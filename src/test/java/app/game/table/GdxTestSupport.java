/*
 * Gives the game tests one running program and the means to act on it. start boots it and blocks
 * until create has run, restart rebuilds it in place, and onGdx carries test code to the render
 * thread and brings its failure back. tap and tapAt turn world points into touch events on the
 * stage. Game state is touched only inside onGdx, because the headless loop renders on its own
 * thread. Every wait on a latch gives up after 20 seconds.
 */
package app.game.table;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Timer;

/**
 * Runs the program's own start (App) under the headless backend with a no-op GL, one application per
 * JVM, on fresh preferences. Test code runs on the application's thread through onGdx.
 */
public final class GdxTestSupport {
    /**
     * Set once by start; once it is set, later start calls return at once.
     */
    private static HeadlessApplication app;

    public static synchronized void start() throws Exception {
        if (app != null) return;
        // Deleting the stored preferences file before the program starts lets AppContext seed
        // every key from scratch.
        new File(System.getProperty("user.home"), ".prefs/PhomTable").delete();
        CountDownLatch created = new CountDownLatch(1);
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // create runs on the headless loop's thread, so errors are caught into failure and the
        // latch is counted down in every case; start then rethrows them on the test thread.
        app = new HeadlessApplication(new ApplicationAdapter() {
            public void create() {
                try {
                    GL30 gl = noopGl();
                    Gdx.gl = gl; Gdx.gl20 = gl; Gdx.gl30 = gl;
                    final Graphics own = Gdx.graphics;
                    // Graphics reports a fixed 1920x1080 screen, so the coordinate conversions in
                    // tapAt are predictable. Delta time still comes from the backend's own
                    // graphics, so timers and actions keep advancing.
                    Gdx.graphics = new MockGraphics() {
                        public int getWidth() { return 1920; }
                        public int getHeight() { return 1080; }
                        public int getBackBufferWidth() { return 1920; }
                        public int getBackBufferHeight() { return 1080; }
                        public float getDeltaTime() { return own.getDeltaTime(); }
                    };
                    new App().create();
                } catch (Throwable t) {
                    failure.set(t);
                }
                created.countDown();
            }

            // Each frame of the headless loop renders the program, which is what moves its timers
            // and actions while tests wait.
            public void render() { App.instance.render(); }
        }, new HeadlessApplicationConfiguration());
        if (!created.await(20, TimeUnit.SECONDS)) throw new IllegalStateException("create() not called");
        if (failure.get() != null) throw new IllegalStateException("App.create failed", failure.get());
    }

    /** Starts the program again in the same process, as after a restart; pending timers are dropped. */
    public static void restart() throws Exception {
        start();
        onGdx(() -> {
            // Timers left by earlier tests are cleared first, so none fires into the newly created
            // program.
            Timer.instance().clear();
            new App().create();
        });
    }

    /** Runs r on the application's thread and rethrows what it threw. */
    public static void onGdx(Runnable r) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // The runnable is queued for the next frame; the latch lets the caller wait for it, and
        // failure carries its exception back.
        Gdx.app.postRunnable(() -> {
            try { r.run(); } catch (Throwable t) { failure.set(t); }
            done.countDown();
        });
        if (!done.await(20, TimeUnit.SECONDS)) throw new IllegalStateException("runnable not executed");
        // Errors, including JUnit's assertion failures, are rethrown unchanged so the report shows
        // the real assertion; other exceptions are wrapped.
        if (failure.get() instanceof Error) throw (Error) failure.get();
        if (failure.get() != null) throw new RuntimeException(failure.get());
    }

    /** A tap at the actor's centre, through the stage's input handling. */
    public static void tap(Actor actor) {
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        tapAt(p.x, p.y);
    }

    /** A tap at a point of the 1920x1080 world, centred on 0,0. */
    public static void tapAt(float x, float y) {
        Stage stage = App.instance.stage;
        Vector2 p = stage.stageToScreenCoordinates(new Vector2(x, y));
        // A down and an up at the same point on pointer 0 count as a click for scene2d listeners.
        stage.touchDown((int) p.x, (int) p.y, 0, 0);
        stage.touchUp((int) p.x, (int) p.y, 0, 0);
    }

    static GL30 noopGl() {
        // Every GL call lands in this handler. Shader and program queries read 1, so compile and
        // link status report success and one attribute or uniform is listed, named a_position.
        // Object creation returns handle 1.
        return (GL30) Proxy.newProxyInstance(GdxTestSupport.class.getClassLoader(), new Class<?>[] {GL30.class}, (p, m, a) -> {
            switch (m.getName()) {
                case "glGetShaderiv": case "glGetProgramiv": ((IntBuffer) a[2]).put(0, 1); return null;
                case "glGetIntegerv": ((IntBuffer) a[1]).put(0, 1); return null;
                case "glGetShaderInfoLog": case "glGetProgramInfoLog": return "";
                case "glGetString": return "noop";
                case "glGetActiveAttrib": case "glGetActiveUniform": return "a_position";
                case "glGenTexture": case "glGenBuffer": case "glCreateShader": case "glCreateProgram": return 1;
            }
            // Any other call returns the zero value of its return type, or null for objects.
            Class<?> r = m.getReturnType();
            return r == boolean.class ? false : r == int.class ? 0 : r == float.class ? 0f : r == long.class ? 0L
                    : r == String.class ? "" : null;
        });
    }
}
