package app.game.table;

import l.b.a.b0.t0;

public class ArrowShowTask extends t0.a {
    public final CardArrowListener listener;

    public ArrowShowTask(CardArrowListener owner) {
        this.listener = owner;
    }

    /**
     * Does nothing once game.running is false, so no arrow is shown after play has stopped.
     */
    public void run() {
        if (!listener.screen.game.running) return;
        
        listener.screen.showArrowAboveCard(listener.card);
    }
}
