/*
 * Chooses a card from the given hand for the current seat by calling table.buildMelds with
 * argument 0, then 1, then 3. The level 0 result goes through pickPrimary and the level 1 result
 * through pickSecondary. Each tries a fixed series of Table filters and returns the pick from the
 * first non-empty one. If both return null, the level 3 result goes to pickAt with threshold 1.
 * Table is reached through GameScreen.instance.game, which must be set before choose runs.
 */
package app.search.rules;

import com.badlogic.gdx.utils.Array;
import app.game.turn.Card;
import app.game.turn.Player;
import app.game.turn.Table;
import app.game.table.GameScreen;

public class MoveChooser
        implements MoveStrategy {

    /**
     * Holds the hand array last passed to choose, as the same array object.
     */
    public Array <Card> candidates;

    @Override
    public Card choose (Array <Card> hand) {
        Table table = GameScreen.instance.game;
        Player player = table.currentSeat();
        candidates = hand;

        Array <Card> discards = table.buildMelds(player, 0, hand);
        Card picked = pickPrimary(discards, player, table);
        if (picked != null) {
            return picked;
        }

        discards.clear();
        discards = table.buildMelds(player, 1, hand);
        Card secondary = pickSecondary(discards, player, table);
        if (secondary != null) {
            return secondary;
        }

        discards.clear();
        discards = table.buildMelds(player, 3, hand);
        return pickAt(discards, 1);
    }

    /**
     * Differs from pickPrimary in two thresholds, 4 instead of 3 for filterUsable and 4 instead of
     * 5 for buildCandidates. It also ends with a lastTileAtLeast call with 1, so it returns null
     * only if that also finds nothing.
     */
    public Card pickSecondary (Array <Card> discards, Player player, Table table) {
        Array <Card> eaten;
        if (table.isFinished(player)) {
            eaten = table.filterForSeat(discards, player);
            if (eaten.size > 0) {
                return pickAt(eaten, 5);
            }
        }

        eaten = table.keepWorthTiles(discards);
        if (eaten.size > 0) {
            return pickAt(eaten, 4);
        }

        eaten = table.filterUsable(discards);
        if (eaten.size > 0) {
            return pickAt(eaten, 4);
        }

        eaten = table.buildCandidates(discards);
        if (eaten.size > 0) {
            return pickAt(eaten, 4);
        }

        eaten = table.difference(player, discards, table.seatAfterCurrent());
        if (eaten.size > 0) {
            return pickAt(eaten, 5);
        }

        Card last = table.lastTileAtLeast(discards, 1);
        if (last != null) {
            return last;
        }
        return null;
    }

    public Card pickPrimary (Array <Card> discards, Player player, Table table) {
        Array <Card> eaten;
        // filterForSeat is tried only when isFinished holds for the player, and before every other
        // filter.
        if (table.isFinished(player)) {
            eaten = table.filterForSeat(discards, player);
            if (eaten.size > 0) {
                return pickAt(eaten, 5);
            }
        }

        eaten = table.keepWorthTiles(discards);
        if (eaten.size > 0) {
            return pickAt(eaten, 4);
        }

        eaten = table.filterUsable(discards);
        if (eaten.size > 0) {
            return pickAt(eaten, 3);
        }

        eaten = table.buildCandidates(discards);
        if (eaten.size > 0) {
            return pickAt(eaten, 5);
        }

        eaten = table.difference(player, discards, table.seatAfterCurrent());
        if (eaten.size > 0) {
            return pickAt(eaten, 5);
        }
        return null;
    }

    /**
     * Passes the threshold straight to lastTileAtLeast on the current table.
     */
    public Card pickAt (Array <Card> discards, int level) {
        return GameScreen.instance.game.lastTileAtLeast(discards, level);
    }
}
