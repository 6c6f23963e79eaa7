// Stand-in: obfuscated name for libGDX Button; hands on to com.badlogic.gdx.scenes.scene2d.ui.Button.
package l.b.a.a0.a.k;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class a extends Button implements l.b.a.a0.a.b {
    private final l.b.a.w.b c = new l.b.a.w.b(1, 1, 1, 1);

    public a(Drawable up) { super(up); }
    public l.b.a.w.b x() { return c.sync(getColor()); }
    @Override public void act(float d) { c.sync(getColor()); super.act(d); c.sync(getColor()); }
    @Override public void draw(Batch batch, float parentAlpha) { c.sync(getColor()); super.draw(batch, parentAlpha); }
}
