/*
 * Builds a seat's player box around the group's origin, so the group's position is the seat's
 * centre. The name sits above the avatar and the money below it. The chips, the speech bubble and
 * the emote are laid out once in the constructor. setInfo refreshes the name, money and picture
 * from a player record. showSpeech and showEmote make their actor visible, and showFor hides it
 * again two seconds later. reset hides both at once.
 */
package app.table;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import app.assets.AvatarUtils;
import app.game.turn.PlayerInfo;
import app.utils.ColorUtils;
import app.utils.ListStore;

/**
 * A seat's player box, centred on its position: the avatar with the name above and the money
 * below, the chips beside the seat, a speech bubble and an emote that each show for two seconds.
 */
public class Pot extends Group {

	public Image avatar, chips, emote;
	public Label nameLabel, moneyLabel, speechLabel;
	public Group speech;

	public Pot(String name, int money, int seatIndex) {
		// Centring the avatar on 0,0 is what lets the other parts place themselves relative to its
		// edges.
		avatar = new Image(AvatarUtils.getRegion(AvatarUtils.avatarId(seatIndex)));
		avatar.setPosition(0, 0, Align.center);

		nameLabel = ColorUtils.createLabel(name, AvatarUtils.getFont("Fonts/Saira_Regular.fnt"));
		nameLabel.setAlignment(Align.center);
		nameLabel.setWidth(260);
		// The name's bottom edge is 5 units above the avatar. Its 260-unit width lets centred text
		// spread evenly either side.
		nameLabel.setPosition(0, avatar.getY(Align.top) + 5, Align.bottom);

		moneyLabel = ColorUtils.createLabel(ListStore.formatNumber(money), AvatarUtils.getFont("Fonts/Saira_Regular.fnt"));
		moneyLabel.setColor(Color.YELLOW);
		moneyLabel.setAlignment(Align.center);
		moneyLabel.setWidth(260);
		// The money label's top edge is 5 units below the avatar, mirroring the name above.
		moneyLabel.setPosition(0, avatar.getY(Align.bottom) - 5, Align.top);

		chips = new Image(AvatarUtils.getRegion("chips"));

		// The bubble sits above the avatar, or below it for the seat at the top of the table.
		Image bubble = new Image(AvatarUtils.getRegion("imgSpeech"));
		// Seat 2 gets its bubble 50 units under the avatar's bottom; every other seat gets it 50
		// units above the avatar's top.
		if (seatIndex == 2) {
			bubble.setPosition(0, avatar.getY(Align.bottom) - 50, Align.top);
		} else {
			bubble.setPosition(0, avatar.getY(Align.top) + 50, Align.bottom);
		}
		speechLabel = ColorUtils.createLabel("", AvatarUtils.getFont("Fonts/Saira_Regular.fnt"));
		speechLabel.setColor(Color.BLACK);
		speechLabel.setAlignment(Align.center);
		speechLabel.setWrap(true);
		// The label is 20 units narrower than the bubble and shares its centre, so wrapped text
		// keeps a margin inside it.
		speechLabel.setSize(bubble.getWidth() - 20, bubble.getHeight());
		speechLabel.setPosition(bubble.getX(Align.center), bubble.getY(Align.center), Align.center);
		speech = new Group();
		speech.addActor(bubble);
		speech.addActor(speechLabel);

		emote = new Image(AvatarUtils.getRegion(AvatarUtils.winEmoteName(0)));
		// The emote is centred on the avatar's top-right corner.
		emote.setPosition(avatar.getX(Align.right), avatar.getY(Align.top), Align.center);

		// Children draw in the order added: chips behind the avatar, and the speech bubble over
		// everything else.
		addActor(chips);
		addActor(avatar);
		addActor(nameLabel);
		addActor(moneyLabel);
		addActor(emote);
		addActor(speech);
		// Speech and emote start hidden until a show call.
		reset();
	}

	public void reset() {
		speech.clearActions();
		speech.setVisible(false);
		emote.clearActions();
		emote.setVisible(false);
	}

	public void setInfo(PlayerInfo info) {
		nameLabel.setText(info.name);
		// The score is shown with dots between thousands; for example, 1500000 becomes 1.500.000.
		moneyLabel.setText(ListStore.formatNumber(info.score));
		avatar.setDrawable(new TextureRegionDrawable(info.avatar));
	}

	public void showSpeech(String text) {
		speechLabel.setText(text);
		showFor(speech);
	}

	/**
	 * Shows region as the seat's emote.
	 */
	public void showEmote(TextureRegion region) {
		emote.setDrawable(new TextureRegionDrawable(region));
		showFor(emote);
	}

	public void showFor(final Actor actor) {
		actor.setVisible(true);
		// Clearing first drops an earlier hide timer. Without it, a second show within two seconds
		// would be hidden early by the first timer.
		actor.clearActions();
		actor.addAction(Actions.sequence(Actions.delay(2f), Actions.run(new Runnable() {
			@Override
			public void run() {
				actor.setVisible(false);
			}
		})));
	}
}
