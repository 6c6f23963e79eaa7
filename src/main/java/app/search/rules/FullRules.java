/*
 * Chooses a card for the current seat in three passes over lists built by Table.buildMelds with
 * arguments 0, 1 and 3, stopping at the first non-null result. firstSearch handles the argument-0
 * list and fallbackSearch the argument-1 list. The third pass takes a level-1 pick from the
 * argument-3 list, which can be null. Neither search calls difference. Both may consult
 * filterForSeat, but only when isFinished holds for the current seat.
 */
package app.search.rules;

import app.game.table.GameScreen;
import app.game.turn.Card;
import app.game.turn.Player;
import app.game.turn.Table;
import com.badlogic.gdx.utils.Array;

public class FullRules implements MoveStrategy {

    /**
     * Hand passed to the last choose call.
     */
    public Array<Card> input;

    @Override
    public Card choose(Array<Card> hand) {

        Table table = GameScreen.instance.game;
        Player player = table.currentSeat();

        input = hand;

        Array<Card> objects = table
                .buildMelds(player, 0, hand);

        Card primary = firstSearch(objects, player, table);

        if (primary != null) {
            return primary;
        }

        // This clears the argument-0 array before the next buildMelds call replaces the reference.
        objects.clear();

        objects = table.buildMelds(player, 1, hand);

        Card secondary = fallbackSearch(objects, player, table);

        if (secondary != null) {
            return secondary;
        }

        objects.clear();

        objects = table
                .buildMelds(player, 3, hand);

        return pickWithLevel(objects, 1);
    }

 /**
  * The search starts with usable tiles at level 5, then worth and wanted at level 4. A non-empty
  * list whose pick is null returns null, so later steps, including findLoneKing, are skipped.
  */
 public Card fallbackSearch(Array<Card> hand, Player player, Table table) {

  Array<Card> usable = table.filterUsable(hand);
  if (usable.size > 0) {
   return pickWithLevel(usable, 5);
  }

  Array<Card> worth = table.keepWorthTiles(hand);
  if (worth.size > 0) {
   return pickWithLevel(worth, 4);
  }

  Array<Card> wanted = table.wantedTiles(hand);
  if (wanted.size > 0) {
   return pickWithLevel(wanted, 4);
  }

  Card special = table.findLoneKing(hand);
  if (special != null) {
   return special;
  }

  // The seat-filtered list is tried only when isFinished holds. If isFinished is false or the list
  // is empty, control goes on to the level-1 pick over the whole list.
  if (table.isFinished(player)) {
   Array<Card> sub = table.filterForSeat(hand, player);
   if (sub.size > 0) {
    return pickWithLevel(sub, 5);
   }
  }

  Card lastTile = table.lastTileAtLeast(hand, 1);
  if (lastTile != null) {
   return lastTile;
  }
  return null;
 }

 /**
  * This search has five steps. Unlike fallbackSearch, it has no direct lastTileAtLeast over the
  * whole list. A null result means one of two things: every list was empty and isFinished was
  * false, or a chosen list's pick was null.
  */
 public Card firstSearch(Array<Card> hand, Player player, Table table) {

  Array<Card> discards = table.buildCandidates(hand);
  if (discards.size > 0) {
   return pickWithLevel(discards, 5);
  }

  Array<Card> wanted = table.wantedTiles(hand);
  if (wanted.size > 0) {
   return pickWithLevel(wanted, 5);
  }

  Array<Card> usable = table.filterUsable(hand);
  if (usable.size > 0) {
   return pickWithLevel(usable, 4);
  }

  Array<Card> worth = table.keepWorthTiles(hand);
  if (worth.size > 0) {
   return pickWithLevel(worth, 5);
  }

  if (table.isFinished(player)) {
   Array<Card> sub = table.filterForSeat(hand, player);
   if (sub.size > 0) {
    return pickWithLevel(sub, 4);
   }
  }
  return null;
 } 

    /**
     * Picks a tile from the given tiles using the specified level.
     * @param tiles Tiles.
     * @param level Level.
     * @return Card.
     */
    public Card pickWithLevel(Array<Card> tiles, int level) {
        return GameScreen.instance.game.lastTileAtLeast(tiles, level);
    }
}
