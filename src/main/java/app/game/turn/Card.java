/*
 * A playing card value, a rank plus one of four suits, that also acts as an event hub for whoever
 * listens to it. Each of the nine listener slots holds at most one callback, set through its
 * setter. Each fire method passes its arguments to that callback only when one is set, so firing
 * with no listener does nothing. compareCards orders cards by rank first and breaks ties by suit
 * declaration order, while sameRank and sameSuit each test a single attribute.
 */
package app.game.turn;

public class Card {

    /**
     * Declaration order matters because compareCards breaks rank ties by ordinal, so BICH sorts
     * lowest and CO highest among cards of equal rank.
     */
    public enum Suit {
        BICH,
        CHUON,
        RO,
        CO
    }

    /**
     * Each listener field is public and holds a single value, so a setter or a direct assignment
     * replaces any earlier listener, and null turns that event off.
     */
    public IndicatorListener indicatorListener;
    public SlideListener slideListener;
    public UnselectListener unselectListener;
    public SuggestListener suggestListener;
    public MarkListener markListener;
    public MovableListener movableListener;
    public FlipListener flipListener;
    public PositionListener positionListener;
    public FaceUpListener faceUpListener;

    public int rank;
    public Suit suit;

    public Card (int rank, Suit suit) {
        this.rank = rank;
        this.suit = suit;
    }

    /**
     * Returns -1, 0 or 1. Rank 5 CHUON against rank 5 RO gives -1 because ordinal 1 is below 2,
     * and rank 7 of any suit against rank 3 gives 1 without looking at the suit. A null card
     * throws NullPointerException, as does a null suit when the ranks are equal.
     */
    public static int compareCards (Card a, Card b) {
        int rankA = a.rank;
        int rankB = b.rank;
        if (rankA == rankB) {
            if (a.suit.ordinal() < b.suit.ordinal()) {
                return -1;
            } else if (a.suit.ordinal() > b.suit.ordinal()) {
                return 1;
            } else {
                return 0;
            }
        } else if (rankA > rankB) {
            return 1;
        } else {
            return -1;
        }
    }

    public static boolean sameRank (Card a, Card b) {
        return a.rank == b.rank;
    }

    public static boolean sameSuit (Card a, Card b) {
        return a.suit == b.suit;
    }

    public void setIndicatorListener (IndicatorListener listener) {
        indicatorListener = listener;
    }

    public void setUnselectListener (UnselectListener listener) {
        unselectListener = listener;
    }

    public void setSlideListener (SlideListener listener) {
        slideListener = listener;
    }

    public void setPositionListener (PositionListener listener) {
        positionListener = listener;
    }

    public void setMovableListener (MovableListener listener) {
        movableListener = listener;
    }

    public void setSuggestListener (SuggestListener listener) {
        suggestListener = listener;
    }

    public void setFlipListener (FlipListener listener) {
        flipListener = listener;
    }

    public void setMarkListener (MarkListener listener) {
        markListener = listener;
    }

    public void setFaceUpListener (FaceUpListener listener) {
        faceUpListener = listener;
    }

    public void fireIndicator (int indicator) {
        if (indicatorListener != null) {
            indicatorListener.onIndicator(indicator);
        }
    }

    public void fireMovable (boolean movable) {
        if (movableListener != null) {
            movableListener.onMovable(movable);
        }
    }

    public void fireUnselect (boolean selected) {
        if (unselectListener != null) {
            unselectListener.onUnselect(selected);
        }
    }

    public void fireSuggest () {
        if (suggestListener != null) {
            suggestListener.onSuggest();
        }
    }

    public void fireFlip (int order) {
        if (flipListener != null) {
            flipListener.onFlip(order);
        }
    }

    public void fireSlide () {
        if (slideListener != null) {
            slideListener.onSlide();
        }
    }

    public void firePosition (int seatIndex, int row) {
        if (positionListener != null) {
            positionListener.onPosition(seatIndex, row);
        }
    }

    public void fireMark (int mark) {
        if (markListener != null) {
            markListener.onMark(mark);
        }
    }

    public void fireFaceUp (boolean faceUp) {
        if (faceUpListener != null) {
            faceUpListener.onFaceUp(faceUp);
        }
    }

    /**
     * Each listener interface has exactly one method, so a lambda can implement it.
     */
    public interface IndicatorListener {
        void onIndicator (int indicator);
    }

    public interface FaceUpListener {
        void onFaceUp (boolean faceUp);
    }

    public interface MarkListener {
        void onMark (int mark);
    }

    public interface SuggestListener {
        void onSuggest ();
    }

    public interface UnselectListener {
        void onUnselect (boolean selected);
    }

    public interface SlideListener {
        void onSlide ();
    }

    public interface PositionListener {
        void onPosition (int seatIndex, int row);
    }

    public interface MovableListener {
        void onMovable (boolean movable);
    }

    public interface FlipListener {
        void onFlip (int order);
    }
}
