/*
 * FrameLayout for the portal screen. Its constructors create fifteen image buttons, and
 * layoutButtons places them with absolute margins once it is given the usable width and height.
 * Positions are written on a 720 by 1090 design grid and scaled with integer arithmetic, with
 * separate values for portrait and landscape chosen from the current configuration. The owning
 * activity attaches listeners to the public button fields, and it must call setPurchased before
 * layoutButtons because the purchase flag changes the bottom row's spacing and hides the no-ads
 * button.
 */
package net.SyreLor.PortalPage;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import net.SyreLor.MineSweeper.R;

public class PortalView extends FrameLayout
{
	public ImageButton exitButton;
	public ImageButton easyButton;
	public ImageButton mediumButton;
	public ImageButton hardButton;
	public ImageButton customButton;
	public ImageButton leaderboardButton;
	public ImageButton achievementButton;
	public ImageButton moreAppsButton;
	public ImageButton moreInfoButton;
	public ImageButton starButton;
	public ImageButton shareButton;
	public ImageButton settingsButton;
	public ImageButton noAdsButton;
	public ImageButton signInButton;
	public ImageButton signOutButton;

	/**
	 * Size most recently passed to layoutButtons; every margin and size is scaled from it.
	 */
	private int width, height;
	/**
	 * Set to true in createButtons, so until setPurchased says otherwise the no-ads button is
	 * hidden and the bottom row has five slots.
	 */
	private boolean purchased;

	private Context context;
	
	public PortalView(Context context)
	{
		super(context);
		createButtons(context);
	}

	public PortalView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		createButtons(context);
	}

	public PortalView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		createButtons(context);
	}

	/**
	 * All three constructors share this method. The orientation at construction picks each
	 * background, and the large buttons have separate portrait and landscape drawables. Buttons
	 * are added in order, which sets the FrameLayout child order and so which one draws on top
	 * where they overlap.
	 */
	private void createButtons(Context context)
	{
		//创建所有按钮并将其添加到FrameLayout
		this.context = context;
		purchased = true;
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)//竖屏
			setBackgroundResource(R.drawable.portal_main_p);
		else
			setBackgroundResource(R.drawable.portal_main_l);
		
		// Clears the will-not-draw flag that ViewGroups set by default, so this layout's own
		// drawing pass runs.
		setWillNotDraw(false);
		// LayoutParams here is FrameLayout's, so the view fills its parent anchored at the top.
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.TOP));
		
		exitButton = new ImageButton(context);
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)//竖屏
			exitButton.setBackgroundResource(R.drawable.portal_exitgame_p);
		else
			exitButton.setBackgroundResource(R.drawable.portal_exitgame_l);
		addView(exitButton);
		easyButton = new ImageButton(context);
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)//竖屏
			easyButton.setBackgroundResource(R.drawable.portal_easygame_p);
		else
			easyButton.setBackgroundResource(R.drawable.portal_easygame_l);
		addView(easyButton);
		mediumButton = new ImageButton(context);
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)//竖屏
			mediumButton.setBackgroundResource(R.drawable.portal_mediumgame_p);
		else
			mediumButton.setBackgroundResource(R.drawable.portal_mediumgame_l);
		addView(mediumButton);
		hardButton = new ImageButton(context);
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)//竖屏
			hardButton.setBackgroundResource(R.drawable.portal_hardgame_p);
		else
			hardButton.setBackgroundResource(R.drawable.portal_hardgame_l);
		addView(hardButton);
		customButton = new ImageButton(context);
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)//竖屏
			customButton.setBackgroundResource(R.drawable.portal_customgame_p);
		else
			customButton.setBackgroundResource(R.drawable.portal_customgame_l);
		addView(customButton);
		leaderboardButton = new ImageButton(context);
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)//竖屏
			leaderboardButton.setBackgroundResource(R.drawable.portal_leaderboard_p);
		else
			leaderboardButton.setBackgroundResource(R.drawable.portal_leaderboard_p);
		addView(leaderboardButton);
		achievementButton = new ImageButton(context);
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)//竖屏
			achievementButton.setBackgroundResource(R.drawable.portal_achievement_p);
		else
			achievementButton.setBackgroundResource(R.drawable.portal_achievement_p);
		addView(achievementButton);
		moreAppsButton = new ImageButton(context);
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)//竖屏
			moreAppsButton.setBackgroundResource(R.drawable.portal_more_p);
		else
			moreAppsButton.setBackgroundResource(R.drawable.portal_more_l);
		addView(moreAppsButton);

		
		// The small bottom-row icons each use one drawable for both orientations.
		noAdsButton = new ImageButton(context);
		noAdsButton.setBackgroundResource(R.drawable.noads);
		addView(noAdsButton);
		settingsButton = new ImageButton(context);
		settingsButton.setBackgroundResource(R.drawable.settings);
		addView(settingsButton);
		moreInfoButton = new ImageButton(context);
		moreInfoButton.setBackgroundResource(R.drawable.more);
		addView(moreInfoButton);
		starButton = new ImageButton(context);
		starButton.setBackgroundResource(R.drawable.star);
		addView(starButton);
		shareButton = new ImageButton(context);
		shareButton.setBackgroundResource(R.drawable.share);
		addView(shareButton);
		// The sign-in and sign-out buttons share one position, and PortalMain keeps exactly one of
		// them visible.
		signInButton = new ImageButton(context);
		signInButton.setBackgroundResource(R.drawable.google);
		addView(signInButton);
		signOutButton = new ImageButton(context);
		signOutButton.setBackgroundResource(R.drawable.game);
		addView(signOutButton);
	}

	/**
	 * Each value is computed as design times actual divided by reference, so results round down.
	 * For example, in portrait at 1080x1600 the exit button is 280*1080/720 = 420 wide and
	 * 137*1600/1090 = 201 high, with margins 345 and 910.
	 */
	public void layoutButtons(int width, int height)
	{
		this.width = width;
		this.height = height;
		FrameLayout.LayoutParams layout;
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			layout = new LayoutParams(280 * this.width / 720, 137 * this.height / 1090);
			layout.leftMargin = 230 * this.width / 720;
			layout.topMargin = 620 * this.height / 1090;
		}
		else
		{
			layout = new LayoutParams(260 * this.width / 720, 160 * this.height / 1090);
			layout.leftMargin = 240 * this.width / 720;
			layout.topMargin = 650 * this.height / 1090;
		}
		
		exitButton.setLayoutParams(layout);
		
		// The four difficulty buttons form a two by two grid. Medium and hard sit in the left
		// column, easy and custom in the right at 370, and the rows are at 300 and 460 in portrait
		// or 470 in landscape.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			layout = new LayoutParams(280 * this.width / 720, 137 * this.height / 1090);
			layout.leftMargin = 370 * this.width / 720;
			layout.topMargin = 300 * this.height / 1090;
		}
		else
		{
			layout = new LayoutParams(260 * this.width / 720, 160 * this.height / 1090);
			layout.leftMargin = 370 * this.width / 720;
			layout.topMargin = 300 * this.height / 1090;
		}
		
		easyButton.setLayoutParams(layout);
		
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			layout = new LayoutParams(280 * this.width / 720, 137 * this.height / 1090);
			layout.leftMargin = 80 * this.width / 720;
			layout.topMargin = 300 * this.height / 1090;
		}
		else
		{
			layout = new LayoutParams(260 * this.width / 720, 160 * this.height / 1090);
			layout.leftMargin = 110 * this.width / 720;
			layout.topMargin = 300 * this.height / 1090;
		}
		
		mediumButton.setLayoutParams(layout);
		
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			layout = new LayoutParams(280 * this.width / 720, 137 * this.height / 1090);
			layout.leftMargin = 80 * this.width / 720;
			layout.topMargin = 460 * this.height / 1090;
		}
		else
		{
			layout = new LayoutParams(260 * this.width / 720, 160 * this.height / 1090);
			layout.leftMargin = 110 * this.width / 720;
			layout.topMargin = 470 * this.height / 1090;
		}
		
		hardButton.setLayoutParams(layout);
		
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			layout = new LayoutParams(280 * this.width / 720, 137 * this.height / 1090);
			layout.leftMargin = 370 * this.width / 720;
			layout.topMargin = 460 * this.height / 1090;
		}
		else
		{
			layout = new LayoutParams(260 * this.width / 720, 160 * this.height / 1090);
			layout.leftMargin = 370 * this.width / 720;
			layout.topMargin = 470 * this.height / 1090;
		}
		
		customButton.setLayoutParams(layout);
		
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			// Both sides of the leaderboard and achievement buttons are scaled from height, so
			// these buttons stay square whatever the screen's aspect ratio.
			layout = new LayoutParams(137 * this.height / 1090, 137 * this.height / 1090);
			layout.leftMargin = 560 * this.width / 720;
			layout.topMargin = 620 * this.height / 1090;
		}
		else
		{
			layout = new LayoutParams(180 * this.height / 1090, 180 * this.height / 1090);
			layout.leftMargin = 555 * this.width / 720;
			layout.topMargin = 640 * this.height / 1090;
		}
		
		leaderboardButton.setLayoutParams(layout);
		
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			layout = new LayoutParams(137 * this.height / 1090, 137 * this.height / 1090);
			layout.leftMargin = 35 * this.width / 720;
			layout.topMargin = 620 * this.height / 1090;
		}
		else
		{
			layout = new LayoutParams(180 * this.height / 1090, 180 * this.height / 1090);
			layout.leftMargin = 120 * this.width / 720;
			layout.topMargin = 640 * this.height / 1090;
		}
		
		achievementButton.setLayoutParams(layout);
		
		// The more-apps strip spans the full width and is placed at 830 on the design grid.
		layout = new LayoutParams(720 * this.width / 720, 137 * this.height / 1090);
		layout.leftMargin = 0 * this.width / 720;
		layout.topMargin = 830 * this.height / 1090;

		moreAppsButton.setLayoutParams(layout);
		
		// Bottom-row icons are squares whose side is 86/1090 of the height, and t is the row's top
		// edge.
		int h = 86 * this.height / 1090, w = 86 * this.height / 1090;
		int t;
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			t = 980 * this.height / 1090;
		else
			t = 990 * this.height / 1090;
		// The width is split into five slots when purchased or six otherwise, and l centres an
		// icon inside the first slot. At width 720 and height 1090 unpurchased, s=120 and
		// l=(120-86)/2=17, giving left edges 17, 137, 257, 377, 497 and 617. When purchased, s=144
		// gives 29, 173, 317, 461 and 605.
		int s;
		if(purchased)
			s = this.width / 5;
		else
			s = this.width / 6;
		int l = (s - w) / 2;
		// When purchased, the no-ads button is hidden and gets no slot, so settings takes the
		// first position.
		if(purchased)
			noAdsButton.setVisibility(View.INVISIBLE);
		else
		{
			layout = new LayoutParams(w, h);
			layout.leftMargin = l;
			layout.topMargin = t;
			noAdsButton.setLayoutParams(layout);
		}
		
		layout = new LayoutParams(w, h);
		// Settings moves over by one slot only while the no-ads button holds the first one.
		if(!purchased)
			l = l + s;
		layout.leftMargin = l;
		layout.topMargin = t;
		settingsButton.setLayoutParams(layout);
		
		layout = new LayoutParams(w, h);
		// Each following icon moves one slot to the right of the one before it.
		l = l + s;
		layout.leftMargin = l;
		layout.topMargin = t;
		moreInfoButton.setLayoutParams(layout);
		
		layout = new LayoutParams(w, h);
		l = l + s;
		layout.leftMargin = l;
		layout.topMargin = t;
		shareButton.setLayoutParams(layout);
		
		layout = new LayoutParams(w, h);
		l = l + s;
		layout.leftMargin = l;
		layout.topMargin = t;
		starButton.setLayoutParams(layout);
		
		layout = new LayoutParams(w, h);
		l = l + s;
		layout.leftMargin = l;
		layout.topMargin = t;
		signInButton.setLayoutParams(layout);
		
		// l is not advanced here, so sign-out lands exactly on top of sign-in.
		layout = new LayoutParams(w, h);
		layout.leftMargin = l;
		layout.topMargin = t;
		signOutButton.setLayoutParams(layout);
	}
	
	/**
	 * Only stores the flag; the layout changes at the next layoutButtons call.
	 */
	public void setPurchased(boolean p)
	{
		purchased = p;
	}
}
