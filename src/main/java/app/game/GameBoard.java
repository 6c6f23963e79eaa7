package app.game;

import app.dialog.ContinueDialog;
import app.dialog.ExitDialog;
import app.game.table.GameScreen;
import app.game.turn.GameStateStore;
import app.game.turn.PlayerInfo;
import app.utils.ColorUtils;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import l.game.app.core.AppContext;

/**
 * The root of the stage: the table, its overlay and the dialogs sit on it. The table's buttons
 * and the continue dialog act through it.
 */
public class GameBoard extends Group {
    public static GameBoard instance;
    /**
     * Dialog buttons and the new-round and menu buttons act only while this is true.
     */
    public static boolean inputEnabled = true;
    public ExitDialog menuDialog;
    public ContinueDialog continueDialog;

    public GameBoard() {
        instance = this;
    }

    /**
     * Ignores taps for half a second, so one tap cannot act twice. The lock always ends by itself.
     */
    public static void lockInput() {
        inputEnabled = false;
        instance.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                inputEnabled = true;
            }
        })));
    }

    // Bốc: take the top card of the deck.
    public void drawCard() {
        GameScreen.instance.clearArrows();
        GameScreen.instance.game.firstSeat().drawFromDeck();
    }

    // Ăn: take the previous seat's discard.
    public void eatCard() {
        GameScreen.instance.clearArrows();
        GameScreen.instance.game.firstSeat().eatDiscard();
    }

    // Đánh: discard the selected card, if the rules allow it.
    public void playCards() {
        if (GameScreen.instance.canDropSelected())
            GameScreen.instance.game.firstSeat().discardCard(GameScreen.selectedCard);
    }

    // Hạ: lay down the selected melds.
    public void dropCards() {
        GameScreen.instance.submitMeld();
    }

    // Gửi: send the selected cards onto melds.
    public void giveCards() {
        GameScreen.instance.submitSelection();
    }

    // Xếp: sort the hand.
    public void sortCards() {
        GameScreen.instance.sortHand();
    }

    /**
     * VÁN MỚI: costs ten times the bet, as the dialog says, from seat 0's money as the table holds
     * it; the saved round is dropped and a new one dealt.
     */
    public void startNewGame() {
        Preferences prefs = AppContext.instance.prefs;
        PlayerInfo seat = GameScreen.instance.playerInfos.get(0);
        seat.score -= 10L * GameScreen.getScoreBet();
        prefs.putString("HighScore", String.valueOf(seat.score));
        prefs.flush();
        GameStateStore.clearSavedGame();
        closeContinueDialog();
        GameScreen.instance.startRound(false);
    }

    // CHƠI TIẾP: resume the saved round.
    public void continueGame() {
        closeContinueDialog();
        GameScreen.instance.startRound(true);
    }

    public void closeContinueDialog() {
        ColorUtils.animateOut(continueDialog);
    }
}
