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

/**
 * Exit confirmation. Unlike the reward, rate and continue dialogs, its constructor does not call
 * animateIn.
 */
public class ExitDialog extends l.b.a.a0.a.e{
    public a closeButton;

    public ExitDialog(){
        buildContent();
    }

    public void buildContent() {
        l.b.a.a0.a.b background = new l.b.a.a0.a.k.e(AvatarUtils.getRegion("imgBox"));
        background.o0(0, 0, 1);

        closeButton  = ColorUtils.createButton(AvatarUtils.getRegion("btnExit"));
        closeButton.q0(1.25f);
        ColorUtils.setCenterPosition(closeButton, background.K() + background.J() - 20, background.M() + background.z() - 20);

        h titleLabel = ColorUtils.createLabel("THOÁT GAME", AvatarUtils.getFont("Fonts/Saira_ExtraBold.fnt"));
        ColorUtils.setFontScale(titleLabel, 2);
        titleLabel.o0(0, background.N(2) -  60, 1);

        h messageLabel = ColorUtils.createLabel("Bạn có muốn thoát game không?",
                AvatarUtils.getFont("Fonts/Saira_ExtraBold.fnt"));
        ColorUtils.setFontScale(messageLabel, 2);
        messageLabel.w0(background.J() - 30);
        messageLabel.Q0(true);
        messageLabel.K0(2);
        messageLabel.o0(0, background.N(2) -  150, 2);

        l.b.a.a0.a.b okButton = ColorUtils.createTextButton("THOÁT",
                1, b.a, AvatarUtils.getRegion("btnYellow"), AvatarUtils.getFont("Fonts/Saira_ExtraBold.fnt"));
        okButton.q0(1.75f);
        ColorUtils.setCenterPosition(okButton, -260, -160);

        l.b.a.a0.a.b yesButton = ColorUtils.createTextButton("CHƠI TIẾP",
                1, b.a, AvatarUtils.getRegion("btnGreen"), AvatarUtils.getFont("Fonts/Saira_ExtraBold.fnt"));
        yesButton.q0(1.75f);
        ColorUtils.setCenterPosition(yesButton, 260, -160);

        E0(background);
        E0(closeButton);
        E0(titleLabel);
        E0(messageLabel);
        E0(okButton);
        E0(yesButton);

        // closeButton and yesButton only close the dialog; okButton is the only one that calls
        // l.b.a.i_2.a.e().
        closeButton.m(new ButtonListener() {
            @Override
            public void l(f event, float x, float y) {
                if (!GameBoard.inputEnabled) return;
                SoundManager.playClick();
                GameBoard.lockInput();
                closeDialog();
            }
        });

        yesButton.m(new ButtonListener() {
            @Override
            public void l(f event, float x, float y) {
                if (!GameBoard.inputEnabled) return;
                SoundManager.playClick();
                GameBoard.lockInput();
                closeDialog();
            }
        });

        okButton.m(new ButtonListener() {
            @Override
            public void l(f event, float x, float y) {
                // Input is locked and never unlocked here, and the dialog stays open. After this
                // tap, this dialog's other buttons ignore taps because of their inputEnabled
                // guard.
                if (!GameBoard.inputEnabled) return;
                SoundManager.playClick();
                GameBoard.lockInput();
                l.b.a.i_2.a.e();
            }
        });
    }

    /**
     * Same close sequence as the other dialogs: DialogManager.closeAll first, then animateOut.
     */
    public void closeDialog(){
        DialogManager.closeAll();
        ColorUtils.animateOut(this);
    }
}
