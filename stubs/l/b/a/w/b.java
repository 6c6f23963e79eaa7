// Stand-in: obfuscated name for libGDX Color; is a com.badlogic.gdx.graphics.Color with alpha also in field M.
package l.b.a.w;

import com.badlogic.gdx.graphics.Color;

public class b extends Color {
    public static final b a = new b(1, 1, 1, 1), e = new b(0, 0, 0, 1), o = new b(0, 1, 0, 1), t = new b(1, 1, 0, 1);
    public float M;
    private float seen;

    public b(float r, float g, float bl, float al) { super(r, g, bl, al); M = seen = super.a; }

    // Java cannot catch a write to M, so an actor shim keeps one b and calls this on x(), before and after act()
    // and before draw(): a changed M (e.g. x().M = 0f) goes into the real alpha, then the real colour is copied back.
    public b sync(Color real) {
        if (M != seen) real.a = M;
        set(real);
        M = seen = real.a;
        return this;
    }
}
