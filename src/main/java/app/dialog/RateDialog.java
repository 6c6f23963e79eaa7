/*
 * Builds the rating-request dialog around the group's origin: a background box, a title, a wrapped
 * message, a close button and two action buttons, animated in by the constructor. The rate button
 * calls ScreenSize.platform.rateApp() and then closeDialog, and the close button only calls
 * closeDialog. Skip clears the shared libGDX Timer and closes the dialog itself. Every listener
 * returns early unless GameBoard.inputEnabled is true and locks input before acting.
 */
package app.dialog;

import app.game.ScreenSize;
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
import com.badlogic.gdx.utils.Timer;

public class RateDialog extends Group{
	public Button closeButton;

	public RateDialog(){
		buildContent();
		ColorUtils.animateIn(this);
	}

	public final void buildContent(){
		Actor background = new Image(AvatarUtils.getRegion("imgBox"));
		// Centering the background on (0,0) makes the group origin the box center, and the offsets
		// below are measured from it.
		background.setPosition(0, 0, Align.center);

		closeButton  = ColorUtils.createButton(AvatarUtils.getRegion("btnExit"));
		closeButton.setScale(1.25f);
		// The close button is centered 20 units in from the box's top-right corner, at (W/2 - 20,
		// H/2 - 20) for a W by H box.
		ColorUtils.setCenterPosition(closeButton, background.getX() + background.getWidth() - 20, background.getY() + background.getHeight() - 20);

		Label titleLabel = ColorUtils.createLabel("ĐÁNH GIÁ", AvatarUtils.getFont("Fonts/Saira_ExtraBold.fnt"));
		ColorUtils.setFontScale(titleLabel, 2);
		titleLabel.setPosition(0, background.getY(Align.top) -  60, Align.center);

		Label messageLabel = ColorUtils.createLabel("Nếu bạn thích game của chúng tôi hãy để lại đánh giá trên Google Play!!!",
                AvatarUtils.getFont("Fonts/Saira_ExtraBold.fnt"));
		ColorUtils.setFontScale(messageLabel, 2);
		messageLabel.setWidth(background.getWidth() - 30);
		messageLabel.setWrap(true);
		messageLabel.setAlignment(Align.top);
		// The message wraps within the box width less 30, with its top edge 150 below the box top
		// and under the title at 60.
		messageLabel.setPosition(0, background.getY(Align.top) -  150, Align.top);

		Actor skipButton = ColorUtils.createTextButton("BỎ QUA", Align.center, Color.WHITE, AvatarUtils.getRegion("btnYellow"), AvatarUtils.getFont("Fonts/Saira_ExtraBold.fnt"));
        skipButton.setScale(1.75f);
        ColorUtils.setCenterPosition(skipButton, -260, -160);

        Actor rateButton = ColorUtils.createTextButton("5 SAO", Align.center, Color.WHITE, AvatarUtils.getRegion("btnGreen"), AvatarUtils.getFont("Fonts/Saira_ExtraBold.fnt"));
        rateButton.setScale(1.75f);
        // Skip (yellow) and rate (green) mirror each other at x = -260 and x = 260 on the row at y
        // = -160, both at scale 1.75.
        ColorUtils.setCenterPosition(rateButton, 260, -160);

		addActor(background);
		addActor(closeButton);
		addActor(titleLabel);
		addActor(messageLabel);
		addActor(skipButton);
		addActor(rateButton);

		skipButton.addListener(new ButtonListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Skip runs Timer.instance().clear() first, then animateOut before closeAll. That
				// is the reverse of the order used in closeDialog.
				if (!GameBoard.inputEnabled) return;
				SoundManager.playClick();
				GameBoard.lockInput();
				// Timer.instance() is libGDX's shared timer, so clear() cancels every task
				// scheduled on it, not only tasks tied to this dialog.
				Timer.instance().clear();
				ColorUtils.animateOut(RateDialog.this);
				DialogManager.closeAll();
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

		rateButton.addListener(new ButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!GameBoard.inputEnabled) return;
                SoundManager.playClick();
                GameBoard.lockInput();
                // rateApp is called before closeDialog, so the platform request goes out while the
                // dialog is still on screen.
                ScreenSize.platform.rateApp();
                closeDialog();
            }
        });
	}

	public void closeDialog(){
		// closeAll runs before this dialog's out-animation.
		DialogManager.closeAll();
		ColorUtils.animateOut(this);
	}
}
