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
import l.b.a.a0.a.e;
import l.b.a.a0.a.k.h;
import l.b.a.b0.a;
import l.b.a.b0.t0;
import l.b.a.i_2;
import l.b.a.p_2;
import l.b.a.w.s.n_2;
import l.b.a.y.l_2;

/**
 * Ban game chinh
 */
public class GameScreen extends e {
	/**
	 * Set first in the constructor, so GameScreen.instance refers to the newest screen from then
	 * on.
	 */
	public static GameScreen instance;
	
	public l.b.a.a0.a.k.e background;// Hinh nen ban
	public e cardGroup;// Nhom xu ly cac la bai
	//------Define------
	public enum SpeechType {BOC, AN, DANH, BIAN, HA, GUI, CHAY, CHIABAIXONG, ANCHOT, DAANDUOC2LA, UBAI, THUA, THANG};
	public enum RoundResult {UTRON, UTHUONG, UKHAN};
	
	public static a<Card> selectedCards;// Danh sach la bai duoc chon
	public static Card selectedCard;// La bai dang chon
	public boolean roundEnded = false;// Trang thai ket thuc van
	public Player winner;// Nguoi thang van
	public CardSprite[] deckSprites;// Danh sach la bai trong bo bai
	public int roundCount = 0;// Dem so van da choi
	public RoundResult roundResult;// Ket qua van
	
	public boolean betPending;// Co danh dau van moi bat dau
	
	public a<l.b.a.a0.a.b> floatingTexts;// Danh sach chu noi
	public a<l.b.a.a0.a.b> effectSprites;// Danh sach hieu ung
	public a<l.b.a.a0.a.b> arrowSprites;// Danh sach mui ten
	
	public l.b.a.a0.a.k.e arrowImage;// Hinh anh mui ten
	public int rateAskCount = 0;// So lan yeu cau danh gia
	public boolean rateShown = false;// Co hien danh gia
	public PlayerSeat[] seatViews;// Danh sach view nguoi choi
	public a<PlayerInfo> seatHands;// Thong tin nguoi choi
	public a<Integer> dealtCardIds;// IDs nguoi choi ngau nhien
	public Table game;// Doi tuong game

	public boolean playInProgress;// Co dang tu dong danh bai
	
	/**
	 * initBackground must run before initViews, because createSeats calls background.C0().
	 * seatViews must exist before createTable and initViews fill and lay it out.
	 */
	public GameScreen(){
		instance = this;
		AppBootstrap.start();
		new AppContext();
		new AppSettings();
		
		initBackground();
		seatViews = new PlayerSeat[4];
		createTable();
		initViews();
		
		arrowImage = new  l.b.a.a0.a.k.e(AvatarUtils.getRegion("imgArrow"));
		arrowImage.s0(arrowImage.J()*0.5f, arrowImage.z()*0.5f);
		
		// Created after initViews, so nothing during view setup may touch selectedCards.
		selectedCards = new a<Card>();
		
		floatingTexts = new a<l.b.a.a0.a.b>();
		effectSprites = new a<l.b.a.a0.a.b>();
		arrowSprites = new a<l.b.a.a0.a.b>();

		//------Khoi tao game----------
		game = new Table(2, 4, false);
		
		new GameStateStore();

		//------Dat trang thai mac dinh----------
		playInProgress = false;
		CardSprite.selectMode = false;

		// relayout runs last because it positions the background and every seat view built above.
		onInitialized();
		
		relayout();
	}
	
	
	
	/**
	 * Collects the phrases for one speech type and returns speeches.v(). CHIABAIXONG, ANCHOT and
	 * UBAI have no case here, so they reach default with an empty list.
	 */
	static public String speechFor(SpeechType type) {
		a<String> speeches = new a<String>();
		switch (type) {
		case BOC: {
			speeches.e("Kiếm phỏm cái coi");
			speeches.e("Còn cây nữa là ù...");
			speeches.e("Sức mạnh tình bạn...");
			speeches.e("Kaka có phỏm rồi!");
			speeches.e("Trời thương rồi!");
			speeches.e("Bài như shit!");
			break;
		}
		case AN: {
			speeches.e("Em xin!");
			speeches.e("Đây rồi!");
			speeches.e("Mơn nha!");
			speeches.e("Bài đỡ cháy rồi!");
			speeches.e("Ahihi");
			speeches.e("Chờ nãy giờ");
			speeches.e("Mày hả bưởi");
			speeches.e("ATM đây rồi!");
			speeches.e("Lá lành đùm lá rách...");
			speeches.e("Thanks!!!");
			speeches.e("Thơm!");
			speeches.e("Chấp hả bạn?");
			speeches.e("Lấy cái nhẹ!");
			break;
		}
		case DANH: {
			speeches.e("Ăn hộ cái!");
			speeches.e("Má bài toàn rác!");
			speeches.e("Tính cả rồi nè!");
			speeches.e("Tha em anh ơi!");
			speeches.e("Cho chú ăn nè!");
			speeches.e("Ăn được cho tiền!");
			speeches.e("Nhào vô kiếm ăn!");
			speeches.e("Xin em đừng, my babe!");
			speeches.e("Đánh đại 1 quân...");
			break;
		}
		case HA: {
			speeches.e("Win cmnr!");
			speeches.e("Trời thương!");
			speeches.e("Thằng nào mạnh bước ra!");
			speeches.e("Quẩy lên!");
			speeches.e("Cả gia tài đó!");
			speeches.e("Mời cả nhà!");
			speeches.e("Lên!!!");
			break;
		}
		case GUI: {
			speeches.e("Cho ké cái nghe!");
			speeches.e("May quá!");
			speeches.e("Đây rồi!");
			speeches.e("Cho gửi thằng em!");
			speeches.e("Cám ơn nha shipper!");
			speeches.e("Anh đưa em theo với!");
			break;
		}
		case BIAN: {
			speeches.e("Vãi nồi!");
			speeches.e("Chấp chú đó!");
			speeches.e("Oh shit!");
			speeches.e("Thôi xong rồi!");
			speeches.e("Đậu xanh!");
			speeches.e("Sao chú nỡ làm thế?");
			speeches.e("Chết! Đánh nhầm quân rồi!");
			speeches.e("Thả con tép bắt con tôm!");
			break;
		}
		case CHAY: {
			speeches.e("Bài vậy đánh gì!");
			speeches.e("Đời quá đen!");
			speeches.e("Thằng nào chia vậy?");
			speeches.e("Bài đen vãi lúa!");
			speeches.e("Ông trời không cho ai tất cả...");
			speeches.e("Cháy cmn cả cái nhà....");
			speeches.e("Đen như chó mực!");
			speeches.e("Xuân này con không về...");
			break;
		}
		
		case DAANDUOC2LA: {
			speeches.e("Cho xin cây chốt!");
			speeches.e("Giúp cho trót bạn ơi!");
			speeches.e("Cho ù ván đi ông!");
			speeches.e("Úm ba la!");
			speeches.e("Làm ơn làm phước!");
			break;
		}
		case THUA: {
			speeches.e("Móa sắp hết tiền!");
			speeches.e("Toàn thua vậy ta?");
			speeches.e("Bài vậy mà thua...");
			speeches.e("Thằng này bạc bịp à?");
			speeches.e("Thua ván nữa tao nghỉ...");
			speeches.e("Ván mới coi còn gỡ nữa!");
			speeches.e("Hên thôi ku!");
			speeches.e("Thôi thì đen bạc đỏ tình!");
			speeches.e("Giờ ta chẳng còn chi...");
			speeches.e("Xuân này con không về...");
			break;
		}
		
		case THANG: {
				speeches.e("Mấy chú gà quá!");
				speeches.e("Lâu lâu win ván hihi!");
				speeches.e("May quá gỡ lại rồi!");
				speeches.e("Tiền về!");
				speeches.e("Ấm rồi!");
				speeches.e("Nâng mức cược thôi anh em!");
				speeches.e("Ahihi đồ ngốc!");
				speeches.e("Money money money!");
				speeches.e("Chung tiền chung tiền!");
				speeches.e("Ra xèng đê!");
				speeches.e("Như có Bác Hồ trong ngày vui dại thắng!");
				break;
		}
		default:
			break;
		}
		return speeches.v();
	}

	public static int getScoreBet() {
		return (Integer) App.instance.getSaveData().get(AppContext.instance.prefs.k("ScoreBet"));
	}

	/**
	 * Returns false whenever AppSettings vibrationOn is off. Otherwise (int)(Math.random() * 2.0)
	 * is 0 or 1, so a seat other than index 0 passes about half the time. Seat index 0 never
	 * passes.
	 */
	public static boolean rollWin(Player player) {
		if (!AppSettings.instance.vibrationOn)
			return false;
		double d = Math.random() * 2.0 + 0.0;
		return ((int) (d) == 0 && player.index != 0);
	}

	public boolean isDrawPileEmpty() {
		return game.wall.b == 0;
	}
	
	public boolean isHumanTurn() {
		return game.seat == 0;
	}
	
	public boolean hasFullHand() {
		return game.currentSeat().discardPile.b == 4;
	}

	public boolean canDropSelected() {
		if(selectedCard == null)
			return false;
		return game.isSafeDiscard(game.firstSeat(), selectedCard);
	}
	
	/**
	 * Seats run 0..3. Values of 4 and above use % 4, e.g. 5 -> 1. Values below 0 are shifted by 4
	 * only once, so only -4..-1 map into 0..3.
	 */
	public int wrapSeatIndex(int seatIndex) {
		if (seatIndex >= 4)
			return seatIndex % 4;
		if (seatIndex < 0)
			return seatIndex + 4;
		return seatIndex;
	}

	/**
	 * When game.wall.b is 0 the round ends with every hand revealed and no forced winner, which
	 * scores through settleWinnerRound.
	 */
	public void advanceOrEnd() {
		if (isDrawPileEmpty()) {
			resetAllSeats();
			endRound(null);
		} else {
			if (isHumanTurn()) App.instance.tableScreen.setMessage("");
			nextTurn();
		}
	}

	public void nextTurn() {
		// Pre-increment, then wrap: seat 3 becomes 4 and then 0. The turn is saved before the draw
		// phase starts.
		game.seat = wrapSeatIndex(++game.seat);
		GameStateStore.instance.saveCurrentTurn();
		beginBocPhase();
	}

	/**
	 * Returns true and sets roundResult when the seat has won. The meld reveal happens in a
	 * callback that does nothing once game.running is false.
	 */
	public boolean tryPlayHand(final Player player) {
		// During BOCHOACAN outside START, the hand must first pass game.isWinning on a copy of
		// pile plus lastCard.
		if (game.pendingSet == Table.Stage.BOCHOACAN && game.phase != Table.GameState.START
				&& !game.isWinning(new a<Card>(player.pile), player.lastCard)) {
				return false;
		}
		
		// A seat with pile.b of 0 counts as UTHUONG.
		if(player.pile.b==0){
			t0.d(new t0.a() {
					@Override
					public void run() {
						if (!(game.running)) {}
					}
				}, 1f);
			roundResult = RoundResult.UTHUONG;
			return true;
		}
		
		if (game.pendingSet != Table.Stage.BOCHOACAN && game.phase != Table.GameState.START)
			return false;
			
		final MeldCollection meld = game.bestCombo(player.pile, player.sidePile);
			
		if (meld == null)
			return false;

		//Ù trón
		if ((player.pile.b - meld.flatten().b == 0)
			&& (player.groups.flatten().b + meld.flatten().b >= 10 )) {
			
			t0.d(new t0.a() {
					@Override
					public void run() {
						if (!(game.running))
							return;
						player.dealGroups(meld);
						for (Card c : player.pile) {
							c.fireSelect(true);
						}	
					}
				}, 1f);
			roundResult = RoundResult.UTRON;
			return true;
		}
		//Ù thường
		else if ((player.pile.b - meld.flatten().b <= 1)
			&& (player.groups.flatten().b + meld.flatten().b >= 9 )){
			t0.d(new t0.a() {
					@Override
					public void run() {
						if (!(game.running)) return;
						player.dealGroups(meld);
						for (Card c : player.pile) {
							c.fireSelect(true);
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
	 * UKHAN needs at least 9 cards that have no partner under isDuplicateCard. The seat view is
	 * picked with game.seats.s(player, false).
	 */
	public boolean tryKhan(Player player) {
		a<Card> n = filterUnmatched(player.pile);

		if (n.b < 9) return false;

		for (Card c : player.pile) {
			c.fireSelect(true);
		}
		
		seatViews[game.seats.s(player, false)].animateSeat();
		roundResult = RoundResult.UKHAN;
		
		return true;
	}

	/**
	 * Keeps only the cards with no partner in the same list. The order of ListCard is kept.
	 */
	public a<Card> filterUnmatched(a<Card> ListCard) {
		a<Card> result = new a<Card>();
		for (int i = 0; i < ListCard.b; i++) {
			Card c = ListCard.get(i);
			if (!isDuplicateCard(c, ListCard))
				result.e(c);
		}
		return result;
	}

	/**
	 * c is compared with the cards left in temp after temp.z(c, false). It matches on equal rank,
	 * or on the same suit with ranks at most 2 apart, e.g. 5 and 7 of one suit match, 5 and 8 do
	 * not.
	 */
	public boolean isDuplicateCard(Card c, a<Card> list) {
		a<Card> temp = new a<Card>();
		temp.f(list);
		temp.z(c, false);

		for (int i = 0; i < temp.b; i++) {
			Card c2 = temp.get(i);
			if (c2.rank == c.rank || (Math.abs(c2.rank - c.rank) <= 2 && c2.suit == c.suit)) {
				return true;
			}
		}
		return false;
	}

	public void playCurrentTurn() {
		if (tryPlayHand(game.currentSeat()))
			endRound(game.currentSeat());
		else
			advanceOrEnd();
	}

	/**
	 * The meld is refused only when no group is found and the player holds eaten cards. Otherwise
	 * m is handed to dealGroups and the selection is cleared.
	 */
	public void submitMeld() {
		Player p = game.firstSeat();
		MeldCollection m = game.bestGroup(selectedCards, p.sidePile);
		if ((m == null) && (p.sidePile.b > 0)) {
			i_2.a.log("Thong bao", "Phom ko hop le!");
			return;
		}

		game.firstSeat().dealGroups(m);
		selectedCards.clear();
	}

	/**
	 * betPending is raised before the money check, so it stays raised when the round is refused.
	 */
	public void startRound(boolean canLoad) {
		betPending = true;

		if (!App.instance.hasEnoughMoney()) {
			DialogManager.closeAll();
			App.instance.noticeDialog.open();
			App.instance.noticeDialog.label.v0(true);
			// The required amount is ten times the bet, e.g. a bet of 500 asks for
			// formatNumber(5000).
			App.instance.noticeDialog.label.P0("Bạn cần " +ListStore.formatNumber((getScoreBet()*10)) + " để chơi mức cược này!");
			return;
		}
		
		resetTable();
		App.instance.tableScreen.updateBetAmount();
	
		// refreshPlayers must run before setupTableRound, which copies seatHands into each
		// player's info.
		refreshPlayers();
		hideActionButtons();
	
		setupTableRound(canLoad);

		refreshPlayerViews();
	}

	/**
	 * A win check comes before entering DANH, so a winning hand ends the round instead of
	 * discarding.
	 */
	public void beginDanhTurn() {
		if (tryPlayHand(game.currentSeat()))
			endRound(game.currentSeat());
		else {
			game.pendingSet = Table.Stage.DANH;
			GameStateStore.instance.saveTurnState();

			final Player p = game.currentSeat();
			if (isHumanTurn()) {
				App.instance.tableScreen.drawButton.v0(false);
				App.instance.tableScreen.hideCardsButton.v0(false);
				App.instance.tableScreen.playCardsButton.v0(true);
				App.instance.tableScreen.setMessage("Đánh 1 lá bài");
			} else {
				t0.d(new t0.a() {
						@Override
						public void run() {
							if (!(game.running))
								return;
							p.pickUpCard();
						}
					}, 1f);
			}
		}
	}

	/**
	 * HA is entered only when the current seat's discardPile.b is exactly 4. Otherwise play moves on.
	 */
	public void handleHaTurn() {
		if (isHumanTurn()) {
			selectedCard = null;
			arrowImage.v0(false);
			App.instance.tableScreen.playCardsButton.v0(false);
		}
		
		if (hasFullHand()) {
			startHaPhase();
		} else {
			advanceOrEnd();
		}
	}

	/**
	 * Only the callback given 3 starts play, through advanceToNextPlayer. phase is set to START
	 * and saved right away, outside the callbacks.
	 */
	public void startNewRound() {
		App.instance.tableScreen.drawVictoryEffect();

		// Seat index 0 is skipped here; its hand goes through mainSeat.dealAnimated and reindexPile
		// instead.
		for (final Player p : game.seats) {
			if (p.index == 0)
				continue;
			p.resetCards();
		}

		seatViews[0].mainSeat.dealAnimated(0.6f);
		for (CardSprite c : deckSprites) {
			c.actor.l0(1);
			c.actor.k(l.b.a.a0.a.j.a.s(0, 0.2f));
		}

		t0.d(new t0.a() {
				@Override
				public void run() {
					if (!(game.running))
						return;
					game.seats.get(0).reindexPile();
				}
			}, 1.2f);

		t0.d(new t0.a() {
				@Override
				public void run() {
					if (!(game.running)) return;
					App.instance.tableScreen.sortButton.v0(true);
					advanceToNextPlayer();
				}
			}, 3);

		game.phase = Table.GameState.START;
		GameStateStore.instance.saveAll();
	}

	public void resetCardSelection() {
		if (isHumanTurn()) {
			selectedCards.clear();
			Iterator<Card> iterator = game.currentSeat().pile.iterator();
			while (iterator.hasNext()) {
				iterator.next().fireHover(false);
			}
			CardSprite.selectMode = false;

			GameStateStore.instance.saveCanDownCards();
			App.instance.tableScreen.giveCardsButton.v0(false);
		}
		playCurrentTurn();
	}

	/**
	 * Ignored once the round has ended or the phase is OVER, so a late callback cannot restart the
	 * send phase.
	 */
	public void handleGuiTurn() {
		if (roundEnded) return;
		if (game.phase == Table.GameState.OVER) return;
		
		if (isHumanTurn()) {
			selectedCards.clear();
			Iterator<Card> iterator = game.currentSeat().pile.iterator();
			while (iterator.hasNext()) {
				iterator.next().fireHover(false);
			}

			CardSprite.selectMode = false;

			GameStateStore.instance.saveCanDownCards();
			App.instance.tableScreen.dropButton.v0(false);
		}

		if (AppSettings.instance.soundOn && game.currentSeat().groups.melds.b > 0 && game.currentSeat().pile.b > 0) {
			startSendPhase();
		} else
			playCurrentTurn();
	}

	/**
	 * roundEnded is raised first so handleGuiTurn ignores any later calls. winner must be non-null
	 * before the loops below. A forced winner is stored at once. Otherwise settleWinnerRound sets
	 * it without waiting.
	 */
	public void endRound(final Player forcedWin) {
		// Xac dinh va danh dau nguoi thang.
		roundEnded = true;

		if (forcedWin != null) {
			winner = forcedWin;

			t0.d(new t0.a() {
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
				if (rollWin(p)) {
					seatViews[p.index].pot.showSpeech(speechFor(SpeechType.THUA));
				}
			}
		}
		
		// Mau cho nguoi thang
		if (rollWin(winner)) {
			seatViews[winner.index].pot.showSpeech(speechFor(SpeechType.THANG));
		}

		playEndSound(forcedWin);

		App.instance.tableScreen.setMessage("");
		hideActionButtons();
		updateWinStreak();
		updateRoundStats();

		recordStats();

		i_2.a.log("Over", "GAME OVER");

		// Incremented before it is reported, so the first finished round reports 1.
		roundCount++;

		ScreenSize.platform.onRoundPlayed(roundCount);
	}

	/**
	 * The lose sound plays only when the round ran out of cards and seat 0 did not win. Any forced
	 * win, by any seat, plays the win sounds.
	 */
	public void playEndSound(final Player forcedWin) {
		if (winner.index != 0 && forcedWin==null) {
			t0.d(new t0.a() {
					@Override
					public void run() {
						if (!(game.running))
							return;
						SoundManager.playLose();
					}
				}, 2);
		} else {
			t0.d(new t0.a() {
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

	/**
	 * Each counter stops growing at its GameConstants maximum. The values are flushed once at the
	 * end.
	 */
	public void updateRoundStats() {
		p_2 prefs = AppContext.instance.prefs;

		int totalWins = prefs.k(GameConstants.WIN_COUNT);
		if (totalWins < GameConstants.MAX_WIN_COUNT) {
			totalWins++;
			prefs.g(GameConstants.WIN_COUNT, totalWins);
		}

		if (this.winner != null && this.winner.index == 0) {
			int humanWins = prefs.k(GameConstants.HUMAN_WIN_COUNT);
			if (humanWins < GameConstants.MAX_HUMAN_WIN_COUNT) {
				humanWins++;
				prefs.g(GameConstants.HUMAN_WIN_COUNT, humanWins);
			}
		}

		int totalLosses = prefs.k(GameConstants.LOSS_COUNT);
		if (totalLosses < GameConstants.MAX_LOSS_COUNT) {
			totalLosses++;
			prefs.g(GameConstants.LOSS_COUNT, totalLosses);
		}

		prefs.flush();
	}

	/**
	 * Only seat 0 wins add to countWin0, and other results leave it unchanged. When it reaches 2
	 * it is reset to 0 and a win dialog is shown: bigWinDialog when config "showBigWin" is 0,
	 * winDialog otherwise. Example: two seat 0 wins give a dialog on the second.
	 */
	public void updateWinStreak() {
		t0.d(new t0.a() {
				@Override
				public void run() {
					try {
						if (winner.index == 0) {
							int streak = AppContext.instance.prefs.d("countWin0", 0) + 1;
							AppContext.instance.prefs.g("countWin0", streak);
							if (streak >= 2) {
								AppContext.instance.prefs.g("countWin0", 0);
								if (ScreenSize.platform.getConfigInt("showBigWin", 0) == 0)
									App.instance.bigWinDialog.showReward(game.round);
								else
									App.instance.winDialog.showReward(game.round);
							}
						} else {
							// A HighScore that fails Long.parseLong is caught below, so
							// newRoundButton is still shown.
							if (Long.parseLong(AppContext.instance.prefs.i("HighScore")) < 100000) {
								ColorUtils.showPopup(App.instance.highScoreDialog);
							}
						}
					} catch (Exception ignored) {
					}

					App.instance.tableScreen.newRoundButton.v0(true);
					App.instance.tableScreen.newRoundButton.k(l.b.a.a0.a.j.a.z(l.b.a.a0.a.j.a.b(0), l.b.a.a0.a.j.a.g(1)));
				}
			}, 4);
	}

	/**
	 * The rate prompt comes on the third seat 0 win in this screen's life, once rateAskCount goes
	 * past 2. After that, "isRate" stays true and the prompt does not return. rateAskCount is not
	 * incremented while rateShown is true.
	 */
	public void recordStats() {
		p_2 prefs = AppContext.instance.prefs;
		int count = prefs.k(GameConstants.GAMES_PLAYED);
		++count;
		prefs.g(GameConstants.GAMES_PLAYED, count);
		if (this.winner.index == 0) {
			int humanGames = prefs.k(GameConstants.HUMAN_GAMES);
			++humanGames;
			prefs.g(GameConstants.HUMAN_GAMES, humanGames);
			this.rateShown =  prefs.f("isRate");
			if (!rateShown && ++this.rateAskCount > 2) {
				ColorUtils.rateApp(App.instance.activity);
				this.rateShown = true;
				prefs.j("isRate", true);
				prefs.flush();
			}
		}

		prefs.flush();
	}

	/**
	 * arrowImage is one shared actor, moved onto the chosen card and placed 300 above its centre.
	 */
	public void showPickupHint(CardSprite source) {
		arrowImage.v0(true);
		if (arrowImage.P())
			arrowImage.D().R0(arrowImage);
		source.E0(arrowImage);
		arrowImage.o0(source.actor.L(1), source.actor.N(1) + 300, 1);
	}

	/**
	 * BOCHOACAN is saved before anything else, so a reload resumes in the draw phase. Indicator 0
	 * marks the deck top. Indicator 1 marks the previous seat's discard when taking it is allowed.
	 */
	public void beginBocPhase() {

		game.pendingSet = Table.Stage.BOCHOACAN;
		GameStateStore.instance.saveTurnState();
		final Player p = game.currentSeat();
		if (isHumanTurn()) {
			App.instance.tableScreen.drawButton.v0(true);
			App.instance.tableScreen.setMessage("Bốc 1 lá bài");
			game.wall.peek().fireValue(0);
			if (canPlaceCard(p)) {
				App.instance.tableScreen.hideCardsButton.v0(true);
				App.instance.tableScreen.setMessage("Bốc 1 lá bài hoặc ăn");
				game.previousSeat().discardPile.peek().fireValue(1);
			}
		} else {
			t0.d(new t0.a() {
					@Override
					public void run() {
						if (!game.running) return;
						if (canPlaceCard(p)) {
							p.playMatch();
						} else {
							p.drawFromDeck();
						}
					}
				}, 1f);
		}
	}

	/**
	 * Clears per-round state only. roundCount, seat views and deck sprites stay in place for
	 * reuse.
	 */
	public void resetTable() {
		roundEnded = false;
		selectedCard = null;
		selectedCards.clear();
		roundResult = null;

		arrowImage.v0(false);
		
		CardSprite.selectMode = false;
	
		App.instance.tableScreen.setMessage("");

		for (CardSprite c : deckSprites) 
			c.reset();

		for (PlayerSeat sv : seatViews) 
			sv.clearSeats();

		hideActionButtons();	
		
		clearEffects(floatingTexts);
		clearEffects(effectSprites);
		clearEffects(arrowSprites);
		
		SoundManager.clearAll();
		App.instance.tableScreen.updateCardCount();
	}
	
	public void clearEffects(a<l.b.a.a0.a.b> eff) {
		for (l.b.a.a0.a.b actor : eff) {
			R0(actor);
		}
		eff.clear();
	}

	public void hideActionButtons() {
		TableScreen v = App.instance.tableScreen;
		v.playCardsButton.v0(false);
		v.hideCardsButton.v0(false);
		v.drawButton.v0(false);
		v.giveCardsButton.v0(false);
		v.dropButton.v0(false);
		v.sortButton.v0(false);
		v.newRoundButton.v0(false);
	}

	public void refreshPlayerViews() {
		for (Player player : game.seats) {
			player.notifyRefresh();
		}
	}

	@Override
	public void j(float delta) {
        if (i_2.d.h(4)) {
			App.instance.onBack();
        }

        super.j(delta);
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
		final h txt;
		if (delta > 0)
			txt = ColorUtils.createLabel("", AvatarUtils.getFont("Fonts/goldText.fnt"));
		else {
			txt = ColorUtils.createLabel("", AvatarUtils.getFont("Fonts/silver_text.fnt"));
		}
		
		txt.w0(0);
		
		txt.K0(1);
		ColorUtils.applyOutline(txt, 2);
		
    	txt.n0(seat.getSeat(0).K(), seat.getSeat(0).M());
    	
 		txt.P0((delta > 0 ? "+" : (delta < 0 ? "-" : "")) + ListStore.formatNumber(Math.abs(delta)));
				
        txt.k(l.b.a.a0.a.j.a.j(0, 100, 1));
		
        final h text = txt;
        
        // The label is removed from both the stage and floatingTexts, so resetTable does not
        // remove it a second time.
        t0.d(new t0.a() {
			@Override
			public void run() {
                R0(text);
                floatingTexts.z(text, false);
			}
		}, 3);

		addSprite(floatingTexts, txt);
	}

	public void addSprite(a<l.b.a.a0.a.b> spritesList, l.b.a.a0.a.b spriteToAdd) {
		spritesList.e(spriteToAdd);
		E0(spriteToAdd);
    }
	
	public void submitSelection() {
		game.currentSeat().clearMatches(selectedCards);
	}
	
	/**
	 * cardIndex 5 marks a seat with 9 or more cards left and shows imgChayBai. Other values pick a
	 * count image.
	 */
	public void scheduleDealCard(final Player p, final int cardIndex) {
		
		t0.d(new t0.a() {
				@Override
				public void run() {
					if (!(game.running)) return;
	
					showPlayedCard(p, cardIndex, false);
				}
			}, 1.5f);
	}
	
	public void resetAllSeats() {
		SoundManager.playRoundEnd();

		for (Player player : game.seats) {
			Iterator<Card> itr = player.pile.iterator();
			while (itr.hasNext()) {
				Card c = itr.next();
				c.fireSelect(true);
			}

			for (Card localMeld : player.discardPile) {
				localMeld.fireFlip(1);
			}

			for (Card c : player.pile) {
				c.fireFlip(1);
			}
		}

		for (PlayerSeat sv : seatViews) {
			sv.animateSeat();
		}
	}
	
	/**
	 * game.shuffleSeats decides the ranking, and position 0 is the winner. Seats holding 9 or more
	 * cards get the imgChayBai effect instead of their rank.
	 */
	public void settleWinnerRound() {
		final a<Player> shuffledPlayers = game.shuffleSeats();

		for (int i = 0; i < 4; i++) {
			if (shuffledPlayers.get(i).pile.b >= 9){
				scheduleDealCard(shuffledPlayers.get(i), 5);
			}
			else{
				scheduleDealCard(shuffledPlayers.get(i), i);
			}
			
			deductSeatMoney(shuffledPlayers.get(i), i);
		}

		t0.d(new t0.a() {
				@Override
				public void run() {
					// The winner receives game.round as it stands after every deductSeatMoney call
					// below has added to it.
					shuffledPlayers.get(0).addScore(game.round);

					game.phase = Table.GameState.OVER;
					GameStateStore.instance.saveGameState();
				}
			}, 1.5f);

		winner = shuffledPlayers.get(0);
		if (winner.index == 0) {
			showBanner(AvatarUtils.getRegion(AvatarUtils.countImageName(0)));
		}

		// The winner's seat index is saved as "Host".
		AppContext.instance.prefs.g("Host", shuffledPlayers.get(0).index);
		AppContext.instance.prefs.flush();
	}

	public void showBanner(n_2  region) {
		App.instance.tableScreen.victoryEffect.E0(region , 2);
		App.instance.tableScreen.victoryEffect.E0(region , 3);
		App.instance.tableScreen.stopVictoryEffect();
	}

	public void showSeatEffect(PlayerSeat sv, n_2  region) {
		final l.b.a.a0.a.b img = new l.b.a.a0.a.k.e(region);

		ColorUtils.scaleActor(img, 0.25f);

		img.o0(sv.pot.K(), sv.pot.M() - 130, 1);

		addSprite(effectSprites, img);

		// The first seat effect after startRound clears betPending.
		if (betPending) {
			betPending = false;
		}
	}

	/**
	 * Seats are checked from dealerSeat onward, and the first khan or instant win ends the round.
	 * Otherwise play opens with a discard, not a draw, through beginDanhTurn.
	 */
	public void advanceToNextPlayer() {
		for (int i = 0; i < 4; i++) {
			Player p = game.seats.get((game.dealerSeat + i) % 4);			
			if (tryKhan(p)) {
				endRound(p);
				return;
			}
			if (tryPlayHand(p)) {
				endRound(p);
				return;
			}
		}
		
		for (Card c : game.seats.get(0).pile) {
			c.fireDrop(true);
		}

		game.phase = Table.GameState.PLAYING;
		GameStateStore.instance.saveGameState();

		beginDanhTurn();
	}

	/**
	 * When win is true, roundResult must already be set. Every endRound(p) call follows a
	 * tryPlayHand or tryKhan that set it.
	 */
	public void showPlayedCard(Player player, int cardIndex, boolean win) {
		PlayerSeat sv = seatViews[player.index];
		if (win) {
			showSeatEffect(sv, AvatarUtils.getRegion(AvatarUtils.resultImageName(roundResult.ordinal())));
			return;
		}

		if (cardIndex == 5) {
			//Show "Chay Bai" Image
			showSeatEffect(sv, AvatarUtils.getRegion("imgChayBai"));
			if(rollWin(player))
				sv.pot.showSpeech(speechFor(SpeechType.CHAY));
				
		}else{
			showSeatEffect(sv, AvatarUtils.getRegion(AvatarUtils.countImageName(cardIndex))); 
		}
	}

	/**
	 * False when the previous seat has no top discard. Otherwise the discard is tried on copies of
	 * pile and sidePile, and both game checks must pass.
	 */
	public boolean canPlaceCard(Player p) {
		Card discard = game.previousSeat().discardPile.peek();
		if (discard == null) return false;

		a<Card> n = new a<Card>(p.pile);
		n.e(discard);
	
		a<Card> cMelds = new a<Card>(p.sidePile);
		cMelds.e(discard);
		
		// Co the ha bai ko???
		if (!game.isWinning(n, discard))
			return false;
		
		// Ha dc het bai ko?
		if (!game.canFormAll(n, cMelds))
			return false;

		return true;
	}
	
	/**
	 * Row 0 is face up only for seat 0. Rows 1 and 2 lie horizontally for seats 0 and 1 and
	 * vertically for seats 2 and 3. Seat 0 has no row 2 layout. Row indexes above 2 are not
	 * handled here.
	 */
	public void handleSeatClick(PlayerSeat sv, int rowIndex) {
		CardRow row =  sv.getSeat(rowIndex);
		if (rowIndex == 0) {
			if (sv.seatIndex == 0)
				row.fanOut(0.6f);
			else
				row.refreshLayout();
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
	 * undoPendingPlay and resetTable can remove it.
	 */
	public void showArrowAboveCard(CardSprite source) {
		if (!isHumanTurn()) {
			return;
		}
		
		if (game.pendingSet != Table.Stage.BOCHOACAN)
			return;
		l.b.a.a0.a.b arrow = new l.b.a.a0.a.k.e(AvatarUtils.getRegion("imgArrow"));
		ColorUtils.scaleActor(arrow, 0.5f);
		arrow.o0(source.actor.L(1), source.actor.N(1) + 140, 1);
		E0(arrow);
		arrowSprites.e(arrow);
	}

	/**
	 * Rank 0 pays nothing. A seat with 9 or more cards pays seatCount * 4, and the others pay rank
	 * * seatCount. Example with seatCount 10: ranks 1, 2 and 3 pay 10, 20 and 30. game.round grows
	 * right away, while the score change waits for its callback.
	 */
	public void deductSeatMoney(final Player p, int seatIndex) {
		if (seatIndex == 0)
			return;

		int d = 0;
		if (p.pile.b >= 9){ 
			d = game.seatCount * 4;	
		}else{
			d = seatIndex * game.seatCount;
		}

		final int x = d;

		t0.d(new t0.a() {
				@Override
				public void run() {
					if (!(game.running)) return;
					p.addScore(-x);
				}
			}, 1.5f);
		game.round = game.round + x;
	}

	/**
	 * playInProgress blocks re-entry while sortSeatTiles runs. Once p.pending is true, later calls only
	 * refresh the hand.
	 */
	public void playPendingCard() {
		Player p = game.firstSeat();
		if (game.phase == Table.GameState.PLAYING && !playInProgress && !p.pending) {
			playInProgress = true;
			game.sortSeatTiles(p);
			playInProgress = false;
			p.resetCards();
			p.pending = true;
		} else {
			p.resetCards();
		}
	}
	
	public void initViews() {
		createSeats();
		layoutAllCards();
	}

	public void layoutAllCards() {
		for (int i = 0; i < 4; i++) {
			layoutSeat(seatViews[i]);
		}

		for (int i = 0; i < 4; i++) {
			E0(seatViews[i].pot);
		}

		for (int i = 0; i < 4; i++) {
			E0(seatViews[i].leftSeat);
		}

		for (int i = 0; i < 4; i++) {
			E0(seatViews[i].rightSeat);
		}

		for (int i = 0; i < 4; i++) {
			E0(seatViews[i].sideSeats[0]);
		}

		for (int i = 0; i < 4; i++) {
			E0(seatViews[i].sideSeats[1]);
		}

		for (int i = 0; i < 4; i++) {
			E0(seatViews[i].sideSeats[2]);
		}

		for (int i = 0; i < 4; i++) {
			E0(seatViews[i].mainSeat);
		}
	}

	/**
	 * Seat 1 places its discard row from seat 0's, seat 2 from seat 1's and seat 3 from seat 2's.
	 * Callers must therefore lay seats out in ascending order, as layoutAllCards and relayout do.
	 */
	public void layoutSeat(PlayerSeat sv) {
		switch (sv.seatIndex) {
		case 0:
			sv.mainSeat.n0(0, -ScreenSize.HEIGHT / 2 + 130);

			sv.leftSeat.n0(600f , -ScreenSize.HEIGHT / 2 + 130+ 260);

			sv.rightSeat.n0(0, -ScreenSize.HEIGHT / 2 + 130);
			
			l_2 tmp = new l_2(0 , -ScreenSize.HEIGHT / 2 + 130+ 260);
			
			sv.sideSeats[0].n0(tmp.d, tmp.e );
			
			tmp = new l_2(0, -ScreenSize.HEIGHT / 2 + 130+ 210);
			
			sv.sideSeats[1].n0(tmp.d, tmp.e  );
			
			tmp = new l_2(0, -ScreenSize.HEIGHT / 2 + 130 + 160);
			
			sv.sideSeats[2].n0(tmp.d, tmp.e );

			break;
		case 1:
			sv.mainSeat.n0(ScreenSize.WIDTH / 2 - 260, 0);
			sv.leftSeat.o0(seatViews[0].leftSeat.L(1), -seatViews[0].leftSeat.N(1), 1);
			sv.rightSeat.n0(ScreenSize.WIDTH / 2 - 360, 0);
			
			// For seats 1 and 3 the three side rows are stacked 50 apart around the discard row's
			// x and the hand row's y.
			tmp = new l_2(sv.leftSeat.K(), sv.mainSeat.M());
			sv.sideSeats[0].n0(tmp.d , tmp.e + 50);
			sv.sideSeats[1].n0(tmp.d , tmp.e );
			sv.sideSeats[2].n0(tmp.d , tmp.e - 50 );

			break;
		case 3:
			sv.mainSeat.n0(-ScreenSize.WIDTH / 2 + 260, 0);

			sv.leftSeat.o0(seatViews[2].leftSeat.L(1), -seatViews[2].leftSeat.N(1), 1);
			
			sv.rightSeat.n0(-ScreenSize.WIDTH / 2 + 360, 0);
			
			 tmp = new l_2(sv.leftSeat.K(), sv.mainSeat.M());
			sv.sideSeats[0].n0(tmp.d , tmp.e + 50);
			sv.sideSeats[1].n0(tmp.d , tmp.e );
			sv.sideSeats[2].n0(tmp.d , tmp.e - 50 );

			break;
		case 2:
			sv.mainSeat.n0( 0, ScreenSize.HEIGHT / 2 - 180);
			
			sv.leftSeat.o0(-seatViews[1].leftSeat.L(1), seatViews[1].leftSeat.N(1), 1);
			sv.rightSeat.n0( 100, ScreenSize.HEIGHT / 2 - 180);
			
			tmp = new l_2(0,ScreenSize.HEIGHT / 2 - 180 -110);
			
			sv.sideSeats[0].n0(tmp.d , tmp.e );
			
			tmp = new l_2(0,ScreenSize.HEIGHT / 2 - 180 -160);
			
			sv.sideSeats[1].n0(tmp.d , tmp.e  );
			
			tmp = new l_2(0,ScreenSize.HEIGHT / 2 - 180 -210);
			
			sv.sideSeats[2].n0(tmp.d , tmp.e );
			
			break;
		default:
			break;
		}

		sv.layoutSeats();
		sv.positionSeat();
	}
	
	/**
	 * UTRON pays 10 and other results pay 5. With matchCount 3, the seat before the winner pays
	 * for everyone: seatCount * multiplier * 3, plus seatCount * 4 if its discardPile.b is 3, or
	 * seatCount * 3 if not. Example: seatCount 10 and UTHUONG gives 150 + 30 = 180.
	 */
	public void settleRound(Player w) {
		showBanner(AvatarUtils.getRegion(AvatarUtils.resultImageName(roundResult.ordinal())));
		
		AppContext.instance.prefs.g("Host", w.index);
		AppContext.instance.prefs.flush();

		// Thanh toan bai... U tron an 10, con lai an 5
		int multiplier = roundResult == RoundResult.UTRON ? 10 : 5;

		//Neu co den lang
		if (w.matchCount == 3) {
			// Xu ly den lang.
			Player denSat =game.seatBefore(w);
			int tudenMulti = denSat.discardPile.b == 3 ? game.seatCount * 4 : game.seatCount * 3;
			
			int finalMultiplier = game.seatCount * multiplier * 3 + tudenMulti;

			denSat.addScore(-finalMultiplier);
			game.round += finalMultiplier;
			i_2.a.log("Player "+ game.seats.s(denSat, false), "Den lang");
			
			showSeatEffect(seatViews[denSat.index], AvatarUtils.getRegion("imgDenLang"));
		} else {
			// Otherwise each other seat pays seatCount * multiplier, e.g. 50 each with seatCount
			// 10 and UTHUONG.
			for (Player p : game.seats) {
				if (p == w)
					continue;
				p.addScore(-game.seatCount * multiplier);
				game.round += game.seatCount * multiplier;
			}
		}
		w.addScore(game.round);

		showPlayedCard(w, 0, true);
		
		for (Card c : w.discardPile) {
			c.fireFlip(1);
		}

		for (Card c : w.pile) {
			c.fireFlip(1);
		}

	}

	/**
	 * Hands are rebuilt only when the count of dealtCardIds differs from the saved "NumberPlayer".
	 */
	public void refreshPlayers() {
		a<Integer> ids = dealtCardIds;
		if (ids != null && ids.b == AppContext.instance.prefs.k("NumberPlayer"))
			return;
		buildPlayerHands();
	}

	/**
	 * A fresh round clears the store and saves the new table. A load refills game.wall from
	 * "ListCardOnTable" instead.
	 */
	public void setupTableRound(boolean isLoad) {
		game.reset();
		game.phase = Table.GameState.START;

		if (!isLoad) {
			GameStateStore.clearSavedGame();
			GameStateStore.instance.saveTableCards();
		}

		if (isLoad) {
			game.wall.clear();
			ListStore.readList(AppContext.instance.prefs.i("ListCardOnTable"), game.wall);
		}
		
		game.setListener(new Table.Listener() {
			public void onChange() {
				startNewRound();
			}
		});
		
		// All listeners are attached before game.deal or loadGame, so the events fired while
		// dealing or restoring reach the views.
		for (int i = 0; i < game.seats.b; i++) {
			final PlayerSeat sv = seatViews[i];
			final Player player = game.seats.get(i);
			player.score = seatHands.get(i);
			
			player.setTurnListener(new Player.TurnListener() {
				public void turnChanged(int phase) {
					sv.clearSeat(phase);
				}
			});
			
			player.setPhaseListener(new Player.PhaseListener() {
				public void phaseChanged(int p) {
					if (p <= 2)
						handleSeatClick(sv, p);
					else
						sv.updateSeats(player.groups);
				}
			});

			player.setRefreshListener(new Player.RefreshListener() {
				public void refreshed() {
					if(player.index == 0)
						App.instance.drawSound.play();
						
					sv.pot.setInfo(player.score);
				}
			});
			
			player.setStartListener(new Player.StartListener() {
				public void started() {
					beginDanhTurn();
				}
			});
			
			player.setDealListener(new Player.DealListener() {
					public void dealt() {
						handleHaTurn();
					}
				});
			
			player.setStopListener(new Player.StopListener() {
				public void stopped() {
					handleGuiTurn();
				}
			});

			player.setPileListener(new Player.PileListener() {
				public void pileChanged() {
					resetCardSelection();
				}

			});
			
			player.setScoreListener(new Player.ScoreListener() {
				public void scoreChanged(int delta) {
					showScoreChange(sv, delta);
					if(player.index == 0)
						addProgress(delta);
				}
			});
		}

		// Deck sprites pair with wall cards by index, so game.wall.b must not exceed the 52
		// sprites in deckSprites.
		for (int i = 0; i < game.wall.b; i++) {
			final CardSprite cardSprite = deckSprites[i];
			cardGroup.E0(cardSprite);

			cardSprite.actor.o0(
					i * 0.7f,i * 1.2f, 1);

			final Card card = game.wall.get(i);

			card.setPositionListener(new Card.PositionListener() {
				public void onPosition(int seatIndex, int zIndex) {
					// zIndex 0..2 selects a seat row, and 3..5 select sideSeats[0..2].
					if (zIndex <= 2)
						seatViews[seatIndex].getSeat(zIndex).addCard(cardSprite);
					else
						seatViews[seatIndex].sideSeats[zIndex - 3].addCard(cardSprite);
				}
			});
			
			card.setSelectListener(new Card.SelectListener() {
				public void onSelect(boolean snap) {
					cardSprite.onSelected(snap, card);
				}
			});
			
			card.setFlipListener(new Card.FlipListener() {
				public void onFlip(int faceDown) {
					cardSprite.onFlip(card, faceDown);
				}
			});

			card.setClickListener(new Card.ClickListener() {
				public void onClick() {
					cardSprite.handleClick();
				}
			});

			card.setChangeListener(new Card.ChangeListener() {
				public void onChange(int rank) {
					cardSprite.updateValue(rank);
				}
			});
			
			card.setHoverListener(new Card.HoverListener() {
				public void onHover(boolean dropTargeted) {
					cardSprite.handleHover();
				}
			});

			card.setDropListener(new Card.DropListener() {
				public void onDrop(boolean validDrop) {
					cardSprite.handleDrop(validDrop);
				}
			});
			card.setReleaseListener(new Card.ReleaseListener() {
				public void onRelease() {
					t0.d(new t0.a() {
							@Override
							public void run() {
								cardSprite.handleRelease();	
							}
						}, 0.5f);
				}
			});

			card.setValueListener(new CardArrowListener(this, cardSprite));
			cardSprite.setSelectionListener(new CardSprite.SelectionListener() {
				public void onSelection(boolean selected, boolean multiSelect) {
					// Single selection tracks one card plus the hint arrow. Multi-selection adds
					// each card to selectedCards only once.
					if (!multiSelect) {
						if (selected) {
							selectedCard = card;
							showPickupHint(cardSprite);
						} else {
							selectedCard = null;
							arrowImage.v0(false);
						}
					} else {
						if (selected) {
							if (!selectedCards.q(card, false))
								selectedCards.e(card);
						} else
							selectedCards.z(card, false);
					}
				}

			});

		}

		if (!isLoad) {
			game.deal();
		} else {
			GameStateStore.instance.restoreGame();
			App.instance.tableScreen.updateCardCount();
			App.instance.tableScreen.sortButton.v0(true);
			App.instance.tableScreen.drawVictoryEffect();
			// A load resumes from the saved phase and pendingSet. START re-runs the opening
			// checks.
			if (game.phase == Table.GameState.START) {
				advanceToNextPlayer();
			} else {
				switch (game.pendingSet) {
					case BOCHOACAN:
						beginBocPhase();
						break;
					case DANH:
						beginDanhTurn();
						break;
					case HA:
						t0.d(new t0.a() {
								@Override
								public void run() {
									if (!(game.running))
						return;
									handleHaTurn();
								}
							}, 1f);
						break;
					case GUI:
						t0.d(new t0.a() {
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
			seatViews[i].C0();
		}
		
		background.C0();
	}

	public final void buildPlayerHands() {
		dealtCardIds = randomCardIds();
		seatHands = new a<PlayerInfo>();

		for (int i = 0; i < dealtCardIds.b; i++) 
			seatHands.e(new PlayerInfo(dealtCardIds.get(i).intValue()));
	}

	public void relayout() {
		background.s0(ScreenSize.WIDTH, ScreenSize.HEIGHT);
		background.o0(0, 0, 1);

		for (int i = 0; i < 4; i++) {
			layoutSeat(seatViews[i]);
		}
	}
	
	public void onInitialized() {
	}

	public final void initBackground() {
		background = new l.b.a.a0.a.k.e(AvatarUtils.loadTexture("UI/backgroundGamePlay.jpg"));
		background.s0(ScreenSize.WIDTH,ScreenSize.HEIGHT);
		background.n0(-ScreenSize.WIDTH / 2,  -ScreenSize.HEIGHT / 2);
		E0(background);
	}
	
	/**
	 * Gains of 0 or below are ignored. BOC_COUNT is capped at MAX_HUMAN_WIN_COUNT, and nothing is
	 * written once the cap is reached.
	 */
	public void addProgress(int delta) {
		if(delta<= 0)
			return;
		p_2 prefs = AppContext.instance.prefs;
		int count = prefs.k(GameConstants.BOC_COUNT);
		if (count < GameConstants.MAX_HUMAN_WIN_COUNT) {
			if(delta> 0)
				count += delta;
			if(count >= GameConstants.MAX_HUMAN_WIN_COUNT)
				count = GameConstants.MAX_HUMAN_WIN_COUNT;
			
			prefs.g(GameConstants.BOC_COUNT, count);
			prefs.flush();
		}
	}

	/**
	 * The first id is always 0, for seat 0. The others are distinct values from 1 to 12, so a
	 * "NumberPlayer" above 13 would never end the loop. Example: 4 gives [0, x, y, z].
	 */
	public a<Integer> randomCardIds() {
        int playerCount = AppContext.instance.prefs.k("NumberPlayer");
        final a<Integer> cardIds = new a<Integer>();
        Random random = new Random();
        cardIds.e(0);
        while (cardIds.b < playerCount) {
            int cardId;
            do {
                cardId = random.nextInt(12) + 1;
            } while (cardIds.q(cardId, false));
            cardIds.e(cardId);
        }
        return cardIds;
	}
	
	/**
	 * Indicator -1 is set on the deck top and on the previous seat's discard, each only when that
	 * pile's b is above 0.
	 */
	public void undoPendingPlay() {
		clearEffects(arrowSprites);
		
		if (game.wall.b > 0) {
			game.wall.peek().fireValue(-1);
		}
		
		if (game.previousSeat().discardPile.b > 0) {
			game.previousSeat().discardPile.peek().fireValue(-1);
		}
	}

	public void createTable() {
		//Dam bao bai noi len tren
		cardGroup = new e();
		this.E0(cardGroup);
	    
		deckSprites = new CardSprite[52];
		createDeckSprites();
	}
	
	public void createDeckSprites() {
		for (int i = 0; i < deckSprites.length; i++) {
			final CardSprite cardSprite = new CardSprite();
			cardGroup.E0(cardSprite);
			
			cardSprite.actor.n0(cardGroup.K() - cardSprite.actor.J()/2 , cardGroup.M()-cardSprite.actor.z()/2);
			deckSprites[i] = cardSprite;
		}
	}

	public void startSendPhase() {
		game.pendingSet = Table.Stage.GUI;
		GameStateStore.instance.saveTurnState();
		final Player p = game.currentSeat();
		if (isHumanTurn()) {
			CardSprite.selectMode = true;
			GameStateStore.instance.saveCanDownCards();
			App.instance.tableScreen.giveCardsButton.v0(true);
			App.instance.tableScreen.setMessage("Chọn những lá muốn gửi");
		} else {
			t0.d(new t0.a() {
					@Override
					public void run() {
						if (!(game.running))
							return;
						p.clearMatches(p.pile);
					}
				}, 1f);
		}
	}

	public void startHaPhase() {
		game.pendingSet = Table.Stage.HA;
		GameStateStore.instance.saveTurnState();
		final Player p = game.currentSeat();
		if (isHumanTurn()) {
			CardSprite.selectMode = true;
			GameStateStore.instance.saveCanDownCards();
			App.instance.tableScreen.dropButton.v0(true);
			App.instance.tableScreen.setMessage("Chọn những phỏm muốn hạ");
			// The best group is pre-selected as a suggestion, and it replaces selectedCards with
			// meld.flatten().
			MeldCollection meld = game.bestGroup(p.pile, p.sidePile);
			if (meld != null) {
				selectedCards = meld.flatten();
				for (Card c : selectedCards) {
					c.fireClick();
				}
			}
		} else {
			t0.d(new t0.a() {
					@Override
					public void run() {
						if (!(game.running))
							return;
						p.dealCards();
					}
				}, 1f);
		}
	}
}
