/*
 * Runs one four-seat card table. It builds the background, 52 deck sprites and four seat views,
 * then plays each round as a chain of phases: seat 0 waits on TableScreen buttons, while every
 * other seat acts through one-second Timer tasks. setupTableRound wires listeners on each Player
 * and Card, so model events call back into beginDanhTurn, handleHaTurn, handleGuiTurn and
 * resetCardSelection, and card events move or flip the paired CardSprite. A turn runs
 * beginBocPhase, beginDanhTurn, handleHaTurn, handleGuiTurn, then playCurrentTurn and nextTurn,
 * and tryWin is checked on the way; advanceOrEnd ends the round once the wall is empty. endRound
 * settles money through settleRound for a forced winner, or through settleWinnerRound by ranking,
 * then updates Preferences counters. The static instance, selectedCard and selectedCards are
 * shared by the whole table, and phase and stage changes are saved through GameStateStore so a
 * load can resume from them.
 */
package app.game.table;

import java.util.Iterator;
import java.util.Random;

import app.game.ScreenSize;
import app.assets.AvatarUtils;
import app.game.boot.AppBootstrap;
import l.game.app.config.GameConstants;
import l.game.app.core.AppContext;
import app.dialog.DialogManager;
import app.dialog.TableScreen;
import game.settings.AppSettings;
import app.game.turn.Card;
import app.game.turn.GameStateStore;
import app.game.turn.MeldCollection;
import app.game.turn.Player;
import app.game.turn.PlayerInfo;
import app.game.turn.Table;
import app.utils.ColorUtils;
import app.utils.ListStore;
import app.game.sound.SoundManager;
import app.table.CardRow;
import app.game.view.CardSprite;
import app.table.PlayerSeat;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

/**
 * Ban game chinh
 */
public class GameScreen extends Group {
	/**
	 * Assigned in the constructor, so the most recently built screen is the one it points to.
	 */
	public static GameScreen instance;
	
	public Image background;// Hinh nen ban
	public Group cardGroup;// Nhom xu ly cac la bai
	//------Define------
	public enum SpeechType {BOC, AN, DANH, BIAN, HA, GUI, CHAY, CHIABAIXONG, ANCHOT, DAANDUOC2LA, UBAI, THUA, THANG};
	public enum RoundResult {UTRON, UTHUONG, UKHAN};
	
	/**
	 * Filled by the multi-select callback in setupTableRound and replaced by a flattened meld in
	 * startHaPhase; submitMeld and submitSelection read it.
	 */
	public static Array<Card> selectedCards;// Danh sach la bai duoc chon
	/**
	 * Set and cleared by the single-select callback; canDropSelected tests it against
	 * game.firstSeat().
	 */
	public static Card selectedCard;// La bai dang chon
	/**
	 * Raised by endRound and lowered by resetTable; while it is raised, handleGuiTurn does
	 * nothing.
	 */
	public boolean roundEnded = false;// Trang thai ket thuc van
	/**
	 * Set by endRound for a forced win, or by settleWinnerRound to the first ranked seat.
	 * playEndSound, recordStats and updateWinStreak read winner.index, so it must be set before
	 * they run.
	 */
	public Player winner;// Nguoi thang van
	/**
	 * Entry i is paired with game.wall card i in setupTableRound.
	 */
	public CardSprite[] deckSprites;// Danh sach la bai trong bo bai
	public int roundCount = 0;// Dem so van da choi
	/**
	 * Set by tryWin or tryKhan and cleared by resetTable. Its ordinal picks the result image in
	 * settleRound and showSeatResult.
	 */
	public RoundResult roundResult;// Ket qua van
	
	public boolean roundStarting;// Co danh dau van moi bat dau
	
	/**
	 * This list and the next two track actors added to this group, so clearEffects can remove them
	 * on reset.
	 */
	public Array<Actor> floatingTexts;// Danh sach chu noi
	public Array<Actor> effectSprites;// Danh sach hieu ung
	public Array<Actor> arrowSprites;// Danh sach mui ten
	
	/**
	 * One arrow reused for the single-selected card; showPickupHint moves it between cards. The
	 * per-card arrows in arrowSprites are separate.
	 */
	public Image arrowImage;// Hinh anh mui ten
	/**
	 * Counts human wins in this session while no rating has been recorded; recordStats opens the
	 * rating prompt once it passes 2.
	 */
	public int rateAskCount = 0;// So lan yeu cau danh gia
	public boolean rateShown = false;// Co hien danh gia
	public PlayerSeat[] seatViews;// Danh sach view nguoi choi
	public Array<PlayerInfo> playerInfos;// Thong tin nguoi choi
	/**
	 * Entry 0 is always 0. refreshPlayers compares its size with the stored NumberPlayer.
	 */
	public Array<Integer> playerIds;// IDs nguoi choi ngau nhien
	/**
	 * Model of the seats, wall, pot and turn state; it is created after the views are built.
	 */
	public Table game;// Doi tuong game

	public boolean sortInProgress;// Co dang tu dong danh bai
	
	/**
	 * initBackground must run before initViews, because createSeats calls background.toBack().
	 * seatViews must exist before createTable and initViews fill and lay it out.
	 */
	public GameScreen(){
		instance = this;
		// This setup runs before any view or model is built in this constructor.
		AppBootstrap.start();
		new AppContext();
		new AppSettings();
		
		initBackground();
		seatViews = new PlayerSeat[4];
		createTable();
		initViews();
		
		// Created after initViews, at half the size of its region.
		arrowImage = new  Image(AvatarUtils.getRegion("imgArrow"));
		arrowImage.setSize(arrowImage.getWidth()*0.5f, arrowImage.getHeight()*0.5f);
		
		selectedCards = new Array<Card>();
		
		floatingTexts = new Array<Actor>();
		effectSprites = new Array<Actor>();
		arrowSprites = new Array<Actor>();

		//------Khoi tao game----------
		game = new Table(2, 4, false);
		
		new GameStateStore();

		//------Dat trang thai mac dinh----------
		sortInProgress = false;
		// Multi-select starts off; startSendPhase and startHaPhase turn it on for seat 0.
		CardSprite.selectMode = false;

		// Empty hook that runs once every field is set and before relayout.
		onInitialized();
		
		// Sizes the background to ScreenSize and lays out all four seats again.
		relayout();
	}
	
	
	
	/**
	 * Collects the phrases for one speech type and returns speeches.random(). CHIABAIXONG, ANCHOT
	 * and UBAI have no case here, so they reach default with an empty list.
	 */
	static public String speechFor(SpeechType type) {
		// A new list is built on every call, and nothing is cached between calls.
		Array<String> speeches = new Array<String>();
		switch (type) {
		case BOC: {
			speeches.add("Kiếm phỏm cái coi");
			speeches.add("Còn cây nữa là ù...");
			speeches.add("Sức mạnh tình bạn...");
			speeches.add("Kaka có phỏm rồi!");
			speeches.add("Trời thương rồi!");
			speeches.add("Bài như shit!");
			break;
		}
		case AN: {
			speeches.add("Em xin!");
			speeches.add("Đây rồi!");
			speeches.add("Mơn nha!");
			speeches.add("Bài đỡ cháy rồi!");
			speeches.add("Ahihi");
			speeches.add("Chờ nãy giờ");
			speeches.add("Mày hả bưởi");
			speeches.add("ATM đây rồi!");
			speeches.add("Lá lành đùm lá rách...");
			speeches.add("Thanks!!!");
			speeches.add("Thơm!");
			speeches.add("Chấp hả bạn?");
			speeches.add("Lấy cái nhẹ!");
			break;
		}
		case DANH: {
			speeches.add("Ăn hộ cái!");
			speeches.add("Má bài toàn rác!");
			speeches.add("Tính cả rồi nè!");
			speeches.add("Tha em anh ơi!");
			speeches.add("Cho chú ăn nè!");
			speeches.add("Ăn được cho tiền!");
			speeches.add("Nhào vô kiếm ăn!");
			speeches.add("Xin em đừng, my babe!");
			speeches.add("Đánh đại 1 quân...");
			break;
		}
		case HA: {
			speeches.add("Win cmnr!");
			speeches.add("Trời thương!");
			speeches.add("Thằng nào mạnh bước ra!");
			speeches.add("Quẩy lên!");
			speeches.add("Cả gia tài đó!");
			speeches.add("Mời cả nhà!");
			speeches.add("Lên!!!");
			break;
		}
		case GUI: {
			speeches.add("Cho ké cái nghe!");
			speeches.add("May quá!");
			speeches.add("Đây rồi!");
			speeches.add("Cho gửi thằng em!");
			speeches.add("Cám ơn nha shipper!");
			speeches.add("Anh đưa em theo với!");
			break;
		}
		case BIAN: {
			speeches.add("Vãi nồi!");
			speeches.add("Chấp chú đó!");
			speeches.add("Oh shit!");
			speeches.add("Thôi xong rồi!");
			speeches.add("Đậu xanh!");
			speeches.add("Sao chú nỡ làm thế?");
			speeches.add("Chết! Đánh nhầm quân rồi!");
			speeches.add("Thả con tép bắt con tôm!");
			break;
		}
		case CHAY: {
			speeches.add("Bài vậy đánh gì!");
			speeches.add("Đời quá đen!");
			speeches.add("Thằng nào chia vậy?");
			speeches.add("Bài đen vãi lúa!");
			speeches.add("Ông trời không cho ai tất cả...");
			speeches.add("Cháy cmn cả cái nhà....");
			speeches.add("Đen như chó mực!");
			speeches.add("Xuân này con không về...");
			break;
		}
		
		case DAANDUOC2LA: {
			speeches.add("Cho xin cây chốt!");
			speeches.add("Giúp cho trót bạn ơi!");
			speeches.add("Cho ù ván đi ông!");
			speeches.add("Úm ba la!");
			speeches.add("Làm ơn làm phước!");
			break;
		}
		case THUA: {
			speeches.add("Móa sắp hết tiền!");
			speeches.add("Toàn thua vậy ta?");
			speeches.add("Bài vậy mà thua...");
			speeches.add("Thằng này bạc bịp à?");
			speeches.add("Thua ván nữa tao nghỉ...");
			speeches.add("Ván mới coi còn gỡ nữa!");
			speeches.add("Hên thôi ku!");
			speeches.add("Thôi thì đen bạc đỏ tình!");
			speeches.add("Giờ ta chẳng còn chi...");
			speeches.add("Xuân này con không về...");
			break;
		}
		
		case THANG: {
				speeches.add("Mấy chú gà quá!");
				speeches.add("Lâu lâu win ván hihi!");
				speeches.add("May quá gỡ lại rồi!");
				speeches.add("Tiền về!");
				speeches.add("Ấm rồi!");
				speeches.add("Nâng mức cược thôi anh em!");
				speeches.add("Ahihi đồ ngốc!");
				speeches.add("Money money money!");
				speeches.add("Chung tiền chung tiền!");
				speeches.add("Ra xèng đê!");
				speeches.add("Như có Bác Hồ trong ngày vui dại thắng!");
				break;
		}
		default:
			break;
		}
		// libGDX Array.random() returns null when the array is empty, so the three types without a
		// case return null.
		return speeches.random();
	}

	public static int getScoreBet() {
		// The stored ScoreBet preference is an index into App.instance.getBets(), not an amount;
		// for example, ScoreBet 2 returns the third entry.
		return App.instance.getBets().get(AppContext.instance.prefs.getInteger("ScoreBet"));
	}

	/**
	 * Returns false whenever AppSettings speechOn is off. Otherwise (int)(Math.random() * 2.0)
	 * is 0 or 1, so a seat other than index 0 passes about half the time. Seat index 0 never
	 * passes.
	 */
	public static boolean rollSpeech(Player player) {
		if (!AppSettings.instance.speechOn)
			return false;
		return (int) (Math.random() * 2.0) == 0 && player.index != 0;
	}

	public boolean isDrawPileEmpty() {
		return game.wall.size == 0;
	}
	
	public boolean isHumanTurn() {
		return game.seat == 0;
	}
	
	public boolean hasFourDiscards() {
		// The size must be exactly 4; handleHaTurn uses this test to decide whether the HA stage
		// starts.
		return game.currentSeat().discardPile.size == 4;
	}

	public boolean canDropSelected() {
		if(selectedCard == null)
			return false;
		// Tests the one selected card against firstSeat, the same player that submitMeld and
		// sortHand use.
		return game.isSafeDiscard(game.firstSeat(), selectedCard);
	}
	
	public int wrapSeatIndex(int seatIndex) {
		// Wraps only one lap. Inputs of 4 or more use the remainder, so 4 gives 0; negative inputs
		// get 4 added once, so -1 gives 3 and anything below -4 stays negative.
		if (seatIndex >= 4)
			return seatIndex % 4;
		if (seatIndex < 0)
			return seatIndex + 4;
		return seatIndex;
	}

	/**
	 * When game.wall.size is 0 the round ends with every hand revealed and no forced winner, which
	 * scores through settleWinnerRound.
	 */
	public void advanceOrEnd() {
		if (isDrawPileEmpty()) {
			revealAllHands();
			endRound(null);
		} else {
			// The prompt is cleared only when seat 0 is finishing its turn, before play moves to
			// the next seat.
			if (isHumanTurn()) App.instance.tableScreen.setMessage("");
			nextTurn();
		}
	}

	public void nextTurn() {
		// Pre-increments and wraps, so seat 3 becomes 4 and then 0. The new seat is saved before
		// its draw phase starts.
		game.seat = wrapSeatIndex(++game.seat);
		GameStateStore.instance.saveCurrentTurn();
		beginBocPhase();
	}

	public boolean tryWin(final Player player) {
		// During BOCHOACAN outside START, the hand must first pass game.formsMeld on a copy of
		// pile plus lastCard.
		if (game.turnStage == Table.Stage.BOCHOACAN && game.phase != Table.GameState.START
				&& !game.formsMeld(new Array<Card>(player.pile), player.lastCard)) {
				return false;
		}
		
		// A seat with pile.size of 0 counts as UTHUONG.
		if(player.pile.size==0){
			Timer.schedule(new Timer.Task() {
					@Override
					public void run() {
						if (!(game.running)) {}
					}
				}, 1f);
			roundResult = RoundResult.UTHUONG;
			return true;
		}
		
		// Only BOCHOACAN or the START phase get past this point to the meld search; any other
		// stage during PLAYING returns false.
		if (game.turnStage != Table.Stage.BOCHOACAN && game.phase != Table.GameState.START)
			return false;
			
		// Searches melds over the hand together with the eaten side pile. A null result means
		// nothing melds.
		final MeldCollection meld = game.bestCombo(player.pile, player.sidePile);
			
		if (meld == null)
			return false;

		//Ù trón
		if ((player.pile.size - meld.flatten().size == 0)
			&& (player.groups.flatten().size + meld.flatten().size >= 10 )) {
			
			// UTRON needs every pile card inside the combo and at least 10 melded cards when laid
			// groups are added. For example, a 10-card pile with a 10-card combo and no groups
			// passes.
			Timer.schedule(new Timer.Task() {
					@Override
					public void run() {
						// Each delayed task checks game.running first, so it does nothing once the
						// game has stopped.
						if (!(game.running))
							return;
						player.layDownMelds(meld);
						for (Card c : player.pile) {
							c.fireFaceUp(true);
						}	
					}
				}, 1f);
			// roundResult is set at once, while the lay-down waits one second; settleRound reads
			// it later.
			roundResult = RoundResult.UTRON;
			return true;
		}
		//Ù thường
		else if ((player.pile.size - meld.flatten().size <= 1)
			&& (player.groups.flatten().size + meld.flatten().size >= 9 )){
			// UTHUONG allows one leftover card and needs 9 melded cards in all. For example, a
			// 10-card pile with a 9-card combo leaves 1 and passes. UTRON is tested first, so a
			// hand that meets both counts as UTRON.
			Timer.schedule(new Timer.Task() {
					@Override
					public void run() {
						if (!(game.running)) return;
						player.layDownMelds(meld);
						for (Card c : player.pile) {
							c.fireFaceUp(true);
						}
					}
				}, 1f);
			roundResult = RoundResult.UTHUONG;
			return true;
		}
		else
			return false;
	}

	/**
	 * UKHAN needs at least 9 cards that have no partner under hasPartner. The seat view is
	 * picked with game.seats.indexOf(player, false).
	 */
	public boolean tryKhan(Player player) {
		Array<Card> n = filterUnmatched(player.pile);

		if (n.size < 9) return false;

		// Only pile cards are turned face up, and then the owning seat's row is spread.
		for (Card c : player.pile) {
			c.fireFaceUp(true);
		}
		
		seatViews[game.seats.indexOf(player, false)].spreadHandRow();
		roundResult = RoundResult.UKHAN;
		
		return true;
	}

	/**
	 * Keeps only the cards with no partner in the same list. The order of cards is kept.
	 */
	public Array<Card> filterUnmatched(Array<Card> cards) {
		Array<Card> result = new Array<Card>();
		for (int i = 0; i < cards.size; i++) {
			Card c = cards.get(i);
			if (!hasPartner(c, cards))
				result.add(c);
		}
		return result;
	}

	/**
	 * c is compared with the cards left in temp after temp.removeValue(c, false). It matches on
	 * equal rank, or on the same suit with ranks at most 2 apart, e.g. 5 and 7 of one suit match, 5
	 * and 8 do not.
	 */
	public boolean hasPartner(Card c, Array<Card> list) {
		// Works on a copy, so the caller's list is unchanged. removeValue with identity false
		// removes only the first equal card, so a second card equal to c still counts as a
		// partner.
		Array<Card> temp = new Array<Card>();
		temp.addAll(list);
		temp.removeValue(c, false);

		for (int i = 0; i < temp.size; i++) {
			Card c2 = temp.get(i);
			// Equal rank matches across suits at any distance; for example, a 5 of one suit
			// matches a 5 of another.
			if (c2.rank == c.rank || (Math.abs(c2.rank - c.rank) <= 2 && c2.suit == c.suit)) {
				return true;
			}
		}
		return false;
	}

	public void playCurrentTurn() {
		// Last step of a turn: a win ends the round with this seat as winner; otherwise play moves
		// on, or the round ends if the wall is empty.
		if (tryWin(game.currentSeat()))
			endRound(game.currentSeat());
		else
			advanceOrEnd();
	}

	/**
	 * The meld is refused only when no group is found and the player holds eaten cards. Otherwise
	 * m is handed to layDownMelds and the selection is cleared.
	 */
	public void submitMeld() {
		Player p = game.firstSeat();
		MeldCollection m = game.bestGroup(selectedCards, p.sidePile);
		if ((m == null) && (p.sidePile.size > 0)) {
			Gdx.app.log("Thong bao", "Phom ko hop le!");
			return;
		}

		game.firstSeat().layDownMelds(m);
		// The selection is cleared only after a lay-down, so a refused meld keeps the chosen cards
		// selected.
		selectedCards.clear();
	}

	/**
	 * roundStarting is raised before the money check, so it stays raised when the round is refused.
	 */
	public void startRound(boolean canLoad) {
		roundStarting = true;

		// On refusal resetTable is not called, so the previous table is left as it was.
		if (!App.instance.hasEnoughMoney()) {
			DialogManager.closeAll();
			App.instance.noticeDialog.open();
			App.instance.noticeDialog.label.setVisible(true);
			// The required amount is ten times the bet, e.g. a bet of 500 asks for
			// formatNumber(5000).
			App.instance.noticeDialog.label.setText("Bạn cần " +ListStore.formatNumber((getScoreBet()*10)) + " để chơi mức cược này!");
			return;
		}
		
		// Clears selection, sprites, rows, effects and buttons before the new round.
		resetTable();
		App.instance.tableScreen.updateBetAmount();
	
		// refreshPlayers must run before setupTableRound, which copies playerInfos into each
		// player's info.
		refreshPlayers();
		hideActionButtons();
	
		// canLoad picks between a fresh deal and restoring the saved game, and each path drives
		// play from there.
		setupTableRound(canLoad);

		// Each player fires its refresh listener, which pushes player.info to the seat's pot.
		refreshPlayerViews();
	}

	public void beginDanhTurn() {
		// This runs after a draw or an eat, so a hand completed by that card wins before any
		// discard.
		if (tryWin(game.currentSeat()))
			endRound(game.currentSeat());
		else {
			game.turnStage = Table.Stage.DANH;
			// The stage is saved before the prompt or the timer, so a load resumes at DANH.
			GameStateStore.instance.saveTurnState();

			final Player p = game.currentSeat();
			if (isHumanTurn()) {
				App.instance.tableScreen.drawButton.setVisible(false);
				App.instance.tableScreen.eatButton.setVisible(false);
				App.instance.tableScreen.playCardsButton.setVisible(true);
				App.instance.tableScreen.setMessage("Đánh 1 lá bài");
			} else {
				Timer.schedule(new Timer.Task() {
						@Override
						public void run() {
							if (!(game.running))
								return;
							// Other seats discard after one second; the discard listener then
							// calls handleHaTurn.
							p.discardChosenCard();
						}
					}, 1f);
			}
		}
	}

	/**
	 * HA is entered only when the current seat's discardPile.size is exactly 4. Otherwise play
	 * moves on.
	 */
	public void handleHaTurn() {
		if (isHumanTurn()) {
			// Clears the single selection and the pickup arrow left over from seat 0's discard.
			selectedCard = null;
			arrowImage.setVisible(false);
			App.instance.tableScreen.playCardsButton.setVisible(false);
		}
		
		if (hasFourDiscards()) {
			startHaPhase();
		} else {
			advanceOrEnd();
		}
	}

	public void startNewRound() {
		App.instance.tableScreen.hideVictoryEffect();

		for (final Player p : game.seats) {
			// Seats other than 0 reset their cards, while seat 0's row is dealt with animation.
			if (p.index == 0)
				continue;
			p.resetCards();
		}

		seatViews[0].handRow.dealAnimated(0.6f);
		// Every deck sprite rotates back to 0 degrees over 0.2 s.
		for (CardSprite c : deckSprites) {
			c.actor.setOrigin(Align.center);
			c.actor.addAction(Actions.rotateTo(0, 0.2f));
		}

		// Timing: seat 0's hand is revealed at 1.2 s; at 3 s the sort button appears and
		// advanceToNextPlayer runs the opening checks.
		Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
					if (!(game.running))
						return;
					game.seats.get(0).revealHand();
				}
			}, 1.2f);

		Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
					if (!(game.running)) return;
					App.instance.tableScreen.sortButton.setVisible(true);
					advanceToNextPlayer();
				}
			}, 3);

		// START is saved before those tasks fire, so a load inside that window runs
		// advanceToNextPlayer again.
		game.phase = Table.GameState.START;
		GameStateStore.instance.saveAll();
	}

	public void resetCardSelection() {
		// Runs through the send listener. For seat 0 it clears the multi-selection, leaves select
		// mode and hides the give button before the turn ends.
		if (isHumanTurn()) {
			selectedCards.clear();
			Iterator<Card> iterator = game.currentSeat().pile.iterator();
			while (iterator.hasNext()) {
				iterator.next().fireUnselect(false);
			}
			CardSprite.selectMode = false;

			GameStateStore.instance.saveCanDownCards();
			App.instance.tableScreen.giveCardsButton.setVisible(false);
		}
		playCurrentTurn();
	}

	public void handleGuiTurn() {
		if (roundEnded) return;
		if (game.phase == Table.GameState.OVER) return;
		
		if (isHumanTurn()) {
			// Same clearing as resetCardSelection, except that it hides the drop button used
			// during HA.
			selectedCards.clear();
			Iterator<Card> iterator = game.currentSeat().pile.iterator();
			while (iterator.hasNext()) {
				iterator.next().fireUnselect(false);
			}

			CardSprite.selectMode = false;

			GameStateStore.instance.saveCanDownCards();
			App.instance.tableScreen.dropButton.setVisible(false);
		}

		// GUI starts only when sendPhaseOn is set, this seat has at least one laid meld and still
		// holds cards; otherwise the turn ends at once.
		if (AppSettings.instance.sendPhaseOn && game.currentSeat().groups.melds.size > 0 && game.currentSeat().pile.size > 0) {
			startSendPhase();
		} else
			playCurrentTurn();
	}

	public void endRound(final Player forcedWin) {
		// Xac dinh va danh dau nguoi thang.
		roundEnded = true;

		// A forced winner is paid 2 s later by settleRound, which also sets OVER. With no forced
		// winner, settleWinnerRound ranks the seats and sets winner right away.
		if (forcedWin != null) {
			winner = forcedWin;

			Timer.schedule(new Timer.Task() {
					@Override
					public void run() {
						if (!(game.running))
							return;
						settleRound(forcedWin);

						game.phase = Table.GameState.OVER;
						GameStateStore.instance.saveGameState();
					}
				}, 2);
		}
		else{
			settleWinnerRound(); //Het bai
		}
			
		//Mau cho nguoi thua
		for (Player p : game.seats) {
			if (p != winner) {
				if (rollSpeech(p)) {
					seatViews[p.index].pot.showSpeech(speechFor(SpeechType.THUA));
				}
			}
		}
		
		// Mau cho nguoi thang
		if (rollSpeech(winner)) {
			seatViews[winner.index].pot.showSpeech(speechFor(SpeechType.THANG));
		}

		// Both branches above have set winner by now, and this call and the ones below read it.
		playEndSound(forcedWin);

		App.instance.tableScreen.setMessage("");
		hideActionButtons();
		updateWinStreak();
		updateRoundStats();

		recordStats();

		Gdx.app.log("Over", "GAME OVER");

		// Counts rounds ended since this screen was built; the total is passed to the platform
		// hook.
		roundCount++;

		ScreenSize.platform.onRoundPlayed(roundCount);
	}

	public void playEndSound(final Player forcedWin) {
		// The lose sound plays only when a seat other than 0 wins by ranking. A forced win by any
		// seat, or a ranking win by seat 0, plays the end and win sounds.
		if (winner.index != 0 && forcedWin==null) {
			Timer.schedule(new Timer.Task() {
					@Override
					public void run() {
						if (!(game.running))
							return;
						SoundManager.playLose();
					}
				}, 2);
		} else {
			Timer.schedule(new Timer.Task() {
					@Override
					public void run() {
						if (!(game.running))
							return;

						SoundManager.playEnd();
						SoundManager.playWin();
					}
				}, 2);
		}
	}

	public void updateRoundStats() {
		Preferences prefs = AppContext.instance.prefs;

		int totalWins = prefs.getInteger(GameConstants.WIN_COUNT);
		// Each counter stops at its maximum constant; a value already at the maximum is left as it
		// is.
		if (totalWins < GameConstants.MAX_WIN_COUNT) {
			totalWins++;
			prefs.putInteger(GameConstants.WIN_COUNT, totalWins);
		}

		// The human counter moves only when seat 0 won.
		if (this.winner != null && this.winner.index == 0) {
			int humanWins = prefs.getInteger(GameConstants.HUMAN_WIN_COUNT);
			if (humanWins < GameConstants.MAX_HUMAN_WIN_COUNT) {
				humanWins++;
				prefs.putInteger(GameConstants.HUMAN_WIN_COUNT, humanWins);
			}
		}

		int totalLosses = prefs.getInteger(GameConstants.LOSS_COUNT);
		if (totalLosses < GameConstants.MAX_LOSS_COUNT) {
			totalLosses++;
			prefs.putInteger(GameConstants.LOSS_COUNT, totalLosses);
		}

		// One flush writes every counter change.
		prefs.flush();
	}

	public void updateWinStreak() {
		// Runs 4 s after the round ends, and in every case finishes by fading newRoundButton in
		// over 1 s.
		Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
					try {
						if (winner.index == 0) {
							// countWin0 counts seat 0 wins since the last reward. Reaching 2
							// resets it and shows a reward for game.pot, and showBigWin 0 picks
							// bigWinDialog.
							int streak = AppContext.instance.prefs.getInteger("countWin0", 0) + 1;
							AppContext.instance.prefs.putInteger("countWin0", streak);
							if (streak >= 2) {
								AppContext.instance.prefs.putInteger("countWin0", 0);
								if (ScreenSize.platform.getConfigInt("showBigWin", 0) == 0)
									App.instance.bigWinDialog.showReward(game.pot);
								else
									App.instance.winDialog.showReward(game.pot);
							}
						} else {
							// A HighScore that fails Long.parseLong is caught below, so
							// newRoundButton is still shown.
							if (Long.parseLong(AppContext.instance.prefs.getString("HighScore")) < 100000) {
								// Only when another seat wins and the stored HighScore is below
								// 100000.
								ColorUtils.showPopup(App.instance.highScoreDialog);
							}
						}
					} catch (Exception ignored) {
					}

					App.instance.tableScreen.newRoundButton.setVisible(true);
					App.instance.tableScreen.newRoundButton.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(1)));
				}
			}, 4);
	}

	public void recordStats() {
		Preferences prefs = AppContext.instance.prefs;
		int count = prefs.getInteger(GameConstants.GAMES_PLAYED);
		++count;
		prefs.putInteger(GameConstants.GAMES_PLAYED, count);
		// winner must be set here; endRound calls this only after both of its branches assign it.
		if (this.winner.index == 0) {
			int humanGames = prefs.getInteger(GameConstants.HUMAN_GAMES);
			++humanGames;
			prefs.putInteger(GameConstants.HUMAN_GAMES, humanGames);
			this.rateShown =  prefs.getBoolean("isRate");
			// The rating prompt opens on the third counted human win, and only if isRate is not
			// already stored. Saving isRate as true makes later calls skip it.
			if (!rateShown && ++this.rateAskCount > 2) {
				ColorUtils.rateApp(App.instance.activity);
				this.rateShown = true;
				prefs.putBoolean("isRate", true);
				prefs.flush();
			}
		}

		prefs.flush();
	}

	public void showPickupHint(CardSprite source) {
		arrowImage.setVisible(true);
		// The arrow is detached first so that it moves to the new card and is never attached
		// twice.
		if (arrowImage.hasParent())
			arrowImage.getParent().removeActor(arrowImage);
		source.addActor(arrowImage);
		arrowImage.setPosition(source.actor.getX(Align.center), source.actor.getY(Align.center) + 300, Align.center);
	}

	public void beginBocPhase() {

		game.turnStage = Table.Stage.BOCHOACAN;
		GameStateStore.instance.saveTurnState();
		final Player p = game.currentSeat();
		if (isHumanTurn()) {
			App.instance.tableScreen.drawButton.setVisible(true);
			App.instance.tableScreen.setMessage("Bốc 1 lá bài");
			// Indicator 0 on the wall top, and 1 on an eatable discard, reach CardArrowListener,
			// which schedules an arrow over that card.
			game.wall.peek().fireIndicator(0);
			if (canEatDiscard(p)) {
				App.instance.tableScreen.eatButton.setVisible(true);
				App.instance.tableScreen.setMessage("Bốc 1 lá bài hoặc ăn");
				// canEatDiscard has already checked that this pile is not empty.
				game.previousSeat().discardPile.peek().fireIndicator(1);
			}
		} else {
			Timer.schedule(new Timer.Task() {
					@Override
					public void run() {
						if (!game.running) return;
						// After one second, other seats eat whenever canEatDiscard allows and
						// otherwise draw.
						if (canEatDiscard(p)) {
							p.eatDiscard();
						} else {
							p.drawFromDeck();
						}
					}
				}, 1f);
		}
	}

	public void resetTable() {
		// Clears per-round state; winner, roundCount and the rating counters are kept.
		roundEnded = false;
		selectedCard = null;
		selectedCards.clear();
		roundResult = null;

		arrowImage.setVisible(false);
		
		CardSprite.selectMode = false;
	
		App.instance.tableScreen.setMessage("");

		// Every deck sprite is reset, not only those dealt last round.
		for (CardSprite c : deckSprites) 
			c.reset();

		for (PlayerSeat sv : seatViews) 
			sv.clearRows();

		hideActionButtons();	
		
		clearEffects(floatingTexts);
		clearEffects(effectSprites);
		clearEffects(arrowSprites);
		
		SoundManager.clearAll();
		App.instance.tableScreen.updateCardCount();
	}
	
	public void clearEffects(Array<Actor> eff) {
		// Used on all three effect lists, so a reset leaves no labels, images or arrows from the
		// last round.
		for (Actor actor : eff) {
			removeActor(actor);
		}
		eff.clear();
	}

	public void hideActionButtons() {
		// Hides all seven action buttons, including sortButton and newRoundButton.
		TableScreen v = App.instance.tableScreen;
		v.playCardsButton.setVisible(false);
		v.eatButton.setVisible(false);
		v.drawButton.setVisible(false);
		v.giveCardsButton.setVisible(false);
		v.dropButton.setVisible(false);
		v.sortButton.setVisible(false);
		v.newRoundButton.setVisible(false);
	}

	public void refreshPlayerViews() {
		for (Player player : game.seats) {
			player.notifyRefresh();
		}
	}

	@Override
	public void act(float delta) {
        // The back key is polled every frame, before the normal actor updates.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
			App.instance.onBack();
        }

        super.act(delta);
	}

	/**
	 * Add the text notification display.
	 *
	 * @param seat
	 *            Player seat view.
	 * @param delta
	 *            The scoring change
	 */
    public void showScoreChange(PlayerSeat seat, int delta) {
		final Label txt;
		// Gold font for gains and silver for zero or losses. The text is signed, so -30 shows "-"
		// followed by formatNumber(30), and 0 shows no sign.
		if (delta > 0)
			txt = ColorUtils.createLabel("", AvatarUtils.getFont("Fonts/goldText.fnt"));
		else {
			txt = ColorUtils.createLabel("", AvatarUtils.getFont("Fonts/silver_text.fnt"));
		}
		
		txt.setWidth(0);
		
		txt.setAlignment(Align.center);
		ColorUtils.applyOutline(txt, 2);
		
    	// The label starts at the seat's row 0 position.
    	txt.setPosition(seat.getRow(0).getX(), seat.getRow(0).getY());
    	
 		txt.setText((delta > 0 ? "+" : (delta < 0 ? "-" : "")) + ListStore.formatNumber(Math.abs(delta)));
				
        // Rises 100 units over 1 s and is removed from both the group and floatingTexts after 3 s;
        // resetTable may clear it sooner.
        txt.addAction(Actions.moveBy(0, 100, 1));
		
        Timer.schedule(new Timer.Task() {
			@Override
			public void run() {
                removeActor(txt);
                floatingTexts.removeValue(txt, false);
			}
		}, 3);

		addSprite(floatingTexts, txt);
	}

	public void addSprite(Array<Actor> spritesList, Actor spriteToAdd) {
		// The list keeps track of the actor so clearEffects can remove it later.
		spritesList.add(spriteToAdd);
		addActor(spriteToAdd);
    }
	
	public void submitSelection() {
		// The send listener then runs resetCardSelection.
		game.currentSeat().sendCards(selectedCards);
	}
	
	/**
	 * place 5 marks a seat with 9 or more cards left and shows imgChayBai. Other values pick a
	 * count image.
	 */
	public void scheduleSeatResult(final Player p, final int place) {
		
		// Shown after 1.5 s, the same delay as the score deductions in deductSeatMoney.
		Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
					if (!(game.running)) return;
	
					showSeatResult(p, place, false);
				}
			}, 1.5f);
	}
	
	public void revealAllHands() {
		SoundManager.playRoundEnd();

		for (Player player : game.seats) {
			// Pile cards are turned face up and flipped, and discards are flipped, all with order
			// 1.
			Iterator<Card> itr = player.pile.iterator();
			while (itr.hasNext()) {
				Card c = itr.next();
				c.fireFaceUp(true);
			}

			for (Card localMeld : player.discardPile) {
				localMeld.fireFlip(1);
			}

			for (Card c : player.pile) {
				c.fireFlip(1);
			}
		}

		// Then all four seat rows are spread.
		for (PlayerSeat sv : seatViews) {
			sv.spreadHandRow();
		}
	}
	
	/**
	 * game.rankSeats decides the ranking, and position 0 is the winner. Seats holding 9 or more
	 * cards get the imgChayBai effect instead of their rank.
	 */
	public void settleWinnerRound() {
		final Array<Player> shuffledPlayers = game.rankSeats();

		// Expects rankSeats to return four players. Index i is the place passed to both
		// scheduleSeatResult and deductSeatMoney.
		for (int i = 0; i < 4; i++) {
			if (shuffledPlayers.get(i).pile.size >= 9){
				scheduleSeatResult(shuffledPlayers.get(i), 5);
			}
			else{
				scheduleSeatResult(shuffledPlayers.get(i), i);
			}
			
			deductSeatMoney(shuffledPlayers.get(i), i);
		}

		Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
					// The winner receives game.pot as it stands after every deductSeatMoney call
					// below has added to it.
					shuffledPlayers.get(0).addScore(game.pot);

					game.phase = Table.GameState.OVER;
					GameStateStore.instance.saveGameState();
				}
			}, 1.5f);

		winner = shuffledPlayers.get(0);
		// The banner shows only when seat 0 wins, using the count image for place 0.
		if (winner.index == 0) {
			showBanner(AvatarUtils.getRegion(AvatarUtils.countImageName(0)));
		}

		// The winner's seat index is stored as Host.
		AppContext.instance.prefs.putInteger("Host", shuffledPlayers.get(0).index);
		AppContext.instance.prefs.flush();
	}

	public void showBanner(TextureRegion  region) {
		// The same region is set on two emitters before the effect is shown.
		App.instance.tableScreen.victoryEffect.setEmitterSprite(region , 2);
		App.instance.tableScreen.victoryEffect.setEmitterSprite(region , 3);
		App.instance.tableScreen.showVictoryEffect();
	}

	public void showSeatEffect(PlayerSeat sv, TextureRegion  region) {
		// Drawn at a quarter of its size, 130 units below the seat's pot, and tracked in
		// effectSprites.
		final Actor img = new Image(region);

		ColorUtils.scaleActor(img, 0.25f);

		img.setPosition(sv.pot.getX(), sv.pot.getY() - 130, Align.center);

		addSprite(effectSprites, img);

		// The first seat effect after startRound clears roundStarting.
		if (roundStarting) {
			roundStarting = false;
		}
	}

	public void advanceToNextPlayer() {
		// Checks seats starting from the dealer; dealerSeat 2 gives the order 2, 3, 0, 1. Each
		// seat is tested for UKHAN and then for a win, and the first match ends the round.
		for (int i = 0; i < 4; i++) {
			Player p = game.seats.get((game.dealerSeat + i) % 4);			
			if (tryKhan(p)) {
				endRound(p);
				return;
			}
			if (tryWin(p)) {
				endRound(p);
				return;
			}
		}
		
		// With no opening win, seat 0's cards become movable and PLAYING starts with the current
		// seat's discard stage.
		for (Card c : game.seats.get(0).pile) {
			c.fireMovable(true);
		}

		game.phase = Table.GameState.PLAYING;
		GameStateStore.instance.saveGameState();

		beginDanhTurn();
	}

	/**
	 * When win is true, roundResult must already be set. Every endRound(p) call follows a
	 * tryWin or tryKhan that set it.
	 */
	public void showSeatResult(Player player, int place, boolean win) {
		PlayerSeat sv = seatViews[player.index];
		if (win) {
			showSeatEffect(sv, AvatarUtils.getRegion(AvatarUtils.resultImageName(roundResult.ordinal())));
			return;
		}

		// Only the place 5 path can add a speech.
		if (place == 5) {
			//Show "Chay Bai" Image
			showSeatEffect(sv, AvatarUtils.getRegion("imgChayBai"));
			if(rollSpeech(player))
				sv.pot.showSpeech(speechFor(SpeechType.CHAY));
				
		}else{
			showSeatEffect(sv, AvatarUtils.getRegion(AvatarUtils.countImageName(place))); 
		}
	}

	/**
	 * False when the previous seat has no top discard. Otherwise the discard is tried on copies of
	 * pile and sidePile, and both game checks must pass.
	 */
	public boolean canEatDiscard(Player p) {
		if (game.previousSeat().discardPile.isEmpty()) return false;
		Card discard = game.previousSeat().discardPile.peek();

		Array<Card> hand = new Array<Card>(p.pile);
		hand.add(discard);
	
		Array<Card> eaten = new Array<Card>(p.sidePile);
		eaten.add(discard);
		
		// Co the ha bai ko???
		if (!game.formsMeld(hand, discard))
			return false;
		
		// Ha dc het bai ko?
		if (!game.canFormAll(hand, eaten))
			return false;

		return true;
	}
	
	public void layoutRow(PlayerSeat sv, int rowIndex) {
		CardRow row =  sv.getRow(rowIndex);
		// Row 0 fans at 0.6 for seat 0 and stacks for the others. Row 1 spreads for seats 0 and 1
		// and stacks vertically for 2 and 3. Row 2 is left alone for seat 0, spreads for seat 1
		// and stacks for 2 and 3. Rows above 2 are not handled here.
		if (rowIndex == 0) {
			if (sv.seatIndex == 0)
				row.fanOut(0.6f);
			else
				row.stackAll();
			return;
		}

		if (rowIndex == 1) {
			if (sv.seatIndex <= 1)
				row.spreadHorizontal(0.5f);
			else
				row.stackVertical(0.5f);
			return;
		}
		
		if (rowIndex == 2) {
			if (sv.seatIndex == 0) return;
			
			if (sv.seatIndex >= 2)
				row.stackVertical(0.5f);
			else
				row.spreadHorizontal(0.5f);
		}
	}

	/**
	 * Arrows appear only on seat 0's turn in BOCHOACAN. Each new one is kept in arrowSprites so
	 * clearArrows and resetTable can remove it.
	 */
	public void showArrowAboveCard(CardSprite source) {
		if (!isHumanTurn()) {
			return;
		}
		
		if (game.turnStage != Table.Stage.BOCHOACAN)
			return;
		// Drawn at half scale, 140 units above the card's centre.
		Actor arrow = new Image(AvatarUtils.getRegion("imgArrow"));
		ColorUtils.scaleActor(arrow, 0.5f);
		arrow.setPosition(source.actor.getX(Align.center), source.actor.getY(Align.center) + 140, Align.center);
		addActor(arrow);
		arrowSprites.add(arrow);
	}

	/**
	 * Rank 0 pays nothing. A seat with 9 or more cards pays betUnit * 4, and the others pay rank
	 * * betUnit. Example with betUnit 10: ranks 1, 2 and 3 pay 10, 20 and 30. game.pot grows
	 * right away, while the score change waits for its callback.
	 */
	public void deductSeatMoney(final Player p, int place) {
		if (place == 0)
			return;

		int d = 0;
		// With 9 or more cards the fixed penalty applies whatever the place, so place 1 pays
		// betUnit * 4 rather than betUnit.
		if (p.pile.size >= 9){ 
			d = game.betUnit * 4;	
		}else{
			d = place * game.betUnit;
		}

		final int x = d;

		Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
					if (!(game.running)) return;
					p.addScore(-x);
				}
			}, 1.5f);
		game.pot = game.pot + x;
	}

	/**
	 * sortInProgress blocks re-entry while sortSeatTiles runs. Once p.handSorted is true, later
	 * calls only refresh the hand.
	 */
	public void sortHand() {
		Player p = game.firstSeat();
		// Sorts only during PLAYING and only once per hand; any other call just lays the cards out
		// again.
		if (game.phase == Table.GameState.PLAYING && !sortInProgress && !p.handSorted) {
			sortInProgress = true;
			game.sortSeatTiles(p);
			sortInProgress = false;
			p.resetCards();
			p.handSorted = true;
		} else {
			p.resetCards();
		}
	}
	
	public void initViews() {
		// createSeats builds the four seat views, then layoutAllCards positions them and adds
		// their rows.
		createSeats();
		layoutAllCards();
	}

	public void layoutAllCards() {
		// Rows are added one kind at a time across all seats. In scene2d, later children draw on
		// top, so pots are lowest and the rows added last sit above every seat.
		for (int i = 0; i < 4; i++) {
			layoutSeat(seatViews[i]);
		}

		for (int i = 0; i < 4; i++) {
			addActor(seatViews[i].pot);
		}

		for (int i = 0; i < 4; i++) {
			addActor(seatViews[i].discardRow);
		}

		for (int i = 0; i < 4; i++) {
			addActor(seatViews[i].takenRow);
		}

		for (int i = 0; i < 4; i++) {
			addActor(seatViews[i].meldRows[0]);
		}

		for (int i = 0; i < 4; i++) {
			addActor(seatViews[i].meldRows[1]);
		}

		for (int i = 0; i < 4; i++) {
			addActor(seatViews[i].meldRows[2]);
		}

		for (int i = 0; i < 4; i++) {
			addActor(seatViews[i].handRow);
		}
	}

	public void layoutSeat(PlayerSeat sv) {
		// The origin is the screen centre, since initBackground places the background at -WIDTH/2,
		// -HEIGHT/2. Seat 0 is at the bottom, 1 on the right, 2 at the top and 3 on the left.
		switch (sv.seatIndex) {
		case 0:
			sv.handRow.setPosition(0, -ScreenSize.HEIGHT / 2 + 130);

			sv.discardRow.setPosition(600f , -ScreenSize.HEIGHT / 2 + 130+ 260);

			sv.takenRow.setPosition(0, -ScreenSize.HEIGHT / 2 + 130);
			
			Vector2 tmp = new Vector2(0 , -ScreenSize.HEIGHT / 2 + 130+ 260);
			
			sv.meldRows[0].setPosition(tmp.x, tmp.y );
			
			tmp = new Vector2(0, -ScreenSize.HEIGHT / 2 + 130+ 210);
			
			sv.meldRows[1].setPosition(tmp.x, tmp.y  );
			
			tmp = new Vector2(0, -ScreenSize.HEIGHT / 2 + 130 + 160);
			
			sv.meldRows[2].setPosition(tmp.x, tmp.y );

			break;
		case 1:
			sv.handRow.setPosition(ScreenSize.WIDTH / 2 - 260, 0);
			// Seat 1's discard row mirrors seat 0's through the centre by negating Y, seat 2
			// negates seat 1's X, and seat 3 negates seat 2's Y. This relies on the 0 to 3 order
			// both callers loop in.
			sv.discardRow.setPosition(seatViews[0].discardRow.getX(Align.center), -seatViews[0].discardRow.getY(Align.center), Align.center);
			sv.takenRow.setPosition(ScreenSize.WIDTH / 2 - 360, 0);
			
			// Side seats stack meld rows 50 units apart around the row's Y, at the discard row's
			// X.
			tmp = new Vector2(sv.discardRow.getX(), sv.handRow.getY());
			sv.meldRows[0].setPosition(tmp.x , tmp.y + 50);
			sv.meldRows[1].setPosition(tmp.x , tmp.y );
			sv.meldRows[2].setPosition(tmp.x , tmp.y - 50 );

			break;
		case 3:
			sv.handRow.setPosition(-ScreenSize.WIDTH / 2 + 260, 0);

			sv.discardRow.setPosition(seatViews[2].discardRow.getX(Align.center), -seatViews[2].discardRow.getY(Align.center), Align.center);
			
			sv.takenRow.setPosition(-ScreenSize.WIDTH / 2 + 360, 0);
			
			 tmp = new Vector2(sv.discardRow.getX(), sv.handRow.getY());
			sv.meldRows[0].setPosition(tmp.x , tmp.y + 50);
			sv.meldRows[1].setPosition(tmp.x , tmp.y );
			sv.meldRows[2].setPosition(tmp.x , tmp.y - 50 );

			break;
		case 2:
			sv.handRow.setPosition( 0, ScreenSize.HEIGHT / 2 - 180);
			
			sv.discardRow.setPosition(-seatViews[1].discardRow.getX(Align.center), seatViews[1].discardRow.getY(Align.center), Align.center);
			sv.takenRow.setPosition( 100, ScreenSize.HEIGHT / 2 - 180);
			
			tmp = new Vector2(0,ScreenSize.HEIGHT / 2 - 180 -110);
			
			sv.meldRows[0].setPosition(tmp.x , tmp.y );
			
			tmp = new Vector2(0,ScreenSize.HEIGHT / 2 - 180 -160);
			
			sv.meldRows[1].setPosition(tmp.x , tmp.y  );
			
			tmp = new Vector2(0,ScreenSize.HEIGHT / 2 - 180 -210);
			
			sv.meldRows[2].setPosition(tmp.x , tmp.y );
			
			break;
		default:
			break;
		}

		sv.centerRows();
		sv.positionPot();
	}
	
	/**
	 * UTRON pays 10 and other results pay 5. With eatenCount 3, the seat before the winner pays
	 * for everyone: betUnit * multiplier * 3, plus betUnit * 4 if its discardPile.size is 3, or
	 * betUnit * 3 if not. Example: betUnit 10 and UTHUONG gives 150 + 30 = 180.
	 */
	public void settleRound(Player w) {
		// roundResult must already be set, because its ordinal picks the banner image.
		showBanner(AvatarUtils.getRegion(AvatarUtils.resultImageName(roundResult.ordinal())));
		
		AppContext.instance.prefs.putInteger("Host", w.index);
		AppContext.instance.prefs.flush();

		// Thanh toan bai... U tron an 10, con lai an 5
		int multiplier = roundResult == RoundResult.UTRON ? 10 : 5;

		//Neu co den lang
		if (w.eatenCount == 3) {
			// Xu ly den lang.
			Player denSat =game.seatBefore(w);
			int tudenMulti = denSat.discardPile.size == 3 ? game.betUnit * 4 : game.betUnit * 3;
			
			int finalMultiplier = game.betUnit * multiplier * 3 + tudenMulti;

			denSat.addScore(-finalMultiplier);
			game.pot += finalMultiplier;
			Gdx.app.log("Player "+ game.seats.indexOf(denSat, false), "Den lang");
			
			showSeatEffect(seatViews[denSat.index], AvatarUtils.getRegion("imgDenLang"));
		} else {
			// Otherwise each other seat pays betUnit * multiplier, e.g. 50 each with betUnit
			// 10 and UTHUONG.
			for (Player p : game.seats) {
				if (p == w)
					continue;
				p.addScore(-game.betUnit * multiplier);
				game.pot += game.betUnit * multiplier;
			}
		}
		// The winner takes the whole pot, including anything it held before this settlement.
		w.addScore(game.pot);

		showSeatResult(w, 0, true);
		
		// The winner's discards and pile are flipped with order 1.
		for (Card c : w.discardPile) {
			c.fireFlip(1);
		}

		for (Card c : w.pile) {
			c.fireFlip(1);
		}

	}

	/**
	 * Hands are rebuilt only when the count of playerIds differs from the saved "NumberPlayer".
	 */
	public void refreshPlayers() {
		Array<Integer> ids = playerIds;
		// The first call always rebuilds, because playerIds starts as null.
		if (ids != null && ids.size == AppContext.instance.prefs.getInteger("NumberPlayer"))
			return;
		buildPlayerInfos();
	}

	public void setupTableRound(boolean isLoad) {
		game.reset();
		game.phase = Table.GameState.START;

		// A fresh round clears the saved game and saves the new wall; a load replaces the wall
		// with the saved ListCardOnTable list.
		if (!isLoad) {
			GameStateStore.clearSavedGame();
			GameStateStore.instance.saveTableCards();
		}

		if (isLoad) {
			game.wall.clear();
			ListStore.readList(AppContext.instance.prefs.getString("ListCardOnTable"), game.wall);
		}
		
		game.setListener(new Table.Listener() {
			public void onDealt() {
				// Fires once game.deal() finishes and starts the dealing animation.
				startNewRound();
			}
		});
		
		for (int i = 0; i < game.seats.size; i++) {
			// Seat view i and model player i are bound through the listeners below.
			final PlayerSeat sv = seatViews[i];
			final Player player = game.seats.get(i);
			player.info = playerInfos.get(i);
			
			player.setLayoutStartListener(new Player.LayoutStartListener() {
				public void layoutStarted(int row) {
					sv.clearRow(row);
				}
			});
			
			player.setLayoutEndListener(new Player.LayoutEndListener() {
				public void layoutEnded(int row) {
					// Rows above 2 hold melds, so all meld rows are laid out again from
					// player.groups.
					if (row <= 2)
						layoutRow(sv, row);
					else
						sv.layoutMeldRows(player.groups);
				}
			});

			player.setRefreshListener(new Player.RefreshListener() {
				public void refreshed() {
					// Only seat 0's refresh plays the draw sound.
					if(player.index == 0)
						App.instance.drawSound.play();
						
					sv.pot.setInfo(player.info);
				}
			});
			
			player.setTakeListener(new Player.TakeListener() {
				public void taken() {
					beginDanhTurn();
				}
			});
			
			player.setDiscardListener(new Player.DiscardListener() {
					public void discarded() {
						handleHaTurn();
					}
				});
			
			player.setMeldListener(new Player.MeldListener() {
				public void meldsLaid() {
					handleGuiTurn();
				}
			});

			player.setSendListener(new Player.SendListener() {
				public void cardsSent() {
					resetCardSelection();
				}

			});
			
			player.setScoreListener(new Player.ScoreListener() {
				public void scoreChanged(int delta) {
					// Every seat shows floating text, but only seat 0 feeds addProgress, which
					// ignores values of 0 or less.
					showScoreChange(sv, delta);
					if(player.index == 0)
						addProgress(delta);
				}
			});
		}

		// Deck sprites pair with wall cards by index, so game.wall.size must not exceed the 52
		// sprites in deckSprites.
		for (int i = 0; i < game.wall.size; i++) {
			final CardSprite cardSprite = deckSprites[i];
			cardGroup.addActor(cardSprite);

			// Sprites start stacked with offsets of 0.7 in x and 1.2 in y per index; index 10 sits
			// at (7, 12).
			cardSprite.actor.setPosition(
					i * 0.7f,i * 1.2f, Align.center);

			final Card card = game.wall.get(i);

			card.setPositionListener(new Card.PositionListener() {
				public void onPosition(int seatIndex, int row) {
					// row 0..2 selects a seat row, and 3..5 select meldRows[0..2].
					if (row <= 2)
						seatViews[seatIndex].getRow(row).addCard(cardSprite);
					else
						seatViews[seatIndex].meldRows[row - 3].addCard(cardSprite);
				}
			});
			
			card.setFaceUpListener(new Card.FaceUpListener() {
				public void onFaceUp(boolean faceUp) {
					cardSprite.showFace(faceUp, card);
				}
			});
			
			card.setFlipListener(new Card.FlipListener() {
				public void onFlip(int order) {
					cardSprite.onFlip(card, order);
				}
			});

			card.setSuggestListener(new Card.SuggestListener() {
				public void onSuggest() {
					cardSprite.suggest();
				}
			});

			card.setMarkListener(new Card.MarkListener() {
				public void onMark(int mark) {
					cardSprite.setMark(mark);
				}
			});
			
			card.setUnselectListener(new Card.UnselectListener() {
				public void onUnselect(boolean selected) {
					cardSprite.unselect();
				}
			});

			card.setMovableListener(new Card.MovableListener() {
				public void onMovable(boolean movable) {
					cardSprite.setMovable(movable);
				}
			});
			card.setSlideListener(new Card.SlideListener() {
				public void onSlide() {
					// The slide waits 0.5 s and, unlike other tasks here, runs without a
					// game.running check.
					Timer.schedule(new Timer.Task() {
							@Override
							public void run() {
								cardSprite.slideToRow();	
							}
						}, 0.5f);
				}
			});

			// Indicator changes mark the sprite and may schedule an arrow through ArrowShowTask.
			card.setIndicatorListener(new CardArrowListener(this, cardSprite));
			cardSprite.setSelectionListener(new CardSprite.SelectionListener() {
				public void onSelection(boolean selected, boolean multiSelect) {
					// Single select keeps one card and moves the pickup arrow. Multi-select adds
					// the card to selectedCards without duplicates and removes it when deselected.
					if (!multiSelect) {
						if (selected) {
							selectedCard = card;
							showPickupHint(cardSprite);
						} else {
							selectedCard = null;
							arrowImage.setVisible(false);
						}
					} else {
						if (selected) {
							if (!selectedCards.contains(card, false))
								selectedCards.add(card);
						} else
							selectedCards.removeValue(card, false);
					}
				}

			});

		}

		if (!isLoad) {
			game.deal();
		} else {
			// The saved state is restored first, then the screen is updated and play resumes.
			GameStateStore.instance.restoreGame();
			App.instance.tableScreen.updateCardCount();
			App.instance.tableScreen.sortButton.setVisible(true);
			App.instance.tableScreen.hideVictoryEffect();
			// A load resumes from the saved phase and turnStage. START re-runs the opening
			// checks.
			if (game.phase == Table.GameState.START) {
				advanceToNextPlayer();
			} else {
				switch (game.turnStage) {
					case BOCHOACAN:
						beginBocPhase();
						break;
					case DANH:
						beginDanhTurn();
						break;
					case HA:
						// HA and GUI resume after one second, while BOCHOACAN and DANH resume at
						// once.
						Timer.schedule(new Timer.Task() {
								@Override
								public void run() {
									if (!(game.running))
						return;
									handleHaTurn();
								}
							}, 1f);
						break;
					case GUI:
						Timer.schedule(new Timer.Task() {
								@Override
								public void run() {
									if (!(game.running))
						return;
									handleGuiTurn();
								}
							}, 1f);
						break;
					default:
						break;
				}
			}
		}
	}

	public void createSeats() {
		for (int i = 0; i < 4; i++) {
			seatViews[i] = new PlayerSeat(i);
			// Each seat view is sent to the back, and then the background is put behind all of
			// them.
			seatViews[i].toBack();
		}
		
		background.toBack();
	}

	public final void buildPlayerInfos() {
		// One PlayerInfo per id in seat order, so seat 0 gets id 0.
		playerIds = randomPlayerIds();
		playerInfos = new Array<PlayerInfo>();

		for (int i = 0; i < playerIds.size; i++) 
			playerInfos.add(new PlayerInfo(playerIds.get(i).intValue()));
	}

	public void relayout() {
		// Centred here with Align.center, unlike the corner placement in initBackground.
		background.setSize(ScreenSize.WIDTH, ScreenSize.HEIGHT);
		background.setPosition(0, 0, Align.center);

		for (int i = 0; i < 4; i++) {
			layoutSeat(seatViews[i]);
		}
	}
	
	public void onInitialized() {
	}

	public final void initBackground() {
		background = new Image(AvatarUtils.loadTexture("UI/backgroundGamePlay.jpg"));
		background.setSize(ScreenSize.WIDTH,ScreenSize.HEIGHT);
		background.setPosition(-ScreenSize.WIDTH / 2,  -ScreenSize.HEIGHT / 2);
		addActor(background);
	}
	
	public void addProgress(int delta) {
		// Adds positive deltas to BOC_COUNT, capped at MAX_HUMAN_WIN_COUNT; a count 5 below the
		// cap with delta 20 stores the cap. Once the count is at the cap, nothing is written.
		if(delta<= 0)
			return;
		Preferences prefs = AppContext.instance.prefs;
		int count = prefs.getInteger(GameConstants.BOC_COUNT);
		if (count < GameConstants.MAX_HUMAN_WIN_COUNT) {
			if(delta> 0)
				count += delta;
			if(count >= GameConstants.MAX_HUMAN_WIN_COUNT)
				count = GameConstants.MAX_HUMAN_WIN_COUNT;
			
			prefs.putInteger(GameConstants.BOC_COUNT, count);
			prefs.flush();
		}
	}

	public Array<Integer> randomPlayerIds() {
        int playerCount = AppContext.instance.prefs.getInteger("NumberPlayer");
        final Array<Integer> playerIds = new Array<Integer>();
        Random random = new Random();
        // Id 0 always comes first. The rest are distinct ids from 1 to 12, drawn again on repeats,
        // so NumberPlayer 4 gives 0 plus three distinct values; 0 or 1 gives only [0].
        playerIds.add(0);
        while (playerIds.size < playerCount) {
            int playerId;
            do {
                playerId = random.nextInt(12) + 1;
            } while (playerIds.contains(playerId, false));
            playerIds.add(playerId);
        }
        return playerIds;
	}
	
	/**
	 * Indicator -1 is set on the deck top and on the previous seat's discard, each only when that
	 * pile's size is above 0.
	 */
	public void clearArrows() {
		clearEffects(arrowSprites);
		
		if (game.wall.size > 0) {
			game.wall.peek().fireIndicator(-1);
		}
		
		if (game.previousSeat().discardPile.size > 0) {
			game.previousSeat().discardPile.peek().fireIndicator(-1);
		}
	}

	public void createTable() {
		//Dam bao bai noi len tren
		cardGroup = new Group();
		this.addActor(cardGroup);
	    
		// Fixed at 52 sprites; setupTableRound indexes this array by wall position.
		deckSprites = new CardSprite[52];
		createDeckSprites();
	}
	
	public void createDeckSprites() {
		for (int i = 0; i < deckSprites.length; i++) {
			final CardSprite cardSprite = new CardSprite();
			cardGroup.addActor(cardSprite);
			
			// Each sprite is centred on cardGroup's position.
			cardSprite.actor.setPosition(cardGroup.getX() - cardSprite.actor.getWidth()/2 , cardGroup.getY()-cardSprite.actor.getHeight()/2);
			deckSprites[i] = cardSprite;
		}
	}

	public void startSendPhase() {
		game.turnStage = Table.Stage.GUI;
		GameStateStore.instance.saveTurnState();
		final Player p = game.currentSeat();
		if (isHumanTurn()) {
			// Seat 0 enters select mode and submits its choice through submitSelection. Other
			// seats send their whole pile after one second.
			CardSprite.selectMode = true;
			GameStateStore.instance.saveCanDownCards();
			App.instance.tableScreen.giveCardsButton.setVisible(true);
			App.instance.tableScreen.setMessage("Chọn những lá muốn gửi");
		} else {
			Timer.schedule(new Timer.Task() {
					@Override
					public void run() {
						if (!(game.running))
							return;
						p.sendCards(p.pile);
					}
				}, 1f);
		}
	}

	public void startHaPhase() {
		game.turnStage = Table.Stage.HA;
		GameStateStore.instance.saveTurnState();
		final Player p = game.currentSeat();
		if (isHumanTurn()) {
			CardSprite.selectMode = true;
			GameStateStore.instance.saveCanDownCards();
			App.instance.tableScreen.dropButton.setVisible(true);
			App.instance.tableScreen.setMessage("Chọn những phỏm muốn hạ");
			// Seat 0 gets the best group pre-selected: selectedCards is replaced by the flattened
			// meld, and each card plays its suggest cue. If no group is found, selectedCards keeps
			// what it held.
			MeldCollection meld = game.bestGroup(p.pile, p.sidePile);
			if (meld != null) {
				selectedCards = meld.flatten();
				for (Card c : selectedCards) {
					c.fireSuggest();
				}
			}
		} else {
			Timer.schedule(new Timer.Task() {
					@Override
					public void run() {
						if (!(game.running))
							return;
						// Other seats lay down their best melds after one second.
						p.layDownBestMelds();
					}
				}, 1f);
		}
	}
}
