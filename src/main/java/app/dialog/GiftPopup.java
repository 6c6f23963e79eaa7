package app.dialog;

import app.game.ScreenSize;
import app.actors.ParticleEffectActor;
import app.assets.AvatarUtils;
import app.game.GameBoard;
import app.game.sound.SoundManager;
import app.utils.ColorUtils;
import app.utils.ListStore;
import l.b.a.a0.a.j.a;
import l.b.a.a0.a.k.h;
import l.b.a.w.b;

public class GiftPopup extends l.b.a.a0.a.e{
    public l.b.a.a0.a.k.e overlayImage, giftImage;
    public h amountLabel;
    public ParticleEffectActor coinEffect;

    public GiftPopup(){
        overlayImage = new l.b.a.a0.a.k.e(AvatarUtils.getRegion("overlay"));
        overlayImage.x().M = 0.85f;
        // Sized to the full world width and height so the overlay covers everything behind the
        // gift.
        overlayImage.s0(ScreenSize.WIDTH, ScreenSize.HEIGHT);
        overlayImage.o0(0, 0, 1);

        giftImage = new l.b.a.a0.a.k.e(AvatarUtils.getRegion("giftbox"));
        ColorUtils.scaleActor(giftImage, 2);
        giftImage.o0(0, 0, 1);

        // "+10000" is only the starting text; showReward replaces it.
        amountLabel = ColorUtils.createLabel("+10000", AvatarUtils.getFont("Fonts/goldText.fnt"));
        amountLabel.i0(b.t);
        ColorUtils.setFontScale(amountLabel, 2.5f);

        l.b.a.w.s.f pef = new l.b.a.w.s.f();
        pef.k(l.b.a.i_2.e.a("Particle/coin.p"), l.b.a.i_2.e.a("Particle"));
        coinEffect = new ParticleEffectActor(pef);
        ColorUtils.scaleEffect(pef, 2);

        E0(overlayImage);
        E0(giftImage);
        E0(coinEffect);
        E0(amountLabel);
    }

    public void dismiss() {
        p();
        k(a.z(a.h(0.5f), a.u(new Runnable() {
            @Override
            public void run() {
                GameBoard.instance.R0(GiftPopup.this);
            }
        })));
    }

    public void showReward(int goldAdded) {
        coinEffect.getEffect().M();

        // The "+" is always added, so a zero or negative goldAdded still shows it.
        amountLabel.P0("+"+ListStore.formatNumber(goldAdded));
        amountLabel.p();
        amountLabel.o0(0, -150, 1);
        // The Runnable queued on the label just below sets this back to true.
        amountLabel.v0(false);

        amountLabel.k(a.A(
                a.e(0.5f),
                a.u(new Runnable() {
                    @Override
                    public void run() {
                        amountLabel.v0(true);
                    }
                }),
                a.k(0, 200, 1,
                        l.b.a.y.e.O))
        );

        p();
        n0(0,0);
        x().M = 0f;
        // Pairs with the R0 call in dismiss; both must go to GameBoard.instance.
        GameBoard.instance.E0(this);
        D0();
        k(a.g(0.5f));

        // showReward schedules its own dismiss, so callers do not need to call dismiss for the
        // popup to be handed to R0.
        k(a.z(a.e(2.0f), a.u(new Runnable() {
            @Override
            public void run() {
                l.b.a.i_2.a.log("Chay", "tat reward");
                dismiss();
            }
        })));

        SoundManager.playReward();
    }

}
