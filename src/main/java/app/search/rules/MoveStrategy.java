/*
 * Contract for choosing one card from a hand; MoveChooser implements it.
 */
package app.search.rules;

import com.badlogic.gdx.utils.Array;
import app.game.turn.Card;

public interface MoveStrategy {

    Card choose (Array <Card> hand);
}
