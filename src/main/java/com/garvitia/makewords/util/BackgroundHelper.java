/*
 * Decodes one drawable into a bitmap for an ImageView and frees it again on request. load and
 * unload pair up: load decodes only while no bitmap is held, and unload detaches and recycles the
 * bitmap so the next load decodes afresh.
 */
package com.garvitia.makewords.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.garvitia.makewords.R;

public class BackgroundHelper {
    private static final int DEFAULT_BACKGROUND = R.drawable.cloth_tall_bg2;
    private final ImageView mBackgroundView;
    private final int mResourceId;
    private final Resources mResources;
    private final BitmapFactory.Options mOptions;
    private Bitmap mBitmap;

    public BackgroundHelper(ImageView backgroundView, Resources resources) {
        this(backgroundView, resources, DEFAULT_BACKGROUND);
    }

    public BackgroundHelper(ImageView backgroundView, Resources resources, int resourceId) {
        mBackgroundView = backgroundView;
        mResources = resources;
        mResourceId = resourceId;
        mOptions = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel and has no alpha channel, half the memory of
        // ARGB_8888; dithering smooths the banding that the reduced colour depth causes.
        mOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        mOptions.inDither = true;
    }

    public void load() {
        if (mBitmap == null) {
            // Decoding only while mBitmap is null makes repeated load calls cheap and keeps a
            // second bitmap from being decoded over the first.
            mBitmap = BitmapFactory.decodeResource(mResources, mResourceId, mOptions);
            mBackgroundView.setImageBitmap(mBitmap);
        }
    }

    public void unload() {
        if (mBitmap != null) {
            // Clears the view before recycling, so the view is not left holding a bitmap whose
            // pixels have been freed.
            mBackgroundView.setImageBitmap(null);
            mBitmap.recycle();
            mBitmap = null;
        }
    }
}
