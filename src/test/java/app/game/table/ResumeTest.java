/*
 * Checks that a round in progress survives a restart. The saved state is restored card for card, a
 * new game costs ten bets and deals again, and too little money still clears the save on disk. The
 * continue prompt's close button, or a finished round, leaves an idle table. Each test puts seat 0
 * on its turn to draw or eat, restarts the program in the same JVM, and answers the continue
 * dialog by tapping it.
 */
package app.game.table;

import static app.game.table.GdxTestSupport.*;
import static app.game.table.Rounds.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.game.GameBoard;
import app.game.turn.Card;
import app.game.turn.Player;
import app.game.turn.Table;
import com.badlogic.gdx.utils.Array;
import l.game.app.core.AppContext;

/** A round saved as it is played, and taken up again after the program starts anew. */
class ResumeTest {

    @BeforeAll
    static void boot() throws Exception {
        GdxTestSupport.start();
    }

    /** The player's turn to draw or eat, seat 1 with a meld on the table. */
    static void playerToEat() throws Exception {
        resume(0, Table.Stage.BOCHOACAN,
                new String[] {"7R 9R 4C 4H 1H 6B 11C 12B 9H", "1B 2H 3B 5B 7B 13C", "1C 2C 3R 4B 6C 8B 10B 12C 13H", "1R 2R 3H 5C 6R 7C 9B 10C 13B"},
                new String[] {"2B 3C 5R", "", "", "8R"}, new String[] {"", "", "", ""}, new String[] {"", "10H 11H 12H", "", ""}, "", false);
    }

    /**
     * Text of everything a resume must rebuild: the seat to move, the stage, the wall and, for
     * each seat, its hand, discards, side pile, last card and melds in order. Equal text before
     * and after a restart means the state came back intact.
     */
    static String snapshot() {
        StringBuilder s = new StringBuilder("seat " + game().seat + " " + game().turnStage + " wall " + names(game().wall));
        for (Player p : game().seats) {
            s.append("\n").append(names(p.pile)).append(" / ").append(names(p.discardPile)).append(" / ").append(names(p.sidePile))
                    .append(" / last ").append(p.lastCard == null ? "-" : p.lastCard.rank + "" + p.lastCard.suit);
            for (Array<Card> meld : p.groups.melds) s.append(" / meld ").append(names(meld));
        }
        return s.toString();
    }

    static String names(Array<Card> cards) {
        StringBuilder s = new StringBuilder();
        // Each card is written as its rank, then the letter of SUITS at the suit's ordinal.
        for (Card c : cards) s.append(c.rank).append(SUITS.charAt(c.suit.ordinal())).append(' ');
        return s.toString();
    }

    @Test
    void aRoundSavedAfterAnEatIsContinuedAfterARestart() throws Exception {
        playerToEat();
        String[] before = new String[1];
        onGdx(() -> {
            tap(App.instance.tableScreen.eatButton);
            // The snapshot is taken right after the eat, so the compared state includes the eaten
            // card.
            before[0] = snapshot();
        });
        restart();
        onGdx(() -> {
            assertTrue(GameBoard.instance.continueDialog.hasParent());
            // (-260, -160) in the continue dialog takes the round up again.
            tapAt(-260, -160);
            assertEquals(before[0], snapshot());
            assertEquals(Table.GameState.PLAYING, game().phase);
            assertTrue(App.instance.tableScreen.playCardsButton.isVisible());
            assertFalse(App.instance.tableScreen.drawButton.isVisible());
            // The card-count label is rebuilt from the restored wall.
            assertEquals(String.valueOf(game().wall.size), App.instance.tableScreen.cardCountLabel.getText().toString());
        });
        waitFor("the continue dialog to close", 2, () -> !GameBoard.instance.continueDialog.hasParent());
    }

    @Test
    void aNewGameInsteadCostsTenBetsAndDeals() throws Exception {
        playerToEat();
        restart();
        onGdx(() -> {
            // (260, -160) starts a new game instead, and its stake is ten bets: 1000000 less 10 x
            // 1000 gives the expected 990000.
            tapAt(260, -160);
            assertEquals("990000", AppContext.instance.prefs.getString("HighScore"));
            assertEquals(0, seat(0).pile.size);
        });
        // 37 cards dealt is 10 for the dealer and 9 for each of the other three seats.
        waitFor("a new deal", 4, () -> seat(0).pile.size + seat(1).pile.size + seat(2).pile.size + seat(3).pile.size == 37);
        onGdx(() -> {
            // Seat 0's money writes through to HighScore: 990000 - 3000 = 987000.
            seat(0).addScore(-3000);
            assertEquals("987000", AppContext.instance.prefs.getString("HighScore"));
        });
    }

    @Test
    void aNewGameThatLeavesTooLittleMoneyStillDropsTheSaveOnDisk() throws Exception {
        playerToEat();
        // With 15000 the ten-bet stake cannot be met, so the new game stops at a notice.
        onGdx(() -> AppContext.instance.prefs.putString("HighScore", "15000"));
        restart();
        onGdx(() -> {
            tapAt(260, -160);
            assertTrue(App.instance.noticeDialog.hasParent());
        });
        // Read outside onGdx from the file the headless backend writes; the GameState key must be
        // gone from the file, not only from memory.
        String onDisk = new String(Files.readAllBytes(Paths.get(System.getProperty("user.home"), ".prefs", "PhomTable")), StandardCharsets.UTF_8);
        assertFalse(onDisk.contains("\"GameState\""));
    }

    @Test
    void theContinueDialogAsksOnlyForAnUnfinishedRoundAndItsCloseLeavesTheTableWaiting() throws Exception {
        playerToEat();
        restart();
        onGdx(() -> {
            // (430, 230) closes the continue dialog without resuming: the hand stays empty and the
            // table waits on the new-round button.
            tapAt(430, 230);
            assertEquals(0, seat(0).pile.size);
            assertTrue(App.instance.tableScreen.newRoundButton.isVisible());
            // Marking the saved state OVER means the next start finds no unfinished round and
            // builds no continue dialog at all.
            AppContext.instance.prefs.putInteger("GameState", Table.GameState.OVER.ordinal());
        });
        waitFor("the continue dialog to close", 2, () -> !GameBoard.instance.continueDialog.hasParent());
        restart();
        onGdx(() -> assertNull(GameBoard.instance.continueDialog));
    }
}
