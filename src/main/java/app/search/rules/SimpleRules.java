package app.search.rules;

import app.game.table.GameScreen;
import app.game.turn.Card;
import app.game.turn.Player;
import app.game.turn.Table;
import com.badlogic.gdx.utils.Array;

/**
 * The smallest rule set, using only the seatAfterCurrent difference and a last-tile try.
 */
public class SimpleRules implements MoveStrategy {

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

        objects.clear();

        objects = table.buildMelds(player, 1, hand);

        Card secondary = fallbackSearch(objects, player, table);

        if (secondary != null) {
            return secondary;
        }

        objects.clear();

        objects = table
                .buildMelds(player, 3, hand);

        // Returned as is, null included.
        return pickWithLevel(objects, 1);
    }

 public Card fallbackSearch(Array<Card> hand, Player player, Table table) {

  Array<Card> diff = table.difference(player, hand, table.seatAfterCurrent());
  if (diff.size > 0) {
   // Level 3 in the fallback, below the level 5 used for the same difference in firstSearch.
   return pickWithLevel(diff, 3);
  }

  // Reached only when diff is empty. Level 1 is the loosest try before the level-3 pass.
  Card lastTile = table.lastTileAtLeast(hand, 1);
  if (lastTile != null) {
   return lastTile;
  }
  return null;
 }

 public Card firstSearch(Array<Card> hand, Player player, Table table) {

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
        return GameScreen.instance.game.lastTileAtLeast(tiles, level);
    }
}
