// Stand-in: the desktop platform. Ads, the store rating and remote config are not rebuilt; each call is logged, and getConfigInt gives back its default.
package app.desktop;

import app.game.Platform;
import com.badlogic.gdx.Gdx;

public class DesktopPlatform implements Platform {
    public void showAd() {
        Gdx.app.log("Platform", "showAd");
    }

    public void rateApp() {
        Gdx.app.log("Platform", "rateApp");
    }

    public void onRoundPlayed(int roundCount) {
        Gdx.app.log("Platform", "onRoundPlayed " + roundCount);
    }

    public int getConfigInt(String key, int defaultValue) {
        Gdx.app.log("Platform", "getConfigInt " + key);
        return defaultValue;
    }
}
