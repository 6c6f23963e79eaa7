/*
 * Builds the 52-card list on construction and publishes the most recently constructed deck through
 * a static field.
 */
package app.game.turn;

import com.badlogic.gdx.utils.Array;

public class Deck {

    public static Deck instance;
    public Array <Card> cards;

    public Deck () {
        instance = this;
        buildDeck();
    }

    /**
     * Returns -1 when the card is absent; the false flag compares with equals rather than
     * identity.
     */
    public int indexOfCard (Card card) {
        return cards.indexOf(card, false);
    }

    // 13 ranks, each in all four suits
    public void buildDeck () {
        cards = new Array <>();
        // Starting at -1 makes the first increment give suit 0 with rank 1, and every fourth card
        // raises the rank, so index 4 is rank 2 of the first suit and ranks run from 1 to 13.
        int suitIndex = -1;
        int rank = 1;
        int total = 52;
        for (int i = 0; i < total; i++) {
            suitIndex++;
            if (suitIndex == 4) {
                rank++;
                suitIndex = 0;
            }
            Card.Suit suit = Card.Suit.values()[suitIndex];
            cards.add(new Card(rank, suit));
        }
    }
}
