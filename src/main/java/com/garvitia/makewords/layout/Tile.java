/*
 * A letter tile: an inflated layout with a background image, the letter text and a small points or
 * multiplier label. The background bitmap is drawn from the color's drawable at the tile size,
 * embossed or debossed by MaskUtil depending on the pressed state, and stored in an LRU cache
 * shared by all tiles. setTileInfo chooses the label and color from the tile's multiplier or
 * points, and setTileSize scales the image and text. Changes to size, color or pressed state all
 * redraw through updateBackground.
 */
package com.garvitia.makewords.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvitia.makewords.R;
import com.garvitia.makewords.TileInfo;
import com.garvitia.makewords.util.MaskUtil;

/**
 * Tile View for {@link Board}.
 */
public class Tile extends FrameLayout {
  public enum Color {
    ORANGE(R.drawable.orange_tile, R.drawable.orange_tile_pressed),
    BLUE(R.drawable.blue_tile, R.drawable.blue_tile_pressed),
    GREEN(R.drawable.green_tile, R.drawable.green_tile_pressed),
    PURPLE(R.drawable.purple_tile, R.drawable.purple_tile_pressed);

    final int mBackgroundResource;
    final int mPressedBackgroundResource;

    Color(int backgroundResource, int pressedBackgroundResource) {
      mBackgroundResource = backgroundResource;
      mPressedBackgroundResource = pressedBackgroundResource;
    }

    int getBackgroundResource() {
      return mBackgroundResource;
    }

    int getPressedBackgroundResource() {
      return mPressedBackgroundResource;
    }
  }

  private TileInfo mTileInfo;

  private final ImageView mBgImage;
  private final TextView mTileText;
  private final TextView mPointsText;
  private boolean mPressable;
  private boolean mPressed = false;

  private int mSizePx = 0;
  private Color mColor = Color.ORANGE;

  /**
   * The default sizeOf counts entries, so at most six bitmaps are kept across all tiles. Tiles
   * that look the same, such as key "ORANGE-144-false", share one bitmap.
   */
  private static final LruCache<String, Bitmap> BITMAP_LRU_CACHE = new LruCache<>(6);


  public Tile(Context context) {
    this(context, null);
  }

  public Tile(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.tile, this, true);

    mBgImage = (ImageView) findViewById(R.id.tileBg);
    mTileText = (TextView) findViewById(R.id.tileText);
    mPointsText = (TextView) findViewById(R.id.pointsText);

    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Tile, 0, 0);

    try {
      // An enum ordinal with default 0 (ORANGE), so the attribute's values must follow the
      // declaration order of Color.
      int color = ta.getInt(R.styleable.Tile_tileColor, 0);
      setColor(Tile.Color.values()[color]);

      // -1 means no size was given; the size then stays 0 and the background stays empty until
      // setTileSize is called.
      int sizePx = ta.getDimensionPixelSize(R.styleable.Tile_tileSize, -1);
      if (sizePx != -1) {
        setTileSize(sizePx);
      }

      String text = ta.getString(R.styleable.Tile_tileText);
      if (text != null) {
        TileInfo tileInfo = new TileInfo(text);
        setTileInfo(tileInfo);
      }

      // Defaults to true, so tiles made in code without attributes, as Board makes them, react to
      // presses.
      mPressable = ta.getBoolean(R.styleable.Tile_tileTouchable, true);
    } finally {
      ta.recycle();
    }
  }

  public void setTileSize(int sizePx) {
    mSizePx = sizePx;
    // Only the background image is sized; the text views size themselves through updateTextSize.
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(sizePx, sizePx);
    mBgImage.setLayoutParams(layoutParams);

    updateTextSize();
    updateBackground();
  }

  public void setColor(Color color) {
    mColor = color;
    updateBackground();
  }

  private String getCacheKey() {
    return String.format("%s-%s-%s", mColor.name(), mSizePx, mPressed);
  }

  private void updateBackground() {
    // With no positive size there is nothing to draw, so the image is cleared.
    if (mSizePx <= 0) {
      mBgImage.setImageBitmap(null);

    } else {
      String cacheKey = getCacheKey();
      Bitmap b = BITMAP_LRU_CACHE.get(cacheKey);

      if (b == null) {
        int bg;
        if (mPressed) {
          bg = mColor.getPressedBackgroundResource();
        } else {
          bg = mColor.getBackgroundResource();
        }

        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(bg);
        drawable.setBounds(0, 0, mSizePx, mSizePx);

        b = Bitmap.createBitmap(
            mSizePx,
            mSizePx,
            Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(b));
        if (mPressed) {
          // The masked bitmap replaces the plain one, and the masked version is what gets cached.
          b = MaskUtil.deboss(b);
        } else {
          b = MaskUtil.emboss(b);
        }

        BITMAP_LRU_CACHE.put(cacheKey, b);
      }
      mBgImage.setImageBitmap(b);
    }
  }

  public void setPressable(boolean pressable) {
    mPressable = pressable;
  }

  @Override
  public void setPressed(boolean pressed) {
    // A tile that is not pressable ignores presses, and a call that does not change the state does
    // not redraw. super.setPressed is not called, so only this tile's own flag and bitmap change.
    if (mPressable && pressed != mPressed) {
      mPressed = pressed;
      updateBackground();
    }
  }

  private void updateTextSize() {
    if (mTileInfo != null) {
      // Example at 144 px: a one-character value gets 86.4 px text, a longer one 79.2 px; the
      // label gets 28.8 px with padding 144/22 = 6 on top and 144/10 = 14 on the right.
      float size = mSizePx * (mTileInfo.getValue().length() == 1 ? 0.6f : 0.55f);

      mTileText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
      mTileText.setPadding(0, 0, 0, (int) (size * 0.05));

      mPointsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSizePx * 0.2f);
      mPointsText.setPadding(0, mSizePx / 22, mSizePx / 10, 0);
    }
  }

  public void setTileInfo(TileInfo tileInfo) {
    mTileInfo = tileInfo;
    mTileText.setText(tileInfo.getValue());

    // A multiplier of 2 gives BLUE and any higher one PURPLE; otherwise points above 1 give GREEN.
    // Otherwise the color and label stay as they were.
    if (tileInfo.getMultiplier() > 1) {
      mPointsText.setText("x" + tileInfo.getMultiplier());
      setColor(tileInfo.getMultiplier() == 2 ? Color.BLUE : Color.PURPLE);

    } else if (tileInfo.getPoints() > 1) {
      mPointsText.setText("" + tileInfo.getPoints());
      setColor(Color.GREEN);
    }
    updateTextSize();
  }

  /**
   * Each getter uses mTileInfo, so setTileInfo or the tileText attribute must have set it first.
   */
  public int getPoints() {
    return mTileInfo.getPoints();
  }

  public String getValueUpperCase() {
    return mTileInfo.getValueUpperCase();
  }

  public String getValueLowerCase() {
    return mTileInfo.getValueLowerCase();
  }

  public TileInfo getTileInfo() {
    return mTileInfo;
  }
}
