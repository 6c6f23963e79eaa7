// Stand-in: obfuscated name for libGDX Actor; an interface whose defaults hand on to com.badlogic.gdx.scenes.scene2d.Actor.
package l.b.a.a0.a;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public interface b {
    // Each shim keeps its own w.b and syncs M with the real alpha (see w.b.sync).
    l.b.a.w.b x();

    private Actor r() { return (Actor) this; }
    default void k(Action a) { r().addAction(a); }
    default boolean m(EventListener l) { return r().addListener(l); }
    default void p() { r().clearActions(); }
    default float z() { return r().getHeight(); }
    default e D() { return (e) r().getParent(); }
    default float J() { return r().getWidth(); }
    default float K() { return r().getX(); }
    default float L(int align) { return r().getX(align); }
    default float M() { return r().getY(); }
    default float N(int align) { return r().getY(align); }
    default boolean P() { return r().hasParent(); }
    default void i0(Color c) { r().setColor(c); }
    default void l0(int align) { r().setOrigin(align); }
    default void n0(float x, float y) { r().setPosition(x, y); }
    default void o0(float x, float y, int align) { r().setPosition(x, y, align); }
    default void q0(float s) { r().setScale(s); }
    default void s0(float w, float h) { r().setSize(w, h); }
    default void u0(i_2 t) { r().setTouchable(Touchable.valueOf(t.name())); }
    default void v0(boolean v) { r().setVisible(v); }
    default void w0(float w) { r().setWidth(w); }
    default void y0(float y) { r().setY(y); }
    default boolean z0(int i) { return r().setZIndex(i); }
    default l.b.a.y.l_2 B0(l.b.a.y.l_2 p) {
        Vector2 v = r().stageToLocalCoordinates(new Vector2(p.d, p.e));
        p.d = v.x;
        p.e = v.y;
        return p;
    }
    default void C0() { r().toBack(); }
    default void D0() { r().toFront(); }
}
