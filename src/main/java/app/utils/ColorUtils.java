package app.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import app.assets.AvatarUtils;
import app.dialog.DialogManager;
import app.dialog.RateDialog;
import app.game.GameBoard;

/**
 * Builds and places the widgets the views share, and shows and hides the dialogs.
 */
public class ColorUtils {

    public static Label createLabel (String text, BitmapFont font) {
        return new Label(text, new Label.LabelStyle(font, Color.WHITE));
    }

    /**
     * The label is resized to its text at the new scale.
     */
    public static void setFontScale (Label label, float scale) {
        label.setFontScale(scale);
        label.pack();
    }

    public static void setLabelText (Label label, String text, float scale) {
        label.setText(text);
        setFontScale(label, scale);
    }

    public static Button createButton (TextureRegion region) {
        return new Button(new TextureRegionDrawable(region));
    }

    /**
     * A button from region with text on it, the text in color and aligned by align.
     */
    public static Button createTextButton (String text, int align, Color color, TextureRegion region, BitmapFont font) {
        Button button = createButton(region);
        Label label = createLabel(text, font);
        label.setColor(color);
        label.setAlignment(align);
        button.add(label);
        return button;
    }

    public static void setCenterPosition (Actor actor, float x, float y) {
        actor.setPosition(x, y, Align.center);
    }

    /**
     * Resizes the actor, so placing it by its centre still works.
     */
    public static void scaleActor (Actor actor, float scale) {
        actor.setSize(actor.getWidth() * scale, actor.getHeight() * scale);
    }

    public static void scaleEffect (ParticleEffect effect, float scale) {
        effect.scaleEffect(scale);
    }

    /**
     * Backs the label's text with a dark frame width units wide.
     */
    public static void applyOutline (Label label, int width) {
        TextureRegionDrawable frame = new TextureRegionDrawable(AvatarUtils.getRegion("overlay"));
        frame.setLeftWidth(width);
        frame.setRightWidth(width);
        frame.setTopHeight(width);
        frame.setBottomHeight(width);
        Label.LabelStyle style = new Label.LabelStyle(label.getStyle());
        style.background = frame;
        label.setStyle(style);
    }

    public static Color rgba (float red, float green, float blue, float alpha) {
        return new Color(red / 255f, green / 255f, blue / 255f, alpha / 255f);
    }

    /**
     * Fades the dialog in; it shows once it is on the board.
     */
    public static void animateIn (Group dialog) {
        dialog.clearActions();
        dialog.getColor().a = 0f;
        dialog.addAction(Actions.fadeIn(0.3f));
    }

    /**
     * Fades the dialog out and takes it off the board.
     */
    public static void animateOut (final Group dialog) {
        DialogManager.shown.removeValue(dialog, true);
        dialog.clearActions();
        dialog.addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.run(new Runnable() {
            @Override
            public void run() {
                if (dialog.hasParent()) dialog.getParent().removeActor(dialog);
            }
        })));
    }

    /**
     * Puts the dialog on top of the board and fades it in.
     */
    public static void showPopup (Group dialog) {
        if (!DialogManager.shown.contains(dialog, true)) DialogManager.shown.add(dialog);
        GameBoard.instance.addActor(dialog);
        animateIn(dialog);
    }

    /**
     * Asks the player to rate the game once the round's end has played out: its last step, the
     * new-round button, comes 4 seconds after the end. The dialog's skip clears every pending
     * timer, so earlier it would drop the settlement and that button.
     */
    public static void rateApp (Object activity) {
        Timer.schedule(new Timer.Task() {
            @Override
            public void run () {
                showPopup(new RateDialog());
            }
        }, 4f);
    }
}
