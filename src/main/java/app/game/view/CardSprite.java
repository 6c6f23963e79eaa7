package app.game.view;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.assets.AvatarUtils;
import app.game.turn.Card;
import app.game.turn.Deck;
import app.listener.ButtonListener;
import app.table.CardRow;

/**
 * The view of one card: a group holding the card image, actor. It shows the card's face or back,
 * rises when selected, and takes taps only while its card is movable (in seat 0's hand).
 */
public class CardSprite extends Group {

    public enum Direction {UP, DOWN}

    /**
     * While true (laying down or sending) a tap adds or removes a card from the selection; while
     * false only one card is raised at a time.
     */
    public static boolean selectMode;
    public static CardSprite raised;

    public Image actor;
    public Direction direction = Direction.DOWN;
    public boolean faceUp;
    public boolean movable;
    public int indicator = -1;
    public CardRow row;
    public SelectionListener selectionListener;

    public CardSprite () {
        actor = new Image(AvatarUtils.getRegion("cardBack"));
        actor.addListener(new ButtonListener() {
            @Override
            public void clicked (InputEvent event, float x, float y) {
                if (movable) select(direction != Direction.UP);
            }
        });
        addActor(actor);
    }

    /**
     * Raises or lowers the card and tells the listener. Raising a card outside selectMode lowers
     * the one raised before.
     */
    public void select (boolean selected) {
        if (selected && !selectMode && raised != null && raised != this) raised.unselect();
        raise(selected);
        if (selectionListener != null) selectionListener.onSelection(selected, selectMode);
    }

    public void raise (boolean up) {
        direction = up ? Direction.UP : Direction.DOWN;
        if (up) raised = this;
        else if (raised == this) raised = null;
        if (row != null) actor.setPosition(actor.getX(), row.getY() - row.cardHeight / 2 + (up ? 40 : 0));
    }

    /**
     * Per-round reset: back up, lowered, not movable, at the deck's size.
     */
    public void reset () {
        actor.clearActions();
        row = null;
        faceUp = false;
        movable = false;
        indicator = -1;
        raise(false);
        TextureRegion back = AvatarUtils.getRegion("cardBack");
        setTexture(back);
        actor.setSize(back.getRegionWidth(), back.getRegionHeight());
        actor.setColor(Color.WHITE);
    }

    public void showFace (boolean faceUp, Card card) {
        this.faceUp = faceUp;
        setTexture(AvatarUtils.getRegion(faceUp ? AvatarUtils.cardKey(Deck.instance.indexOfCard(card)) : "cardBack"));
    }

    public void onFlip (Card card, int order) {
        showFace(true, card);
    }

    // Card.fireSuggest: the card joins the selection, as the laying-down suggestion does.
    public void suggest () {
        select(true);
    }

    // Card.fireUnselect: the card is lowered.
    public void unselect () {
        raise(false);
    }

    // Card.fireSlide: a dealt card slides to its row.
    public void slideToRow () {
        if (row == null) return;
        setSize(row.cardWidth, row.cardHeight);
        actor.addAction(Actions.moveTo(row.getX() - row.cardWidth / 2, row.getY() - row.cardHeight / 2, 0.3f, Interpolation.swingOut));
    }

    /**
     * 1 marks a card taken from a discard pile.
     */
    public void setMark (int mark) {
        actor.setColor(mark == 1 ? Color.YELLOW : Color.WHITE);
    }

    /**
     * A card leaving seat 0's hand is lowered and stops taking taps.
     */
    public void setMovable (boolean movable) {
        this.movable = movable;
        if (!movable) raise(false);
    }

    public void setIndicator (int indicator) {
        this.indicator = indicator;
    }

    public void setTexture (TextureRegion region) {
        actor.setDrawable(new TextureRegionDrawable(region));
    }

    public void setRow (CardRow row) {
        this.row = row;
    }

    public void setSize (float width, float height) {
        actor.setSize(width, height);
    }

    public void setPosition (float x, float y) {
        actor.setPosition(x, y);
    }

    public void setSelectionListener (SelectionListener listener) {
        selectionListener = listener;
    }

    public interface SelectionListener {
        void onSelection (boolean selected, boolean multiSelect);
    }
}
