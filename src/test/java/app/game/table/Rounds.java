package app.game.table;

import static app.game.table.GdxTestSupport.onGdx;

import java.util.function.BooleanSupplier;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

import app.dialog.DialogManager;
import app.game.GameBoard;
import app.game.turn.Card;
import app.game.turn.Deck;
import app.game.turn.Player;
import app.game.turn.Table;
import app.game.view.CardSprite;
import l.game.app.core.AppContext;

/**
 * Rounds for tests: cards by name ("5C" is rank 5 of CHUON; suits B C R H in Card.Suit order),
 * and a round in play saved in the preferences as GameStateStore saves it, then resumed through
 * GameScreen.startRound(true), as the continue dialog does.
 */
final class Rounds {
    static final String SUITS = "BCRH";

    static Card card(String name) {
        int rank = Integer.parseInt(name.substring(0, name.length() - 1));
        return Deck.instance.cards.get((rank - 1) * 4 + SUITS.indexOf(name.charAt(name.length() - 1)));
    }

    static Array<Card> cards(String names) {
        Array<Card> list = new Array<Card>();
        for (String name : names.trim().split("\\s+")) if (!name.isEmpty()) list.add(card(name));
        return list;
    }

    static String ids(String names) {
        StringBuilder s = new StringBuilder();
        for (Card c : cards(names)) s.append(s.length() > 0 ? "," : "").append(Deck.instance.indexOfCard(c));
        return s.toString();
    }

    static Table game() { return GameScreen.instance.game; }

    static Player seat(int i) { return game().seats.get(i); }

    /** Seat 0's sprite for a card of its hand: the hand row holds the pile in order. */
    static CardSprite sprite(String name) {
        return GameScreen.instance.seatViews[0].handRow.cards.get(seat(0).pile.indexOf(card(name), true));
    }

    /**
     * Saves a round in play and resumes it, with the seat before turn as the last to take a
     * discard, no dialog on the board, no win streak and the rate prompt already given. holds/outs/eats/melds per seat (melds split by "|");
     * the wall is every card not in play, in deck order, then nextDraws (its last card is drawn
     * first); with wallOnly the wall holds nothing but nextDraws.
     */
    static void resume(int turn, Table.Stage stage, String[] holds, String[] outs, String[] eats, String[] melds,
                       String nextDraws, boolean wallOnly) throws Exception {
        onGdx(() -> {
            Timer.instance().clear();
            Preferences prefs = AppContext.instance.prefs;
            prefs.putString("HighScore", "1000000");
            prefs.putInteger("ScoreBet", 0);
            prefs.putInteger("countWin0", 0);
            prefs.putBoolean("isRate", true);
            prefs.putInteger("CurrentTurn", turn);
            prefs.putInteger("GameState", Table.GameState.PLAYING.ordinal());
            prefs.putInteger("TurnState", stage.ordinal());
            prefs.putInteger("IndexPlayerHaDau", (turn + 3) % 4);
            StringBuilder used = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                prefs.putString("ListHold" + i, ids(holds[i]));
                prefs.putString("ListOut" + i, ids(outs[i]));
                prefs.putString("ListEat" + i, ids(eats[i]));
                prefs.putString("CardVuaLay" + i, "");
                String[] groups = melds[i].isEmpty() ? new String[0] : melds[i].split("\\|");
                prefs.putInteger("CountPhom" + i, groups.length);
                for (int j = 0; j < groups.length; j++) {
                    prefs.putString("ListPhom" + i + j, ids(groups[j]));
                    used.append(' ').append(groups[j]);
                }
                used.append(' ').append(holds[i]).append(' ').append(outs[i]);
            }
            Array<Card> inPlay = cards(used.toString());
            for (Card c : inPlay) if (inPlay.indexOf(c, true) != inPlay.lastIndexOf(c, true)) throw new IllegalArgumentException("twice: " + c.rank + c.suit);
            Array<Card> draws = cards(nextDraws);
            Array<Card> wall = new Array<Card>();
            if (!wallOnly) for (Card c : Deck.instance.cards) if (!inPlay.contains(c, true) && !draws.contains(c, true)) wall.add(c);
            wall.addAll(inPlay);
            wall.addAll(draws);
            StringBuilder saved = new StringBuilder();
            for (Card c : wall) saved.append(saved.length() > 0 ? "," : "").append(Deck.instance.indexOfCard(c));
            prefs.putString("ListCardOnTable", saved.toString());
            prefs.flush();
            for (Actor child : GameBoard.instance.getChildren().toArray()) {
                if (child != GameScreen.instance && child != App.instance.tableScreen) child.remove();
            }
            DialogManager.shown.clear();
            GameBoard.inputEnabled = true;
            GameScreen.instance.startRound(true);
        });
    }

    /** Seat 0 to draw; the wall's top card, 12C, completes every card of its hand in melds. */
    static void resumeWinningDraw() throws Exception {
        resume(0, Table.Stage.BOCHOACAN,
                new String[] {"13C 7R 3B 10C 7H 4B 11C 7C 5B", "1B 2B 6B 8B 9B 10B 11B 12B 13B", "1C 2C 3C 4C 5C 6C 8C 9C 13H", "1R 2R 3R 4R 5R 8R 9R 10R 11R"},
                new String[] {"1H 2H 6R", "", "", ""}, new String[] {"", "", "", ""}, new String[] {"", "", "", ""}, "12C", false);
    }

    /** Waits (on the test thread) until the condition, read on the application's thread, holds. */
    static void waitFor(String what, float seconds, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        boolean[] met = new boolean[1];
        while (System.currentTimeMillis() < end) {
            onGdx(() -> met[0] = condition.getAsBoolean());
            if (met[0]) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
