/*
 * Each test sets up state through Rounds or by writing preferences inside onGdx. It then acts by
 * tapping buttons or fixed world points of a dialog, and polls with waitFor, because dialogs open
 * and close over several frames and lock input meanwhile. Statistics, streak and day counters live
 * in AppContext's preferences, so the assertions read them back from there. All tests share one
 * running program, so anything a test swaps, such as Gdx.input, Gdx.app or the platform, is put
 * back before that test ends.
 */
package app.game.table;

import static app.game.table.GdxTestSupport.*;
import static app.game.table.Rounds.*;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

import app.desktop.DesktopPlatform;
import app.dialog.RateDialog;
import app.game.GameBoard;
import app.game.ScreenSize;
import app.assets.AvatarUtils;
import app.game.turn.Table;
import app.utils.ListStore;
import l.game.app.config.GameConstants;
import l.game.app.core.AppContext;

/** The menu, the prompts after a round, the statistics and the start-up chores. */
class DialogsTest {

    @BeforeAll
    static void boot() throws Exception {
        GdxTestSupport.start();
    }

    static Preferences prefs() { return AppContext.instance.prefs; }

    /**
     * True when any direct child of the board has the given type; RateDialog is found only this
     * way.
     */
    static boolean onBoard(Class<?> type) {
        for (com.badlogic.gdx.scenes.scene2d.Actor child : GameBoard.instance.getChildren()) if (type.isInstance(child)) return true;
        return false;
    }

    /**
     * Taps are sent only once GameBoard.inputEnabled is true again, waiting up to 2 seconds after
     * a dialog starts to open.
     */
    static void unlocked() throws Exception {
        waitFor("input to unlock", 2, () -> GameBoard.inputEnabled);
    }

    @Test
    void theMenuAndTheBackKeyOpenTheExitDialogWhoseButtonsCloseItOrQuit() throws Exception {
        // Gives a table in play for the menu to open over; the winning draw itself is not used
        // here.
        resumeWinningDraw();
        onGdx(() -> tap(App.instance.tableScreen.menuButton));
        unlocked();
        onGdx(() -> {
            assertTrue(GameBoard.instance.menuDialog.hasParent());
            // (260, -160) is the menu's continue button, as the wait below names it.
            tapAt(260, -160);
        });
        waitFor("CHƠI TIẾP to close the menu", 2, () -> !GameBoard.instance.menuDialog.hasParent() && GameBoard.inputEnabled);
        Input input = Gdx.input;
        onGdx(() -> {
            // A MockInput that reports BACK as just pressed is installed for a single act(0), so
            // the screen's per-frame key check opens the menu without a real key event. The real
            // input goes back at once so later frames do not keep seeing the key.
            Gdx.input = new MockInput() {
                public boolean isKeyJustPressed(int key) { return key == Input.Keys.BACK; }
            };
            GameScreen.instance.act(0);
            Gdx.input = input;
            assertTrue(GameBoard.instance.menuDialog.hasParent());
            // (430, 230) is the menu's close button, up and to the right of centre.
            tapAt(430, 230);
        });
        waitFor("the close button to close the menu", 2, () -> !GameBoard.instance.menuDialog.hasParent() && GameBoard.inputEnabled);
        // Gdx.app is wrapped in a proxy that forwards every call except exit, which only sets a
        // flag, so the exit button can be pressed without ending the JVM that runs all the tests.
        Application app = Gdx.app;
        boolean[] exited = new boolean[1];
        onGdx(() -> tap(App.instance.tableScreen.menuButton));
        unlocked();
        onGdx(() -> {
            Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Application.class}, (p, m, args) -> {
                if (!m.getName().equals("exit")) return m.invoke(app, args);
                exited[0] = true;
                return null;
            });
            // (-260, -160) is the exit button; the real application is restored before the
            // assertion.
            tapAt(-260, -160);
            Gdx.app = app;
            assertTrue(exited[0]);
        });
    }

    @Test
    void aRoundsEndCountsItsStatisticsAndTheMoneySeatZeroWon() throws Exception {
        resumeWinningDraw();
        // Each of the six counters is seeded with its own index, 0 to 5, so a count written to the
        // wrong key shows up. After the win WIN_COUNT goes from 0 to 1 and BOC_COUNT from 5 to
        // 30005.
        int[] before = new int[6];
        String[] keys = {GameConstants.WIN_COUNT, GameConstants.HUMAN_WIN_COUNT, GameConstants.LOSS_COUNT,
                GameConstants.GAMES_PLAYED, GameConstants.HUMAN_GAMES, GameConstants.BOC_COUNT};
        onGdx(() -> {
            for (int i = 0; i < 6; i++) prefs().putInteger(keys[i], before[i] = i);
            tap(App.instance.tableScreen.drawButton);
        });
        // Settlement runs on timers after the drawing tap, so the counters are read only once the
        // phase is OVER.
        waitFor("the settlement", 4, () -> game().phase == Table.GameState.OVER);
        onGdx(() -> {
            // Seat 0 won, yet LOSS_COUNT also rises by one with the other four counters, while
            // BOC_COUNT grows by the 30000 seat 0 took.
            for (int i = 0; i < 5; i++) assertEquals(before[i] + 1, prefs().getInteger(keys[i]), keys[i]);
            assertEquals(before[5] + 30000, prefs().getInteger(GameConstants.BOC_COUNT));
        });
    }

    @Test
    void theCountersStopAtTheirMaximum() throws Exception {
        onGdx(() -> {
            prefs().putInteger(GameConstants.WIN_COUNT, GameConstants.MAX_WIN_COUNT);
            prefs().putInteger(GameConstants.HUMAN_WIN_COUNT, GameConstants.MAX_HUMAN_WIN_COUNT);
            // LOSS_COUNT starts one below its cap; BOC_COUNT starts ten below MAX_HUMAN_WIN_COUNT,
            // the cap it is held to.
            prefs().putInteger(GameConstants.LOSS_COUNT, GameConstants.MAX_LOSS_COUNT - 1);
            prefs().putInteger(GameConstants.BOC_COUNT, GameConstants.MAX_HUMAN_WIN_COUNT - 10);
            GameScreen.instance.winner = seat(0);
            // Two calls with seat 0 as winner: the first lifts LOSS_COUNT to its maximum, and the
            // second must leave it there, just as the already full win counters must stay.
            GameScreen.instance.updateRoundStats();
            GameScreen.instance.updateRoundStats();
            // A negative progress step leaves BOC_COUNT as it was.
            GameScreen.instance.addProgress(-500);
            assertEquals(GameConstants.MAX_HUMAN_WIN_COUNT - 10, prefs().getInteger(GameConstants.BOC_COUNT));
            // Adding 500 from ten below the cap would overshoot by 490, so the count stops at
            // MAX_HUMAN_WIN_COUNT.
            GameScreen.instance.addProgress(500);
            assertEquals(GameConstants.MAX_WIN_COUNT, prefs().getInteger(GameConstants.WIN_COUNT));
            assertEquals(GameConstants.MAX_HUMAN_WIN_COUNT, prefs().getInteger(GameConstants.HUMAN_WIN_COUNT));
            assertEquals(GameConstants.MAX_LOSS_COUNT, prefs().getInteger(GameConstants.LOSS_COUNT));
            assertEquals(GameConstants.MAX_HUMAN_WIN_COUNT, prefs().getInteger(GameConstants.BOC_COUNT));
        });
    }

    @Test
    void theThirdWinAsksForARatingThatFiveStarsSendsToTheStoreOnce() throws Exception {
        resumeWinningDraw();
        int[] rated = new int[1];
        onGdx(() -> {
            // The platform is replaced by one that counts rateApp calls instead of opening a store
            // page; the test's last step puts a plain DesktopPlatform back.
            ScreenSize.platform = new DesktopPlatform() {
                public void rateApp() { rated[0]++; }
            };
            prefs().putBoolean("isRate", false);
            // With two asks already counted and isRate false, this win is the third and opens the
            // rating prompt. The dialog appears only after the settlement, not at the tap.
            GameScreen.instance.rateAskCount = 2;
            tap(App.instance.tableScreen.drawButton);
            assertFalse(onBoard(RateDialog.class));
        });
        waitFor("the rate dialog", 6, () -> onBoard(RateDialog.class) && GameBoard.inputEnabled);
        onGdx(() -> {
            assertTrue(App.instance.tableScreen.newRoundButton.isVisible());
            assertEquals(Table.GameState.OVER, game().phase);
            // (260, -160) in the rate dialog is the five-star choice: it calls rateApp once and
            // stores isRate as true.
            tapAt(260, -160);
            assertEquals(1, rated[0]);
            assertTrue(prefs().getBoolean("isRate"));
            // Recording the statistics again after rating, then letting 4.3 seconds of timers run,
            // checks that isRate keeps the prompt from coming back.
            GameScreen.instance.recordStats();
        });
        waitFor("the rate dialog to close", 2, () -> !onBoard(RateDialog.class));
        Thread.sleep(4300);
        onGdx(() -> {
            assertFalse(onBoard(RateDialog.class));
            ScreenSize.platform = new DesktopPlatform();
        });
    }

    @Test
    void aRateDialogSkippedCloses() throws Exception {
        onGdx(() -> {
            // Input is unlocked by hand and the dialog shown directly, so the skip tap at (-260,
            // -160) needs no round and no opening wait.
            GameBoard.inputEnabled = true;
            app.utils.ColorUtils.showPopup(new RateDialog());
            tapAt(-260, -160);
        });
        waitFor("the rate dialog to close", 2, () -> !onBoard(RateDialog.class));
    }

    @Test
    void twoWinsInARowShowTheGiftPopupWithThePotWhichGoesByItself() throws Exception {
        resumeWinningDraw();
        onGdx(() -> {
            // countWin0 at 1 makes this win the second in a row, the condition for the gift popup.
            prefs().putInteger("countWin0", 1);
            tap(App.instance.tableScreen.drawButton);
        });
        waitFor("the gift popup", 6, () -> App.instance.bigWinDialog.hasParent());
        onGdx(() -> {
            // The popup shows the 30000 pot with a dot as the thousands separator, and the streak
            // counter goes back to 0.
            assertEquals("+30.000", App.instance.bigWinDialog.amountLabel.getText().toString());
            assertEquals(0, prefs().getInteger("countWin0"));
            assertTrue(App.instance.tableScreen.newRoundButton.isVisible());
        });
        // Nothing is tapped; the popup removes itself within 4 seconds.
        waitFor("the gift popup to go", 4, () -> !App.instance.bigWinDialog.hasParent());
    }

    @Test
    void aLossWithLittleMoneyLeftBringsTheRewardDialogWhichItsButtonCloses() throws Exception {
        // Seat 3 discards onto an empty wall, so the round ends without a tap and seat 0 pays. Its
        // balance falls from 60000 to 56000, little enough to bring the reward dialog.
        resume(3, Table.Stage.DANH,
                new String[] {"2H 3H 5C 6C 8B 9C 10R 11B 11H", "12B 12C 13R 13H 10B", "1B 1C", "2C 3R 4B"},
                new String[] {"", "", "", ""}, new String[] {"", "", "", ""}, new String[] {"", "", "", ""}, "", true);
        onGdx(() -> {
            // The seat's money and HighScore are both set to 60000, so the in-game score and the
            // stored balance agree.
            seat(0).info.score = 60000;
            prefs().putString("HighScore", "60000");
        });
        waitFor("the reward dialog", 7, () -> App.instance.highScoreDialog.hasParent() && GameBoard.inputEnabled);
        onGdx(() -> {
            assertEquals("56000", prefs().getString("HighScore"));
            assertTrue(App.instance.tableScreen.newRoundButton.isVisible());
            // (0, -180) is the reward dialog's button.
            tapAt(0, -180);
        });
        waitFor("the reward dialog to close", 2, () -> !App.instance.highScoreDialog.hasParent());
    }

    @Test
    void aNewDayResetsTheDailyCountersAtTheStartAndTheSeatsComeFromThePreferences() throws Exception {
        // Day keys are year * 1000 + day of year. For a current year Y this gives (Y - 1) * 1000 +
        // 360, which is always before today, so the start treats the run as a new day.
        int lateLastYear = (new GregorianCalendar().get(GregorianCalendar.YEAR) - 1) * 1000 + 360;
        onGdx(() -> {
            prefs().putInteger(GameConstants.dayKey, lateLastYear);
            prefs().putInteger(GameConstants.levelKey, 5);
            prefs().putInteger(GameConstants.initKey, 3);
            prefs().putString("PlayerName", "Lan");
        });
        // The restart runs the daily check: the level goes back to 1, the score key to -1, initKey
        // stays 3, and the day key becomes tomorrow's value.
        restart();
        onGdx(() -> {
            assertEquals(1, prefs().getInteger(GameConstants.levelKey));
            assertEquals(-1, prefs().getInteger(GameConstants.scoreKey));
            assertEquals(3, prefs().getInteger(GameConstants.initKey));
            GregorianCalendar tomorrow = new GregorianCalendar();
            tomorrow.add(GregorianCalendar.DATE, 1);
            assertEquals(tomorrow.get(GregorianCalendar.YEAR) * 1000 + tomorrow.get(GregorianCalendar.DAY_OF_YEAR), prefs().getInteger(GameConstants.dayKey));
            // The level is set to 5 again; because the stored day is now tomorrow, the next
            // restart must not reset it.
            prefs().putInteger(GameConstants.levelKey, 5);
            Array<Integer> ids = GameScreen.instance.playerIds;
            assertEquals(0, ids.get(0).intValue());
            for (int i = 1; i < 4; i++) {
                // Seats 1 to 3 get distinct ids from 1 to 12; indexOf returning i means the id
                // appears in no earlier seat. Each seat's name comes from ListStore and its money
                // from its ScoreOfPlayer key, which AppContext seeds. Seat 0 is always id 0 and
                // takes PlayerName.
                assertTrue(ids.get(i) >= 1 && ids.get(i) <= 12 && ids.indexOf(ids.get(i), false) == i);
                assertEquals(ListStore.playerName(ids.get(i)), GameScreen.instance.playerInfos.get(i).name);
                assertEquals(Long.parseLong(prefs().getString("ScoreOfPlayer" + ids.get(i))), GameScreen.instance.playerInfos.get(i).score);
            }
            assertEquals("Lan", GameScreen.instance.playerInfos.get(0).name);
        });
        restart();
        onGdx(() -> assertEquals(5, prefs().getInteger(GameConstants.levelKey)));
    }

    @Test
    void theVictoryEffectShowsTheBannerAtTheEndAndClearsWithTheNextDeal() throws Exception {
        resumeWinningDraw();
        onGdx(() -> tap(App.instance.tableScreen.drawButton));
        waitFor("the new-round button", 6, () -> App.instance.tableScreen.newRoundButton.isVisible() && GameBoard.inputEnabled);
        onGdx(() -> {
            assertTrue(App.instance.tableScreen.victoryEffect.hasParent());
            // Emitter 2 of the victory effect carries the result banner. Its sprite must be the
            // UTRON result image, compared by the region's x and y in its texture.
            ParticleEmitter banner = App.instance.tableScreen.victoryEffect.getEffect().getEmitters().get(2);
            TextureRegion region = AvatarUtils.getRegion(AvatarUtils.resultImageName(GameScreen.RoundResult.UTRON.ordinal()));
            assertEquals(region.getRegionX(), banner.getSprites().first().getRegionX());
            assertEquals(region.getRegionY(), banner.getSprites().first().getRegionY());
            // A fixed seed makes the next deal repeatable; starting the deal removes the effect.
            MathUtils.random.setSeed(7);
            tap(App.instance.tableScreen.newRoundButton);
        });
        waitFor("the next deal", 4, () -> !App.instance.tableScreen.victoryEffect.hasParent());
    }
}
