/*
 * Builds the quit-confirmation dialog around the group's origin, which is the center of its
 * background box. It holds a title, a message and three buttons. The close and continue buttons
 * both run closeDialog, which calls DialogManager.closeAll and then ColorUtils.animateOut on this
 * group. Every listener first checks GameBoard.inputEnabled and calls GameBoard.lockInput before
 * acting, so a second tap is dropped until input is enabled again. The constructor only builds the
 * content and does not call ColorUtils.animateIn.
 */
package app.dialog;

import app.assets.AvatarUtils;
import app.game.GameBoard;
import app.game.sound.SoundManager;
import app.listener.ButtonListener;
import app.utils.ColorUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class ExitDialog extends Group{
    public Button closeButton;

    public ExitDialog(){
        buildContent();
    }

    public void buildContent() {
        Actor background = new Image(AvatarUtils.getRegion("imgBox"));
        // Centering the background on (0,0) makes the group origin the box center, and every
        // offset below is measured from it.
        background.setPosition(0, 0, Align.center);

        closeButton  = ColorUtils.createButton(AvatarUtils.getRegion("btnExit"));
        closeButton.setScale(1.25f);
        // The close button's center lands 20 units in from the box's top-right corner, at (W/2 -
        // 20, H/2 - 20) for a W by H box.
        ColorUtils.setCenterPosition(closeButton, background.getX() + background.getWidth() - 20, background.getY() + background.getHeight() - 20);

        Label titleLabel = ColorUtils.createLabel("THOÁT GAME", AvatarUtils.getFont("Fonts/Saira_ExtraBold.fnt"));
        ColorUtils.setFontScale(titleLabel, 2);
        titleLabel.setPosition(0, background.getY(Align.top) -  60, Align.center);

        Label messageLabel = ColorUtils.createLabel("Bạn có muốn thoát game không?",
                AvatarUtils.getFont("Fonts/Saira_ExtraBold.fnt"));
        ColorUtils.setFontScale(messageLabel, 2);
        messageLabel.setWidth(background.getWidth() - 30);
        messageLabel.setWrap(true);
        messageLabel.setAlignment(Align.top);
        // The message wraps inside the box width less 30, with its top edge 150 below the box top.
        // The title is centered 60 below that top.
        messageLabel.setPosition(0, background.getY(Align.top) -  150, Align.top);

        Actor exitButton = ColorUtils.createTextButton("THOÁT",
                Align.center, Color.WHITE, AvatarUtils.getRegion("btnYellow"), AvatarUtils.getFont("Fonts/Saira_ExtraBold.fnt"));
        exitButton.setScale(1.75f);
        // Exit sits on the left in yellow and continue sits mirrored on the right in green, both
        // at y = -160 and scale 1.75.
        ColorUtils.setCenterPosition(exitButton, -260, -160);

        Actor continueButton = ColorUtils.createTextButton("CHƠI TIẾP",
                Align.center, Color.WHITE, AvatarUtils.getRegion("btnGreen"), AvatarUtils.getFont("Fonts/Saira_ExtraBold.fnt"));
        continueButton.setScale(1.75f);
        ColorUtils.setCenterPosition(continueButton, 260, -160);

        // Add order is draw order, so the background is drawn beneath the buttons and labels.
        addActor(background);
        addActor(closeButton);
        addActor(titleLabel);
        addActor(messageLabel);
        addActor(exitButton);
        addActor(continueButton);

        // closeButton and continueButton only close the dialog; exitButton is the only one that
        // calls Gdx.app.exit().
        closeButton.addListener(new ButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Returning early while input is locked keeps a double tap from firing twice. The
                // lockInput call after the click sound closes that window for the next tap.
                if (!GameBoard.inputEnabled) return;
                SoundManager.playClick();
                GameBoard.lockInput();
                closeDialog();
            }
        });

        continueButton.addListener(new ButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!GameBoard.inputEnabled) return;
                SoundManager.playClick();
                GameBoard.lockInput();
                closeDialog();
            }
        });

        exitButton.addListener(new ButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!GameBoard.inputEnabled) return;
                SoundManager.playClick();
                GameBoard.lockInput();
                Gdx.app.exit();
            }
        });
    }

    public void closeDialog(){
        // closeAll runs before the out-animation starts on this group.
        DialogManager.closeAll();
        ColorUtils.animateOut(this);
    }
}
