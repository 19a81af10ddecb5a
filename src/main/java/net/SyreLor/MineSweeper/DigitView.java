/*
 * Draws a numeric string as a row of digit bitmaps, one slot per character, beside a grey fill.
 * The ten digit images and a blank image are decoded once at construction at their pixel size.
 * onSizeChanged rescales them whenever the view size changes, and onDraw reads only the scaled
 * copies, so a size change must come before the first draw. Left-aligned text starts at the left
 * edge and greys the space after it, while right-aligned text keeps three slots at the right edge.
 * setText stores the string and invalidates the area to repaint.
 */
package net.SyreLor.MineSweeper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DigitView extends ImageView {
    /**
     * Digit images scaled to the current view height, indexed by digit value 0 to 9; rebuilt by
     * onSizeChanged.
     */
    private Bitmap[] scaledDigits;
    /**
     * Unscaled digit images, kept as the source for every rescale so quality does not degrade over
     * repeated size changes.
     */
    private Bitmap[] digitBitmaps;
    private Bitmap scaledBlank;
    private Bitmap blankBitmap;
    /**
     * Set by alignRight and never cleared; selects the right-aligned branch of onDraw and the
     * partial invalidate in setText.
     */
    private boolean rightAligned = false;
    /**
     * Left edge of the digit area, recomputed on every draw.
     */
    private int textStartX = 0;
    private String text;
    private Paint paint;
    private Matrix matrix;
    private Path path;
    /**
     * Last size seen by onSizeChanged; both start at zero, so the first real size always triggers
     * scaling.
     */
    private int viewWidth;
    private int viewHeight;
    private int cachedHeight;
    private int scaledHeight;

    public DigitView(Context context) {
        super(context);
        initBitmaps();
    }

    public DigitView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initBitmaps();
    }

    public DigitView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initBitmaps();
    }

    private void initBitmaps() {
        this.viewWidth = 0;
        this.viewHeight = 0;
        this.paint = new Paint();
        this.path = new Path();
        this.matrix = new Matrix();
        this.scaledDigits = new Bitmap[10];
        this.digitBitmaps = new Bitmap[10];
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Turns off density scaling so each bitmap keeps its resource pixel size and onSizeChanged
        // does all of the scaling.
        options.inScaled = false;
        this.digitBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.led0, options);
        this.digitBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.led1, options);
        this.digitBitmaps[2] = BitmapFactory.decodeResource(getResources(), R.drawable.led2, options);
        this.digitBitmaps[3] = BitmapFactory.decodeResource(getResources(), R.drawable.led3, options);
        this.digitBitmaps[4] = BitmapFactory.decodeResource(getResources(), R.drawable.led4, options);
        this.digitBitmaps[5] = BitmapFactory.decodeResource(getResources(), R.drawable.led5, options);
        this.digitBitmaps[6] = BitmapFactory.decodeResource(getResources(), R.drawable.led6, options);
        this.digitBitmaps[7] = BitmapFactory.decodeResource(getResources(), R.drawable.led7, options);
        this.digitBitmaps[8] = BitmapFactory.decodeResource(getResources(), R.drawable.led8, options);
        this.digitBitmaps[9] = BitmapFactory.decodeResource(getResources(), R.drawable.led9, options);
        this.blankBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ledb, options);
    }

    /**
     * Must be called before text is drawn for the right-aligned layout to apply; there is no way
     * to switch it back.
     */
    public void alignRight() {
        this.rightAligned = true;
    }

    public void onDraw(Canvas canvas) {
        if (this.text != null) {
            // Each character takes one slot. Only bytes '0' to '9' are drawn, so a '-' from a
            // negative count leaves its slot empty but still moves later digits along.
            byte[] buffer = this.text.getBytes();
            this.textStartX = 0;
            int i;
            if (this.rightAligned) {
                // Right-aligned mode keeps three digit slots at the right edge and fills everything
                // to the left with grey. For example, width 200 and digit width 20 give 200 - 66 -
                // 2 = 132.
                this.textStartX = (this.viewWidth - ((this.scaledDigits[0].getWidth() + 2) * 3)) - 2;
                this.paint.reset();
                this.paint.setColor(Color.rgb(208, 208, 208));
                this.path.reset();
                this.path.moveTo(0.0f, 0.0f);
                this.path.lineTo(this.textStartX, 0.0f);
                this.path.lineTo(this.textStartX, this.viewHeight + 5);
                this.path.lineTo(0.0f, this.viewHeight + 5);
                this.path.lineTo(0.0f, 0.0f);
                this.path.close();
                canvas.drawPath(this.path, this.paint);
                // Right-aligned slots start at textStartX + 2 and step by digit width + 2. With
                // digit width 20 and textStartX 132, the third character lands at 132 + 2 + 44 =
                // 178.
                for (i = 0; i < buffer.length; i++) {
                    if (buffer[i] >= '0' && buffer[i] <= '9') {
                        int digit = buffer[i] - '0';
                        canvas.drawBitmap(this.scaledDigits[digit], ((this.scaledDigits[digit].getWidth() + 2) * i) + this.textStartX + 2, 2.0f, null);
                    }
                }
                return;
            }
            // Left-aligned slot i starts at (width + 2) * i + 2; with digit width 20 the slots
            // begin at 2, 24 and 46.
            for (i = 0; i < buffer.length; i++) {
                if (buffer[i] >= '0' && buffer[i] <= '9') {
                    int digit = buffer[i] - '0';
                    canvas.drawBitmap(this.scaledDigits[digit], ((this.scaledDigits[digit].getWidth() + 2) * i) + 2, 2.0f, null);
                }
            }
            // i now equals the string length, so the grey fill starts just past the last slot and
            // runs to the right edge. Three characters of width 20 start it at 68.
            this.paint.reset();
            this.paint.setColor(Color.rgb(208, 208, 208));
            this.path.reset();
            this.path.moveTo(((this.scaledDigits[0].getWidth() + 2) * i) + 2, 0.0f);
            this.path.lineTo(this.viewWidth, 0.0f);
            this.path.lineTo(this.viewWidth, this.viewHeight + 5);
            this.path.lineTo(((this.scaledDigits[0].getWidth() + 2) * i) + 2, this.viewHeight + 5);
            this.path.lineTo(((this.scaledDigits[0].getWidth() + 2) * i) + 2, 0.0f);
            this.path.close();
            canvas.drawPath(this.path, this.paint);
        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != this.viewWidth || h != this.viewHeight) {
            this.viewWidth = w;
            this.viewHeight = h;
            // Digits are scaled to the height less 4, so drawn at y = 2 they leave a 2-pixel
            // margin above and below.
            this.cachedHeight = h - 4;
            this.scaledHeight = h - 4;
            // One factor for both axes keeps each digit's aspect ratio. It is taken from digit 0,
            // so all digits are assumed to share that height. For example, h 44 and a source
            // height of 80 give 40 / 80 = 0.5.
            float vscale = (float) this.scaledHeight / this.digitBitmaps[0].getHeight();
            for (int i = 0; i < 10; i++) {
                this.matrix.reset();
                this.matrix.postScale(vscale, vscale);
                this.scaledDigits[i] = Bitmap.createBitmap(this.digitBitmaps[i], 0, 0, this.digitBitmaps[i].getWidth(), this.digitBitmaps[i].getHeight(), this.matrix, true);
            }
            // Unlike the digits, the blank image is scaled to the full view height.
            float blankScale = (float) this.viewHeight / this.blankBitmap.getHeight();
            this.matrix.reset();
            this.matrix.postScale(blankScale, blankScale);
            this.scaledBlank = Bitmap.createBitmap(this.blankBitmap, 0, 0, this.blankBitmap.getWidth(), this.blankBitmap.getHeight(), this.matrix, true);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public void setText(String text) {
        this.text = text;
        // textStartX is reset to 0 on every draw and becomes nonzero only in right-aligned mode, so
        // a view that is not right-aligned always repaints in full.
        if (this.textStartX == 0) {
            invalidate();
        } else if (this.rightAligned) {
            // Once a right-aligned draw has run, only the digit area right of textStartX is
            // repainted.
            invalidate(this.textStartX, 0, this.viewWidth, this.viewHeight);
        } else {
            invalidate(0, 0, ((this.scaledDigits[0].getWidth() + 2) * 3) + 2, this.viewHeight);
        }
    }
}
