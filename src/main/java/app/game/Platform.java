package app.game;

/**
 * What the host platform does for the game: ads, the store rating, round reports and remote
 * config.
 */
public interface Platform {
    void showAd();

    void rateApp();

    void onRoundPlayed(int roundCount);

    /**
     * Returns the remote value of key, or defaultValue when there is none.
     */
    int getConfigInt(String key, int defaultValue);
}
