package app.game.turn;

public class Card {

    /**
     * Declaration order is the ordinal tie-break in compareCards and the suit order when Deck is
     * built; reordering changes both.
     */
    public enum Suit {
        BICH,
        CHUON,
        RO,
        CO
    }

    /**
     * Each event holds one listener. A setter replaces the previous one, and firing with none set
     * does nothing.
     */
    public ValueListener valueListener;
    public ReleaseListener releaseListener;
    public HoverListener hoverListener;
    public ClickListener clickListener;
    public ChangeListener changeListener;
    public DropListener dropListener;
    public FlipListener flipListener;
    public PositionListener positionListener;
    public SelectListener selectedListener;

    /**
     * Ranks run from 1 to 13 in decks built by Deck.
     */
    public int rank;
    public Suit suit;

    public Card (int rank, Suit suit) {
        this.rank = rank;
        this.suit = suit;
    }

    /**
     * Orders by rank, then by suit ordinal, and returns only -1, 0 or 1. This matches Deck build
     * order, so sorting a fresh deck leaves it unchanged. Null cards throw NullPointerException.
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

    /**
     * Suit is ignored here, as rank is in sameSuit.
     */
    public static boolean sameRank (Card a, Card b) {
        return a.rank == b.rank;
    }

    public static boolean sameSuit (Card a, Card b) {
        return a.suit == b.suit;
    }

    public void setValueListener (ValueListener listener) {
        valueListener = listener;
    }

    public void setHoverListener (HoverListener listener) {
        hoverListener = listener;
    }

    public void setReleaseListener (ReleaseListener listener) {
        releaseListener = listener;
    }

    public void setPositionListener (PositionListener listener) {
        positionListener = listener;
    }

    public void setDropListener (DropListener listener) {
        dropListener = listener;
    }

    public void setClickListener (ClickListener listener) {
        clickListener = listener;
    }

    public void setFlipListener (FlipListener listener) {
        flipListener = listener;
    }

    public void setChangeListener (ChangeListener listener) {
        changeListener = listener;
    }

    public void setSelectListener (SelectListener listener) {
        selectedListener = listener;
    }

    public void fireValue (int value) {
        if (valueListener != null) {
            valueListener.onValue(value);
        }
    }

    public void fireDrop (boolean changed) {
        if (dropListener != null) {
            dropListener.onDrop(changed);
        }
    }

    public void fireHover (boolean hovered) {
        if (hoverListener != null) {
            hoverListener.onHover(hovered);
        }
    }

    public void fireClick () {
        if (clickListener != null) {
            clickListener.onClick();
        }
    }

    public void fireFlip (int value) {
        if (flipListener != null) {
            flipListener.onFlip(value);
        }
    }

    public void fireRelease () {
        if (releaseListener != null) {
            releaseListener.onRelease();
        }
    }

    public void firePosition (int x, int y) {
        if (positionListener != null) {
            positionListener.onPosition(x, y);
        }
    }

    public void fireChange (int value) {
        if (changeListener != null) {
            changeListener.onChange(value);
        }
    }

    public void fireSelect (boolean selected) {
        if (selectedListener != null) {
            selectedListener.onSelect(selected);
        }
    }

    public interface ValueListener {
        void onValue (int totalPoints);
    }

    public interface SelectListener {
        void onSelect (boolean selected);
    }

    public interface ChangeListener {
        void onChange (int points);
    }

    public interface ClickListener {
        void onClick ();
    }

    public interface HoverListener {
        void onHover (boolean hovered);
    }

    public interface ReleaseListener {
        void onRelease ();
    }

    public interface PositionListener {
        void onPosition (int x, int y);
    }

    public interface DropListener {
        void onDrop (boolean dropped);
    }

    public interface FlipListener {
        void onFlip (int points);
    }
}
