package app.utils;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.assets.AvatarUtils;
import app.dialog.DialogManager;
import app.dialog.RateDialog;
import app.game.GameBoard;
import l.b.a.a0.a.e;
import l.b.a.a0.a.k.a;
import l.b.a.a0.a.k.h;
import l.b.a.b0.t0;
import l.b.a.w.b;
import l.b.a.w.s.n_2;

/**
 * Builds and places the widgets the views share, and shows and hides the dialogs.
 */
public class ColorUtils {

    public static h createLabel (String text, BitmapFont font) {
        return new h(text, new Label.LabelStyle(font, b.a));
    }

    /**
     * The label is resized to its text at the new scale.
     */
    public static void setFontScale (h label, float scale) {
        label.setFontScale(scale);
        label.pack();
    }

    public static void setLabelText (h label, String text, float scale) {
        label.P0(text);
        setFontScale(label, scale);
    }

    public static a createButton (n_2 region) {
        return new a(new TextureRegionDrawable(region));
    }

    /**
     * A button from region with text on it, the text in color and aligned by align.
     */
    public static a createTextButton (String text, int align, b color, n_2 region, BitmapFont font) {
        a button = createButton(region);
        h label = createLabel(text, font);
        label.i0(color);
        label.K0(align);
        button.add(label);
        return button;
    }

    public static void setCenterPosition (l.b.a.a0.a.b actor, float x, float y) {
        actor.o0(x, y, 1);
    }

    /**
     * Resizes the actor, so placing it by its centre still works.
     */
    public static void scaleActor (l.b.a.a0.a.b actor, float scale) {
        actor.s0(actor.J() * scale, actor.z() * scale);
    }

    public static void scaleEffect (l.b.a.w.s.f effect, float scale) {
        effect.O(scale);
    }

    /**
     * Backs the label's text with a dark frame width units wide.
     */
    public static void applyOutline (h label, int width) {
        TextureRegionDrawable frame = new TextureRegionDrawable(AvatarUtils.getRegion("overlay"));
        frame.setLeftWidth(width);
        frame.setRightWidth(width);
        frame.setTopHeight(width);
        frame.setBottomHeight(width);
        Label.LabelStyle style = new Label.LabelStyle(label.getStyle());
        style.background = frame;
        label.setStyle(style);
    }

    public static b rgba (float red, float green, float blue, float alpha) {
        return new b(red / 255f, green / 255f, blue / 255f, alpha / 255f);
    }

    /**
     * Fades the dialog in; it shows once it is on the board.
     */
    public static void animateIn (e dialog) {
        dialog.p();
        dialog.x().M = 0f;
        dialog.k(l.b.a.a0.a.j.a.g(0.3f));
    }

    /**
     * Fades the dialog out and takes it off the board.
     */
    public static void animateOut (final e dialog) {
        DialogManager.shown.z(dialog, true);
        dialog.p();
        dialog.k(l.b.a.a0.a.j.a.z(l.b.a.a0.a.j.a.h(0.3f), l.b.a.a0.a.j.a.u(new Runnable() {
            @Override
            public void run() {
                if (dialog.P()) dialog.D().R0(dialog);
            }
        })));
    }

    /**
     * Puts the dialog on top of the board and fades it in.
     */
    public static void showPopup (e dialog) {
        if (!DialogManager.shown.q(dialog, true)) DialogManager.shown.e(dialog);
        GameBoard.instance.E0(dialog);
        animateIn(dialog);
    }

    /**
     * Asks the player to rate the game once the round's end has played out: its last step, the
     * new-round button, comes 4 seconds after the end. The dialog's skip clears every pending
     * timer, so earlier it would drop the settlement and that button.
     */
    public static void rateApp (Object activity) {
        t0.d(new t0.a() {
            @Override
            public void run () {
                showPopup(new RateDialog());
            }
        }, 4f);
    }
}
