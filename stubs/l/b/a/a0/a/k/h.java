// Stand-in: obfuscated name for libGDX Label; hands on to com.badlogic.gdx.scenes.scene2d.ui.Label.
package l.b.a.a0.a.k;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class h extends Label implements l.b.a.a0.a.b {
    private final l.b.a.w.b c = new l.b.a.w.b(1, 1, 1, 1);

    public h(CharSequence text, LabelStyle style) { super(text, style); }
    public l.b.a.w.b x() { return c.sync(getColor()); }
    @Override public void act(float d) { c.sync(getColor()); super.act(d); c.sync(getColor()); }
    @Override public void draw(Batch batch, float parentAlpha) { c.sync(getColor()); super.draw(batch, parentAlpha); }
    public void K0(int align) { setAlignment(align); }
    public void P0(String text) { setText(text); }
    public void Q0(boolean wrap) { setWrap(wrap); }
}
