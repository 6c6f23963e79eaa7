/*
 * Builds a congratulation dialog with a background box, a title, a two-line message and a single
 * centered claim button, animated in by the constructor. The claim button and the close button run
 * identical listeners. Each checks GameBoard.inputEnabled, plays a click, locks input and calls
 * closeDialog, which calls DialogManager.closeAll and then ColorUtils.animateOut on this group. No
 * reward amount is read or granted in this class.
 */
package app.dialog;

import app.assets.AvatarUtils;
import app.game.GameBoard;
import app.game.sound.SoundManager;
import app.listener.ButtonListener;
import app.utils.ColorUtils;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class RewardDialog extends Group{
	public Button closeButton;

	public RewardDialog(){
		buildContent();
		ColorUtils.animateIn(this);
	}

	public final void buildContent(){
		Actor background = new Image(AvatarUtils.getRegion("imgBox"));
		background.setPosition(0, 0, Align.center);

		closeButton  = ColorUtils.createButton(AvatarUtils.getRegion("btnExit"));
		closeButton.setScale(1.25f);
		// The close button's center lands 20 units in from the box's top-right corner, because the
		// box is centered on the origin.
		ColorUtils.setCenterPosition(closeButton, background.getX() + background.getWidth() - 20, background.getY() + background.getHeight() - 20);

		Label titleLabel = ColorUtils.createLabel("CHÚC MỪNG", AvatarUtils.getFont("Fonts/Saira_ExtraBold.fnt"));
		ColorUtils.setFontScale(titleLabel, 2);
		titleLabel.setPosition(0, background.getY(Align.top) -  60, Align.center);

		// The message breaks at "\n" and also wraps within the box width less 30.
		Label messageLabel = ColorUtils.createLabel("Bạn vừa nhận được quà!!!\nVào game để chơi ngay", AvatarUtils.getFont("Fonts/Saira_ExtraBold.fnt"));
		ColorUtils.setFontScale(messageLabel, 2);
		messageLabel.setWidth(background.getWidth() - 30);
		messageLabel.setWrap(true);
		messageLabel.setAlignment(Align.top);
		messageLabel.setPosition(0, background.getY(Align.top) -  150, Align.top);

		Actor okButton = ColorUtils.createTextButton("NHẬN NGAY", Align.center, Color.WHITE, AvatarUtils.getRegion("btnYellow"), AvatarUtils.getFont("Fonts/Saira_ExtraBold.fnt"));
		okButton.setScale(2);
		// With only one action button, it is centered at x = 0. It sits lower (y = -180) and
		// larger (scale 2) than the paired buttons in the other dialogs.
		ColorUtils.setCenterPosition(okButton, 0, -180);

		addActor(background);
		addActor(closeButton);
		addActor(titleLabel);
		addActor(messageLabel);
		addActor(okButton);

		okButton.addListener(new ButtonListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!GameBoard.inputEnabled) return;
				SoundManager.playClick();
				GameBoard.lockInput();
				closeDialog();
			}
		});

		closeButton.addListener(new ButtonListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!GameBoard.inputEnabled) return;
				SoundManager.playClick();
				GameBoard.lockInput();
				closeDialog();
			}
		});
	}

	public void closeDialog(){
		DialogManager.closeAll();
		ColorUtils.animateOut(this);
	}
}
