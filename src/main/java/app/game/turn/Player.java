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
@SuppressWarnings("unchecked")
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
	public int matchCount = 0;
	/**
	 * the index of the player seat, 0 is the main seat
	 */
	public int index;
	/**
	 * a global count of cards added to the hands
	 */
	public static int moveCount = 0;
	/**
	 * Score of the player, persisted in the preferences
	 */
	public PlayerInfo score;
	/**
	 * the card last taken by this player
	 */
	public Card lastCard;
	/**
	 * the melds laid down by this player
	 */
	public MeldCollection groups = new MeldCollection();
	/**
	 * pending flag, cleared after each move
	 */
	public boolean pending;
	/**
	 * the strategy used to choose the card to discard
	 */
	public MoveStrategy rules;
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
		pending = false;
		// takes the rules from the table
		rules = (MoveStrategy) game.createRules().random();
	}

	/**
	 * shows the cards taken from the previous player's discards, does nothing
	 * more for the main seat
	 */
	public void drawLate() {
		// The save runs before the main-seat return, so it happens for every seat.
		GameStateStore.instance.saveEaten(this);
		if (index == 0) {
			return;
		}
		notifyTurn(2);
		// re construct the card position to the proper column layer
		for (Card card : sidePile) {
			card.firePosition(index, 2);
		}
		notifyPhase(2);

	}

	/**
	 * re arranges the player cards to their proper column, for the other seats
	 * the cards taken from discards are skipped.
	 */
	public void resetCards() {
		notifyTurn(0);
		// if at the main player position
		if (index == 0) {
			for (Card card : pile) {
				card.firePosition(index, 0);
			}
			notifyPhase(0);

		} else {
			for (Card card : pile) {

				// Side pile cards are also in pile. For the other seats drawLate places them in
				// column 2, so they are skipped here. The main seat lays them out with the rest of
				// the hand.
				if (!sidePile.contains(card, false))
					card.firePosition(index, 0);

			}
			notifyPhase(0);

		}
		GameStateStore.instance.saveHold(this);
	}

	/**
	 * re arranges the discarded cards of the player to the discard column
	 */
	public void markDiscard() {

		notifyTurn(1);
		for (Card card : discardPile) {
			card.firePosition(index, 1);
		}
		notifyPhase(1);
		GameStateStore.instance.saveOut(this);
	}

	/**
	 * re arranges the melds of the player, each meld in its own column
	 */
	public void markGroups() {
		notifyTurn(3);
		for (Array group : groups.melds) {
			for (Card card : (Array<Card>) group) {
				// The meld column is its index + 3, placed after hand(0), discard(1) and side
				// pile(2), e.g. the second meld goes to column 4.
				card.firePosition(index, groups.melds.indexOf(group, false) + 3);
			}
		}
		notifyPhase(3);
		GameStateStore.instance.saveMelds(this);
	}

	/**
	 * notifies the phase of the deck animation, the selector of the GUI
	 *
	 * @param phase
	 *            - hand(0), discard(1), side pile(2), melds(3)
	 */
	public void notifyPhase(int phase) {
		if (phaseListener != null) {
			phaseListener.phaseChanged(phase);
		}
	}

	/**
	 * chooses a card of the hand outside of the best melds and discards it.
	 */
	public void pickUpCard() {
		MeldCollection matches = game.bestGroup(pile, sidePile);
		// keeps the cards of the best melds from being discarded
		Array<Card> cards = new Array<Card>(pile);
		if (matches != null) {
			for (Array group : matches.melds) {
				game.removeMatching(cards, group);
			}
		}
		// lets the strategy choose the card
		Card card = rules.choose(cards);
		if (card == null) {
			card = (Card) cards.first();
		}
		// actual discard
		discardCard(card);
	}

	/**
	 * lays the given cards onto any player's melds where they fit
	 * @param cards
	 */
	public void clearMatches(Array<Card> cards) {
		int count = pile.size;
		outer: for (int i = 0; i < cards.size; i++) {
			Card card = cards.get(i);
			if (tryMatch(card)) {
				cards.removeValue(card,false);
				// start over from the first card
				i = -1;
				continue outer;
			}
		}
		notifyPile();
		// tryMatch removes laid cards from the hand, so a smaller pile means at least one card was
		// laid.
		if (pile.size < count) {

			if (GameScreen.rollSpeech(this))
				GameScreen.instance.seatViews[index].pot.showSpeech(GameScreen.speechFor(SpeechType.GUI));

			SoundManager.playTurnSound();
		}
	}

	/**
	 * lays down the best melds of the hand
	 */
	public void dealCards() {
		MeldCollection matches = game.bestGroup(pile, sidePile);
		dealGroups(matches);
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
		moveCount++;
		pile.add(card);
		notifyTurn(0);
		for (Card tile : pile) {
			tile.firePosition(index, 0);
		}
	}

	/**
	 * takes the top discard of the previous seat, moving score from that seat
	 * to this player
	 */
	public void playMatch() {

		Player seat = game.previousSeat();
		Card tile = seat.discardPile.peek();
		pile.add(tile);
		tile.fireChange(1);

		if (index == 0) {
			tile.fireDrop(true);
		}
		sidePile.add(tile);
		matchCount++;
		Player owner = game.ownerSeat();
		// Score moves between the two seats and the total stays the same. A pile of exactly 4
		// discards fixes the amount at betUnit * 4. Otherwise it uses the side pile size counted
		// after this card is added, e.g. 4 seats with 2 side cards moves 8.
		if (seat.discardPile.size == 4) {
			seat.addScore(-game.betUnit * 4);
			this.addScore(game.betUnit * 4);

		} else {
			seat.addScore(-game.betUnit * sidePile.size);
			this.addScore(game.betUnit * sidePile.size);
		}

		// The taken card is removed only after peek, so the previous seat must have at least one
		// discard when this runs. Removal is by identity, not equals.
		seat.discardPile.removeValue(tile,false);
		// When the owner is not the previous seat, the owner's top discard refills the previous
		// seat's pile in place of the card just taken.
		if (owner != seat) {
			Array<Card> set = owner.discardPile;
			if (set.size > 0) {
				Card ownerTile = set.peek();
				seat.discardPile.add(ownerTile);
				set.removeValue(ownerTile,false);

			}

		}
		game.lastSeat = game.wrapSeat(game.lastSeat + 1);
		seat.markDiscard();
		owner.markDiscard();
		// rearrange the current cards for phase display
		resetCards();
		drawLate();
		lastCard = tile;

		notifyStart();
		pending = false;
		GameStateStore.instance.saveLastSeat();

		if (GameScreen.rollSpeech(this))

			GameScreen.instance.seatViews[index].pot.showSpeech(GameScreen.speechFor(SpeechType.AN));

		GameScreen.instance.seatViews[index].pot
				.setAvatar(AvatarUtils.getRegion(AvatarUtils.coinSide(
						(int) (Math.random() * (2 + 0)))));

		
		if (GameScreen.rollSpeech(seat))

			GameScreen.instance.seatViews[seat.index].pot.showSpeech(GameScreen.speechFor(SpeechType.BIAN));
		GameScreen.instance.seatViews[seat.index].pot
				.setAvatar(AvatarUtils.getRegion(AvatarUtils.flippedCoinSide((int) (Math.random() * (2)))));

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
			card.fireSelect(true);
			card.fireDrop(true);
		}
		resetCards();
		lastCard = card;

		notifyStart();
		pending = false;
		// persist and save game state
		GameStateStore.instance.saveLastCard(this);
		SoundManager.playTurnSound();
	}

	/**
	 * Add score to score table
	 * @param val
	 */
	public void addScore(int val) {
		score.score += val;
		// The main seat's score never drops below 50000, e.g. 50100 - 400 gives 49700, which is
		// raised to 50000. The listener still gets the raw val, not the clamped change.
		if(index==0 && score.score<50000)
			score.score=50000;
		Preferences pref = AppContext.instance.prefs;
		if (index == 0)
			pref.putString("HighScore", String.valueOf(score.score));
		else {
			// Other seats are stored under their own key, so score.playerIndex keeps them apart.
			// Score must be assigned before any call here.
			pref.putString("ScoreOfPlayer" + score.playerIndex, String.valueOf(score.score));
		}
		pref.flush();
		notifyRefresh();

		if (scoreListener != null) {
			scoreListener.scoreChanged(val);
		}
	}

	/**
	 * clears the cards of the player and reloads its score and rules.
	 */
	public void reset() {
		pile.clear();
		sidePile.clear();
		matchCount = 0;
		discardPile.clear();
		groups.clearMelds();
		lastCard = null;
		pending = false;
		if (score != null)
			score.load();
		// Each reset takes a new strategy from the table.
		rules= (MoveStrategy) game.createRules().random();
	}

	/**
	 * discards a card from the hand
	 * @param tile
	 */
	public void discardCard(Card tile) {
		if (index == 0) {
			tile.fireDrop(false);
		}
		tile.fireSelect(true);
		discardPile.add(tile);
		pile.removeValue(tile,false);
		resetCards();
		markDiscard();
		notifyDeal();
		pending = false;
		
		if (GameScreen.rollSpeech(this))

			GameScreen.instance.seatViews[index].pot.showSpeech(GameScreen.speechFor(SpeechType.DANH));
		
		
		Player owner=game.seatAfter(this);
		if (GameScreen.rollSpeech(owner))

			GameScreen.instance.seatViews[owner.index].pot.showSpeech(GameScreen.speechFor(SpeechType.DAANDUOC2LA));

		SoundManager.playTurnSound();
	}

	/**
	 * adds the card to the first meld of any player it fits into
	 * @param tile
	 * @return true if the card was laid down
	 */
	public boolean tryMatch(Card tile) {

		for (Player s : game.seats) {
			for (Array group : s.groups.melds) {
				// The test uses a copy, so a meld is changed only when the card fits. The card
				// joins seat s's meld but leaves this player's hand, and s's columns are redrawn.
				Array<Card> cards = new Array<Card>(group);
				cards.add(tile);
				if (game.isTriplet(cards) || game.isMeldSet(cards)) {
					group.add(tile);
					Table.sortTiles(group, false);
					pile.removeValue(tile,false);
					tile.fireSelect(true);
					if (index == 0) {
						tile.fireDrop(false);
						GameScreen.selectedCard = null;
					}
					s.markGroups();
					resetCards();
					pending = false;

					return true;
				}
			}
		}
		return false;
	}

	/**
	 * lays down the given melds, removing their cards from the hand
	 * @param matches
	 */
	public void dealGroups(MeldCollection matches) {
		if (matches != null) {
			// All melds are added before any card is removed from the hand.
			for (Array group : matches.melds) {
				game.matchAndAdd(groups, group);
			}
			for (Array group : matches.melds) {
				// Side pile cards are also held in pile, so meld cards are removed from both
				// lists.
				game.removeMatching(pile, group);
				game.removeMatching(sidePile, group);
				for (Card card : (Array<Card>) group) {
					card.fireSelect(true);
				}
			}
			if (index == 0) {
				Array<Card> cards = matches.flatten();
				for (Card card : cards)
					card.fireDrop(false);
			}
			SoundManager.playRefreshSound();
		}
		// The layout is refreshed even when matches is null.
		resetCards();
		markDiscard();
		drawLate();
		markGroups();
		notifyStop();
		pending = false;
	}

	public TurnListener turnListener;
	public StartListener startListener;
	public StopListener stopListener;
	public DealListener dealListener;
	public PileListener pileListener;
	public RefreshListener refreshListener;
	public PhaseListener phaseListener;
	public ScoreListener scoreListener;

	public void setScoreListener(ScoreListener scoreListener) {
		this.scoreListener = scoreListener;
	}

	public void setStartListener(StartListener startListener) {
		this.startListener = startListener;
	}

	public void setDealListener(DealListener dealListener) {
		this.dealListener = dealListener;
	}

	public void setPileListener(PileListener pileListener) {
		this.pileListener = pileListener;
	}

	public void setStopListener(StopListener stopListener) {
		this.stopListener = stopListener;
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setTurnListener(TurnListener turnListener) {
		this.turnListener = turnListener;
	}

	public void setPhaseListener(PhaseListener phaseListener) {
		this.phaseListener = phaseListener;
	}

	public void notifyStart() {
		if (startListener != null)
			startListener.started();
	}

	public void notifyDeal() {
		if (dealListener != null)
			dealListener.dealt();
	}

	public void notifyPile() {
		if (pileListener != null)
			pileListener.pileChanged();
	}

	public void notifyStop() {
		if (stopListener != null)
			stopListener.stopped();
	}

	public void reindexPile() {
		for (int i = 0; i < pile.size; i++) {
			pile.get(i).fireFlip(i);
		}
	}

	public void notifyRefresh() {
		if (refreshListener != null)
			refreshListener.refreshed();
	}

	/**
	 * fires turn listener about current selected deck
	 *
	 * @param turn
	 */
	public void notifyTurn(int turn) {
		if (turnListener != null)
			turnListener.turnChanged(turn);
	}

	/**
	 * layer selector of the deck
	 *
	 */
	public static interface TurnListener {
		/**
		 * notifies the layer of the deck that is about to be re arranged
		 */
		void turnChanged(int turn);
	}

	public static interface PhaseListener {
		/**
		 * notifies the layer of the deck that was re arranged
		 */
		void phaseChanged(int phase);
	}

	public static interface RefreshListener {
		/**
		 * notifies a change of the score
		 */
		void refreshed();

	}

	public static interface StartListener {
		/**
		 * notifies that the player took a card
		 */
		void started();
	}

	public static interface StopListener {
		/**
		 * notifies that the player laid down melds
		 */
		void stopped();
	}

	public static interface PileListener {
		/**
		 * notifies that cards were laid onto melds
		 */
		void pileChanged();
	}

	public static interface ScoreListener {
		/**
		 * notifies the amount the score changed by
		 */
		void scoreChanged(int score);
	}

	public static interface DealListener {
		/**
		 * notifies that the player discarded a card
		 */
		void dealt();
	}

}
