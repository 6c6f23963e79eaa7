/*
 * Holds app-wide toggles, with three on by default and autoSort off, plus three table colors. The
 * most recently constructed instance is published through a static field.
 */
package game.settings;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import app.utils.ColorUtils;

public class AppSettings {

    public boolean sendPhaseOn = true;
    public boolean speechOn = true;
    public boolean hintsOn = true;
    public TextureRegion font;
    public boolean autoSort;

    public Color[] tableColors;
    public static AppSettings instance;

    public AppSettings () {
        instance = this;
        // Index 0 is white. Indexes 1 and 2 are grays built by ColorUtils.rgba from 0 to 255
        // channel values, 143 for the lighter and 56 for the darker.
        tableColors = new Color[3];
        tableColors[0] = Color.WHITE;
        tableColors[1] = ColorUtils.rgba(143.0f, 143.0f, 143.0f, 255.0f);
        tableColors[2] = ColorUtils.rgba(56.0f, 56.0f, 56.0f, 255.0f);
    }
}
