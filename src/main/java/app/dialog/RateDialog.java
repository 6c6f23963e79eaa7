package app.dialog;

import app.game.ScreenSize;
import app.assets.AvatarUtils;
import app.game.GameBoard;
import app.game.sound.SoundManager;
import app.listener.ButtonListener;
import app.utils.ColorUtils;
import l.b.a.a0.a.f;
import l.b.a.a0.a.k.a;
import l.b.a.a0.a.k.h;
import l.b.a.b0.t0;
import l.b.a.w.b;

public class RateDialog extends l.b.a.a0.a.e{
	public a closeButton;

	/**
	 * buildContent runs before animateIn so the content is already in place when the animation
	 * starts.
	 */
	public RateDialog(){
		buildContent();
		ColorUtils.animateIn(this);
	}

	public final void buildContent(){
		l.b.a.a0.a.b background = new l.b.a.a0.a.k.e(AvatarUtils.getRegion("imgBox"));
		background.o0(0, 0, 1);

		closeButton  = ColorUtils.createButton(AvatarUtils.getRegion("btnExit"));
		closeButton.q0(1.25f);
		ColorUtils.setCenterPosition(closeButton, background.K() + background.J() - 20, background.M() + background.z() - 20);

		h titleLabel = ColorUtils.createLabel("ĐÁNH GIÁ", AvatarUtils.getFont("Fonts/Saira_ExtraBold.fnt"));
		ColorUtils.setFontScale(titleLabel, 2);
		titleLabel.o0(0, background.N(2) -  60, 1);

		h messageLabel = ColorUtils.createLabel("Nếu bạn thích game của chúng tôi hãy để lại đánh giá trên Google Play!!!",
                AvatarUtils.getFont("Fonts/Saira_ExtraBold.fnt"));
		ColorUtils.setFontScale(messageLabel, 2);
		messageLabel.w0(background.J() - 30);
		messageLabel.Q0(true);
		messageLabel.K0(2);
		messageLabel.o0(0, background.N(2) -  150, 2);

		l.b.a.a0.a.b skipButton = ColorUtils.createTextButton("BỎ QUA", 1, b.a, AvatarUtils.getRegion("btnYellow"), AvatarUtils.getFont("Fonts/Saira_ExtraBold.fnt"));
        skipButton.q0(1.75f);
        ColorUtils.setCenterPosition(skipButton, -260, -160);

        l.b.a.a0.a.b rateButton = ColorUtils.createTextButton("5 SAO", 1, b.a, AvatarUtils.getRegion("btnGreen"), AvatarUtils.getFont("Fonts/Saira_ExtraBold.fnt"));
        rateButton.q0(1.75f);
        ColorUtils.setCenterPosition(rateButton, 260, -160);

		E0(background);
		E0(closeButton);
		E0(titleLabel);
		E0(messageLabel);
		E0(skipButton);
		E0(rateButton);

		skipButton.m(new ButtonListener() {
			@Override
			public void l(f event, float x, float y) {
				// Skip runs t0.c().a() first, then animateOut before closeAll. That is the reverse
				// of the order used in closeDialog.
				if (!GameBoard.inputEnabled) return;
				SoundManager.playClick();
				GameBoard.lockInput();
				t0.c().a();
				ColorUtils.animateOut(RateDialog.this);
				DialogManager.closeAll();
			}
		});

		closeButton.m(new ButtonListener() {
			@Override
			public void l(f event, float x, float y) {
				if (!GameBoard.inputEnabled) return;
				SoundManager.playClick();
				GameBoard.lockInput();
				closeDialog();
			}
		});

		rateButton.m(new ButtonListener() {
            @Override
            public void l(f event, float x, float y) {
                // The dialog closes right after rateApp returns, whatever the platform does with
                // the request.
                if (!GameBoard.inputEnabled) return;
                SoundManager.playClick();
                GameBoard.lockInput();
                ScreenSize.platform.rateApp();
                closeDialog();
            }
        });
	}

	/**
	 * DialogManager.closeAll comes before animateOut, as in RewardDialog and ExitDialog.
	 */
	public void closeDialog(){
		DialogManager.closeAll();
		ColorUtils.animateOut(this);
	}
}
