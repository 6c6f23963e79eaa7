/*
 * Chooses one card for the current seat of the shared game table in up to three passes, returning
 * the first non-null result. Each pass works on a list that Table.buildMelds builds from the hand,
 * with arguments 0, 1 and 3. The first pass runs firstSearch, the second runs fallbackSearch, and
 * the third takes a level-1 pick from the last list. Each search tries table queries in a fixed
 * order, and the first non-empty list decides the outcome. Every level pick goes through
 * lastTileAtLeast on GameScreen.instance.game.
 */
package app.search.rules;

import app.game.table.GameScreen;
import app.game.turn.Card;
import app.game.turn.Player;
import app.game.turn.Table;
import com.badlogic.gdx.utils.Array;

public class AlternateRules implements MoveStrategy {

    /**
     * Hand passed to the last choose call.
     */
    public Array<Card> input;

    @Override
    public Card choose(Array<Card> hand) {

        Table table = GameScreen.instance.game;
        Player player = table.currentSeat();

        // This is set before buildMelds runs, so input holds the caller's hand even when choose
        // returns from the first pass.
        input = hand;

        Array<Card> objects = table
                .buildMelds(player, 0, hand);

        Card primary = firstSearch(objects, player, table);

        if (primary != null) {
            return primary;
        }

        // This empties the array that the first buildMelds call returned, before the next list is
        // built. Any other code holding that array sees it emptied.
        objects.clear();

        objects = table.buildMelds(player, 1, hand);

        Card secondary = fallbackSearch(objects, player, table);

        if (secondary != null) {
            return secondary;
        }

        objects.clear();

        objects = table
                .buildMelds(player, 3, hand);

        // If lastTileAtLeast finds nothing at level 1 in the argument-3 list, choose itself
        // returns null.
        return pickWithLevel(objects, 1);
    }

 /**
  * The hand parameter is the argument-1 list from buildMelds, not the caller's hand. A non-empty
  * wanted list ends the search. If its level-5 pick is null, the method returns null without
  * trying findLoneKing, and choose falls to the third pass.
  */
 public Card fallbackSearch(Array<Card> hand, Player player, Table table) {

  Array<Card> wanted = table.wantedTiles(hand);
  if (wanted.size > 0) {
   return pickWithLevel(wanted, 5);
  }

  Card special = table.findLoneKing(hand);
  if (special != null) {
   return special;
  }

  Array<Card> usable = table.filterUsable(hand);
  if (usable.size > 0) {
   return pickWithLevel(usable, 5);
  }

  Array<Card> discards = table.buildCandidates(hand);
  if (discards.size > 0) {
   return pickWithLevel(discards, 5);
  }

  // This is reached only when every list above is empty and findLoneKing found nothing. Level 1 is
  // the lowest level this search passes.
  Card lastTile = table.lastTileAtLeast(hand, 1);
  if (lastTile != null) {
   return lastTile;
  }
  return null;
 }

 /**
  * This runs on the argument-0 list. Unlike fallbackSearch, it checks findLoneKing first and uses
  * level 6 at every step. A direct lastTileAtLeast(hand, 6) over the whole list sits between the
  * usable and candidate checks.
  */
 public Card firstSearch(Array<Card> hand, Player player, Table table) {

  Card special = table.findLoneKing(hand);
  if (special != null) {
   return special;
  }

  Array<Card> usable = table.filterUsable(hand);
  if (usable.size > 0) {
   return pickWithLevel(usable, 6);
  }

  Card lastTile = table.lastTileAtLeast(hand, 6);
  if (lastTile != null) {
   return lastTile;
  }

  Array<Card> discards = table.buildCandidates(hand);
  if (discards.size > 0) {
   return pickWithLevel(discards, 6);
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
