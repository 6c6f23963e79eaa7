package app.dialog;

import app.assets.AvatarUtils;
import app.game.GameBoard;
import app.game.sound.SoundManager;
import app.listener.ButtonListener;
import app.utils.ColorUtils;
import l.b.a.a0.a.f;
import l.b.a.a0.a.k.a;
import l.b.a.a0.a.k.h;
import l.b.a.w.b;

public class RewardDialog extends l.b.a.a0.a.e{
	public a closeButton;

	/**
	 * buildContent runs before animateIn so the content is already in place when the animation
	 * starts.
	 */
	public RewardDialog(){
		buildContent();
		ColorUtils.animateIn(this);
	}

	public final void buildContent(){
		l.b.a.a0.a.b background = new l.b.a.a0.a.k.e(AvatarUtils.getRegion("imgBox"));
		background.o0(0, 0, 1);

		closeButton  = ColorUtils.createButton(AvatarUtils.getRegion("btnExit"));
		closeButton.q0(1.25f);
		ColorUtils.setCenterPosition(closeButton, background.K() + background.J() - 20, background.M() + background.z() - 20);

		h titleLabel = ColorUtils.createLabel("CHÚC MỪNG", AvatarUtils.getFont("Fonts/Saira_ExtraBold.fnt"));
		ColorUtils.setFontScale(titleLabel, 2);
		titleLabel.o0(0, background.N(2) -  60, 1);

		h messageLabel = ColorUtils.createLabel("Bạn vừa nhận được quà!!!\nVào game để chơi ngay", AvatarUtils.getFont("Fonts/Saira_ExtraBold.fnt"));
		ColorUtils.setFontScale(messageLabel, 2);
		messageLabel.w0(background.J() - 30);
		messageLabel.Q0(true);
		messageLabel.K0(2);
		messageLabel.o0(0, background.N(2) -  150, 2);

		l.b.a.a0.a.b okButton = ColorUtils.createTextButton("NHẬN NGAY", 1, b.a, AvatarUtils.getRegion("btnYellow"), AvatarUtils.getFont("Fonts/Saira_ExtraBold.fnt"));
		okButton.q0(2);
		ColorUtils.setCenterPosition(okButton, 0, -180);

		E0(background);
		E0(closeButton);
		E0(titleLabel);
		E0(messageLabel);
		E0(okButton);

		// The OK and close buttons share one path: guard, click, lock, then closeDialog. Locking
		// before closing keeps a second tap from closing twice.
		okButton.m(new ButtonListener() {
			@Override
			public void l(f event, float x, float y) {
				if (!GameBoard.inputEnabled) return;
				SoundManager.playClick();
				GameBoard.lockInput();
				closeDialog();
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
	}

	/**
	 * Closes all dialogs through DialogManager first, then runs this dialog's animateOut.
	 */
	public void closeDialog(){
		DialogManager.closeAll();
		ColorUtils.animateOut(this);
	}
}
