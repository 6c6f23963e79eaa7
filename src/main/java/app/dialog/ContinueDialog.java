/*
 * Builds a modal dialog that asks whether to resume the previous game or start a new one. It is a
 * scene2d Group centered on its own origin. The constructor lays out a background box, a title, a
 * wrapped message and three buttons, then runs ColorUtils.animateIn. Every button listener uses
 * the same guard: it returns unless GameBoard.inputEnabled is true, plays a click and calls
 * GameBoard.lockInput before acting, so a repeated tap is ignored until input is enabled again.
 * Continue and new game call GameBoard.instance directly, while the close button goes through
 * closeDialog.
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

public class ContinueDialog extends Group{
    public Button closeButton;

    public ContinueDialog(){
        buildContent();
        ColorUtils.animateIn(this);
    }

    public void buildContent() {
        Actor background = new Image(AvatarUtils.getRegion("imgBox"));
        // Centering the background on (0,0) makes the group origin the dialog's center, and every
        // later offset is measured from that point.
        background.setPosition(0, 0, Align.center);

        closeButton  = ColorUtils.createButton(AvatarUtils.getRegion("btnExit"));
        closeButton.setScale(1.25f);
        // Puts the close button's center 20 units in from the box's top-right corner. For a box W
        // wide and H high that is (W/2 - 20, H/2 - 20).
        ColorUtils.setCenterPosition(closeButton, background.getX() + background.getWidth() - 20, background.getY() + background.getHeight() - 20);

        Label titleLabel = ColorUtils.createLabel("CHƠI TIẾP VÁN TRƯỚC?", AvatarUtils.getFont("Fonts/Saira_ExtraBold.fnt"));
        ColorUtils.setFontScale(titleLabel, 2);
        titleLabel.setPosition(0, background.getY(Align.top) -  60, Align.center);

        Label messageLabel = ColorUtils.createLabel("Bạn có muốn tiếp tục ván trước không? Nếu chơi ván mới sẽ bị trừ 10 lần tiền cược!",
                AvatarUtils.getFont("Fonts/Saira_ExtraBold.fnt"));
        ColorUtils.setFontScale(messageLabel, 2);
        // The message wraps within the box width less 30. Its top edge sits 150 below the box top,
        // under the title, which is centered 60 below the top.
        messageLabel.setWidth(background.getWidth() - 30);
        messageLabel.setWrap(true);
        messageLabel.setAlignment(Align.top);
        messageLabel.setPosition(0, background.getY(Align.top) -  150, Align.top);

        Actor continueButton = ColorUtils.createTextButton("CHƠI TIẾP",
                Align.center, Color.WHITE, AvatarUtils.getRegion("btnYellow"), AvatarUtils.getFont("Fonts/Saira_ExtraBold.fnt"));
        continueButton.setScale(1.75f);
        // The two action buttons mirror each other at x = -260 and x = 260 on the same row, at y =
        // -160.
        ColorUtils.setCenterPosition(continueButton, -260, -160);

        Actor newGameButton = ColorUtils.createTextButton("VÁN MỚI",
                Align.center, Color.WHITE, AvatarUtils.getRegion("btnGreen"), AvatarUtils.getFont("Fonts/Saira_ExtraBold.fnt"));
        newGameButton.setScale(1.75f);
        ColorUtils.setCenterPosition(newGameButton, 260, -160);

        // Children are drawn in the order they are added, so the background goes first and sits
        // under everything else.
        addActor(background);
        addActor(closeButton);
        addActor(titleLabel);
        addActor(messageLabel);
        addActor(continueButton);
        addActor(newGameButton);

        closeButton.addListener(new ButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!GameBoard.inputEnabled) return;
                SoundManager.playClick();
                GameBoard.lockInput();
                closeDialog();
            }
        });

        newGameButton.addListener(new ButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!GameBoard.inputEnabled) return;
                SoundManager.playClick();
                GameBoard.lockInput();
                GameBoard.instance.startNewGame();
            }
        });

        continueButton.addListener(new ButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!GameBoard.inputEnabled) return;
                SoundManager.playClick();
                GameBoard.lockInput();
                GameBoard.instance.continueGame();
            }
        });
    }

    public void closeDialog(){
        // Closing is handed to GameBoard here, instead of the DialogManager.closeAll plus
        // animateOut pair that the other dialogs use.
        GameBoard.instance.closeContinueDialog();
    }
}
