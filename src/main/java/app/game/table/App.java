package app.game.table;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

import app.dialog.ContinueDialog;
import app.dialog.ExitDialog;
import app.dialog.GiftPopup;
import app.dialog.NoticeDialog;
import app.dialog.RewardDialog;
import app.dialog.TableScreen;
import app.game.GameBoard;
import app.game.ScreenSize;
import app.game.turn.GameStateStore;
import app.utils.ColorUtils;
import game.daily.DailyState;
import l.game.app.core.AppContext;

/**
 * The application: a stage showing the 1920x1080 world centred on 0,0, with the board holding the
 * table (GameScreen), its overlay (TableScreen) and the dialogs. main opens it in a desktop window.
 */
public class App extends ApplicationAdapter {
	public static App instance;
	public Stage stage;
	public TableScreen tableScreen;
	public NoticeDialog noticeDialog;
	public GiftPopup bigWinDialog, winDialog;
	public RewardDialog highScoreDialog;
	// The platform handle for the rate prompt; the desktop has none.
	public Object activity;
	public Sound drawSound;
	public Array<Integer> bets;

	/**
	 * -Dnoaudio=true or the environment variable NO_AUDIO turns sound off, for machines without
	 * a sound device.
	 */
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Phom");
		config.setWindowedMode(1280, 720);
		config.disableAudio(Boolean.getBoolean("noaudio") || System.getenv("NO_AUDIO") != null);
		new Lwjgl3Application(new App(), config);
	}

	/**
	 * The seats show their players from the preferences, and the table waits with only the
	 * new-round and menu buttons showing, unless a round was saved unfinished: then the continue
	 * dialog asks first.
	 */
	@Override
	public void create() {
		instance = this;
		bets = new Array<Integer>();
		for (int bet : new int[] {1000, 2000, 5000, 10000, 20000}) {
			bets.add(bet);
		}
		stage = new Stage(new FitViewport(ScreenSize.WIDTH, ScreenSize.HEIGHT));
		stage.getCamera().position.set(0, 0, 0);
		Gdx.input.setInputProcessor(stage);
		stage.addActor(new GameBoard());

		GameBoard.instance.addActor(new GameScreen());
		DailyState.initDefaults();
		DailyState.checkDaily();
		GameScreen.instance.refreshPlayers();
		for (int i = 0; i < 4; i++) {
			GameScreen.instance.seatViews[i].pot.setInfo(GameScreen.instance.playerInfos.get(i));
		}
		drawSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/draw.wav"));

		tableScreen = new TableScreen();
		GameBoard.instance.addActor(tableScreen);
		tableScreen.updateBetAmount();
		GameScreen.instance.hideActionButtons();
		tableScreen.newRoundButton.setVisible(true);

		noticeDialog = new NoticeDialog();
		bigWinDialog = new GiftPopup();
		winDialog = new GiftPopup();
		highScoreDialog = new RewardDialog();
		GameBoard.instance.menuDialog = new ExitDialog();
		if (GameStateStore.instance.hasSavedGame()) {
			GameBoard.instance.continueDialog = new ContinueDialog();
			ColorUtils.showPopup(GameBoard.instance.continueDialog);
		}
	}

	/**
	 * The bet amounts; the preference "ScoreBet" picks one by index.
	 */
	public Array<Integer> getBets() {
		return bets;
	}

	/**
	 * Seat 0 must hold ten times the bet to play a round.
	 */
	public boolean hasEnoughMoney() {
		return Long.parseLong(AppContext.instance.prefs.getString("HighScore")) >= 10L * GameScreen.getScoreBet();
	}

	public void onBack() {
		ColorUtils.showPopup(GameBoard.instance.menuDialog);
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act();
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height);
	}
}
