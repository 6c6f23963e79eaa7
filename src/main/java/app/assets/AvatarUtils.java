package app.assets;

import java.util.HashMap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Finds the game's images and fonts by name. Every image is a region of one atlas; AppBootstrap
 * loads the atlas and the fonts.
 */
public class AvatarUtils {

    public static TextureAtlas atlas;
    public static final HashMap<String, BitmapFont> fonts = new HashMap<>();

    public static TextureRegion getRegion (String name) {
        return atlas.findRegion(name);
    }

    public static BitmapFont getFont (String path) {
        return fonts.get(path);
    }

    public static Texture loadTexture (String path) {
        return new Texture(Gdx.files.internal(path));
    }

    /**
     * The face of the card at deckIndex in Deck order.
     */
    public static String cardKey (int deckIndex) {
        return "card" + deckIndex;
    }

    public static String avatarId (int playerId) {
        return "avatar" + playerId;
    }

    /**
     * Place 0 to 3 at a round's end: first, second, third, last.
     */
    public static String countImageName (int place) {
        return "imgRank" + place;
    }

    /**
     * A win by GameScreen.RoundResult ordinal: UTRON, UTHUONG, UKHAN.
     */
    public static String resultImageName (int result) {
        return "imgResult" + result;
    }

    /**
     * One of the two emotes of a seat that takes a discard.
     */
    public static String winEmoteName (int side) {
        return "emoteWin" + side;
    }

    /**
     * One of the two emotes of the seat whose discard is taken.
     */
    public static String loseEmoteName (int side) {
        return "emoteLose" + side;
    }
}
