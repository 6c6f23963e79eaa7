/*
 * Holds a player's melds as a list of card arrays, with helpers to compare two collections,
 * flatten all their cards, and count or total the ranks. addMeld is the only guarded way in; the
 * public melds array can still be changed directly.
 */
package app.game.turn;

import com.badlogic.gdx.utils.Array;

public class MeldCollection {

    public Array <Array <Card>> melds;

    public MeldCollection() {
        melds = new Array<>();
    }

    /**
     * Ignores card order: both arrays need equal size, and every card of first must be found in
     * second by equals. Counts are not compared, so [A, A, B] against [A, B, C] returns true.
     */
    public static boolean sameCards(Array<Card> first, Array<Card> second) {
        if (first.size != second.size) {
            return false;
        }

        for (Card card : first) {
            if (!second.contains(card, false)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Counts every matching pair across both lists and compares that with the meld count. Two
     * melds that each match exactly one meld on the other side give 2 and pass.
     */
    public static boolean sameMelds(MeldCollection first, MeldCollection second) {
        if (first.melds.size != second.melds.size) {
            return false;
        }

        int matched = 0;

        for (Array <Card> a : first.melds) {
            for (Array <Card> b : second.melds) {
                if (sameCards(a, b)) {
                    matched++;
                }
            }
        }

        return matched == first.melds.size;
    }

    // only groups of three or more cards count as a meld
    public void addMeld(Array<Card> meld) {
        if (meld.size < 3) return;
        melds.add(meld);
    }

    public void clearMelds() {
        melds.clear();
    }

    public Array <Card> flatten () {
        Array <Card> result = new Array<>();
        for (Array <Card> meld : melds) {
            result.addAll(meld);
        }
        return result;
    }

    public int countCards () {
        int count = 0;
        for (Array <Card> meld : melds) {
            for (Card card : meld) {
                count++;
            }
        }
        return count;
    }

    /**
     * Adds the ranks, 1 to 13, of every card in every meld.
     */
    public int sumRanks () {
        int sum = 0;
        for (Array <Card> meld : melds) {
            for (Card card : meld) {
                sum += card.rank;
            }
        }
        return sum;
    }
}
