package app.game.boot;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import app.assets.AvatarUtils;
import l.b.a.i_2;

public class AppBootstrap {

    /**
     * Loads the atlas and the fonts every view reads, so it must run before any view is built.
     */
    public static void start () {
        AvatarUtils.atlas = new TextureAtlas(i_2.e.a("UI/game.atlas"));
        for (String name : new String[] {"Saira_ExtraBold", "Saira_Regular", "goldText", "silver_text"}) {
            String path = "Fonts/" + name + ".fnt";
            AvatarUtils.fonts.put(path, new BitmapFont(i_2.e.a(path)));
        }
    }
}
