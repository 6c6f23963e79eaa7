package game.settings;

import l.b.a.w.b;
import l.b.a.w.s.n_2;
import app.utils.ColorUtils;

public class AppSettings {

    public boolean soundOn = true;
    public boolean vibrationOn = true;
    public boolean hintsOn = true;
    public n_2 font;
    public boolean autoSort;

    public b[] tableColors;
    public static AppSettings instance;

    /**
     * Each construction replaces the static instance. Colour channels are on a 0-255 scale: entry
     * 1 is mid grey, entry 2 dark grey.
     */
    public AppSettings () {
        instance = this;
        tableColors = new b[3];
        tableColors[0] = b.a;
        tableColors[1] = ColorUtils.rgba(143.0f, 143.0f, 143.0f, 255.0f);
        tableColors[2] = ColorUtils.rgba(56.0f, 56.0f, 56.0f, 255.0f);
    }
}
