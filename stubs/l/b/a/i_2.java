// Stand-in: obfuscated name for libGDX Gdx; its fields read com.badlogic.gdx.Gdx.app/input/files at call time.
package l.b.a;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

public final class i_2 {
    public static final App a = new App();
    public static final Input d = new Input();
    public static final Files e = new Files();

    private i_2() {}

    public static final class App {
        public void log(String tag, String msg) { Gdx.app.log(tag, msg); }
        public void e() { Gdx.app.exit(); }
    }
    public static final class Input {
        public boolean h(int key) { return Gdx.input.isKeyJustPressed(key); }
    }
    public static final class Files {
        public FileHandle a(String path) { return Gdx.files.internal(path); }
    }
}
