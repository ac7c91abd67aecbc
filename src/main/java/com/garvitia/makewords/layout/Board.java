/*
 * Shows a square grid of tiles built from a BoardInfo and turns finger drags across adjacent tiles
 * into a word. Layout needs both the board info and the measured width, and either one may arrive
 * first: the global layout callback stores the width and lays out if info is set, while
 * setBoardInfo lays out if the width is known. The touch listener maps touch coordinates to tiles
 * using the sizes that layoutBoard computes. It reports to the listener when a word begins, when
 * each tile is added, and when the word ends, with its score.
 */
package com.garvitia.makewords.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;

import com.garvitia.makewords.BoardInfo;
import com.garvitia.makewords.TileInfo;
import com.garvitia.makewords.util.BoardUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Board View. Contains a grid of tiles.
 */
public class Board extends GridLayout {
	
	private BoardInfo mBoardInfo;
	/**
	 * Indexed row-major (r * rowSize + c), matching mBoardInfo.tiles, so a touch index maps
	 * straight to a tile.
	 */
	private Tile[] mTiles;
	/**
	 * Stays 0 until the first global layout, which is how setBoardInfo knows whether it can lay
	 * out yet.
	 */
	private int mWidth;
	private boolean mInteractive = true;
	
	private OnWordChangedListener mWordChangeListener = null;

	public interface OnWordChangedListener {
	  /**
	   * Called when the user begins a word.
	   */
	  void onBeginWord();
	  
	  /**
	   * Called when a tile has been added to the manipulated word.
	   * 
	   * @param newWord The new word.
	   */
	  void onUpdateWord(String newWord);

	  /**
	   * Called when the user takes their finger off the board
	   * to complete their word.
	   * 
	   * @param currentWord The completed word.
	   * @param score The score of the completed word.
	   * @param rawX The raw x-location of the event that triggered this event.
	   * @param rawY The raw y-location of the event that triggered this event.
	   */
    void onEndWord(String currentWord, int score, float rawX, float rawY);
	}
	
	public Board(Context context) {
		this(context, null);
	}
	
	public Board(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(new BoardTouchListener());
		ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed after the first call, so the width is measured once; later size
                    // changes do not trigger a new layout.
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    mWidth = getMeasuredWidth();
                    if (mBoardInfo != null) {
                      layoutBoard();
                    }
                }
            });
        }
	}
	
	public void setBoardInfo(BoardInfo boardInfo) {
		mBoardInfo = boardInfo;
		// Without a width yet, layout is left to the global layout callback.
		if (mWidth > 0) {
		  layoutBoard();
		}
	}

  private int mTileSizePx;
  private int mTileMarginPx;
  private static final double TILE_MARGIN = 0.02;

  private void layoutBoard() {
    int rowSize = mBoardInfo.rowSize;
    mTiles = new Tile[mBoardInfo.tiles.length];

    // Example: width 600 and rowSize 4 give 150; the margin is (int)(150 * 0.02) = 3, the tile is
    // 150 - 6 = 144, and each cell is 3 + 144 + 3 = 150, so a row fills the width. Any remainder
    // from the integer division is left empty.
    mTileSizePx = mWidth / rowSize;
    mTileMarginPx = (int) (mTileSizePx * TILE_MARGIN);
    mTileSizePx -= mTileMarginPx * 2;

    // Clears the previous tiles so that a new BoardInfo replaces the grid instead of adding to it.
    removeAllViews();
    setRowCount(rowSize);
    setColumnCount(rowSize);
    for (int r = 0; r < rowSize; ++r) {
      for (int c = 0; c < rowSize; ++c) {
        // Assumes mBoardInfo.tiles holds at least rowSize * rowSize entries.
        int index = r * rowSize + c;
        Tile tile = new Tile(getContext());
        mTiles[index] = tile;
        tile.setTileInfo(mBoardInfo.tiles[index]);
        tile.setTileSize(mTileSizePx);

        LayoutParams gridLayoutParams = new LayoutParams();
        gridLayoutParams.rowSpec = GridLayout.spec(r);
        gridLayoutParams.columnSpec = GridLayout.spec(c);
        gridLayoutParams.setMargins(mTileMarginPx, mTileMarginPx, mTileMarginPx, mTileMarginPx);

        tile.setLayoutParams(gridLayoutParams);
        addView(tile);
      }
    }
  }

  public void setInteractive(boolean interactive) {
  	if (interactive != mInteractive) {
  		mInteractive = interactive;
  		// Re-enabling installs a fresh listener, so no drag state carries over; disabling removes
  		// the listener, so drags are no longer tracked.
  		setOnTouchListener(mInteractive ? new BoardTouchListener() : null);
  	}
  }
  
  public void setOnWordChangedListener(OnWordChangedListener listener) {
  	mWordChangeListener = listener;
  }
  
  private class BoardTouchListener implements OnTouchListener {
    private boolean isDragInProgress = false;
    /**
     * Insertion order is press order, so endDrag scores tiles in the order they were pressed, and
     * the set stops a tile from being counted twice.
     */
    private Set<Tile> pressedTiles = new LinkedHashSet<Tile>();
    private String wordString;
    private int lastPressedTileIndex = -1;

    /**
     * Only the first DOWN or MOVE of a drag clears the word and fires onBeginWord; later events
     * pass through.
     */
    private void maybeStartDrag() {
      if (!isDragInProgress) {
        isDragInProgress = true;
        wordString = "";
        if (mWordChangeListener != null) {
          mWordChangeListener.onBeginWord();
        }
      }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
          maybeStartDrag();
          int rowSize = mBoardInfo.rowSize;
          // The full cell stride, the same 150 px as in the layoutBoard example.
          int fullTileSize = mTileSizePx + mTileMarginPx * 2;
          int xCoord = (int) event.getX();
          int yCoord = (int) event.getY();

          if (xCoord > fullTileSize * rowSize
              || yCoord > fullTileSize * rowSize
              || xCoord < 0
              || yCoord < 0) {
            // Coordinates are off the board.
            break;
          }

          // Example with a 150 px stride: x = 200 gives 1.333, so col 1 with fudge 0.333, a hit; x
          // = 160 gives 1.067 with fudge 0.067 < 0.18, a miss. Only the middle 64% of each cell
          // counts, so a diagonal drag can pass a corner without picking up the tiles beside it.
          final double yWithMargin = ((double) yCoord) / ((double) fullTileSize);
          final double xWithMargin = ((double) xCoord) / ((double) fullTileSize);
          final int row = (int) Math.floor(yWithMargin);
          final int col = (int) Math.floor(xWithMargin);
          final double yFudge = yWithMargin - row;
          final double xFudge = xWithMargin - col;

          // Only touches in the inner part of a tile count as a hit.
          if (yFudge < 0.18 || yFudge > 0.82
              || xFudge < 0.18 || xFudge > 0.82) {
            // Too close to the tile's edge.
            break;
          }

          int index = row * rowSize + col;
          if (index < 0 || index > rowSize * rowSize) {
            // This shouldn't be possible...
            break;
          }

          // Is this tile a neighbor of the last pressed tile?
          if (lastPressedTileIndex > -1
              && !BoardUtil.isNeighbor(rowSize, lastPressedTileIndex, index)) {
            break;
          }

          Tile tile = mTiles[index];
          // Each tile can be used only once in a word.
          if (pressedTiles.contains(tile)) {
            // Already pressed.
            break;
          }

          tile.setPressed(true);
          pressedTiles.add(tile);
          lastPressedTileIndex = index;
          // A tile's value may be longer than one character, so the word can grow by several
          // letters at a time.
          wordString += tile.getValueUpperCase();

          if (mWordChangeListener != null) {
            mWordChangeListener.onUpdateWord(wordString);
          }
          break;

        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
          endDrag(event);
          break;
      }
      // Every event is consumed, even ones that were rejected, so MOVE and UP events keep arriving
      // for the whole gesture.
      return true;
    }

    private void endDrag(MotionEvent e) {
      // Reset first so that the next DOWN starts a new word through maybeStartDrag.
      isDragInProgress = false;
      lastPressedTileIndex = -1;

      // Collected in press order before the set is cleared; the list is what BoardUtil.scoreWord
      // scores. Raw coordinates are relative to the screen, not to the board.
      List<TileInfo> tileInfoList = new ArrayList<>(pressedTiles.size());
      for (Tile tile : pressedTiles) {
        tile.setPressed(false);
        tileInfoList.add(tile.getTileInfo());
      }
      pressedTiles.clear();

      if (mWordChangeListener != null) {
        mWordChangeListener.onEndWord(
            wordString,
            BoardUtil.scoreWord(tileInfoList),
            e.getRawX(),
            e.getRawY());
      }
    }
  }
}
