package app.table;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.assets.AvatarUtils;
import app.game.turn.PlayerInfo;
import app.utils.ColorUtils;
import app.utils.ListStore;
import l.b.a.a0.a.e;
import l.b.a.a0.a.k.h;
import l.b.a.w.b;
import l.b.a.w.s.n_2;

/**
 * A seat's player box, centred on its position: the avatar with the name above and the money
 * below, the chips beside the seat, a speech bubble and an emote that each show for two seconds.
 */
public class Pot extends e {

	public l.b.a.a0.a.k.e avatar, chips, emote;
	public h nameLabel, moneyLabel, speechLabel;
	public e speech;

	public Pot(String name, int money, int seatIndex) {
		avatar = new l.b.a.a0.a.k.e(AvatarUtils.getRegion(AvatarUtils.avatarId(seatIndex)));
		avatar.o0(0, 0, 1);

		nameLabel = ColorUtils.createLabel(name, AvatarUtils.getFont("Fonts/Saira_Regular.fnt"));
		nameLabel.K0(1);
		nameLabel.w0(260);
		nameLabel.o0(0, avatar.N(2) + 5, 4);

		moneyLabel = ColorUtils.createLabel(ListStore.formatNumber(money), AvatarUtils.getFont("Fonts/Saira_Regular.fnt"));
		moneyLabel.i0(b.t);
		moneyLabel.K0(1);
		moneyLabel.w0(260);
		moneyLabel.o0(0, avatar.N(4) - 5, 2);

		chips = new l.b.a.a0.a.k.e(AvatarUtils.getRegion("chips"));

		// The bubble sits above the avatar, or below it for the seat at the top of the table.
		l.b.a.a0.a.k.e bubble = new l.b.a.a0.a.k.e(AvatarUtils.getRegion("imgSpeech"));
		if (seatIndex == 2) {
			bubble.o0(0, avatar.N(4) - 50, 2);
		} else {
			bubble.o0(0, avatar.N(2) + 50, 4);
		}
		speechLabel = ColorUtils.createLabel("", AvatarUtils.getFont("Fonts/Saira_Regular.fnt"));
		speechLabel.i0(b.e);
		speechLabel.K0(1);
		speechLabel.Q0(true);
		speechLabel.s0(bubble.J() - 20, bubble.z());
		speechLabel.o0(bubble.L(1), bubble.N(1), 1);
		speech = new e();
		speech.E0(bubble);
		speech.E0(speechLabel);

		emote = new l.b.a.a0.a.k.e(AvatarUtils.getRegion(AvatarUtils.coinSide(0)));
		emote.o0(avatar.L(16), avatar.N(2), 1);

		E0(chips);
		E0(avatar);
		E0(nameLabel);
		E0(moneyLabel);
		E0(emote);
		E0(speech);
		reset();
	}

	public void reset() {
		speech.p();
		speech.v0(false);
		emote.p();
		emote.v0(false);
	}

	public void setInfo(PlayerInfo info) {
		nameLabel.P0(info.name);
		moneyLabel.P0(ListStore.formatNumber(info.score));
		avatar.setDrawable(new TextureRegionDrawable(info.avatar));
	}

	public void showSpeech(String text) {
		speechLabel.P0(text);
		showFor(speech);
	}

	/**
	 * Shows region as the seat's emote.
	 */
	public void setAvatar(n_2 region) {
		emote.setDrawable(new TextureRegionDrawable(region));
		showFor(emote);
	}

	public void showFor(final l.b.a.a0.a.b actor) {
		actor.v0(true);
		actor.p();
		actor.k(l.b.a.a0.a.j.a.z(l.b.a.a0.a.j.a.e(2f), l.b.a.a0.a.j.a.u(new Runnable() {
			@Override
			public void run() {
				actor.v0(false);
			}
		})));
	}
}
