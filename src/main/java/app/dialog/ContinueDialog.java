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
 * Asks whether to resume the previous game or start a new one. The message warns that a new game
 * costs 10 times the bet. That charge is not made in this class, so keep the text in step with
 * startNewGame.
 */
public class ContinueDialog extends l.b.a.a0.a.e{
    public a closeButton;

    public ContinueDialog(){
        buildContent();
        ColorUtils.animateIn(this);
    }

    public void buildContent() {
        l.b.a.a0.a.b background = new l.b.a.a0.a.k.e(AvatarUtils.getRegion("imgBox"));
        background.o0(0, 0, 1);

        closeButton  = ColorUtils.createButton(AvatarUtils.getRegion("btnExit"));
        closeButton.q0(1.25f);
        ColorUtils.setCenterPosition(closeButton, background.K() + background.J() - 20, background.M() + background.z() - 20);

        h titleLabel = ColorUtils.createLabel("CHƠI TIẾP VÁN TRƯỚC?", AvatarUtils.getFont("Fonts/Saira_ExtraBold.fnt"));
        ColorUtils.setFontScale(titleLabel, 2);
        titleLabel.o0(0, background.N(2) -  60, 1);

        h messageLabel = ColorUtils.createLabel("Bạn có muốn tiếp tục ván trước không? Nếu chơi ván mới sẽ bị trừ 10 lần tiền cược!",
                AvatarUtils.getFont("Fonts/Saira_ExtraBold.fnt"));
        ColorUtils.setFontScale(messageLabel, 2);
        messageLabel.w0(background.J() - 30);
        messageLabel.Q0(true);
        messageLabel.K0(2);
        messageLabel.o0(0, background.N(2) -  150, 2);

        l.b.a.a0.a.b continueButton = ColorUtils.createTextButton("CHƠI TIẾP",
                1, b.a, AvatarUtils.getRegion("btnYellow"), AvatarUtils.getFont("Fonts/Saira_ExtraBold.fnt"));
        continueButton.q0(1.75f);
        ColorUtils.setCenterPosition(continueButton, -260, -160);

        l.b.a.a0.a.b newGameButton = ColorUtils.createTextButton("VÁN MỚI",
                1, b.a, AvatarUtils.getRegion("btnGreen"), AvatarUtils.getFont("Fonts/Saira_ExtraBold.fnt"));
        newGameButton.q0(1.75f);
        ColorUtils.setCenterPosition(newGameButton, 260, -160);

        E0(background);
        E0(closeButton);
        E0(titleLabel);
        E0(messageLabel);
        E0(continueButton);
        E0(newGameButton);

        closeButton.m(new ButtonListener() {
            @Override
            public void l(f event, float x, float y) {
                if (!GameBoard.inputEnabled) return;
                SoundManager.playClick();
                GameBoard.lockInput();
                closeDialog();
            }
        });

        // Neither newGameButton nor continueButton closes this dialog. After locking input, they
        // leave everything else to GameBoard.
        newGameButton.m(new ButtonListener() {
            @Override
            public void l(f event, float x, float y) {
                if (!GameBoard.inputEnabled) return;
                SoundManager.playClick();
                GameBoard.lockInput();
                GameBoard.instance.startNewGame();
            }
        });

        continueButton.m(new ButtonListener() {
            @Override
            public void l(f event, float x, float y) {
                if (!GameBoard.inputEnabled) return;
                SoundManager.playClick();
                GameBoard.lockInput();
                GameBoard.instance.continueGame();
            }
        });
    }

    /**
     * Closing goes through GameBoard.closeContinueDialog, not through DialogManager.closeAll and
     * animateOut as in the other dialogs.
     */
    public void closeDialog(){
        GameBoard.instance.closeContinueDialog();
    }
}
