package app.listener;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * A click listener that must say what a click does.
 */
public abstract class ButtonListener extends ClickListener {

    @Override
    public abstract void clicked (InputEvent event, float x, float y);
}
