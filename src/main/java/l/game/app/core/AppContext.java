package l.game.app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class AppContext {

    public static AppContext instance;
    public Preferences prefs;

    /**
     * Opens the preferences and seeds every key the game reads before anything writes it. Money
     * is kept as text: each seat starts with 1 000 000.
     */
    public AppContext () {
        instance = this;
        prefs = Gdx.app.getPreferences("PhomTable");
        seed("HighScore", "1000000");
        for (int i = 1; i <= 12; i++) {
            seed("ScoreOfPlayer" + i, "1000000");
        }
        seed("PlayerName", "Bạn");
        if (!prefs.contains("NumberPlayer")) {
            prefs.putInteger("NumberPlayer", 4);
        }
        // "PlayerAvatar", "ScoreBet" and "Host" start at 0, which getInteger gives for a missing key.
        prefs.flush();
    }

    public void seed (String key, String value) {
        if (!prefs.contains(key)) {
            prefs.putString(key, value);
        }
    }
}
