/*
 * Timer task that, if the game is still running when it fires, asks the screen to draw an arrow
 * above this listener's card.
 */
package app.game.table;

import com.badlogic.gdx.utils.Timer;

public class ArrowShowTask extends Timer.Task {
    public final CardArrowListener listener;

    public ArrowShowTask(CardArrowListener listener) {
        this.listener = listener;
    }

    public void run() {
        if (!listener.screen.game.running) return;
        
        listener.screen.showArrowAboveCard(listener.card);
    }
}
