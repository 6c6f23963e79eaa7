package app.game;

import app.desktop.DesktopPlatform;

/**
 * The world the table is laid out in: 1920 by 1080, centred on 0,0. Also holds the platform the
 * game runs on.
 */
public class ScreenSize {
    public static final float WIDTH = 1920;
    public static final float HEIGHT = 1080;
    public static Platform platform = new DesktopPlatform();
}
