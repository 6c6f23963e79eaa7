package app.dialog;

import app.game.GameBoard;
import app.utils.ColorUtils;
import l.b.a.a0.a.e;
import l.b.a.b0.a;

/**
 * Keeps the dialogs ColorUtils.showPopup put on the board.
 */
public class DialogManager {
    public static final a<e> shown = new a<e>();

    /**
     * Fades out every dialog showing.
     */
    public static void closeAll() {
        for (e dialog : new a<e>(shown)) {
            ColorUtils.animateOut(dialog);
        }
    }

    /**
     * Takes every dialog showing off the board at once, so the next one opens alone.
     */
    public static void refresh() {
        for (e dialog : shown) {
            GameBoard.instance.R0(dialog);
        }
        shown.clear();
    }
}
