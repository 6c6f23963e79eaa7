/*
 * Chooses a card for the current seat in three passes over lists that Table.buildMelds builds with
 * arguments 0, 1 and 3, returning the first non-null result. The first pass only compares the
 * argument-0 list against table.nextSeat() through difference. The second pass runs a long cascade
 * of table queries. The third pass takes a level-1 pick from the argument-3 list. Within each
 * search the first non-empty list decides, and its pick is returned even when that pick is null.
 */
package app.search.rules;

import app.game.table.GameScreen;
import app.game.turn.Card;
import app.game.turn.Player;
import app.game.turn.Table;
import com.badlogic.gdx.utils.Array;

public class ExtendedRules implements MoveStrategy {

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

        // This clears the argument-0 array before buildMelds is called again. Any other holder of
        // that array sees it emptied.
        objects.clear();

        objects = table.buildMelds(player, 1, hand);

        Card secondary = fallbackSearch(objects, player, table);

        if (secondary != null) {
            return secondary;
        }

        objects.clear();

        objects = table
                .buildMelds(player, 3, hand);

        // This is the last resort, and it can be null, so choose may return null.
        return pickWithLevel(objects, 1);
    }

 /**
  * This compares against table.nextSeat(), not seatAfterCurrent. The levels vary by step: 5 for
  * diff, usable and worth, 4 for wanted, and 6 for candidates. For example, suppose diff is empty
  * and usable has two cards, but neither passes level 5. The method then returns null without
  * trying worth or wanted.
  */
 public Card fallbackSearch(Array<Card> hand, Player player, Table table) {

  Array<Card> diff = table.difference(player, hand, table.nextSeat());
  if (diff.size > 0) {
   return pickWithLevel(diff, 5);
  }

  Array<Card> usable = table.filterUsable(hand);
  if (usable.size > 0) {
   return pickWithLevel(usable, 5);
  }

  Array<Card> worth = table.keepWorthTiles(hand);
  if (worth.size > 0) {
   return pickWithLevel(worth, 5);
  }

  Array<Card> wanted = table.wantedTiles(hand);
  if (wanted.size > 0) {
   return pickWithLevel(wanted, 4);
  }

  Card special = table.findLoneKing(hand);
  if (special != null) {
   return special;
  }

  Array<Card> discards = table.buildCandidates(hand);
  if (discards.size > 0) {
   return pickWithLevel(discards, 6);
  }

  // This is reached only when all earlier lists were empty and findLoneKing returned null. Its
  // level 5 is applied to the whole argument-1 list.
  Card lastTile = table.lastTileAtLeast(hand, 5);
  if (lastTile != null) {
   return lastTile;
  }

  // The seat-filtered list is consulted only when isFinished is true for the current seat. If it
  // is, that list is picked at level 1, the lowest level in this search.
  if (table.isFinished(player)) {
   Array<Card> sub = table.filterForSeat(hand, player);
   if (sub.size > 0) {
    return pickWithLevel(sub, 1);
   }
  }
  return null;
 }

 public Card firstSearch(Array<Card> hand, Player player, Table table) {

  // This is the only first-pass check. If diff is empty, choose moves on to the level-1
  // list.
  Array<Card> diff = table.difference(player, hand, table.nextSeat());
  if (diff.size > 0) {
   return pickWithLevel(diff, 5);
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
