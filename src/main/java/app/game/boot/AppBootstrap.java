package app.game.boot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import app.assets.AvatarUtils;

public class AppBootstrap {

    /**
     * Loads the atlas and the fonts every view reads, so it must run before any view is built.
     */
    public static void start () {
        AvatarUtils.atlas = new TextureAtlas(Gdx.files.internal("UI/game.atlas"));
        for (String name : new String[] {"Saira_ExtraBold", "Saira_Regular", "goldText", "silver_text"}) {
            String path = "Fonts/" + name + ".fnt";
            AvatarUtils.fonts.put(path, new BitmapFont(Gdx.files.internal(path)));
        }
    }
}
