// Stand-in: obfuscated name for libGDX Image; hands on to com.badlogic.gdx.scenes.scene2d.ui.Image.
package l.b.a.a0.a.k;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import l.b.a.w.s.n_2;

public class e extends Image implements l.b.a.a0.a.b {
    private final l.b.a.w.b c = new l.b.a.w.b(1, 1, 1, 1);

    public e(n_2 region) { super(region); }
    public e(Texture texture) { super(texture); }
    public l.b.a.w.b x() { return c.sync(getColor()); }
    @Override public void act(float d) { c.sync(getColor()); super.act(d); c.sync(getColor()); }
    @Override public void draw(Batch batch, float parentAlpha) { c.sync(getColor()); super.draw(batch, parentAlpha); }
}
