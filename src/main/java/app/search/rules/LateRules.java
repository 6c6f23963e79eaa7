/*
 * Chooses a card for the current seat in three passes over lists built by Table.buildMelds with
 * arguments 0, 1 and 3, returning the first non-null result. Both searches start with findLoneKing
 * and then the wanted list at level 5. The first pass goes on to usable and candidate lists. The
 * second pass ends with a level-1 pick over the whole argument-1 list. The third pass picks at
 * level 1 from the argument-3 list and may return null.
 */
package app.search.rules;

import app.game.table.GameScreen;
import app.game.turn.Card;
import app.game.turn.Player;
import app.game.turn.Table;
import com.badlogic.gdx.utils.Array;

public class LateRules implements MoveStrategy {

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

        // This empties the argument-0 array before the next buildMelds call.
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
  * This search is shorter than firstSearch: findLoneKing, then wanted at level 5, then a level-1
  * pick over the whole argument-1 list. A non-empty wanted list whose pick is null returns null
  * before that final pick.
  */
 public Card fallbackSearch(Array<Card> hand, Player player, Table table) {

  Card special = table.findLoneKing(hand);
  if (special != null) {
   return special;
  }

  Array<Card> wanted = table.wantedTiles(hand);
  if (wanted.size > 0) {
   return pickWithLevel(wanted, 5);
  }

  Card lastTile = table.lastTileAtLeast(hand, 1);
  if (lastTile != null) {
   return lastTile;
  }
  return null;
 }

 /**
  * Only the usable list is picked at level 4; the other lists use level 5. If all four steps come
  * up empty, the method returns null and choose builds the argument-1 list.
  */
 public Card firstSearch(Array<Card> hand, Player player, Table table) {

  Card special = table.findLoneKing(hand);
  if (special != null) {
   return special;
  }

  Array<Card> wanted = table.wantedTiles(hand);
  if (wanted.size > 0) {
   return pickWithLevel(wanted, 5);
  }

  Array<Card> usable = table.filterUsable(hand);
  if (usable.size > 0) {
   return pickWithLevel(usable, 4);
  }

  Array<Card> discards = table.buildCandidates(hand);
  if (discards.size > 0) {
   return pickWithLevel(discards, 5);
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
