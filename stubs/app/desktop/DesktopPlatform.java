// Stand-in: the desktop platform. Ads, the store rating and remote config are not rebuilt; each call is logged, and getConfigInt gives back its default.
package app.desktop;

import app.game.Platform;
import l.b.a.i_2;

public class DesktopPlatform implements Platform {
    public void showAd() {
        i_2.a.log("Platform", "showAd");
    }

    public void rateApp() {
        i_2.a.log("Platform", "rateApp");
    }

    public void onRoundPlayed(int roundCount) {
        i_2.a.log("Platform", "onRoundPlayed " + roundCount);
    }

    public int getConfigInt(String key, int defaultValue) {
        i_2.a.log("Platform", "getConfigInt " + key);
        return defaultValue;
    }
}
