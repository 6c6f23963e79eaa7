package app.listener;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import l.b.a.a0.a.f;

/**
 * A click listener whose clicks go to l. The event is not handed on.
 */
public abstract class ButtonListener extends ClickListener {

    @Override
    public void clicked (InputEvent event, float x, float y) {
        l(null, x, y);
    }

    public abstract void l (f event, float x, float y);
}
