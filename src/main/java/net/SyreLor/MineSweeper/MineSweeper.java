/*
 * Runs one minesweeper screen. It reads the game mode and purchase flag from the launching intent,
 * sets up ads unless the app was purchased, and wires the board, two digit counters and four
 * buttons to their listeners. The column count comes from mode and orientation, and layoutViews
 * fits rows and cell sizes to the screen. resetGame repeats that sizing and clears the board for a
 * new round. The board and the listeners call back here to run the one-second timer, update the
 * counter and smiley, vibrate, and end a round as a loss or a win; wins are reported through the
 * portal activity's reporter.
 */
package net.SyreLor.MineSweeper;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import net.SyreLor.PortalPage.PortalApp;
import net.SyreLor.PortalPage.PortalMain;
import net.SyreLor.display.DisplayHelper;
import net.SyreLor.gameservice.AchievementReporter;

public class MineSweeper extends Activity {
    public int statusBarHeight = 0;
    public boolean flagMode = false;
    /**
     * Mode from the GameModeId extra: 1 to 3 pick fixed sizes, and 4 reads columns and mines from
     * preferences.
     */
    private int gameMode = 1;
    private int defaultCellSize = 24;
    private int defaultBorder = 2;
    private int defaultSpacing = 2;
    private int defaultDigits = 9;
    public int screenWidth;
    public int screenHeight;
    public int captionHeight;
    /**
     * Mines for the round; set per mode, then capped by layoutViews at two thirds of the cells.
     */
    public int mineCount = 20;
    public int densityDpi;
    public boolean gameInProgress;
    /**
     * Mines still unflagged, as the counter shows them. Flagging lowers it, unflagging raises it,
     * and a win sets it to zero.
     */
    public int minesLeft;
    /**
     * True between onResume and onPause; TimerTask counts a second only while it is set.
     */
    boolean resumed;
    BoardView board;
    private DigitView mineCounter;
    DigitView timer;
    ButtonView smileyButton;
    ButtonView flagButton;
    ButtonView bomberButton;
    public ButtonView sweepCarButton;
    private boolean won;
    boolean gameEnded;
    /**
     * Cleared each round; it decides whether a win shows an ad and lowers the divisor of the
     * custom-mode time.
     */
    int hintsUsed;
    Handler handler = new Handler();
    /**
     * Seconds counted by TimerTask. Zero means the timer has not yet been started this round.
     */
    int elapsedSeconds = 0;
    /**
     * Second of the last board action; compared with elapsedSeconds to choose the idle smiley
     * faces.
     */
    public int lastActionTime;
    InterstitialAd interstitial;
    /**
     * False after an interstitial is created and after onStop, true once one closes. gameOver
     * shows an ad while it is false.
     */
    boolean canShowAd;
    private AdView adView;
    /**
     * Banner height in pixels, subtracted from the screen height by layoutViews; zero when
     * purchased.
     */
    private int adHeight;
    /**
     * Flips between 0 and 1 on each loss that meets the ad condition.
     */
    private int adCounter = 0;
    private boolean soundEnabled = true;
    private boolean vibrationEnabled = true;
    private boolean fullScreen = true;
    /**
     * One-second tick posted on handler; startGame posts it and stopTimer removes it.
     */
    Runnable timerTask = new TimerTask(this);
    private boolean purchased;
    private LinearLayout adContainer;

    /**
     * Requires board.columns to be set, since the cell width is derived by dividing by it.
     */
    private void layoutViews() {
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Starts from the whole display, then removes the banner and, when not full screen, the
        // status bar. What is left is shared by the caption and the grid.
        this.screenWidth = windowManager.getDefaultDisplay().getWidth();
        this.screenHeight = windowManager.getDefaultDisplay().getHeight();
        this.screenHeight -= this.adHeight;
        if (!this.fullScreen) {
            // The status bar height is read once from the visible frame and reused for later
            // layouts.
            if (this.statusBarHeight == 0) {
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                this.statusBarHeight = rect.top;
            }
            this.screenHeight -= this.statusBarHeight;
        }
        // Cells fill the width up to integer division; 480 pixels over 8 columns give 60.
        int minCellWidth = this.screenWidth / this.board.columns;
        int minTableCapH;
        // The base caption height grows in steps with screen width.
        if (this.screenWidth >= 2800) {
            minTableCapH = 384;
        } else if (this.screenWidth >= 1400) {
            minTableCapH = 192;
        } else if (this.screenWidth >= 640) {
            minTableCapH = 96;
        } else {
            minTableCapH = 48;
        }
        // Look for a caption height and cell height that split the remaining height evenly
        boolean findFlag = false;
        // Caption heights are tried outward from the base (base, base, +1, -1, ...). For each one,
        // cell heights are tried outward from the cell width, up to a tenth of it away. For
        // example, a height of 800 with caption 96 leaves 704; a 60-wide cell tries 60, 61, 59,
        // 62, 58, 63, 57, and stops at 64 because 704 % 64 == 0.
        for (int diffTableCapH = 0; diffTableCapH < 10; diffTableCapH++) {
            for (int k = 0; k < 2; k++) {
                int tempTableCapH;
                if (k == 0) {
                    tempTableCapH = minTableCapH + diffTableCapH;
                } else {
                    tempTableCapH = minTableCapH - diffTableCapH;
                }
                for (int diffCellHeight = 0; diffCellHeight < minCellWidth / 10; diffCellHeight++) {
                    for (int j = 0; j < 2; j++) {
                        int tempCellHeight;
                        if (j == 0) {
                            tempCellHeight = minCellWidth + diffCellHeight;
                        } else {
                            tempCellHeight = minCellWidth - diffCellHeight;
                        }
                        if ((this.screenHeight - tempTableCapH) % tempCellHeight == 0) {
                            findFlag = true;
                            this.captionHeight = tempTableCapH;
                            this.board.cellWidth = minCellWidth;
                            this.board.cellHeight = tempCellHeight;
                            break;
                        }
                    }
                    if (findFlag) {
                        break;
                    }
                }
                if (findFlag) {
                    break;
                }
            }
            if (findFlag) {
                break;
            }
        }
        // With no exact fit, cells are square and the base caption is used, so a few pixels below
        // the last row stay empty.
        if (!findFlag) {
            this.captionHeight = minTableCapH;
            this.board.cellWidth = minCellWidth;
            this.board.cellHeight = minCellWidth;
        }
        // Rows take all the height below the caption: 704 / 64 = 11 in the example above.
        this.board.rows = (this.screenHeight - this.captionHeight) / this.board.cellHeight;
        // Caps mines at two thirds of the cells, rounded down; 8 by 11 cells give 88 * 2 / 3 = 58.
        int mineCountLimit = (this.board.columns * this.board.rows) * 2;
        mineCountLimit /= 3;
        if (mineCountLimit <= this.mineCount) {
            this.mineCount = mineCountLimit;
        }
        // Applies the computed sizes to the caption and grid containers.
        LinearLayout.LayoutParams captionParams = new LinearLayout.LayoutParams(this.screenWidth, this.captionHeight);
        ((LinearLayout) findViewById(R.id.tablecap)).setLayoutParams(captionParams);
        LinearLayout.LayoutParams tableParams = new LinearLayout.LayoutParams(this.screenWidth, this.screenHeight - this.captionHeight);
        ((LinearLayout) findViewById(R.id.tableview)).setLayoutParams(tableParams);
    }

    /**
     * Sets columns and mines from the game mode and the orientation, then locks the activity to
     * that orientation. Columns must be set before layoutViews, which divides by them and derives
     * the rows. layoutViews may also lower mineCount before the counter shows it. Keep this table
     * in step with the one in onCreate.
     */
    public void resetGame() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (this.gameMode == 1) {
                this.board.columns = 8;
                this.mineCount = 15;
            } else if (this.gameMode == 2) {
                this.board.columns = 11;
                this.mineCount = 25;
            } else if (this.gameMode == 3) {
                this.board.columns = 15;
                this.mineCount = 50;
            } else if (this.gameMode == 4) {
                this.board.columns = settings.getInt("PSize", 10);
                this.mineCount = settings.getInt("Mine", 20);
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (this.gameMode == 1) {
                this.board.columns = 15;
                this.mineCount = 15;
            } else if (this.gameMode == 2) {
                this.board.columns = 20;
                this.mineCount = 30;
            } else if (this.gameMode == 3) {
                this.board.columns = 25;
                this.mineCount = 45;
            } else if (this.gameMode == 4) {
                this.board.columns = settings.getInt("LSize", 17);
                this.mineCount = settings.getInt("Mine", 20);
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        layoutViews();
        this.board.layoutBoard();
        this.board.resetBoard();
        this.mineCounter.setText(Integer.toString(this.mineCount));
        this.timer.setText("000");
        this.flagMode = false;
        // The flag, hint and sweep-car buttons stay disabled until startGame enables them on the
        // first move.
        this.flagButton.setEnabled(false);
        this.flagButton.setBackgroundResource(R.drawable.flagoff);
        this.bomberButton.setEnabled(false);
        this.bomberButton.setBackgroundResource(R.drawable.sweeperoff);
        this.sweepCarButton.setEnabled(false);
        this.sweepCarButton.setBackgroundResource(R.drawable.sweepcaroff);
        this.hintsUsed = 0;
        // Starts from the possibly capped mineCount so the counter and minesLeft agree.
        this.minesLeft = this.mineCount;
        this.gameEnded = false;
        // A zero count lets the next startGame post the timer.
        this.elapsedSeconds = 0;
    }

    /**
     * Ends the round as a loss. board.gameOver stops the long-press handler from flagging, the
     * timer stops and the smiley turns sad. TimerTask also calls this at 999 seconds.
     */
    public void gameOver(int mc, int mr) {
        this.board.gameOver = true;
        this.gameEnded = true;
        stopTimer();
        this.gameInProgress = false;
        this.smileyButton.setBackgroundResource(R.drawable.sad);
        // An interstitial is shown, if loaded, when the round lasted over 60 seconds or canShowAd
        // is false.
        if (this.elapsedSeconds > 60 || !this.canShowAd) {
            if (this.interstitial != null && this.interstitial.isLoaded()) {
                this.interstitial.show();
            }
            this.adCounter++;
            this.adCounter %= 2;
        }
    }

    /**
     * Clears round state ahead of resetGame; minesLeft stays zero until resetGame sets it from
     * mineCount.
     */
    public void stopGame() {
        this.board.resetState();
        stopTimer();
        this.smileyButton.setBackgroundResource(R.drawable.smile);
        this.gameInProgress = false;
        this.won = false;
        this.gameEnded = false;
        this.minesLeft = 0;
    }

    /**
     * Counts under 10 get a leading zero so the counter shows two characters, for example 7
     * becomes "07". Negative and larger counts are shown unchanged.
     */
    public void updateMineCounter() {
        if (this.minesLeft < 0) {
            this.mineCounter.setText(Integer.toString(this.minesLeft));
        } else if (this.minesLeft < 10) {
            this.mineCounter.setText("0" + Integer.toString(this.minesLeft));
        } else if (this.minesLeft < 100) {
            this.mineCounter.setText(Integer.toString(this.minesLeft));
        } else {
            this.mineCounter.setText(Integer.toString(this.minesLeft));
        }
    }

    /**
     * Ends a won round: stops the timer, shows the cool smiley, zeroes the counter, may show an ad
     * and reports the result.
     */
    public void onWin() {
        stopTimer();
        this.gameInProgress = false;
        this.gameEnded = true;
        this.minesLeft = 0;
        this.smileyButton.setBackgroundResource(R.drawable.cool);
        updateMineCounter();
        // On a win the interstitial needs hints used, a disabled sweep-car button, or a hint
        // button that is still enabled.
        if (this.interstitial != null && this.interstitial.isLoaded() && (this.hintsUsed > 0 || !this.sweepCarButton.getEnabled() || this.bomberButton.getEnabled())) {
            this.interstitial.show();
        }
        // Fixed modes report the whole time in milliseconds, so 60 seconds gives 60000.
        long fastestTime = this.elapsedSeconds * 1000;
        // Custom-mode time is milliseconds per remaining cell. Example: 60 s on 10 x 15 cells with
        // 20 mines, 3 hints and 20 selected gives 60000 / 147 = 408.
        long customFastestTime = (this.elapsedSeconds * 1000) / ((this.board.columns * this.board.rows) + this.mineCount - this.hintsUsed - this.board.selectedCount);
        // The reporter is reached through the application's current activity; when it is null,
        // nothing is reported.
        AchievementReporter signInHelper = ((PortalMain) ((PortalApp) getApplication()).getActivity()).signInHelper;
        if (signInHelper != null) {
            if (this.gameMode == 1) {
                signInHelper.reportWin(R.string.leaderboard_easy_best_time, R.string.achievement_win_50_easy_games, R.string.achievement_win_easy_game, fastestTime);
            } else if (this.gameMode == 2) {
                signInHelper.reportWin(R.string.leaderboard_medium_best_time, R.string.achievement_win_50_medium_games, R.string.achievement_win_medium_game, fastestTime);
            } else if (this.gameMode == 3) {
                signInHelper.reportWin(R.string.leaderboard_hard_best_time, R.string.achievement_win_50_hard_games, R.string.achievement_win_hard_game, fastestTime);
            } else if (this.gameMode == 4) {
                signInHelper.reportWin(R.string.leaderboard_custom_best_average_time, R.string.achievement_win_5_custom_games, R.string.achievement_win_custom_game, customFastestTime);
                // Custom wins also report a second achievement, passing zero for the leaderboard,
                // single-win achievement and time.
                signInHelper.reportWin(0, R.string.achievement_win_20_custom_games, 0, 0L);
            }
        }
    }

    /**
     * Enables the tool buttons once a round is under way. The timer is posted only while
     * elapsedSeconds is zero, so later calls in the same round do not restart it. removeCallbacks
     * first drops any tick still pending.
     */
    public void startGame() {
        this.flagButton.setEnabled(true);
        this.bomberButton.setEnabled(true);
        this.bomberButton.setBackgroundResource(R.drawable.sweeperon);
        this.sweepCarButton.setEnabled(true);
        this.sweepCarButton.setBackgroundResource(R.drawable.sweepcaron);
        if (this.elapsedSeconds == 0) {
            this.handler.removeCallbacks(this.timerTask);
            this.handler.postDelayed(this.timerTask, 1000);
        }
    }

    public void stopTimer() {
        this.handler.removeCallbacks(this.timerTask);
    }

    /**
     * Called on board actions. After more than 60 idle seconds the smiley shows surprise, and the
     * action time then moves to now, which restarts TimerTask's idle faces.
     */
    public void updateSmiley() {
        if (this.elapsedSeconds - this.lastActionTime > 60) {
            this.smileyButton.setBackgroundResource(R.drawable.surprise);
        }
        this.lastActionTime = this.elapsedSeconds;
    }

    /**
     * Both vibrate methods do nothing when vibration is off in preferences; short lasts 80 ms and
     * long 200 ms.
     */
    public void vibrateShort() {
        if (this.vibrationEnabled) {
            ((Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE)).vibrate(80);
        }
    }

    public void vibrateLong() {
        if (this.vibrationEnabled) {
            ((Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE)).vibrate(200);
        }
    }

    /**
     * Shows a loaded interstitial before the activity is left.
     */
    public void onBackPressed() {
        if (this.interstitial != null && this.interstitial.isLoaded()) {
            this.interstitial.show();
        }
        super.onBackPressed();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // The extras bundle is read without a null check, so the launching intent must carry
        // GameModeId and PurchaseApp.
        this.gameMode = bundle.getInt("GameModeId");
        this.purchased = bundle.getBoolean("PurchaseApp");
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        this.soundEnabled = settings.getBoolean("Sound", true);
        this.vibrationEnabled = settings.getBoolean("Vibration", true);
        this.fullScreen = settings.getBoolean("FullScreen", true);
        DisplayHelper.applyFullScreen(this, this.fullScreen);
        setContentView(R.layout.main);
        adContainer = (LinearLayout) findViewById(R.id.AdvertMainLayout);
        // Purchased copies hide the ad container and use zero ad height, giving the grid the full
        // height.
        if (purchased) {
            this.adHeight = 0;
            adContainer.setVisibility(View.GONE);
        } else {
            this.adView = (AdView) findViewById(R.id.adView);
            // The banner height is taken before any layout so layoutViews can subtract it.
            this.adHeight = this.adView.getAdSize().getHeightInPixels(getApplicationContext());
            AdRequest adRequest = new AdRequest.Builder().build();
            this.adView.loadAd(adRequest);

            this.interstitial = new InterstitialAd(this);
            this.interstitial.setAdUnitId(getString(R.string.admob_interstitial_unit_id));
            if (!this.interstitial.isLoaded()) {
                adRequest = new AdRequest.Builder().build();
                this.interstitial.loadAd(adRequest);
            }
            // The listener requests a new interstitial after each close.
            this.interstitial.setAdListener(new AdClosedListener(this));
            // Stays false until the first interstitial closes.
            this.canShowAd = false;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.densityDpi = metrics.densityDpi;
        this.mineCounter = (DigitView) findViewById(R.id.MineCount);
        this.timer = (DigitView) findViewById(R.id.Timer);
        this.board = (BoardView) findViewById(R.id.imgView);
        this.board.setParent(this);
        // Same mode and orientation table as resetGame. No layout runs here; onWindowFocusChanged
        // fits the board once the window has focus.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (this.gameMode == 1) {
                this.board.columns = 8;
                this.mineCount = 15;
            } else if (this.gameMode == 2) {
                this.board.columns = 11;
                this.mineCount = 25;
            } else if (this.gameMode == 3) {
                this.board.columns = 15;
                this.mineCount = 50;
            } else if (this.gameMode == 4) {
                this.board.columns = settings.getInt("PSize", 10);
                this.mineCount = settings.getInt("Mine", 20);
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (this.gameMode == 1) {
                this.board.columns = 15;
                this.mineCount = 15;
            } else if (this.gameMode == 2) {
                this.board.columns = 20;
                this.mineCount = 30;
            } else if (this.gameMode == 3) {
                this.board.columns = 25;
                this.mineCount = 45;
            } else if (this.gameMode == 4) {
                this.board.columns = settings.getInt("LSize", 17);
                this.mineCount = settings.getInt("Mine", 20);
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Only the timer is right-aligned; the mine counter draws from the left.
        this.timer.alignRight();
        this.smileyButton = (ButtonView) findViewById(R.id.Smiley);
        this.smileyButton.setBackgroundResource(R.drawable.smile);
        this.smileyButton.setBackgroundColor(Color.rgb(208, 208, 208));
        this.smileyButton.setOnClickListener(new SmileyClickListener(this));
        this.smileyButton.setOnLongClickListener(new LongPressListener(this));
        this.flagButton = (ButtonView) findViewById(R.id.Flag);
        this.flagButton.setEnabled(false);
        this.flagButton.setBackgroundResource(R.drawable.flagoff);
        this.flagButton.setBackgroundColor(Color.rgb(208, 208, 208));
        this.flagButton.setOnClickListener(new FlagToggleListener(this));
        this.bomberButton = (ButtonView) findViewById(R.id.Bomber);
        this.bomberButton.setEnabled(false);
        this.bomberButton.setBackgroundResource(R.drawable.sweeperoff);
        this.bomberButton.setBackgroundColor(Color.rgb(208, 208, 208));
        this.bomberButton.setOnClickListener(new HintClickListener(this));
        this.sweepCarButton = (ButtonView) findViewById(R.id.SweepCar);
        this.sweepCarButton.setEnabled(false);
        this.sweepCarButton.setBackgroundResource(R.drawable.sweepcaroff);
        this.sweepCarButton.setBackgroundColor(Color.rgb(208, 208, 208));
        this.sweepCarButton.setOnClickListener(new FlashToggleListener(this));
    }

    protected void onDestroy() {
        super.onDestroy();
        // adView exists only when not purchased, so every banner call is guarded the same way.
        if (!purchased) {
            this.adView.destroy();
        }
    }

    public void onPause() {
        super.onPause();
        this.resumed = false;
        if (!purchased) {
            this.adView.pause();
        }
    }

    public void onResume() {
        super.onResume();
        // Preferences are reread on each resume so changes made while away take effect.
        this.resumed = true;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        this.soundEnabled = settings.getBoolean("Sound", true);
        this.vibrationEnabled = settings.getBoolean("Vibration", true);
        this.fullScreen = settings.getBoolean("FullScreen", true);
        DisplayHelper.applyFullScreen(this, this.fullScreen);
        if (!purchased) {
            this.adView.resume();
        }
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
        // Clearing canShowAd makes the next loss eligible for an interstitial.
        this.canShowAd = false;
    }

    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.fullScreen = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("FullScreen", true);
        DisplayHelper.applyFullScreen(this, this.fullScreen);
        // While the board's minesPlaced flag is false, each focus gain re-fits the layout to the
        // now-known window size. It also resets the counters to the possibly capped mine count and
        // 000.
        if (hasFocus && !this.board.minesPlaced) {
            layoutViews();
            this.mineCounter.setText(Integer.toString(this.mineCount));
            this.timer.setText("000");
            this.mineCounter.invalidate();
        }
    }
}
