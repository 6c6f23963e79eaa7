package app.game.turn;

import app.assets.AvatarUtils;
import l.game.app.core.AppContext;
import app.game.table.GameScreen;
import app.game.table.GameScreen.SpeechType;
import app.game.sound.SoundManager;
import app.search.rules.MoveStrategy;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;

/**
 * the player logic class, This class controls the player flow of the game:
 * drawing cards, taking the previous player's discard, laying down melds and
 * discarding. State changes are reported to the gui through the listeners.
 */
public class Player {
	/**
	 * player hand cards
	 */
	public Array<Card> pile = new Array<>();
	/**
	 * the cards of the hand that were taken from the previous player's
	 * discards
	 */
	public Array<Card> sidePile=new Array<Card>();
	/**
	 * the player discard list, its top card can be taken by the next player
	 */
	public Array<Card> discardPile = new Array<Card>();
	/**
	 * number of discards taken by this player
	 */
	public int eatenCount = 0;
	/**
	 * the index of the player seat, 0 is the main seat
	 */
	public int index;
	/**
	 * a global count of cards dealt to the hands
	 */
	public static int dealtCount = 0;
	/**
	 * name, score and avatar of the player, the score persisted in the preferences
	 */
	public PlayerInfo info;
	/**
	 * the card last taken by this player
	 */
	public Card lastCard;
	/**
	 * the melds laid down by this player
	 */
	public MeldCollection groups = new MeldCollection();
	/**
	 * set once the hand is sorted, cleared after each move
	 */
	public boolean handSorted;
	/**
	 * the strategy used to choose the card to discard
	 */
	public MoveStrategy strategy;
	/**
	 * the game controller in the back end
	 */
	public Table game;

	/**
	 * creates a player for the given table.
	 *
	 * @param game
	 *            the table the player plays on
	 */
	public Player(Table game) {
		this.game = game;
		// index stays 0, the main seat, until it is set.
		handSorted = false;
		// takes a strategy from the table
		strategy = game.createRules().random();
	}

	/**
	 * shows the cards taken from the previous player's discards, does nothing
	 * more for the main seat
	 */
	public void markSidePile() {
		// The save runs before the main-seat return, so it happens for every seat.
		GameStateStore.instance.saveEaten(this);
		if (index == 0) {
			return;
		}
		notifyLayoutStart(2);
		// re construct the card position to the proper column layer
		for (Card card : sidePile) {
			card.firePosition(index, 2);
		}
		notifyLayoutEnd(2);

	}

	/**
	 * re arranges the player cards to their proper column, for the other seats
	 * the cards taken from discards are skipped.
	 */
	public void resetCards() {
		notifyLayoutStart(0);
		// if at the main player position
		if (index == 0) {
			for (Card card : pile) {
				card.firePosition(index, 0);
			}
			notifyLayoutEnd(0);

		} else {
			for (Card card : pile) {

				// Side pile cards are also in pile. For the other seats markSidePile places them in
				// column 2, so they are skipped here. The main seat lays them out with the rest of
				// the hand.
				if (!sidePile.contains(card, false))
					card.firePosition(index, 0);

			}
			notifyLayoutEnd(0);

		}
		GameStateStore.instance.saveHold(this);
	}

	/**
	 * re arranges the discarded cards of the player to the discard column
	 */
	public void markDiscard() {

		notifyLayoutStart(1);
		for (Card card : discardPile) {
			card.firePosition(index, 1);
		}
		notifyLayoutEnd(1);
		GameStateStore.instance.saveOut(this);
	}

	/**
	 * re arranges the melds of the player, each meld in its own column
	 */
	public void markGroups() {
		notifyLayoutStart(3);
		for (Array<Card> group : groups.melds) {
			for (Card card : group) {
				// The meld column is its index + 3, placed after hand(0), discard(1) and side
				// pile(2), e.g. the second meld goes to column 4.
				card.firePosition(index, groups.melds.indexOf(group, false) + 3);
			}
		}
		notifyLayoutEnd(3);
		GameStateStore.instance.saveMelds(this);
	}

	/**
	 * notifies that a row of the player's cards was re arranged
	 *
	 * @param row
	 *            - hand(0), discard(1), side pile(2), melds(3)
	 */
	public void notifyLayoutEnd(int row) {
		if (layoutEndListener != null) {
			layoutEndListener.layoutEnded(row);
		}
	}

	/**
	 * chooses a card of the hand outside of the best melds and discards it.
	 */
	public void discardChosenCard() {
		MeldCollection matches = game.bestGroup(pile, sidePile);
		// keeps the cards of the best melds from being discarded
		Array<Card> cards = new Array<Card>(pile);
		if (matches != null) {
			for (Array<Card> group : matches.melds) {
				game.removeMatching(cards, group);
			}
		}
		// lets the strategy choose the card
		Card card = strategy.choose(cards);
		if (card == null) {
			card = cards.first();
		}
		// actual discard
		discardCard(card);
	}

	/**
	 * lays the given cards onto any player's melds where they fit
	 * @param cards
	 */
	public void sendCards(Array<Card> cards) {
		int count = pile.size;
		outer: for (int i = 0; i < cards.size; i++) {
			Card card = cards.get(i);
			if (trySendCard(card)) {
				cards.removeValue(card,false);
				// start over from the first card
				i = -1;
				continue outer;
			}
		}
		notifySend();
		// trySendCard removes laid cards from the hand, so a smaller pile means at least one card
		// was laid.
		if (pile.size < count) {

			if (GameScreen.rollSpeech(this))
				GameScreen.instance.seatViews[index].pot.showSpeech(GameScreen.speechFor(SpeechType.GUI));

			SoundManager.playTurnSound();
		}
	}

	/**
	 * lays down the best melds of the hand
	 */
	public void layDownBestMelds() {
		MeldCollection matches = game.bestGroup(pile, sidePile);
		layDownMelds(matches);
		if (GameScreen.rollSpeech(this) && matches != null)
			GameScreen.instance.seatViews[index].pot.showSpeech(GameScreen.speechFor(SpeechType.HA));
	}

	/**
	 * adds a single card to the player's hand and re arranges the hand.
	 *
	 * @param card
	 *            - the card added to the hand
	 *
	 */
	public void addCard(Card card) {
		// This count is static and shared by every player.
		dealtCount++;
		pile.add(card);
		notifyLayoutStart(0);
		for (Card tile : pile) {
			tile.firePosition(index, 0);
		}
	}

	/**
	 * takes the top discard of the previous seat, moving score from that seat
	 * to this player
	 */
	public void eatDiscard() {

		Player previous = game.previousSeat();
		Card tile = previous.discardPile.peek();
		pile.add(tile);
		tile.fireMark(1);

		if (index == 0) {
			tile.fireMovable(true);
		}
		sidePile.add(tile);
		eatenCount++;
		Player owner = game.ownerSeat();
		// Score moves between the two seats and the total stays the same. A pile of exactly 4
		// discards fixes the amount at betUnit * 4. Otherwise it uses the side pile size counted
		// after this card is added, e.g. 4 seats with 2 side cards moves 8.
		if (previous.discardPile.size == 4) {
			previous.addScore(-game.betUnit * 4);
			this.addScore(game.betUnit * 4);

		} else {
			previous.addScore(-game.betUnit * sidePile.size);
			this.addScore(game.betUnit * sidePile.size);
		}

		// The taken card is removed only after peek, so the previous seat must have at least one
		// discard when this runs. Removal is by identity, not equals.
		previous.discardPile.removeValue(tile,false);
		// When the owner is not the previous seat, the owner's top discard refills the previous
		// seat's pile in place of the card just taken.
		if (owner != previous) {
			Array<Card> ownerDiscards = owner.discardPile;
			if (ownerDiscards.size > 0) {
				Card ownerTile = ownerDiscards.peek();
				previous.discardPile.add(ownerTile);
				ownerDiscards.removeValue(ownerTile,false);

			}

		}
		game.lastSeat = game.wrapSeat(game.lastSeat + 1);
		previous.markDiscard();
		owner.markDiscard();
		// rearrange the current cards for phase display
		resetCards();
		markSidePile();
		lastCard = tile;

		notifyTake();
		handSorted = false;
		GameStateStore.instance.saveLastSeat();

		if (GameScreen.rollSpeech(this))

			GameScreen.instance.seatViews[index].pot.showSpeech(GameScreen.speechFor(SpeechType.AN));

		GameScreen.instance.seatViews[index].pot
				.showEmote(AvatarUtils.getRegion(AvatarUtils.winEmoteName(
						(int) (Math.random() * 2))));

		
		if (GameScreen.rollSpeech(previous))

			GameScreen.instance.seatViews[previous.index].pot.showSpeech(GameScreen.speechFor(SpeechType.BIAN));
		GameScreen.instance.seatViews[previous.index].pot
				.showEmote(AvatarUtils.getRegion(AvatarUtils.loseEmoteName((int) (Math.random() * 2))));

		GameStateStore.instance.saveLastCard(this);
		SoundManager.playDealSound();
	}

	/**
	 * draws a card from the deck into the hand
	 */
	public void drawFromDeck() {
		
		
		if (GameScreen.rollSpeech(this))

			GameScreen.instance.seatViews[index].pot.showSpeech(GameScreen.speechFor(SpeechType.BOC));

	
		Card card = game.drawTile();
		pile.add(card);
		if (index == 0) {
			card.fireFaceUp(true);
			card.fireMovable(true);
		}
		resetCards();
		lastCard = card;

		notifyTake();
		handSorted = false;
		// persist and save game state
		GameStateStore.instance.saveLastCard(this);
		SoundManager.playTurnSound();
	}

	/**
	 * Add score to score table
	 * @param delta
	 */
	public void addScore(int delta) {
		info.score += delta;
		// The main seat's score never drops below 50000, e.g. 50100 - 400 gives 49700, which is
		// raised to 50000. The listener still gets the raw val, not the clamped change.
		if(index==0 && info.score<50000)
			info.score=50000;
		Preferences pref = AppContext.instance.prefs;
		if (index == 0)
			pref.putString("HighScore", String.valueOf(info.score));
		else {
			// Other seats are stored under their own key, so info.playerIndex keeps them apart.
			// info must be assigned before any call here.
			pref.putString("ScoreOfPlayer" + info.playerIndex, String.valueOf(info.score));
		}
		pref.flush();
		notifyRefresh();

		if (scoreListener != null) {
			scoreListener.scoreChanged(delta);
		}
	}

	/**
	 * clears the cards of the player and reloads its score and strategy.
	 */
	public void reset() {
		pile.clear();
		sidePile.clear();
		eatenCount = 0;
		discardPile.clear();
		groups.clearMelds();
		lastCard = null;
		handSorted = false;
		if (info != null)
			info.load();
		// Each reset takes a new strategy from the table.
		strategy= game.createRules().random();
	}

	/**
	 * discards a card from the hand
	 * @param tile
	 */
	public void discardCard(Card tile) {
		if (index == 0) {
			tile.fireMovable(false);
		}
		tile.fireFaceUp(true);
		discardPile.add(tile);
		pile.removeValue(tile,false);
		resetCards();
		markDiscard();
		notifyDiscard();
		handSorted = false;
		
		if (GameScreen.rollSpeech(this))

			GameScreen.instance.seatViews[index].pot.showSpeech(GameScreen.speechFor(SpeechType.DANH));
		
		
		Player next=game.seatAfter(this);
		if (GameScreen.rollSpeech(next))

			GameScreen.instance.seatViews[next.index].pot.showSpeech(GameScreen.speechFor(SpeechType.DAANDUOC2LA));

		SoundManager.playTurnSound();
	}

	/**
	 * adds the card to the first meld of any player it fits into
	 * @param tile
	 * @return true if the card was laid down
	 */
	public boolean trySendCard(Card tile) {

		for (Player s : game.seats) {
			for (Array<Card> group : s.groups.melds) {
				// The test uses a copy, so a meld is changed only when the card fits. The card
				// joins seat s's meld but leaves this player's hand, and s's columns are redrawn.
				Array<Card> cards = new Array<Card>(group);
				cards.add(tile);
				if (game.isTriplet(cards) || game.isMeldSet(cards)) {
					group.add(tile);
					Table.sortTiles(group, false);
					pile.removeValue(tile,false);
					tile.fireFaceUp(true);
					if (index == 0) {
						tile.fireMovable(false);
						GameScreen.selectedCard = null;
					}
					s.markGroups();
					resetCards();
					handSorted = false;

					return true;
				}
			}
		}
		return false;
	}

	/**
	 * lays down the given melds, removing their cards from the hand
	 * @param melds
	 */
	public void layDownMelds(MeldCollection melds) {
		if (melds != null) {
			// All melds are added before any card is removed from the hand.
			for (Array<Card> group : melds.melds) {
				game.matchAndAdd(groups, group);
			}
			for (Array<Card> group : melds.melds) {
				// Side pile cards are also held in pile, so meld cards are removed from both
				// lists.
				game.removeMatching(pile, group);
				game.removeMatching(sidePile, group);
				for (Card card : group) {
					card.fireFaceUp(true);
				}
			}
			if (index == 0) {
				Array<Card> cards = melds.flatten();
				for (Card card : cards)
					card.fireMovable(false);
			}
			SoundManager.playRefreshSound();
		}
		// The layout is refreshed even when matches is null.
		resetCards();
		markDiscard();
		markSidePile();
		markGroups();
		notifyMelds();
		handSorted = false;
	}

	public LayoutStartListener layoutStartListener;
	public TakeListener takeListener;
	public MeldListener meldListener;
	public DiscardListener discardListener;
	public SendListener sendListener;
	public RefreshListener refreshListener;
	public LayoutEndListener layoutEndListener;
	public ScoreListener scoreListener;

	public void setScoreListener(ScoreListener scoreListener) {
		this.scoreListener = scoreListener;
	}

	public void setTakeListener(TakeListener takeListener) {
		this.takeListener = takeListener;
	}

	public void setDiscardListener(DiscardListener discardListener) {
		this.discardListener = discardListener;
	}

	public void setSendListener(SendListener sendListener) {
		this.sendListener = sendListener;
	}

	public void setMeldListener(MeldListener meldListener) {
		this.meldListener = meldListener;
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setLayoutStartListener(LayoutStartListener layoutStartListener) {
		this.layoutStartListener = layoutStartListener;
	}

	public void setLayoutEndListener(LayoutEndListener layoutEndListener) {
		this.layoutEndListener = layoutEndListener;
	}

	public void notifyTake() {
		if (takeListener != null)
			takeListener.taken();
	}

	public void notifyDiscard() {
		if (discardListener != null)
			discardListener.discarded();
	}

	public void notifySend() {
		if (sendListener != null)
			sendListener.cardsSent();
	}

	public void notifyMelds() {
		if (meldListener != null)
			meldListener.meldsLaid();
	}

	public void revealHand() {
		for (int i = 0; i < pile.size; i++) {
			pile.get(i).fireFlip(i);
		}
	}

	public void notifyRefresh() {
		if (refreshListener != null)
			refreshListener.refreshed();
	}

	/**
	 * notifies that a row of the player's cards is about to be re arranged
	 *
	 * @param row
	 */
	public void notifyLayoutStart(int row) {
		if (layoutStartListener != null)
			layoutStartListener.layoutStarted(row);
	}

	/**
	 * row selector of the GUI
	 *
	 */
	public static interface LayoutStartListener {
		/**
		 * notifies the layer of the deck that is about to be re arranged
		 */
		void layoutStarted(int row);
	}

	public static interface LayoutEndListener {
		/**
		 * notifies the layer of the deck that was re arranged
		 */
		void layoutEnded(int row);
	}

	public static interface RefreshListener {
		/**
		 * notifies a change of the score
		 */
		void refreshed();

	}

	public static interface TakeListener {
		/**
		 * notifies that the player took a card
		 */
		void taken();
	}

	public static interface MeldListener {
		/**
		 * notifies that the player laid down melds
		 */
		void meldsLaid();
	}

	public static interface SendListener {
		/**
		 * notifies that cards were laid onto melds
		 */
		void cardsSent();
	}

	public static interface ScoreListener {
		/**
		 * notifies the amount the score changed by
		 */
		void scoreChanged(int delta);
	}

	public static interface DiscardListener {
		/**
		 * notifies that the player discarded a card
		 */
		void discarded();
	}

}
