package app.game.turn;

import l.b.a.b0.a;

public class Deck {

    /**
     * Set by the constructor, so the latest Deck wins.
     */
    public static Deck instance;
    public a <Card> cards;

    public Deck () {
        instance = this;
        buildDeck();
    }

    public int indexOfCard (Card card) {
        return cards.s(card, false);
    }

    // 13 ranks, each in all four suits
    public void buildDeck () {
        // Rank-major order: i 0 to 3 give rank 1 in suit order, i 4 starts rank 2, and i 51 is
        // rank 13 CO.
        cards = new a <>();
        int suitIndex = -1;
        int value = 1;
        int total = 52;
        for (int i = 0; i < total; i++) {
            suitIndex++;
            if (suitIndex == 4) {
                value++;
                suitIndex = 0;
            }
            Card.Suit suit = Card.Suit.values()[suitIndex];
            cards.e(new Card(value, suit));
        }
    }
}
