package app.search.rules;

import app.game.table.GameScreen;
import app.game.turn.Card;
import app.game.turn.Player;
import app.game.turn.Table;
import com.badlogic.gdx.utils.Array;

/**
 * Each choose call tries three candidate lists from buildMelds, at levels 0, 1 and 3, and returns
 * the first non-null pick. The order of the checks in each search decides which tile wins.
 */
public class PrimaryRules implements MoveStrategy {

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

        // firstSearch and fallbackSearch receive the buildMelds result, not the raw hand kept in
        // input.
        Card primary = firstSearch(objects, player, table);

        if (primary != null) {
            return primary;
        }

        // The previous list is emptied before the next buildMelds call replaces the reference.
        objects.clear();

        objects = table.buildMelds(player, 1, hand);

        Card secondary = fallbackSearch(objects, player, table);

        if (secondary != null) {
            return secondary;
        }

        objects.clear();

        objects = table
                .buildMelds(player, 3, hand);

        // This is the last pass, so whatever pickWithLevel returns, null included, is the result
        // of choose.
        return pickWithLevel(objects, 1);
    }

 public Card fallbackSearch(Array<Card> hand, Player player, Table table) {

  Array<Card> usable = table.filterUsable(hand);
  // Once usable.size is positive this returns the pick even if it is null. Later checks are then
  // skipped and choose moves on to the next pass.
  if (usable.size > 0) {
   return pickWithLevel(usable, 5);
  }

  // A special tile is returned directly, not through pickWithLevel.
  Card special = table.findLoneKing(hand);
  if (special != null) {
   return special;
  }

  Array<Card> worth = table.keepWorthTiles(hand);
  if (worth.size > 0) {
   return pickWithLevel(worth, 4);
  }

  Array<Card> diff = table.difference(player, hand, table.seatAfterCurrent());
  if (diff.size > 0) {
   return pickWithLevel(diff, 1);
  }

  // Level 1 is the final try before giving up with null.
  Card lastTile = table.lastTileAtLeast(hand, 1);
  if (lastTile != null) {
   return lastTile;
  }
  return null;
 }

 public Card firstSearch(Array<Card> hand, Player player, Table table) {

  Array<Card> usable = table.filterUsable(hand);
  if (usable.size > 0) {
   return pickWithLevel(usable, 5);
  }

  Array<Card> diff = table.difference(player, hand, table.seatAfterCurrent());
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
        // Reads the shared game at call time rather than the table passed to the searches.
        return GameScreen.instance.game.lastTileAtLeast(tiles, level);
    }
}
