/*
 * Robolectric tests that drive MineSweeper through the portal's mode buttons and real touch events
 * on the board, then check board state, faces, counters, vibration, ads and game-service reports.
 * start opens the portal once and launches a game, filling controller, game and board, so every
 * other helper needs it first. touch turns a column and row into the centre pixel of that cell,
 * tap and longPress build on it, and covered and win read the cells directly to pick targets.
 * Private fields are read by reflection, so renaming them breaks these tests.
 */
package net.SyreLor.MineSweeper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.games.GamesClient;

import java.util.ArrayList;
import java.util.List;

import net.SyreLor.TestApp;
import net.SyreLor.PortalPage.PortalMain;
import net.SyreLor.PortalPage.PortalView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MineSweeperTest
{
	/**
	 * Indexes into the modes array in start; the game receives the index plus one as its mode id.
	 */
	private static final int EASY = 0, HARD = 2, CUSTOM = 3;

	private PortalMain portal;
	private PortalView portalView;
	private ActivityController<MineSweeper> controller;
	private MineSweeper game;
	private BoardView board;

	private void startPortal()
	{
		portal = TestApp.startPortal().get();
		portalView = (PortalView) portal.findViewById(R.id.PortalView);
	}

	private void start(int mode)
	{
		// Reuses a portal already opened by startPortal, so a test can sign in or change it before
		// the game starts.
		if (portal == null)
			startPortal();
		// Order matches the EASY, HARD and CUSTOM indexes; index 1 is the medium button.
		ImageButton[] modes = {portalView.easyButton, portalView.mediumButton, portalView.hardButton, portalView.customButton};
		controller = TestApp.startGame(portal, modes[mode]);
		game = controller.get();
		board = game.board;
	}

	/**
	 * Reads a private field by name; the generic return lets callers assign it to an int or String
	 * without a cast.
	 */
	private static <T> T field(Object o, String name)
	{
		return ReflectionHelpers.getField(o, name);
	}

	/**
	 * The smiley's current face, read from its background resource.
	 */
	private int face()
	{
		return field(game.smileyButton, "backgroundRes");
	}

	private String counter()
	{
		// Compared as text, so both digits count: 50 mines with one flag reads 49, and none left
		// reads 00.
		return field(field(game, "mineCounter"), "text");
	}

	private static long vibrated()
	{
		// Length of the last vibration the shadow vibrator recorded; each new vibration replaces
		// it, which is why a test can see 200 and then 80.
		return shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	private void touch(int action, int col, int row)
	{
		// Columns start at boardOffsetX while rows start at zero; e.g. with offset 10 and 40-pixel
		// cells, column 2 is touched at x = 10 + 80 + 20 = 110.
		int offset = field(board, "boardOffsetX");
		TestApp.touch(board, action, offset + col * board.cellWidth + board.cellWidth / 2f, row * board.cellHeight + board.cellHeight / 2f);
	}

	private void tap(int[] c)
	{
		touch(MotionEvent.ACTION_DOWN, c[0], c[1]);
		touch(MotionEvent.ACTION_UP, c[0], c[1]);
	}

	private void longPress(int[] c)
	{
		// Holding 600 ms between down and up makes the game treat it as a long press, which
		// toggles a flag.
		touch(MotionEvent.ACTION_DOWN, c[0], c[1]);
		TestApp.idle(600);
		touch(MotionEvent.ACTION_UP, c[0], c[1]);
	}

	private Cell cell(int[] c)
	{
		// Cells are indexed column first, then row, matching the {col, row} arrays used
		// throughout.
		return board.cells[c[0]][c[1]];
	}

	/** The covered cells that are mines or not, unflagged. */
	private List<int[]> covered(boolean mine)
	{
		// Skips flagged cells, so a wrongly flagged safe cell is offered neither as a safe cell to
		// tap nor as a mine.
		List<int[]> found = new ArrayList<>();
		for (int c = 0; c < board.columns; c++)
			for (int r = 0; r < board.rows; r++)
				if (board.cells[c][r].covered && !board.cells[c][r].flagged && board.cells[c][r].mine == mine)
					found.add(new int[] {c, r});
		return found;
	}

	private void win()
	{
		// Covered is checked again because an earlier tap can flood-fill and open cells later in
		// the list.
		for (int[] c : covered(false))
			if (cell(c).covered)
				tap(c);
	}

	@Test
	public void boardFitsTheScreenWithTheModesColumnsAndMines()
	{
		start(EASY);
		assertEquals(8, board.columns);
		assertEquals(15, game.mineCount);
		// Usable height is the display less a banner ad, since this unpaid game shows one.
		int height = game.getWindowManager().getDefaultDisplay().getHeight() - AdSize.BANNER.getHeightInPixels(game);
		// Rows are the most whole cells that fit under the caption, so the leftover is under one
		// cell; e.g. 419 pixels with 40-pixel cells gives 10 rows and 19 left.
		int slack = height - game.captionHeight - board.rows * board.cellHeight;
		assertTrue(slack >= 0 && slack < board.cellHeight);
		// Easy has 8 columns on a 320-pixel-wide display, so cells are 320 / 8 = 40 pixels wide.
		assertEquals(320 / 8, board.cellWidth);
		assertEquals(height - game.captionHeight, game.findViewById(R.id.tableview).getHeight());
		// The counter starts at the mine count and the timer at zero in three digits.
		assertEquals("15", counter());
		assertEquals("000", field(game.timer, "text"));
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeTakesTheLandscapeColumns()
	{
		// Hard in landscape takes 25 columns and 45 mines, against 50 mines in portrait.
		start(HARD);
		assertEquals(25, board.columns);
		assertEquals(45, game.mineCount);
	}

	@Test
	public void customGameTakesTheSettingsAndCapsMinesAtTwoThirds()
	{
		// 99 mines is more than the board can hold, so the game caps it.
		TestApp.prefs().edit().putInt("PSize", 6).putInt("Mine", 99).commit();
		start(CUSTOM);
		assertEquals(6, board.columns);
		// The cap is two thirds of the cells in integer arithmetic, multiplied first; e.g. 6
		// columns by 10 rows gives 6 * 10 * 2 / 3 = 40.
		assertEquals(6 * board.rows * 2 / 3, game.mineCount);
	}

	@Test
	public void firstTapStartsTheGameAndFloodFillsAroundZeroCells()
	{
		start(HARD);
		// The flag button stays disabled until the first tap places the mines.
		assertFalse(game.flagButton.isEnabled());
		// The tapped cell ends up open with the game still running, so mines are placed away from
		// it.
		tap(new int[] {7, 8});
		assertTrue(game.gameInProgress);
		assertFalse(board.cells[7][8].covered);
		int mines = 0;
		for (int c = 0; c < board.columns; c++)
			for (int r = 0; r < board.rows; r++)
			{
				Cell cell = board.cells[c][r];
				// Counts mines in the 3 by 3 block clipped to the board edges; the cell's own bit
				// is counted too but only checked for non-mines, where it adds nothing.
				int around = 0;
				boolean aroundCovered = false;
				for (int x = Math.max(0, c - 1); x <= Math.min(board.columns - 1, c + 1); x++)
					for (int y = Math.max(0, r - 1); y <= Math.min(board.rows - 1, r + 1); y++)
					{
						around += board.cells[x][y].mine ? 1 : 0;
						// Marks any safe neighbour still covered; an open zero cell must have
						// none, since flood fill opens every neighbour of an open zero.
						aroundCovered |= board.cells[x][y].covered && !board.cells[x][y].mine;
					}
				if (cell.mine)
				{
					mines++;
					assertTrue(cell.covered);
				}
				else
				{
					assertEquals(around, cell.adjacentMines);
					assertFalse(!cell.covered && around == 0 && aroundCovered);
				}
			}
		// Hard in portrait places 50 mines.
		assertEquals(50, mines);
		assertTrue(game.flagButton.isEnabled() && game.bomberButton.isEnabled() && game.sweepCarButton.isEnabled());
		// One second of game time moves the timer to 001.
		TestApp.idle(1000);
		assertEquals("001", field(game.timer, "text"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void tappingAMineLosesAndShowsTheMines()
	{
		start(HARD);
		tap(new int[] {7, 8});
		// A safe cell flagged by long press, to check how a wrong flag is drawn after the loss.
		int[] wrongFlag = covered(false).get(0);
		longPress(wrongFlag);
		List<int[]> mines = covered(true);
		tap(mines.get(0));
		assertTrue(game.gameEnded);
		assertEquals(R.drawable.sad, face());
		// A loss vibrates for 200 ms.
		assertEquals(200, vibrated());
		int seconds = game.elapsedSeconds;
		// The timer stops at the loss: three more seconds leave elapsedSeconds unchanged.
		TestApp.idle(3000);
		assertEquals(seconds, game.elapsedSeconds);
		Bitmap shot = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
		board.draw(new Canvas(shot));
		// The tapped mine, another mine and the wrong flag must each be drawn in a different
		// colour.
		assertEquals(0xFFF44336, corner(shot, mines.get(0)));
		assertEquals(0xFFE0E0E0, corner(shot, mines.get(1)));
		assertEquals(0xFFF8BBD0, corner(shot, wrongFlag));
	}

	private int corner(Bitmap shot, int[] c)
	{
		int offset = field(board, "boardOffsetX");
		// Samples 2 pixels in from the cell's top-left corner, with the same column offset as
		// touch.
		return shot.getPixel(offset + c[0] * board.cellWidth + 2, c[1] * board.cellHeight + 2);
	}

	@Test
	public void uncoveringEverySafeCellWins()
	{
		start(EASY);
		// Tapping first places the mines, so win can list the safe cells.
		tap(new int[] {3, 4});
		win();
		assertTrue(game.gameEnded);
		assertEquals(R.drawable.cool, face());
		// Winning drives the counter to 00, as if every mine were flagged.
		assertEquals("00", counter());
		int seconds = game.elapsedSeconds;
		TestApp.idle(3000);
		assertEquals(seconds, game.elapsedSeconds);
		// Game over lets the interstitial ad show.
		assertTrue(game.canShowAd);
	}

	@Test
	public void longPressTogglesAFlagUntilTheCounterIsZero()
	{
		start(HARD);
		tap(new int[] {7, 8});
		int[] first = covered(false).get(0);
		longPress(first);
		assertTrue(cell(first).flagged);
		// One flag drops the counter from 50 to 49; removing it restores minesLeft to 50.
		assertEquals("49", counter());
		longPress(first);
		assertFalse(cell(first).flagged);
		assertEquals(50, game.minesLeft);
		List<int[]> cells = covered(true);
		// Flagging all 50 mines brings the counter to zero.
		for (int i = 0; i < 50; i++)
			longPress(cells.get(i));
		assertEquals("00", counter());
		// With the counter at zero a long press on the unflagged cell does not flag it, so
		// minesLeft stays at 0 rather than going negative.
		longPress(first);
		assertFalse(cell(first).flagged);
		assertEquals(0, game.minesLeft);
	}

	@Test
	public void flagModeMakesTapsFlagAndOnlyVibratesWithNoGame()
	{
		start(HARD);
		tap(new int[] {7, 8});
		// Flag mode swaps the flag button's drawable and makes plain taps flag instead of uncover.
		game.flagButton.performClick();
		assertEquals(R.drawable.flagon, (int) field(game.flagButton, "backgroundRes"));
		int[] safe = covered(false).get(0);
		// A tap in flag mode flags the cell and leaves it covered.
		tap(safe);
		assertTrue(cell(safe).flagged && cell(safe).covered);
		game.flagButton.performClick();
		assertEquals(R.drawable.flagoff, (int) field(game.flagButton, "backgroundRes"));
		// Flag mode is off again, so tapping a mine loses with the 200 ms vibration.
		tap(covered(true).get(0));
		assertEquals(200, vibrated());
		// With the game ended, the flag button only vibrates for 80 ms and flag mode stays off.
		game.flagButton.performClick();
		assertEquals(80, vibrated());
		assertFalse(game.flagMode);
	}

	@Test
	public void hintUncoversAMineThreeTimesAGame()
	{
		start(HARD);
		tap(new int[] {7, 8});
		for (int i = 1; i <= 3; i++)
		{
			// Each press uncovers one mine, dropping both the covered-mine count and minesLeft by
			// one: 49, 48, 47.
			game.bomberButton.performClick();
			assertEquals(50 - i, covered(true).size());
			assertEquals(50 - i, game.minesLeft);
		}
		// After three uses the button is disabled; a fourth press uncovers nothing and vibrates
		// for 80 ms.
		assertFalse(game.bomberButton.isEnabled());
		game.bomberButton.performClick();
		assertEquals(47, covered(true).size());
		assertEquals(80, vibrated());
	}

	@Test
	public void sweepCarUncoversTheDraggedRectangleUpToTwentyCells()
	{
		start(HARD);
		tap(new int[] {0, 0});
		game.sweepCarButton.performClick();
		// 600 ms after the press the button's icon is hidden while the sweep waits for a drag.
		TestApp.idle(600);
		assertTrue(game.sweepCarButton.iconHidden);
		// Counts covered cells in the 4 by 5 block and on the whole board before the drag, so
		// exactly those cells can be checked as opened.
		int mines = 0, inRect = 0, before = covered(false).size() + covered(true).size();
		for (int c = 10; c <= 13; c++)
			for (int r = 10; r <= 14; r++)
			{
				mines += board.cells[c][r].mine ? 1 : 0;
				inRect += board.cells[c][r].covered ? 1 : 0;
			}
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		touch(MotionEvent.ACTION_MOVE, 13, 14);
		// 5 x 5 would pass the 20 cells: the 4 x 5 selection stays.
		touch(MotionEvent.ACTION_MOVE, 14, 14);
		touch(MotionEvent.ACTION_UP, 14, 14);
		for (int c = 10; c <= 13; c++)
			for (int r = 10; r <= 14; r++)
				assertFalse(board.cells[c][r].covered);
		assertEquals(before - inRect, covered(false).size() + covered(true).size());
		// 4 columns by 5 rows is 20 cells, the most a sweep may select.
		assertEquals(20, board.selectedCount);
		// Mines inside the swept block come off minesLeft, giving 50 - mines.
		assertEquals(50 - mines, game.minesLeft);
		// A sweep is used once: the button disables and its icon and drag state reset.
		assertFalse(game.sweepCarButton.isEnabled() || game.sweepCarButton.iconHidden || board.dragSelecting);
	}

	@Test
	public void smileyRestartsAndItsLongPressOpensZeroCellsFirst()
	{
		start(HARD);
		tap(new int[] {7, 8});
		// A click on the smiley restarts: no game in progress, no mines placed and every cell
		// covered.
		game.smileyButton.performClick();
		assertFalse(game.gameInProgress || board.minesPlaced);
		assertEquals(0, covered(false).size() + covered(true).size() - board.columns * board.rows);
		// Holding the smiley for one second is a long press, which turns on openZeroFirst for the
		// next game.
		TestApp.touch(game.smileyButton, MotionEvent.ACTION_DOWN, 5, 5);
		TestApp.idle(1000);
		TestApp.touch(game.smileyButton, MotionEvent.ACTION_UP, 5, 5);
		TestApp.idle(100);
		assertTrue(board.openZeroFirst);
		tap(new int[] {7, 8});
		// Finds the last safe numbered cell; with openZeroFirst, tapping it must open a zero cell
		// elsewhere instead.
		int[] numbered = null;
		for (int[] c : covered(false))
			if (cell(c).adjacentMines > 0)
				numbered = c;
		tap(numbered);
		// touchCol and touchRow end up on a different cell from the tapped one, and that cell is
		// an open zero.
		assertFalse(board.touchCol == numbered[0] && board.touchRow == numbered[1]);
		assertEquals(0, board.cells[board.touchCol][board.touchRow].adjacentMines);
		assertFalse(board.cells[board.touchCol][board.touchRow].covered);
		// A plain click afterwards turns openZeroFirst off, while gameInProgress stays true.
		game.smileyButton.performClick();
		assertFalse(board.openZeroFirst);
		assertTrue(game.gameInProgress);
	}

	@Test
	public void timerTicksAndTheIdleFacesFollow()
	{
		start(HARD);
		tap(new int[] {7, 8});
		// After 30 idle seconds the timer reads 030 and the face yawns; after 60 it sleeps.
		TestApp.idle(30000);
		assertEquals("030", field(game.timer, "text"));
		assertEquals(R.drawable.yawn, face());
		TestApp.idle(30000);
		assertEquals(R.drawable.sleep, face());
		TestApp.idle(5000);
		// A tap shows the surprised face, which returns to a smile one second later.
		tap(covered(false).get(0));
		assertEquals(R.drawable.surprise, face());
		TestApp.idle(1000);
		assertEquals(R.drawable.smile, face());
	}

	@Test
	public void timerCountsOnlyWhileResumedAndEndsTheGameAt999()
	{
		start(HARD);
		tap(new int[] {7, 8});
		// While paused, five seconds add nothing to elapsedSeconds.
		controller.pause();
		TestApp.idle(5000);
		assertEquals(0, game.elapsedSeconds);
		controller.resume();
		// 999 resumed seconds reach the timer's limit and end the game as a loss.
		TestApp.idle(999000);
		assertTrue(game.gameEnded);
		assertEquals(R.drawable.sad, face());
		// The timer then stays at 999.
		TestApp.idle(5000);
		assertEquals("999", field(game.timer, "text"));
	}

	@Test
	public void backShowsTheLoadedInterstitialAndLeaves()
	{
		start(EASY);
		// An unpaid game loads an interstitial at start.
		assertTrue(game.interstitial.isLoaded());
		// Back sets canShowAd, keeps the interstitial loaded and finishes the game.
		game.onBackPressed();
		assertTrue(game.canShowAd);
		assertTrue(game.interstitial.isLoaded());
		assertTrue(game.isFinishing());
	}

	@Test
	public void unpaidScreensGetTheBannerAndAnInterstitialAtGameOver()
	{
		start(HARD);
		int banner = AdSize.BANNER.getHeightInPixels(game);
		// The ad strip on both screens is exactly one banner high, and the portal view takes the
		// rest of the display.
		assertEquals(banner, portal.findViewById(R.id.AdvertPortalLayout).getHeight());
		assertEquals(portal.getWindowManager().getDefaultDisplay().getHeight() - banner, portalView.getHeight());
		assertEquals(banner, game.findViewById(R.id.AdvertMainLayout).getHeight());
		assertTrue(game.interstitial.isLoaded());
		// canShowAd stays false until the game ends and turns true at the loss below.
		assertFalse(game.canShowAd);
		tap(new int[] {7, 8});
		tap(covered(true).get(0));
		assertTrue(game.canShowAd);
		assertTrue(game.interstitial.isLoaded());
	}

	@Test
	public void purchasedGameHasNoAds()
	{
		startPortal();
		// Built by hand instead of through start so PurchaseApp can be true; mode id 1 is easy.
		Intent intent = new Intent(portal, MineSweeper.class).putExtra("GameModeId", 1).putExtra("PurchaseApp", true);
		game = Robolectric.buildActivity(MineSweeper.class, intent).setup().windowFocusChanged(true).get();
		// No interstitial is created, the ad strip is gone and the board gets the full display
		// height.
		assertNull(game.interstitial);
		assertEquals(View.GONE, game.findViewById(R.id.AdvertMainLayout).getVisibility());
		assertEquals(game.getWindowManager().getDefaultDisplay().getHeight(), game.screenHeight);
	}

	private boolean fullScreen(android.app.Activity activity)
	{
		// Reads FLAG_FULLSCREEN straight from the window attributes that DisplayHelper sets.
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	@Test
	public void fullScreenSettingSetsTheWindowFlagOnEveryScreen()
	{
		// With the setting off, neither portal, game nor a fresh Settings screen sets the flag.
		TestApp.prefs().edit().putBoolean("FullScreen", false).commit();
		start(EASY);
		assertFalse(fullScreen(portal) || fullScreen(game) || fullScreen(Robolectric.setupActivity(Settings.class)));
		TestApp.prefs().edit().putBoolean("FullScreen", true).commit();
		// Pause and resume make the game read the setting again, and a focus change does the same
		// for the portal; Settings reads it when created.
		controller.pause().resume();
		portal.onWindowFocusChanged(true);
		assertTrue(fullScreen(portal) && fullScreen(game) && fullScreen(Robolectric.setupActivity(Settings.class)));
	}

	@Test
	public void settingsChoicesAreWhatTheGameReads()
	{
		startPortal();
		portalView.settingsButton.performClick();
		// Settings is built from the intent the portal's button started, so it opens as the app
		// would open it.
		Settings settings = Robolectric.buildActivity(Settings.class, shadowOf(portal).getNextStartedActivity()).setup().get();
		// All three checkboxes default to checked.
		for (String key : new String[] {"Sound", "Vibration", "FullScreen"})
			assertTrue(((CheckBoxPreference) settings.findPreference(key)).isChecked());
		ListPreference columns = (ListPreference) settings.findPreference("PSize");
		// Column defaults are 10 in portrait (PSize) and 17 in landscape (LSize), read as text
		// from the stored ints.
		assertEquals("10", columns.getValue());
		assertEquals("17", ((ListPreference) settings.findPreference("LSize")).getValue());
		// The first column choice, 10 mines and vibration off are saved as the ints and boolean
		// the game reads back when the custom game starts.
		columns.setValueIndex(0);
		((ListPreference) settings.findPreference("Mine")).setValue("10");
		((CheckBoxPreference) settings.findPreference("Vibration")).setChecked(false);
		start(CUSTOM);
		assertEquals(Integer.parseInt(columns.getEntryValues()[0].toString()), board.columns);
		assertEquals(10, game.mineCount);
		// With vibration off a long vibration records nothing, so the shadow still reads 0.
		game.vibrateLong();
		assertEquals(0, vibrated());
	}

	private List<String> reported()
	{
		// Collects the messages GamesClient logged under its tag, each naming the call and its
		// arguments, such as submitScore with the leaderboard and time.
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(GamesClient.TAG))
			messages.add(item.msg);
		return messages;
	}

	@Test
	public void signedInWinReportsTimeAndAchievements()
	{
		startPortal();
		// Signs in on the portal before the game starts, so the game reports to the service.
		TestApp.signIn(portal);
		start(EASY);
		tap(new int[] {3, 4});
		// Three seconds pass before the win so the reported time is not zero.
		TestApp.idle(3000);
		win();
		// The score is elapsedSeconds in milliseconds, followed by the 50-win count and the
		// one-win achievement, in that order.
		assertEquals(List.of("submitScore leaderboard_easy_best_time " + game.elapsedSeconds * 1000L,
			"incrementAchievement achievement_win_50_easy_games 1", "unlockAchievement achievement_win_easy_game"), reported());
	}

	@Test
	public void signedInCustomWinReportsTheAverageTimeAndBothCounts()
	{
		// 10 mines on 6 columns stays under the two-thirds cap.
		TestApp.prefs().edit().putInt("PSize", 6).putInt("Mine", 10).commit();
		startPortal();
		TestApp.signIn(portal);
		start(CUSTOM);
		tap(new int[] {3, 4});
		TestApp.idle(3000);
		win();
		// The custom time is divided by cells plus mines; e.g. 3 seconds on 6 by 10 with 10 mines
		// gives 3000 / 70 = 42.
		long average = game.elapsedSeconds * 1000L / (board.columns * board.rows + game.mineCount);
		// A custom win reports both a 5-win and a 20-win count, the 20 coming after the unlock.
		assertEquals(List.of("submitScore leaderboard_custom_best_average_time " + average,
			"incrementAchievement achievement_win_5_custom_games 1", "unlockAchievement achievement_win_custom_game",
			"incrementAchievement achievement_win_20_custom_games 1"), reported());
	}

	@Test
	public void signedOutWinReportsNothing()
	{
		// Never signed in, so reportWin returns early and nothing is logged.
		start(EASY);
		tap(new int[] {3, 4});
		win();
		assertTrue(game.gameEnded);
		assertEquals(List.of(), reported());
	}
}
