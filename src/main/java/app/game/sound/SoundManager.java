/*
 * Plays sounds by name. Each name is loaded from Sounds/<name>.wav the first time it is played and
 * kept in sounds, so later plays reuse it. The helpers pass fixed names to play, and clearAll
 * stops every sound loaded so far.
 */
package app.game.sound;

import java.util.HashMap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

/**
 * Plays the game's sounds, each loaded once from Sounds/<name>.wav.
 */
public class SoundManager {

    public static final HashMap<String, Sound> sounds = new HashMap<>();

    public static void play (String name) {
        Sound sound = sounds.get(name);
        // A name is loaded at most once, and the loaded sound stays in the map for the life of the
        // program.
        if (sound == null) {
            sound = Gdx.audio.newSound(Gdx.files.internal("Sounds/" + name + ".wav"));
            sounds.put(name, sound);
        }
        sound.play();
    }

    public static void playClick () {
        play("click");
    }

    public static void playReward () {
        play("reward");
    }

    // a card drawn, discarded or sent
    public static void playTurnSound () {
        play("turn");
    }

    // a discard taken
    public static void playDealSound () {
        play("deal");
    }

    // melds laid down
    public static void playRefreshSound () {
        play("refresh");
    }

    public static void playWin () {
        play("win");
    }

    public static void playLose () {
        play("lose");
    }

    public static void playRoundEnd () {
        play("roundEnd");
    }

    public static void playEnd () {
        play("end");
    }

    /**
     * Stops every sound still playing.
     */
    public static void clearAll () {
        for (Sound sound : sounds.values()) {
            // Stopping halts the playing instances but keeps each sound loaded, so play can reuse
            // it straight away.
            sound.stop();
        }
    }
}
