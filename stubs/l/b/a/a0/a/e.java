// Stand-in: obfuscated name for libGDX Group; hands on to com.badlogic.gdx.scenes.scene2d.Group.
package l.b.a.a0.a;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class e extends Group implements b {
    private final l.b.a.w.b c = new l.b.a.w.b(1, 1, 1, 1);

    public l.b.a.w.b x() { return c.sync(getColor()); }
    public void j(float d) { super.act(d); }
    @Override public void act(float d) { c.sync(getColor()); j(d); c.sync(getColor()); }
    @Override public void draw(Batch batch, float parentAlpha) { c.sync(getColor()); super.draw(batch, parentAlpha); }
    // Every actor the code adds is typed b (shims and project actors implement it).
    public void E0(b a) { addActor((Actor) a); }
    public void I0() { clearChildren(); }
    public boolean R0(b a) { return removeActor((Actor) a); }
}
