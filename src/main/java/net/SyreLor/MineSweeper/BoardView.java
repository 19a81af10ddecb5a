/*
 * Runs a minesweeper board: each touch is mapped to a column and row, and then reveals cells,
 * toggles a flag, or in drag mode uncovers a rectangle of up to 20 cells. Results go to the owning
 * MineSweeper game, set through setParent. Mines are laid only on the first tap, and never on the
 * tapped cell; neighbour counts are computed at that moment. layoutBoard must run before any
 * drawing or touch handling, because it scales the bitmaps and builds the cells array.
 * onWindowFocusChanged triggers it once the view size is known. onDraw paints each cell with the
 * bitmap that drawCell picks from that cell's flags.
 */
package net.SyreLor.MineSweeper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.Random;

/**
 * Board of columns x rows cells drawn as scaled bitmaps; cells is indexed [col][row].
 */
public class BoardView extends ImageView {
	
	public int columns = 10;
	public int rows;
	private int mineCount = 20;
	private int viewWidth;
	private int viewHeight;
	public int cellWidth;
	public int cellHeight;
	private int boardOffsetX;
	int touchCol;
	int touchRow;
	float touchX;
	float touchY;
	private int downCol;
	private int downRow;
	private int upCol;
	private int upRow;
	private int moveCol;
	private int moveRow;
	private long downTime;
	private long moveTime;
	private long upTime;
	/**
	 * A long press is recorded here as 2 on an ACTION_MOVE. The action runs on that same event and
	 * resets the state to -1, so the long press cannot become a tap on ACTION_UP.
	 */
	private int gestureState;						// -1=cancel, 0=none, 1=tap, 2=long press
	public boolean minesPlaced;
	boolean boardLocked;
	public boolean gameOver;
	/**
	 * When both are -1, onDraw paints every cell; onDraw puts both back to -1 after each pass.
	 */
	private int redrawCol = -1;
	private int redrawRow = -1;
	
	// 拖動方塊
	private int dragStartCol = 0;
	/**
	 * The start fields hold the anchor cell from ACTION_DOWN, and dragCol/dragRow hold the last
	 * accepted opposite corner; together they span the selection rectangle.
	 */
	private int dragStartRow = 0;
	private int dragCol = 0;
	private int dragRow = 0;
	
	// 已選取的格子數
	public int selectedCount = 0;
	// 點擊時自動改選周圍沒有地雷的格子
	public boolean openZeroFirst = false;
	// 拖曳選取方塊
	public boolean dragSelecting = false;
	
	int repeatCount = 0;
	
	Cell[][]cells;
	
	// 图像、图像样式
	private Bitmap block;
	private Bitmap scaledBlock;
	private Bitmap brick;
	private Bitmap scaledBrick;
	private Bitmap flag;
	private Bitmap scaledFlag;
	private Bitmap flagX;
	private Bitmap scaledFlagX;
	private Bitmap bomb;
	private Bitmap scaledBomb;
	private Bitmap bombRed;
	private Bitmap scaledBombRed;
	private Bitmap[] numberSources;
	private Bitmap[] numberTiles;
	private Matrix matrix;
	private Paint paint;			// Paint用于绘制图形与文字，专门用于渲染颜色格式与轮廓
	private Path path;				// 用于绘制复杂图形
	
	/**
	 * longPressTask is posted 100 ms after every ACTION_DOWN and removed on ACTION_UP.
	 */
	Handler longPressHandler = new Handler();
	final GestureDetector gestureDetector = new GestureDetector(new BoardGestureListener(this));
	Runnable longPressTask = new TouchRepeater(this);
	
	public BoardView(Context context) {
		// Used when creating the view in code.
		super(context);
		initView();
	}
	public BoardView(Context context, AttributeSet attrs) {
		// Used when inflating the view from XML.
		super(context, attrs);
		initView();
	}
	public BoardView(Context context, AttributeSet attrs, int defStyle) {
		// Called when defStyle is explicitly set, e.g. from a subclass.
		super(context, attrs, defStyle);
		initView();
	}
	
	MineSweeper game;
	
	/**
	 * A covered mine ends the game and is marked exploded, so drawCell paints it red. A non-mine
	 * cell is uncovered, flood-filling through zero cells. An already uncovered mine changes
	 * nothing.
	 */
	private void tapCell(int col, int row) {
		// 如果該格子為地雷
		if (cells[col][row].mine) {
			if (cells[col][row].covered) {
				// 遊戲結束
				gameOver = true;
				// 標記炸彈
				cells[col][row].exploded = true; 
			}
		} else {
			uncoverCell(col, row);
			game.updateMineCounter();
		}
	}
	
	/**
	 * 隨機在每個格子上放入地雷
	 */
	private void placeMines(int col, int row, int count) {
		// Set first, so onTouchEvent does not place mines a second time.
		minesPlaced = true;
		Random rand = new Random();
		for (int i = 0; i < count; ++i) {
			int c, r;
			
			// Random draws repeat until they hit a cell that is neither the excluded one nor
			// already mined, so each mine lands on a distinct cell. count must stay below
			// columns*rows, or no free cell remains and the loop never ends.
			while (true) {
				c = rand.nextInt(columns);
				r = rand.nextInt(rows);
				
				if (c == col && r == row) {
					
				} else {
					if (cells[c][r].mine == false) {
						break;
					}
				}
			}
			cells[c][r].mine = true;
		}
		
		// Counts mines in the 3x3 window around each non-mine cell, clipped at the edges. For
		// example, corner (0,0) checks only (0,0), (1,0), (0,1) and (1,1).
		for (int y = 0; y < rows; y++) {
			for (int x = 0; x < columns; x++) {
				if (cells[x][y].mine == false) {
					int count2 = 0;
					int left, top, right, bottom;
					left = x - 1; top = y - 1; right = x + 1; bottom = y + 1;
			
					for (int yy = top; yy <= bottom; yy++) {
						for (int xx = left; xx <= right; xx++) {
							if (xx < 0 || xx >= columns) continue;
							if (yy < 0 || yy >= rows) continue;
						
							if (cells[xx][yy].mine) {
								count2 += 1;
							}
						}
					}
				
					cells[x][y].adjacentMines = count2;
				}
			}
		}
	}
	
	/**
	 * Draws the first match in this order: drag highlight, flag (crossed out after game over if
	 * the cell had no mine), mine after game over (red if exploded), covered block, uncovered
	 * mine, number tile. For example, with cellWidth 48 and boardOffsetX 12, column 2 is drawn at
	 * x = 108.
	 */
	private void drawCell(Canvas canvas, int col, int row) {
		int x;
		int y;
		
		x = col * cellWidth + boardOffsetX;
		y = row * cellHeight;
		
		if (cells[col][row].highlighted) {
			canvas.drawBitmap(scaledBrick, x, y, null);
		} else if (cells[col][row].flagged) {
			if (gameOver && !cells[col][row].mine) {
				canvas.drawBitmap(scaledFlagX, x, y, null);
			} else {
				canvas.drawBitmap(scaledFlag, x, y, null);
			}
		} else if (cells[col][row].mine && gameOver) {
			 if (cells[col][row].exploded) {
				 canvas.drawBitmap(scaledBombRed, x, y, null);
			 } else {
				 canvas.drawBitmap(scaledBomb, x, y, null);
			 }
		} else if (cells[col][row].covered) {
			canvas.drawBitmap(scaledBlock, x, y, null);
		} else if (cells[col][row].mine) {
			// Reached by mines uncovered while the game goes on, as useHint and drag selection do.
			canvas.drawBitmap(scaledBomb, x, y, null);
		} else if (cells[col][row].adjacentMines < 9) {
			// 在画布上顯示編號
			canvas.drawBitmap(numberTiles[cells[col][row].adjacentMines], x, y, null);
		}
	}
	
	private void uncoverCell(int col, int row) {
		cells[col][row].covered = false;
		
		// Uncovering a flagged cell returns its flag to minesLeft.
		if (cells[col][row].flagged) {
			cells[col][row].flagged = false;
			game.minesLeft++;
		}
		
		// Each call clears covered before recursing, and only covered neighbours are visited, so
		// every cell is entered once; recursion depth grows with the size of the zero region.
		if (cells[col][row].adjacentMines == 0) {
            
            int left, top, right, bottom;
			left = col - 1; top = row - 1; right = col + 1; bottom = row + 1;
			
			for (int y = top; y <= bottom; y++) {
				for (int x = left; x <= right; x++) {
					if (x < 0 || x >= columns) continue;
					if (y < 0 || y >= rows) continue;
				
					// * uncover covered neighbours that are not mines
					if (cells[x][y].covered && cells[x][y].mine == false) {
						uncoverCell(x, y);
					}
				}
			}
		}
	}
	
	/**
	 * 重置格子狀態
	 */
	private void refreshCells() {
		// Leaves minesPlaced unchanged; resetState clears that.
		for (int y = 0; y < rows; y++) {
			for (int x = 0; x < columns; x++) {
				cells[x][y].reset();
			}
		}
	}
	
	private void redraw() {
		invalidate();
	}
	
	/**
	 * Makes up to 1000 random draws for a non-mine cell with zero adjacent mines and stores it in
	 * touchCol/touchRow. If none is found, it uses the last non-mine cell drawn, or (0,0) if no
	 * non-mine cell came up at all.
	 */
	private void pickZeroCell() {
		Random rand = new Random();
		int c, r;
		int lastCol = 0, lastRow = 0;
		int loop = 0;
		while (true) {
			c = rand.nextInt(columns);
			r = rand.nextInt(rows);
			
			if (cells[c][r].mine == false) {
				if (cells[c][r].adjacentMines == 0) {
					touchCol = c;
					touchRow = r;
					break;
				} else {
					lastCol = c;
					lastRow = r;
				}
			}

			loop++;
			if (loop >= 1000) {
				// no empty cell found: use the last non-mine cell
				touchCol = lastCol;
				touchRow = lastRow;
				break;
			}
		}
	}
	
	/**
	 * 初始化
	 */
	private void initView() {
		
		// Only the source bitmaps are decoded here; the scaled copies wait for layoutBoard,
		// because the cell size is not known yet. numberSources index 0 is the tile for a cell
		// with zero adjacent mines.
		boardOffsetX = 0;
		
		numberTiles = new Bitmap[9];
		numberSources = new Bitmap[9];
		
		paint = new Paint();
		path = new Path();
		
		matrix = new Matrix();
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false; // Always pick the same density so the size is always the same.
		
		block = BitmapFactory.decodeResource(getResources(), R.drawable.block, options);
		brick = BitmapFactory.decodeResource(getResources(), R.drawable.brick, options);
		flag = BitmapFactory.decodeResource(getResources(), R.drawable.flag, options);
		flagX = BitmapFactory.decodeResource(getResources(), R.drawable.flagx, options);
		bomb = BitmapFactory.decodeResource(getResources(), R.drawable.bomb, options);
		bombRed = BitmapFactory.decodeResource(getResources(), R.drawable.bomb_red, options);

		numberSources[0] = BitmapFactory.decodeResource(getResources(), R.drawable.back, options);
		numberSources[1] = BitmapFactory.decodeResource(getResources(), R.drawable.bomb1, options);
		numberSources[2] = BitmapFactory.decodeResource(getResources(), R.drawable.bomb2, options);
		numberSources[3] = BitmapFactory.decodeResource(getResources(), R.drawable.bomb3, options);
		numberSources[4] = BitmapFactory.decodeResource(getResources(), R.drawable.bomb4, options);
		numberSources[5] = BitmapFactory.decodeResource(getResources(), R.drawable.bomb5, options);
		numberSources[6] = BitmapFactory.decodeResource(getResources(), R.drawable.bomb6, options);
		numberSources[7] = BitmapFactory.decodeResource(getResources(), R.drawable.bomb7, options);
		numberSources[8] = BitmapFactory.decodeResource(getResources(), R.drawable.bomb8, options);		
	}
	
	/**
	 * Uses columns, rows, cellWidth and cellHeight as they stand, since this class never assigns
	 * rows or the cell size. Must run again after any change to them.
	 */
	public void layoutBoard() {
		// For example, viewWidth 500, cellWidth 48 and 10 columns give (500 - 480) / 2 = 10 pixels
		// on each side.
		boardOffsetX = (viewWidth - cellWidth * columns) / 2;	// center board onscreen
        
		// A board wider than the view is pinned to the left edge instead.
		if (boardOffsetX < 0) boardOffsetX = 0;
		
		// block
		float sx = (float)cellWidth / block.getWidth();
		float sy = (float)cellHeight / block.getHeight();
		matrix.reset();
		matrix.postScale(sx, sy);
		scaledBlock = Bitmap.createBitmap(block, 0, 0, block.getWidth(), block.getHeight(), matrix, true);
		
		// brick
		sx = (float)cellWidth / brick.getWidth();
		sy = (float)cellHeight / brick.getHeight();
		matrix.reset();
		matrix.postScale(sx, sy);
		scaledBrick = Bitmap.createBitmap(brick, 0, 0, brick.getWidth(), brick.getHeight(), matrix, true);
		
		// flag
		sx = (float)cellWidth / flag.getWidth();
		sy = (float)cellHeight / flag.getHeight();
		matrix.reset();
		matrix.postScale(sx, sy);
		scaledFlag = Bitmap.createBitmap(flag, 0, 0, flag.getWidth(), flag.getHeight(), matrix, true);
		
		// flagx
		sx = (float)cellWidth / flagX.getWidth();
		sy = (float)cellHeight / flagX.getHeight();
		matrix.reset();
		matrix.postScale(sx, sy);
		scaledFlagX = Bitmap.createBitmap(flagX, 0, 0, flagX.getWidth(), flagX.getHeight(), matrix, true);
		
		// bomb
		sx = (float)cellWidth / numberSources[0].getWidth();
		sy = (float)cellHeight / numberSources[0].getHeight();
		matrix.reset();
		matrix.postScale(sx, sy);
		scaledBomb = Bitmap.createBitmap(bomb, 0, 0, bomb.getWidth(), bomb.getHeight(), matrix, true);
		
		// bombRed
		matrix.reset();
		matrix.postScale(sx, sy);
		scaledBombRed = Bitmap.createBitmap(bombRed, 0, 0, bombRed.getWidth(), bombRed.getHeight(), matrix, true);
		
		for (int i = 0; i < 9; i++) {
			sx = (float)cellWidth / numberSources[0].getWidth();
			sy = (float)cellHeight / numberSources[0].getHeight();
			matrix.reset();
			matrix.postScale(sx, sy);
			numberTiles[i] = Bitmap.createBitmap(numberSources[i], 0, 0, numberSources[i].getWidth(), numberSources[i].getHeight(), matrix, true);
		}
		
		// Rebuilding the array drops all cell state; it is sized [columns][rows] to match
		// [col][row] indexing.
		cells = new Cell[columns][rows];
		for (int y = 0; y < rows; y++) {
			for (int x = 0; x < columns; x++) {
				cells[x][y] = new Cell();			
			}
		}
		
		// * reset all cells
		refreshCells();
	}

	/**
	 * The game's mine count is read here for the next placement; minesPlaced is left as it is.
	 */
	public void resetBoard() {
		mineCount = game.mineCount;
		refreshCells();
		redraw();
		selectedCount = 0;
		gameOver = false;
	}
	
	public void resetState() {
		gameOver = false;
		minesPlaced = false;
	}
	
	/**
	 * Sends down and up at view point (0,0) on the same cell, so ACTION_UP treats it as a tap.
	 * With boardOffsetX 10 and cellWidth 48, the offset -10 / 48 truncates to column 0.
	 */
	public void simulateTap() {
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(),
			SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0f, 0f, 0);
		dispatchTouchEvent(e);
		e = MotionEvent.obtain(SystemClock.uptimeMillis(),
			SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0f, 0f, 0);
		dispatchTouchEvent(e);
	}
	
	/**
	 * Makes up to 1000 random draws for a covered, unflagged mine and uncovers it, so drawCell
	 * shows it as a bomb. minesLeft drops by one whenever it is positive, whether or not a mine
	 * was found.
	 */
	public void useHint() {
		int x, y;
		int loop = 0;
		Random rand = new Random();
		
		// 隨機選取格子
		while (true) {
			x = rand.nextInt(columns);
			y = rand.nextInt(rows);
			
			if (cells[x][y].mine && cells[x][y].covered && !cells[x][y].flagged) {
				cells[x][y].covered = false;
				break;
			}
			
			loop++;
			// 否則最多執行1000次
			if (loop >= 1000) {
				break;
			}
		}
		
		// 減少剩餘地雷數
		if (game.minesLeft > 0) {
			game.minesLeft--;
			game.updateMineCounter();
		}
		invalidate();
	}
	
	/**
	 * 畫出整個遊戲畫面
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		for (int y = 0; y < rows; y++) {
			for (int x = 0; x < columns; x++) {
				// * redraw every tile unless a single tile was requested
				if (redrawCol == -1 && redrawRow == -1) {
					drawCell(canvas, x, y);
				} else {
					// * only redraw the requested tile
					if ((x == redrawCol) && (y == redrawRow)) {
						drawCell(canvas, x, y);
					}
				}
			}
		}
		
		redrawCol = -1;
		redrawRow = -1;
	}
	
	/**
	 * 設定表面積
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Keeps the size measured by the superclass.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
	}
	
	/**
	 * 在窗體大小改變時，例如旋轉
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		
		// For example, x = 130, boardOffsetX 10 and cellWidth 48 give 120 / 48 = column 2. Points
		// less than one cell left of the board truncate to column 0.
		int offset = (int)(x - boardOffsetX);
		int col = offset / cellWidth;
		int row = (int)y / cellHeight;
		
		// 如果超過地圖範圍則回傳
		if (col < 0 || col >= columns || row < 0 || row >= rows) {
			// 如果是拖曳選取的話則改為到達邊界
			if (!dragSelecting) {
				return true;
			}
			
			if (col < 0) 
				col = 0;
			if (col >= columns)
				col = columns - 1;
			if (row < 0) 
				row = 0;
			if (row >= rows)
				row = rows - 1;
		}
		
		touchCol = col;
		touchRow = row;

		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			touchX = x;
			touchY = y;
			downCol = touchCol;
			downRow = touchRow;
			downTime = event.getEventTime();
			gestureState = 0;
			// 如果是拖曳選取方塊的話
			if (dragSelecting) {
				dragStartCol = touchCol;
				dragStartRow = touchRow;
				dragCol = touchCol;
				dragRow = touchRow;
				
				// drawCell paints the drag highlight as brick.
				cells[touchCol][touchRow].highlighted = true;
				invalidate();
			}

			longPressHandler.postDelayed(longPressTask, 100);
		}
		else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) {
			touchX = x;
			touchY = y;
			moveCol = touchCol;
			moveRow = touchRow;
			moveTime = event.getEventTime();
			
			// 是否是長按
			if (moveCol == downCol && moveRow == downRow && moveTime - downTime > 500
				&& gestureState == 0) {
				gestureState = 2;
			}
			// 如果在拖曳選取
			if (dragSelecting) {
				// 如果位置改變
				if (touchCol != dragCol || touchRow != dragRow) {
					int dragStartCol1 = Math.min(dragStartCol, touchCol);
					int dragStartRow1 = Math.min(dragStartRow, touchRow);
					int xcount = Math.max(dragStartCol, touchCol) - dragStartCol1 + 1;
					int ycount = Math.max(dragStartRow, touchRow) - dragStartRow1 + 1;
					
					if (xcount * ycount + selectedCount <= 20) {
						// 取消灰色區塊
						int dragStartCol2 = Math.min(dragStartCol, dragCol);
						int dragStartRow2 = Math.min(dragStartRow, dragRow);
						int dragEndCol2 = Math.max(dragStartCol, dragCol);
						int dragEndRow2 = Math.max(dragStartRow, dragRow);

						// Only border cells were highlighted, so clearing the old border is enough
						// before the new one is drawn.
						for (int y2 = dragStartRow2; y2 <= dragEndRow2; y2++) {
							for (int x2 = dragStartCol2; x2 <= dragEndCol2; x2++) {
								// 只取消顯示四邊
								if (y2 != dragStartRow2 && y2 != dragEndRow2 && x2 != dragStartCol2 && x2 != dragEndCol2) {
									
								} else {
									cells[x2][y2].highlighted = false;
								}
							}
						}
						
						dragCol = touchCol;
						dragRow = touchRow;
						
						// 顯示灰色區塊
						int dragStartCol3 = Math.min(dragStartCol, dragCol);
						int dragStartRow3 = Math.min(dragStartRow, dragRow);
						int dragEndCol3 = Math.max(dragStartCol, dragCol);
						int dragEndRow3 = Math.max(dragStartRow, dragRow);
						
						for (int y2 = dragStartRow3; y2 <= dragEndRow3; y2++) {
							for (int x2 = dragStartCol3; x2 <= dragEndCol3; x2++) {
								// 只顯示四邊
								if (y2 != dragStartRow3 && y2 != dragEndRow3 && x2 != dragStartCol3 && x2 != dragEndCol3) {
									
								} else {
									cells[x2][y2].highlighted = true;
								}
							}
						}
						
						invalidate();
					}
				}
			}
		}
		else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			upCol = touchCol;
			upRow = touchRow;
			upTime = event.getEventTime();
			// A release on the down cell, or any drag release, counts as a tap unless the gesture
			// was already handled (-1).
			if ((upCol == downCol && upRow == downRow) || dragSelecting) {
				if (gestureState != -1) {
					gestureState = 1;
				}
			}
			
			// The selectedCount < 20 test does not change inside the loop, so either every cell in
			// the rectangle is uncovered or none is. An unflagged mine counts as found (minesLeft
			// drops by one), and a wrong flag gives its count back. Highlights are cleared either
			// way.
			if (dragSelecting) {
				// 翻開格子或插旗，若已達到20則不能翻開
				int dragStartCol1 = Math.min(dragStartCol, dragCol);
				int dragStartRow1 = Math.min(dragStartRow, dragRow);
				int dragEndCol1 = Math.max(dragStartCol, dragCol);
				int dragEndRow1 = Math.max(dragStartRow, dragRow);
					
				for (int y2 = dragStartRow1; y2 <= dragEndRow1; y2++) {
					for (int x2 = dragStartCol1; x2 <= dragEndCol1; x2++) {
						// 如果還能繼續翻開
						if (selectedCount < 20) {
							// 如果還沒被插旗子
							if (cells[x2][y2].mine && !cells[x2][y2].flagged) {
								game.minesLeft--;
							}
							
							if (!cells[x2][y2].mine && cells[x2][y2].flagged) {
								game.minesLeft++;
							}
							
							cells[x2][y2].covered = false;
							cells[x2][y2].flagged = false;
						}
						
						cells[x2][y2].highlighted = false;
					}
				}
					
				// 累計已選取的格子數
				if (selectedCount < 20) {
					selectedCount += (dragEndCol1 - dragStartCol1 + 1) * (dragEndRow1 - dragStartRow1 + 1);
				}
				// 選取結束，取消選取狀態
				game.sweepCarButton.setEnabled(false);
				game.sweepCarButton.setFlash(false); // 停止閃爍
				game.sweepCarButton.setBackgroundResource(R.drawable.sweepcaroff);
				// 更新旗子數
				game.updateMineCounter();
				invalidate();
			}
			longPressHandler.removeCallbacks(longPressTask);
		}
		
		// 單指點擊格子要執行的動作
		if (gestureState == 1 && game.flagMode == false) {
			if (gameOver == false && touchCol < columns && touchRow < rows) {
				// A tap while no game is running restarts and starts one first.
				if (!game.gameInProgress) {
					game.stopGame();
					game.resetGame();
					game.startGame();
					game.gameInProgress = true;
				}
				
				if (minesPlaced == false)
					placeMines(touchCol, touchRow, mineCount);
				
				// 長按首發踩地雷狀態下自動選取0
				if (openZeroFirst) {
					// Runs after placement, so the touched cell is replaced by a random zero cell
					// from the new layout.
					pickZeroCell();
				}
				
				// 如果沒有插旗
				if (!cells[touchCol][touchRow].flagged && !dragSelecting) {
					tapCell(touchCol, touchRow);
				}
				
				if (gameOver == false) {
					int x2 = 0, y2 = 0;
					// 是否還有未翻開的非地雷格子
					for (y2 = 0; y2 < rows; y2++) {
						for (x2 = 0; x2 < columns; x2++) {
							if (cells[x2][y2].covered && !cells[x2][y2].mine) {
								break;
							}
						}
						
						if (x2 < columns)  {
							break;
						}
					}
					if (x2 == columns && y2 == rows) {
						gameOver = true;
						game.onWin();
					}
					else {
						game.updateSmiley();
					}
				} else {
					game.gameOver(touchCol, touchRow);
				}
				game.updateMineCounter();
				invalidate();
			}
			
			if (gameOver) {
				game.vibrateLong();
			}
			// Resetting to -1 keeps later MOVE or UP events of the same gesture from repeating the
			// action.
			gestureState = -1;
		} else if (gestureState == 2 || (gestureState == 1 && game.flagMode)) {
			// 插旗動作
			if (cells[touchCol][touchRow].covered && !gameOver) {
				boolean valid = false;
				// A new flag needs minesLeft > 0; removing a flag is always allowed; uncovered
				// cells are ignored.
				if (!cells[touchCol][touchRow].flagged && game.minesLeft > 0) {
					cells[touchCol][touchRow].flagged = true;
					game.minesLeft--;
					valid = true;
				} else if (cells[touchCol][touchRow].flagged) {
					cells[touchCol][touchRow].flagged = false;
					game.minesLeft++;
					valid = true;
				}
				
				if (valid) {
					game.updateMineCounter();
					invalidate();
					
					// Within this branch only a long press vibrates; taps in flag mode stay
					// silent.
					if (gestureState != 1 || !game.flagMode) {
						game.vibrateShort();
					}
				}
			}
			
			if (gameOver) {
				game.vibrateLong();
			} else {
				game.updateSmiley();
			}
			gestureState = -1;
		}
		
		// 抬起手指後結束拖曳選取
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			// Drag mode is one-shot and ends with the release that applied it.
			if (dragSelecting) {
				dragSelecting = false;
			}
		}
		
		return true;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Layout runs only before mines are placed and only when the size changed, since
		// layoutBoard rebuilds cells and would wipe a game.
		if (hasFocus && minesPlaced == false) {
			int w = getWidth(), h = getHeight();
			if (w != viewWidth || h != viewHeight) {
				// 設定為此View的外觀大小
				viewWidth = w;
				viewHeight = h;
				
				layoutBoard();
			}
		}
	}
	
	/**
	 * Must be called before any touch, since tap, flag and drag handling all call into game.
	 */
	public void setParent(MineSweeper g) {
		game = g;
	}
}
