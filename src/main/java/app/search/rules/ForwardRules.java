/*
 * Chooses a card for the current seat in three passes over lists built by Table.buildMelds with
 * arguments 0, 1 and 3, returning the first non-null pass result. firstSearch runs on the
 * argument-0 list, and fallbackSearch on the argument-1 list. The final pass picks at level 1 from
 * the argument-3 list and may yield null. In each search a non-empty list ends the search with its
 * level pick, even a null one.
 */
package app.search.rules;

import app.game.table.GameScreen;
import app.game.turn.Card;
import app.game.turn.Player;
import app.game.turn.Table;
import com.badlogic.gdx.utils.Array;

public class ForwardRules implements MoveStrategy {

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

        // This empties the argument-0 array before it is replaced. Other holders of that array see
        // the change.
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
  * This compares the argument-1 list against seatAfterCurrent. For example, a non-empty diff whose
  * level-4 pick is null returns null at once. choose then moves to the argument-3 pass without
  * checking usable or wanted.
  */
 public Card fallbackSearch(Array<Card> hand, Player player, Table table) {

  Array<Card> diff = table.difference(player, hand, table.seatAfterCurrent());
  if (diff.size > 0) {
   return pickWithLevel(diff, 4);
  }

  Array<Card> usable = table.filterUsable(hand);
  if (usable.size > 0) {
   return pickWithLevel(usable, 5);
  }

  Array<Card> wanted = table.wantedTiles(hand);
  if (wanted.size > 0) {
   return pickWithLevel(wanted, 4);
  }

  // This is reached only when diff, usable and wanted were all empty. It applies level 1 to the
  // whole list.
  Card lastTile = table.lastTileAtLeast(hand, 1);
  if (lastTile != null) {
   return lastTile;
  }
  return null;
 }

 /**
  * findLoneKing is checked first. Then candidates, wanted and usable are each tried at level 5.
  * The search ends with a direct level-3 pick over the whole argument-0 list, so it returns null
  * only when that pick also fails or a chosen list's pick was null.
  */
 public Card firstSearch(Array<Card> hand, Player player, Table table) {

  Card special = table.findLoneKing(hand);
  if (special != null) {
   return special;
  }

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
   return pickWithLevel(usable, 5);
  }

  Card lastTile = table.lastTileAtLeast(hand, 3);
  if (lastTile != null) {
   return lastTile;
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
