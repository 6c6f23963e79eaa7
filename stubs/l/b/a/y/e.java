// Stand-in: obfuscated name for libGDX Interpolation; O is com.badlogic.gdx.math.Interpolation.swingOut.
package l.b.a.y;

import com.badlogic.gdx.math.Interpolation;

public final class e {
    public static final Interpolation O = Interpolation.swingOut;

    private e() {}
}
