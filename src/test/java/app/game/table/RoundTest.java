/*
 * Plays rounds through the running program and checks cards, money and controls after each step.
 * Rounds.resume places the cards seat by seat, and the tests then tap overlay buttons or wait with
 * waitFor while the computer seats act on timers. Money is mostly compared with values read just
 * before the action, so those checks hold whatever balances earlier tests left.
 */
package app.game.table;

import static app.game.table.GdxTestSupport.onGdx;
import static app.game.table.GdxTestSupport.tap;
import static app.game.table.Rounds.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Timer;

import app.dialog.TableScreen;
import app.game.GameBoard;
import app.game.turn.Table;
import app.game.view.CardSprite;
import l.game.app.core.AppContext;

/** A round as a player plays it, through the program's own start, buttons and timers. */
class RoundTest {
    /**
     * Four empty strings: no cards for any seat in that resume argument.
     */
    static final String[] NONE = {"", "", "", ""};

    @BeforeAll
    static void boot() throws Exception {
        GdxTestSupport.start();
    }

    static TableScreen overlay() { return App.instance.tableScreen; }

    static String text(Label label) { return label.getText().toString(); }

    @Test
    void newRoundAsksForTheMoneyOrDealsAndTheDealerOpens() throws Exception {
        // Hand sizes of the four seats and the wall size, kept to show that the refused round
        // deals nothing.
        int[] before = new int[5];
        onGdx(() -> {
            // Pending timers from the last test are dropped so no computer turn moves cards while
            // the counts are taken.
            Timer.instance().clear();
            // With ScoreBet 0 the bet is 1000, as AppStartTest checks, and 5000 is below the 10000
            // the notice asks for, so the tap brings the notice instead of a deal.
            AppContext.instance.prefs.putString("HighScore", "5000");
            AppContext.instance.prefs.putInteger("Host", 0);
            AppContext.instance.prefs.putInteger("ScoreBet", 0);
            for (int i = 0; i < 4; i++) before[i] = seat(i).pile.size;
            before[4] = game().wall.size;
            // The button is made visible and input unlocked by hand, whatever state the table was
            // left in.
            GameBoard.inputEnabled = true;
            overlay().newRoundButton.setVisible(true);
            tap(overlay().newRoundButton);
            assertTrue(App.instance.noticeDialog.hasParent());
            assertEquals("Bạn cần 10.000 để chơi mức cược này!", text(App.instance.noticeDialog.label));
        });
        // Sleeping 1.5 seconds gives any dealing timers a chance to run before checking that none
        // did.
        Thread.sleep(1500);
        onGdx(() -> {
            for (int i = 0; i < 4; i++) assertEquals(before[i], seat(i).pile.size);
            assertEquals(before[4], game().wall.size);
            tap(App.instance.noticeDialog.closeButton);
            AppContext.instance.prefs.putString("HighScore", "1000000");
            // The seed fixes the shuffle of the deal that follows.
            MathUtils.random.setSeed(7);
        });
        waitFor("the notice to close", 2, () -> !App.instance.noticeDialog.hasParent() && GameBoard.inputEnabled);
        onGdx(() -> tap(overlay().newRoundButton));
        // Dealing is animated, so this waits up to 8 seconds for the dealer's turn to discard.
        waitFor("the dealer's discard", 8, () -> game().phase == Table.GameState.PLAYING && game().turnStage == Table.Stage.DANH);
        onGdx(() -> {
            // Seat 0 deals and opens with 10 cards, the others hold 9 each, and 15 stay in the
            // wall: 10 + 27 + 15 = 52.
            assertEquals(10, seat(0).pile.size);
            for (int i = 1; i < 4; i++) assertEquals(9, seat(i).pile.size);
            assertEquals(15, game().wall.size);
            // Only the player's cards are face up and movable; seat 2's stay hidden.
            for (CardSprite s : GameScreen.instance.seatViews[0].handRow.cards) assertTrue(s.faceUp && s.movable);
            for (CardSprite s : GameScreen.instance.seatViews[2].handRow.cards) assertFalse(s.faceUp);
            assertTrue(overlay().playCardsButton.isVisible() && overlay().sortButton.isVisible());
            assertFalse(overlay().drawButton.isVisible() || overlay().newRoundButton.isVisible());
            assertEquals("Đánh 1 lá bài", text(overlay().messageLabel));
        });
    }

    /**
     * Seat 1 holds 5C 6C, which a discarded 7C completes into a run; 11H meets only 11C there and
     * makes no meld.
     */
    static final String[] EAT_HOLDS = {"1B 2C 3R 4H 6B 8C 10R 12H 13B", "5C 6C 9B 9R 11C 12B 13C 2H 3H",
            "1C 2B 4R 5H 7B 8R 10H 11B 13R", "1R 3B 4C 6R 7H 9C 10B 12C 13H"};

    @Test
    void aComputerSeatEatsADiscardThatMakesAMeldThenDiscardsOutsideIt() throws Exception {
        // Seat 0 has just discarded 7C and 8H waits in the wall; seat 1 is to draw or eat and
        // plays by itself.
        resume(1, Table.Stage.BOCHOACAN, EAT_HOLDS, new String[] {"7C", "", "", ""}, NONE, NONE, "8H", false);
        long[] money = new long[2];
        onGdx(() -> { money[0] = seat(0).info.score; money[1] = seat(1).info.score; });
        waitFor("seat 1 to eat 7C", 3, () -> seat(1).sidePile.contains(card("7C"), true));
        onGdx(() -> {
            assertEquals(0, seat(0).discardPile.size);
            // Eating moves 1000 from the seat whose discard was taken to the seat that ate it.
            assertEquals(money[0] - 1000, seat(0).info.score);
            assertEquals(money[1] + 1000, seat(1).info.score);
            assertEquals(15, game().wall.size);
        });
        // After eating, seat 1 discards a card outside its new 5C 6C 7C run.
        waitFor("seat 1's discard", 3, () -> seat(1).discardPile.size == 1);
        onGdx(() -> assertFalse(cards("5C 6C 7C").contains(seat(1).discardPile.get(0), true)));
    }

    @Test
    void aComputerSeatDrawsWhenTheDiscardMakesNoMeld() throws Exception {
        resume(1, Table.Stage.BOCHOACAN, EAT_HOLDS, new String[] {"11H", "", "", ""}, NONE, NONE, "8H", false);
        // Seat 1's hand grows from 9 to 10 by drawing 8H, and 11H stays in seat 0's discards.
        waitFor("seat 1 to draw", 3, () -> seat(1).pile.size == 10);
        onGdx(() -> {
            assertTrue(seat(1).pile.contains(card("8H"), true));
            assertEquals(0, seat(1).sidePile.size);
            assertEquals(1, seat(0).discardPile.size);
        });
    }

    @Test
    void aComputerSeatLaysDownOnItsFourthDiscardThenSendsOntoMelds() throws Exception {
        // Seat 1 has made three discards, holds 9B 9C 9R and faces seat 0's 2H 3H 4H meld, so its
        // next discard is the fourth, the turn it lays down.
        resume(1, Table.Stage.DANH,
                new String[] {"1B 2B 8C 10H 13H", "9B 9C 9R 5H 1H 13B 12C 11R 10B 7C", "1C 2R 4B 5B 6R 7B 8R 10R 11B", "1R 3R 4C 5C 6B 7R 8B 10C 12H"},
                new String[] {"", "3B 4R 6C", "", ""}, NONE, new String[] {"2H 3H 4H", "", "", ""}, "", false);
        // Seat 0's meld reaching four cards shows that seat 1 sent onto it after laying down its
        // three nines.
        waitFor("seat 1 to send onto seat 0's meld", 6, () -> seat(0).groups.melds.get(0).size >= 4);
        onGdx(() -> {
            assertEquals(4, seat(1).discardPile.size);
            assertEquals(1, seat(1).groups.melds.size);
            assertTrue(cards("9B 9C 9R").contains(seat(1).groups.melds.get(0).get(0), true));
        });
    }

    @Test
    void thePlayerEatsIsRefusedABadDiscardLaysDownAndSends() throws Exception {
        // Seat 0 holds 7R and 9R while 8R lies in seat 3's discards. Seat 0 already has three
        // discards, and seat 1 shows 10H 11H 12H.
        resume(0, Table.Stage.BOCHOACAN,
                new String[] {"7R 9R 4C 4H 1H 6B 11C 12B 9H", "1B 2H 3B 5B 7B 13C", "1C 2C 3R 4B 6C 8B 10B 12C 13H", "1R 2R 3H 5C 6R 7C 9B 10C 13B"},
                new String[] {"2B 3C 5R", "", "", "8R"}, NONE, new String[] {"", "10H 11H 12H", "", ""}, "", false);
        onGdx(() -> {
            assertTrue(overlay().drawButton.isVisible() && overlay().eatButton.isVisible());
            assertEquals("Bốc 1 lá bài hoặc ăn", text(overlay().messageLabel));
        });
        // Two arrows mark what can be taken: the deck top and the discard 8R.
        waitFor("the arrows on the deck top and on 8R", 2, () -> GameScreen.instance.arrowSprites.size == 2);
        onGdx(() -> {
            tap(overlay().eatButton);
            assertTrue(seat(0).sidePile.contains(card("8R"), true));
            assertEquals(0, GameScreen.instance.arrowSprites.size);
            assertTrue(overlay().playCardsButton.isVisible());
            tap(overlay().playCardsButton);
            // Choosing 9R and pressing play is refused: 9R stays in the hand and the stage is
            // still DANH.
            tap(sprite("9R").actor);
            tap(overlay().playCardsButton);
            assertTrue(seat(0).pile.contains(card("9R"), true));
            assertEquals(Table.Stage.DANH, game().turnStage);
            tap(sprite("6B").actor);
            // 6B becomes the fourth discard, which brings the lay-down button with three cards
            // already chosen and 8R raised.
            tap(overlay().playCardsButton);
            assertEquals(4, seat(0).discardPile.size);
            assertTrue(overlay().dropButton.isVisible());
            assertEquals(3, GameScreen.selectedCards.size);
            assertEquals(CardSprite.Direction.UP, sprite("8R").direction);
            tap(overlay().dropButton);
            assertEquals(1, seat(0).groups.melds.size);
            assertTrue(overlay().giveCardsButton.isVisible());
            // 9H extends seat 1's 10H 11H 12H; sending it ends the turn, which passes to seat 1.
            tap(sprite("9H").actor);
            tap(overlay().giveCardsButton);
            assertTrue(seat(1).groups.melds.get(0).contains(card("9H"), true));
            assertEquals(1, game().seat);
        });
    }

    @Test
    void thePlayerSortsDrawsAWinningCardAndTheRoundSettles() throws Exception {
        resumeWinningDraw();
        long[] money = new long[4];
        onGdx(() -> {
            for (int i = 0; i < 4; i++) money[i] = seat(i).info.score;
            tap(overlay().sortButton);
            // Sorting puts the two melds first: the run 3B 4B 5B and the three sevens.
            for (int i = 0; i < 6; i++) assertTrue(cards("3B 4B 5B 7C 7R 7H").contains(seat(0).pile.get(i), true));
            tap(overlay().drawButton);
            // The drawn card wins at once: the round is marked ended with result UTRON before any
            // timer runs.
            assertTrue(GameScreen.instance.roundEnded);
            assertEquals(GameScreen.RoundResult.UTRON, GameScreen.instance.roundResult);
        });
        waitFor("the new-round button", 6, () -> overlay().newRoundButton.isVisible());
        onGdx(() -> {
            // Each of the three other seats pays 10000 and seat 0 takes 30000; HighScore, expected
            // here at 1030000, follows seat 0's money.
            for (int i = 1; i < 4; i++) assertEquals(money[i] - 10000, seat(i).info.score);
            assertEquals(money[0] + 30000, seat(0).info.score);
            assertEquals("1030000", AppContext.instance.prefs.getString("HighScore"));
            // Host stays 0 after seat 0 wins.
            assertEquals(0, AppContext.instance.prefs.getInteger("Host"));
            assertEquals(Table.GameState.OVER, game().phase);
            assertTrue(overlay().victoryEffect.hasParent());
        });
    }

    @Test
    void anEmptyDeckEndsTheRoundAndTheSeatsPayByRank() throws Exception {
        // Seat 3 is to discard with no cards left in the wall, so its discard closes the round.
        resume(3, Table.Stage.DANH,
                new String[] {"1B 1C", "12B 12C 13R 13H 10B", "2H 3H 5C 6C 8B 9C 10R 11B 11H", "2C 3R 4B"},
                NONE, NONE, NONE, "", true);
        long[] money = new long[4];
        onGdx(() -> { for (int i = 0; i < 4; i++) money[i] = seat(i).info.score; });
        waitFor("the round's end", 5, () -> game().phase == Table.GameState.OVER);
        onGdx(() -> {
            // Payments go by rank: the losing seats pay 1000, 2000 and 4000, and seat 0, the
            // winner, receives their sum of 7000.
            assertEquals(money[3] - 1000, seat(3).info.score);
            assertEquals(money[1] - 2000, seat(1).info.score);
            assertEquals(money[2] - 4000, seat(2).info.score);
            assertEquals(money[0] + 7000, seat(0).info.score);
            assertSame(seat(0), GameScreen.instance.winner);
        });
    }
}
