/*
 * Loads one seat's display data from preferences when the object is built. Seat 0 reads the local
 * player's high score, name and chosen avatar. Other seats read their stored score, a name from
 * ListStore and the avatar numbered by their seat. load can be called again to refresh these
 * values.
 */
package app.game.turn;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import app.assets.AvatarUtils;
import l.game.app.core.AppContext;
import app.utils.ListStore;

public class PlayerInfo {

    public long score;
    public String name;
    public TextureRegion avatar;
    public int playerIndex;

    public PlayerInfo(int index) {
        playerIndex = index;
        load();
    }

    public void load () {
        if (playerIndex == 0) {
            // Long.parseLong throws NumberFormatException when the stored string is not a number.
            score = Long.parseLong(AppContext.instance.prefs.getString("HighScore"));
            name = AppContext.instance.prefs.getString("PlayerName");
            avatar = AvatarUtils.getRegion(AvatarUtils.avatarId(AppContext.instance.prefs.getInteger("PlayerAvatar")));
        } else {
            score = Long.parseLong(AppContext.instance.prefs.getString("ScoreOfPlayer" + playerIndex));
            name = ListStore.playerName(playerIndex);
            avatar = AvatarUtils.getRegion(AvatarUtils.avatarId(playerIndex));
            // the local player's chosen avatar is swapped for the default one
            if (playerIndex == AppContext.instance.prefs.getInteger("PlayerAvatar")) {
                avatar = AvatarUtils.getRegion(AvatarUtils.avatarId(0));
            }
        }
    }
}
