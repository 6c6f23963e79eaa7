package app.game.turn;

import l.b.a.b0.a;

public class MeldCollection {

    public a <a <Card>> melds;

    public MeldCollection() {
        melds = new a<>();
    }

    /**
     * Sizes must match first; then every card of first is checked against second.
     */
    public static boolean sameCards(a<Card> first, a<Card> second) {
        if (first.b != second.b) {
            return false;
        }

        for (Card card : first) {
            if (!second.q(card, false)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Counts every matching pair across both lists. Two collections of two melds each, where each
     * first meld matches one second meld, give 2 and compare equal.
     */
    public static boolean sameMelds(MeldCollection first, MeldCollection second) {
        if (first.melds.b != second.melds.b) {
            return false;
        }

        int matched = 0;

        for (a <Card> a : first.melds) {
            for (a <Card> b : second.melds) {
                if (sameCards(a, b)) {
                    matched++;
                }
            }
        }

        return matched == first.melds.b;
    }

    // only groups of three or more cards count as a meld
    public void addMeld(a<Card> meld) {
        if (meld.b < 3) return;
        melds.e(meld);
    }

    public void clearMelds() {
        melds.clear();
    }

    public a <Card> flatten () {
        a <Card> result = new a<>();
        for (a <Card> i : melds) {
            result.f(i);
        }
        return result;
    }

    public int countCards () {
        int count = 0;
        for (a <Card> i : melds) {
            for (Card card : i) {
                count++;
            }
        }
        return count;
    }

    /**
     * Sums raw ranks, so a meld of ranks 3, 4 and 5 adds 12.
     */
    public int sumValues () {
        int sum = 0;
        for (a <Card> i : melds) {
            for (Card card : i) {
                sum += card.rank;
            }
        }
        return sum;
    }
}
