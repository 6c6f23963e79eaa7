package app.search.rules;

import l.b.a.b0.a;
import app.game.turn.Card;

public interface MoveStrategy {

    /**
     * Picks the card to play from the hand; MoveChooser may return null.
     */
    Card choose (a <Card> hand);
}
