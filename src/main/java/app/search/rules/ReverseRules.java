/*
 * Chooses a card for the current seat in three passes over lists built by Table.buildMelds with
 * arguments 0, 1 and 3, returning the first non-null result. firstSearch tries usable, worth and
 * candidate lists before findLoneKing. fallbackSearch starts with difference against
 * seatAfterCurrent and then tries the wanted list. The third pass picks at level 1 from the
 * argument-3 list and may yield null. A non-empty list always ends its search with that list's
 * pick.
 */
package app.search.rules;

import app.game.table.GameScreen;
import app.game.turn.Card;
import app.game.turn.Player;
import app.game.turn.Table;
import com.badlogic.gdx.utils.Array;

public class ReverseRules implements MoveStrategy {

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

        // This empties the argument-0 array before buildMelds is called with argument 1.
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
  * diff is picked at level 5 and wanted at level 4. If both are empty and findLoneKing returns
  * null, a level-1 pick over the whole argument-1 list ends the search.
  */
 public Card fallbackSearch(Array<Card> hand, Player player, Table table) {

  Array<Card> diff = table.difference(player, hand, table.seatAfterCurrent());
  if (diff.size > 0) {
   return pickWithLevel(diff, 5);
  }

  Array<Card> wanted = table.wantedTiles(hand);
  if (wanted.size > 0) {
   return pickWithLevel(wanted, 4);
  }

  Card special = table.findLoneKing(hand);
  if (special != null) {
   return special;
  }

  Card lastTile = table.lastTileAtLeast(hand, 1);
  if (lastTile != null) {
   return lastTile;
  }
  return null;
 }

 /**
  * The levels here are 5, 5 and 4, in list order. Nothing here calls lastTileAtLeast on the whole
  * list, so a card from this pass comes from one of the three lists or from findLoneKing.
  */
 public Card firstSearch(Array<Card> hand, Player player, Table table) {

  Array<Card> usable = table.filterUsable(hand);
  if (usable.size > 0) {
   return pickWithLevel(usable, 5);
  }

  Array<Card> worth = table.keepWorthTiles(hand);
  if (worth.size > 0) {
   return pickWithLevel(worth, 5);
  }

  Array<Card> discards = table.buildCandidates(hand);
  if (discards.size > 0) {
   return pickWithLevel(discards, 4);
  }

  // The last first-pass option, reached only when all three lists above are empty.
  Card special = table.findLoneKing(hand);
  if (special != null) {
   return special;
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
