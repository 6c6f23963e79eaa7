// Stand-in: obfuscated name for libGDX TextureRegion; is a com.badlogic.gdx.graphics.g2d.TextureRegion.
package l.b.a.w.s;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class n_2 extends TextureRegion {
    public n_2(TextureRegion region) { super(region); }
    public int c() { return getRegionWidth(); }
    public int b() { return getRegionHeight(); }
}
