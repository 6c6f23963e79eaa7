package app.dialog;

import app.assets.AvatarUtils;
import app.game.GameBoard;
import app.game.sound.SoundManager;
import app.listener.ButtonListener;
import app.utils.ColorUtils;
import l.b.a.a0.a.f;
import l.b.a.a0.a.k.a;
import l.b.a.a0.a.k.h;

/**
 * A message for the player, such as a bet the player cannot cover. The caller sets label's text.
 */
public class NoticeDialog extends l.b.a.a0.a.e{
    public a closeButton;
    public h label;

    public NoticeDialog(){
        l.b.a.a0.a.b background = new l.b.a.a0.a.k.e(AvatarUtils.getRegion("imgBox"));
        background.o0(0, 0, 1);

        closeButton  = ColorUtils.createButton(AvatarUtils.getRegion("btnExit"));
        closeButton.q0(1.25f);
        ColorUtils.setCenterPosition(closeButton, background.K() + background.J() - 20, background.M() + background.z() - 20);

        label = ColorUtils.createLabel("", AvatarUtils.getFont("Fonts/Saira_ExtraBold.fnt"));
        ColorUtils.setFontScale(label, 2);
        label.w0(background.J() - 30);
        label.Q0(true);
        label.K0(2);
        label.o0(0, background.N(2) -  80, 2);

        E0(background);
        E0(closeButton);
        E0(label);

        closeButton.m(new ButtonListener() {
            @Override
            public void l(f event, float x, float y) {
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
