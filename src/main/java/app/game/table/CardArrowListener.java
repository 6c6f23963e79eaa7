/*
 * Copies a card's indicator value onto its sprite and, for values of 0 or higher, schedules an
 * ArrowShowTask to run 0.6 s later.
 */
package app.game.table;

import app.game.turn.Card;
import app.game.view.CardSprite;
import com.badlogic.gdx.utils.Timer;

public class CardArrowListener implements Card.IndicatorListener {
    public final GameScreen screen;
    public final CardSprite card;

    public CardArrowListener(GameScreen screen, CardSprite card) {
        this.screen = screen;
        this.card = card;
    }

    public void onIndicator(int indicator) {
        card.setIndicator(indicator);
        // A value of -1 or below only updates the sprite, which is what clearArrows sends.
        if (indicator <= -1) return;
        
        Timer.schedule(new ArrowShowTask(this), 0.6f);
    }
}
