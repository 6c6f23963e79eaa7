package app.dialog;

import app.game.GameBoard;
import app.utils.ColorUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

/**
 * Keeps the dialogs ColorUtils.showPopup put on the board.
 */
public class DialogManager {
    public static final Array<Group> shown = new Array<Group>();

    /**
     * Fades out every dialog showing.
     */
    public static void closeAll() {
        for (Group dialog : new Array<Group>(shown)) {
            ColorUtils.animateOut(dialog);
        }
    }

    /**
     * Takes every dialog showing off the board at once, so the next one opens alone.
     */
    public static void refresh() {
        for (Group dialog : shown) {
            GameBoard.instance.removeActor(dialog);
        }
        shown.clear();
    }
}
