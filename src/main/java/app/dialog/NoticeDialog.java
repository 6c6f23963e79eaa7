/*
 * Shows a message popup: a box image centred on the group's origin, a close button near the box's
 * top-right corner and a wrapping label near its top. open adds it through ColorUtils.showPopup.
 * The close button plays a click, locks input for half a second and fades the dialog out, but does
 * nothing while GameBoard.inputEnabled is false.
 */
package app.dialog;

import app.assets.AvatarUtils;
import app.game.GameBoard;
import app.game.sound.SoundManager;
import app.listener.ButtonListener;
import app.utils.ColorUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

/**
 * A message for the player, such as a bet the player cannot cover. The caller sets label's text.
 */
public class NoticeDialog extends Group{
    public Button closeButton;
    public Label label;

    public NoticeDialog(){
        Actor background = new Image(AvatarUtils.getRegion("imgBox"));
        background.setPosition(0, 0, Align.center);

        closeButton  = ColorUtils.createButton(AvatarUtils.getRegion("btnExit"));
        closeButton.setScale(1.25f);
        // The button's centre sits 20 units in from both the box's right edge and its top edge.
        ColorUtils.setCenterPosition(closeButton, background.getX() + background.getWidth() - 20, background.getY() + background.getHeight() - 20);

        label = ColorUtils.createLabel("", AvatarUtils.getFont("Fonts/Saira_ExtraBold.fnt"));
        ColorUtils.setFontScale(label, 2);
        // The width is set after setFontScale, because pack there shrinks the label to its empty
        // text. It is 30 less than the box, so wrapped text stays inside it.
        label.setWidth(background.getWidth() - 30);
        label.setWrap(true);
        label.setAlignment(Align.top);
        // The label hangs from a point 80 units below the box's top, and the top alignment keeps
        // longer text growing downwards.
        label.setPosition(0, background.getY(Align.top) -  80, Align.top);

        addActor(background);
        addActor(closeButton);
        addActor(label);

        closeButton.addListener(new ButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A tap made within half a second of another locking tap is ignored, so a double
                // tap cannot close the dialog twice.
                if (!GameBoard.inputEnabled) return;
                SoundManager.playClick();
                GameBoard.lockInput();
                ColorUtils.animateOut(NoticeDialog.this);
            }
        });
    }

    public void open(){
        ColorUtils.showPopup(this);
    }
}
