/*
 * Checks the table's meld, discard, scoring and payment rules on the live game, with each check
 * run on the application's thread through onGdx. Cards are named as in Rounds (rank, then suit
 * letter). Most tests call Table methods directly on GameScreen.instance's table, so any seat
 * piles or lastSeat they set stay on that table for later tests. The payment test instead resumes
 * a saved round through Rounds.resume before settling it.
 */
package app.game.table;

import static app.game.table.GdxTestSupport.onGdx;
import static app.game.table.Rounds.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

import app.game.turn.Card;
import app.game.turn.MeldCollection;
import app.game.turn.Player;
import app.game.turn.Table;

/** The rules a round rests on, on the running table. */
class TableRulesTest {

    /**
     * Runs once before all tests, because each test reads GameScreen.instance and its table.
     */
    @BeforeAll
    static void boot() throws Exception {
        GdxTestSupport.start();
    }

    /**
     * True when any meld in m has the named cards, as judged by MeldCollection.sameCards.
     */
    static boolean holds(MeldCollection m, String names) {
        for (Array<Card> meld : m.melds) if (MeldCollection.sameCards(meld, cards(names))) return true;
        return false;
    }

    @Test
    void bestGroupTakesTheHighestSumThatKeepsTheRequiredCardsAndBestComboTheMostCards() throws Exception {
        onGdx(() -> {
            Table t = game();
            assertTrue(holds(t.bestGroup(cards("5B 6B 7B 7C 7R"), new Array<Card>()), "7B 7C 7R"));
            assertTrue(holds(t.bestCombo(cards("1B 2B 3B 4B 9H"), new Array<Card>()), "1B 2B 3B 4B"));
            assertTrue(holds(t.bestGroup(cards("5B 6B 7B 7C 7R"), cards("5B")), "5B 6B 7B"));
            // Requiring 7C needs the triple 7B 7C 7R, and requiring 5B needs the run 5B 6B 7B;
            // both would use 7B, so no grouping exists.
            assertNull(t.bestGroup(cards("5B 6B 7B 7C 7R"), cards("7C 5B")));
            assertTrue(holds(t.bestGroup(cards("5B 6B 7B 9C 9R 9H 2H"), new Array<Card>()), "9C 9R 9H"));
            // The run 5B 6B 7B and the triple of 9s fit together, while 2H stays outside any meld.
            assertEquals(2, t.bestGroup(cards("5B 6B 7B 9C 9R 9H 2H"), new Array<Card>()).melds.size);
        });
    }

    @Test
    void aPairIsCompletedByItsRankAndARunByItsSuitAndEachRunCountsOnce() throws Exception {
        onGdx(() -> {
            Table t = game();
            // A pair of 7s is completed by the other 7, 7R, and not by 6R.
            assertSame(card("7R"), t.findCompletingTile(cards("7B 7C"), cards("6R 7R")));
            // The run 5B 6B needs 7B; 7C has the right rank but the wrong suit.
            assertSame(card("7B"), t.findCompletingTile(cards("5B 6B"), cards("7C 7B")));
            assertEquals(0, t.buildCandidates(cards("5B 6B 7B 9R 9C")).size);
        });
    }

    @Test
    void aCardWinsWhenItMakesThreeOfARankOrARunOfItsSuit() throws Exception {
        onGdx(() -> {
            Table t = game();
            assertTrue(t.formsMeld(cards("5C 6C 9R 9B 7C"), card("7C")));
            assertTrue(t.formsMeld(cards("6C 8C 9R 9B 7C"), card("7C")));
            assertTrue(t.formsMeld(cards("8C 9C 2R 7C"), card("7C")));
            // 9R joins only 9B, which makes a pair and not a meld.
            assertFalse(t.formsMeld(cards("5C 6C 9R 9B 7C"), card("9R")));
            // 5H and 6B differ in suit from 7C, so no run forms.
            assertFalse(t.formsMeld(cards("5H 6B 9R 9B 7C"), card("7C")));
            assertTrue(t.formsMeld(cards("9R 9B 9C 2H"), card("9C")));
            assertTrue(t.canFormAll(cards("5C 6C 7C 9B 9R"), cards("7C")));
            // 9B has only 9R beside it, so it cannot be placed in a meld.
            assertFalse(t.canFormAll(cards("5C 6C 7C 9B 9R"), cards("9B")));
        });
    }

    @Test
    void aDiscardMayNotBreakTheMeldOfAnEatenCard() throws Exception {
        onGdx(() -> {
            Player p = new Player(game());
            p.pile = cards("5C 6C 7C 8C 2H");
            assertTrue(game().isSafeDiscard(p, card("7C")));
            p.sidePile = cards("7C");
            assertTrue(game().isSafeDiscard(p, card("2H")));
            // The eaten card itself may not be thrown away.
            assertFalse(game().isSafeDiscard(p, card("7C")));
            // 5C may go, because 6C 7C 8C still keeps 7C in a run.
            assertTrue(game().isSafeDiscard(p, card("5C")));
            p.pile = cards("5C 6C 7C 2H");
            // Without 8C, dropping 5C leaves 7C in no meld.
            assertFalse(game().isSafeDiscard(p, card("5C")));
        });
    }

    @Test
    void seatsRankByFullHandThenScoreThenTurnOrderFromTheLastSeat() throws Exception {
        onGdx(() -> {
            Timer.instance().clear();
            Table t = game();
            t.seats.get(0).pile = cards("1B 2B 3B 4B 5B 6B 7B 8B 9B");
            t.seats.get(1).pile = cards("13C 12C");
            t.seats.get(2).pile = cards("13R 12R");
            t.seats.get(3).pile = cards("1H 2H");
            assertEquals(1000, t.scoreSeat(t.seats.get(0)));
            // 13 + 12 gives 25 points, the same total as seat 2.
            assertEquals(25, t.scoreSeat(t.seats.get(1)));
            t.lastSeat = 2;
            // Seats 1 and 2 tie at 25, and with lastSeat 2, seat 2 comes first.
            assertTrue(t.ranksBefore(t.seats.get(2), t.seats.get(1)));
            assertFalse(t.ranksBefore(t.seats.get(1), t.seats.get(2)));
            assertFalse(t.ranksBefore(t.seats.get(0), t.seats.get(1)));
            Array<Player> order = t.rankSeats();
            // The expected order is lowest total first: seat 3 with 3 points, then 2, then 1, then
            // seat 0 with 1000.
            assertSame(t.seats.get(3), order.get(0));
            assertSame(t.seats.get(2), order.get(1));
            assertSame(t.seats.get(1), order.get(2));
            assertSame(t.seats.get(0), order.get(3));
        });
    }

    @Test
    void whenTheWinnerAteThreeTimesTheSeatBeforeItPaysForEveryone() throws Exception {
        // Seat 1 is in turn and has eaten 7C; seat 0 has three cards out.
        resume(1, Table.Stage.DANH, new String[] {"1B 2B", "5C 6C 7C 9B", "1C 2C", "3R 4R"},
                new String[] {"8H 9H 10H", "", "", ""}, new String[] {"", "7C", "", ""}, new String[] {"", "", "", ""}, "", false);
        // Scores are taken before settling so that only the change is checked.
        long[] money = new long[4];
        onGdx(() -> {
            Timer.instance().clear();
            for (int i = 0; i < 4; i++) money[i] = seat(i).info.score;
            seat(1).eatenCount = 3;
            GameScreen.instance.roundResult = GameScreen.RoundResult.UTHUONG;
            GameScreen.instance.settleRound(seat(1));
            // 1000 * 5 * 3, plus 1000 * 4 for a seat with three discards
            assertEquals(money[0] - 19000, seat(0).info.score);
            assertEquals(money[1] + 19000, seat(1).info.score);
            // Seats 2 and 3 pay nothing, since seat 0 covers the whole amount.
            assertEquals(money[2], seat(2).info.score);
            assertEquals(money[3], seat(3).info.score);
        });
    }

    @Test
    void seatsWrapAroundTheTable() throws Exception {
        onGdx(() -> {
            assertEquals(0, game().wrapSeat(4));
            // wrapSeat brings -1 round to 3, so seat indexes stay within 0..3.
            assertEquals(3, game().wrapSeat(-1));
            assertEquals(2, GameScreen.instance.wrapSeatIndex(6));
            assertEquals(3, GameScreen.instance.wrapSeatIndex(-1));
        });
    }
}
