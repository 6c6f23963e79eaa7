/*
 * Shows a full-screen reward overlay with a gift image, a rising gold amount and a coin particle
 * burst. The constructor builds the pieces once. showReward puts the popup on GameBoard.instance,
 * fades it in and schedules dismiss after two seconds; dismiss then fades it out and removes it.
 * The same instance can be shown again, because showReward clears pending actions on both the
 * popup and the label before rebuilding them.
 */
package app.dialog;

import app.game.ScreenSize;
import app.actors.ParticleEffectActor;
import app.assets.AvatarUtils;
import app.game.GameBoard;
import app.game.sound.SoundManager;
import app.utils.ColorUtils;
import app.utils.ListStore;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class GiftPopup extends Group{
    public Image overlayImage, giftImage;
    public Label amountLabel;
    public ParticleEffectActor coinEffect;

    public GiftPopup(){
        overlayImage = new Image(AvatarUtils.getRegion("overlay"));
        // The overlay is 85% opaque and sized to the whole screen. It is centered on the origin,
        // so it covers the screen while the popup sits at (0,0).
        overlayImage.getColor().a = 0.85f;
        overlayImage.setSize(ScreenSize.WIDTH, ScreenSize.HEIGHT);
        overlayImage.setPosition(0, 0, Align.center);

        giftImage = new Image(AvatarUtils.getRegion("giftbox"));
        ColorUtils.scaleActor(giftImage, 2);
        giftImage.setPosition(0, 0, Align.center);

        amountLabel = ColorUtils.createLabel("+10000", AvatarUtils.getFont("Fonts/goldText.fnt"));
        amountLabel.setColor(Color.YELLOW);
        ColorUtils.setFontScale(amountLabel, 2.5f);

        ParticleEffect pef = new ParticleEffect();
        pef.load(Gdx.files.internal("Particle/coin.p"), Gdx.files.internal("Particle"));
        coinEffect = new ParticleEffectActor(pef);
        // The effect is doubled in size after it has been wrapped by the actor.
        ColorUtils.scaleEffect(pef, 2);

        addActor(overlayImage);
        addActor(giftImage);
        addActor(coinEffect);
        addActor(amountLabel);
    }

    public void dismiss() {
        // Clearing first drops a still-pending fade-in or auto-dismiss, so only this fade-out
        // runs. After 0.5 s the popup is removed from GameBoard.
        clearActions();
        addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                GameBoard.instance.removeActor(GiftPopup.this);
            }
        })));
    }

    public void showReward(int goldAdded) {
        coinEffect.getEffect().reset();

        // For goldAdded 10000, the label reads "+" followed by ListStore.formatNumber(10000).
        amountLabel.setText("+"+ListStore.formatNumber(goldAdded));
        amountLabel.clearActions();
        amountLabel.setPosition(0, -150, Align.center);
        amountLabel.setVisible(false);

        // Label timeline: hidden at y -150 for 0.5 s, then shown and moved up 200 over 1 s with
        // swingOut. It ends centered near y 50 at the 1.5 s mark.
        amountLabel.addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        amountLabel.setVisible(true);
                    }
                }),
                Actions.moveBy(0, 200, 1,
                        Interpolation.swingOut))
        );

        clearActions();
        // Resetting position and alpha undoes an earlier dismiss's fade-out, so a reused popup
        // starts invisible at the origin.
        setPosition(0,0);
        getColor().a = 0f;
        // Pairs with the removeActor call in dismiss; both must go to GameBoard.instance.
        GameBoard.instance.addActor(this);
        // toFront keeps the popup above the other children of GameBoard.
        toFront();
        // The fade-in ends at 0.5 s, the same moment the amount label appears. Dismiss starts at
        // 2.0 s, and the popup is removed at 2.5 s.
        addAction(Actions.fadeIn(0.5f));

        // showReward schedules its own dismiss, so callers do not need to call dismiss for the
        // popup to be handed to removeActor.
        addAction(Actions.sequence(Actions.delay(2.0f), Actions.run(new Runnable() {
            @Override
            public void run() {
                Gdx.app.log("Chay", "tat reward");
                dismiss();
            }
        })));

        SoundManager.playReward();
    }

}
