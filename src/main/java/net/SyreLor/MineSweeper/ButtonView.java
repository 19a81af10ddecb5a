/*
 * An image button that draws its own pressed or released background and, on top, a centred icon
 * chosen through setBackgroundResource. The backgrounds and icon are rescaled on every size
 * change. Press state is tracked only while the button is enabled, and nothing is drawn until a
 * scaled icon exists. setFlash posts flashTask on a Handler; onDraw skips the icon while
 * iconHidden is set. The view registers itself as its own long-click listener and forwards to any
 * listener set from outside.
 */
package net.SyreLor.MineSweeper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

public class ButtonView extends ImageButton implements View.OnLongClickListener {
	
	private Bitmap pressedBg;
	private Bitmap scaledPressedBg;
	private Bitmap upBg;			// "沒有按下"的Bitmap
	private Bitmap scaledUpBg;	// 縮放過後的upBitmap
	private Bitmap icon;
	private Bitmap scaledIcon;
	private Matrix matrix;
	/**
	 * Resource id of the icon, not of the background; 0 means none, which skips scaling in
	 * onSizeChanged.
	 */
	private int backgroundRes;
	private int iconX;
	private int iconY;
	private int viewWidth;
	private int viewHeight;
	private boolean pressed;
	
	// 開始屬性
	private boolean enabled;
	private OnLongClickListener longClickListener;
	
	// 背景動畫
	private boolean flashing;
	Handler flashHandler = new Handler();
	Runnable flashTask = new ButtonBlinker(this);
	
	// 是否隱藏圖示
	boolean iconHidden;
	
	public ButtonView(Context context, AttributeSet attrs, int defStyle) {
		// Called when defStyle is explicitly set, e.g. from subclass.
		super(context, attrs, defStyle);
		setOnLongClickListener(this);
		init();
	}

	public ButtonView(Context context, AttributeSet attrs) {
		// Used when inflating a view from an XML document.
		super(context, attrs);
		setOnLongClickListener(this);
		init();
	}
	
	public ButtonView(Context context) {
		// Used when creating a view in code.
		super(context);
		setOnLongClickListener(this);
		init();
	}
	
	private void init() {
		// 初始化設定
		backgroundRes = 0;
		viewWidth = 0;
		viewHeight = 0;
		pressed = false;
		enabled = true;
		flashing = false;
		iconHidden = false;
		
		matrix = new Matrix();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;	// 總是一樣的解析度
		
		pressedBg = BitmapFactory.decodeResource(getResources(), R.drawable.buttondn, options);
		upBg = BitmapFactory.decodeResource(getResources(), R.drawable.buttonup, options);
		
		backgroundRes = R.drawable.smile;
		loadIcon();
	}
	
	private void loadIcon() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;	// 總是一樣的解析度
		icon = BitmapFactory.decodeResource(getResources(), backgroundRes, options);
	}
	
	private void scaleIcon() {
		if (viewWidth > 0 && viewHeight > 0) {
			// The icon is a square of 96/128 of the shorter side, centred plus one pixel. For
			// example, a 64x80 view gives 48, iconX = 9 and iconY = 17.
			int scaledSize = (viewWidth < viewHeight ? viewWidth : viewHeight) * 96 / 128;
			iconX = (viewWidth - scaledSize) / 2 + 1;
			iconY = (viewHeight - scaledSize) / 2 + 1;
			float scaleX =(float)scaledSize / icon.getWidth();
			float scaleY =(float)scaledSize / icon.getHeight();
			matrix.reset();
			matrix.postScale(scaleX, scaleY);
			scaledIcon = Bitmap.createBitmap(icon, 0, 0, icon.getWidth(), icon.getHeight(), matrix, true);
		}
	}
	
	public boolean getEnabled() {
		return enabled;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		// The superclass onDraw is not called, so only these bitmaps appear, and the icon is
		// raised 5 pixels.
		if (scaledIcon != null) {
			// 如果狀態為"按下"
			if (pressed) {
				canvas.drawBitmap(scaledPressedBg, 0, 0, null);
			} else {
				canvas.drawBitmap(scaledUpBg, 0, 0, null);
			}
			// 如果沒有隱藏圖示的話
			if (!iconHidden) {
				canvas.drawBitmap(scaledIcon, iconX, iconY - 5, null);
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (longClickListener != null) {
			// Returns the outside listener's result; without a listener the long press is consumed.
			return longClickListener.onLongClick(v);
		} else {
			return true;
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != viewWidth || h != viewHeight) {
			viewWidth = w;
			viewHeight = h;
			if (backgroundRes != 0) {
				// Both backgrounds share one matrix built from pressedBg's size, with the height
				// reduced by 5 pixels; upBg fills the same area only if it has the same
				// dimensions.
				float sx = (float)viewWidth / pressedBg.getWidth();
				float sy = (float)(viewHeight - 5) / pressedBg.getHeight();
				matrix.reset();
				matrix.postScale(sx, sy);
				scaledPressedBg = Bitmap.createBitmap(pressedBg, 0, 0, pressedBg.getWidth(), pressedBg.getHeight(), matrix, true);
				scaledUpBg = Bitmap.createBitmap(upBg, 0, 0, upBg.getWidth(), upBg.getHeight(), matrix, true);
				scaleIcon();
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (enabled) {
			if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
				pressed = true;
			} else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP
					|| (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL) {
				pressed = false;
			}
			invalidate(); // 強制重畫
		}		
		// The event always reaches the superclass, so click and long-click detection still run.
		return super.onTouchEvent(event);
	}

	@Override
	public void setBackgroundResource(int resid) {
		// Replaces the icon rather than the view background, and rescales it at the current size;
		// a resid of 0 is ignored.
		if (resid != 0) {
			backgroundRes = resid;
			loadIcon();
			scaleIcon();
			invalidate();
		}
	}
	
	@Override
	public void setEnabled(boolean value) {
		enabled = value;
		super.setEnabled(value);
	}
	
	public void setFlash(boolean value) {
		// Blinking starts after 500 ms, replacing any blink already pending; stopping cancels the
		// pending task and shows the icon again.
		flashing = value;
		if (flashing) {
			flashHandler.removeCallbacks(flashTask);
			flashHandler.postDelayed(flashTask, 500);
		} else {
			flashHandler.removeCallbacks(flashTask);
		}
		// 停止閃爍時顯示圖示
		if (!flashing) {
			iconHidden = false;
		}
		invalidate();		
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// A removed view stops blinking, so the task no longer holds it.
		flashHandler.removeCallbacks(flashTask);
		super.onDetachedFromWindow();
	}
	
	@Override
	public void setOnLongClickListener(OnLongClickListener value) {
		// The constructors pass this, which registers with the superclass; any other listener is
		// stored and reached through onLongClick, replacing the previous one.
		if (value == this) {
			super.setOnLongClickListener(value);
		} else {
			longClickListener = value;
		}
	}
}
