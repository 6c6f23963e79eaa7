/*
 * Starts the program with no saved round and checks the table it builds while idle: no continue
 * prompt, the table on the board with a sprite for each of the 52 cards, and every seat's pot and
 * hand row inside the table.
 */
package app.game.table;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import app.dialog.TableScreen;
import app.game.GameBoard;
import app.utils.ListStore;
import l.game.app.core.AppContext;

class AppStartTest {

    @Test
    void theStartBuildsTheTableAndWaitsOnTheNewRoundButton() throws Exception {
        GdxTestSupport.start();
        // Removing the saved round before the restart leaves the start nothing to resume, so it
        // must skip the continue dialog.
        GdxTestSupport.onGdx(() -> AppContext.instance.prefs.remove("GameState"));
        GdxTestSupport.restart();
        GdxTestSupport.onGdx(() -> {
            assertFalse(GameBoard.instance.getChildren().contains(GameBoard.instance.continueDialog, true));
            GameScreen table = GameScreen.instance;
            assertSame(GameBoard.instance, table.getParent());
            assertEquals(52, table.deckSprites.length);
            for (int i = 0; i < 4; i++) {
                assertSame(table, table.seatViews[i].pot.getParent());
                assertSame(table, table.seatViews[i].handRow.getParent());
            }
            TableScreen overlay = App.instance.tableScreen;
            assertTrue(overlay.newRoundButton.isVisible());
            assertTrue(overlay.menuButton.isVisible());
            assertFalse(overlay.drawButton.isVisible() || overlay.playCardsButton.isVisible() || overlay.sortButton.isVisible());
            assertEquals(1000, GameScreen.getScoreBet());
            assertEquals(AppContext.instance.prefs.getString("PlayerName"), table.seatViews[0].pot.nameLabel.getText().toString());
            // Seat 0's money label shows HighScore as ListStore formats it, so the label and the
            // stored balance are one value.
            assertEquals(ListStore.formatNumber(Long.parseLong(AppContext.instance.prefs.getString("HighScore"))),
                    table.seatViews[0].pot.moneyLabel.getText().toString());
        });
    }
}
