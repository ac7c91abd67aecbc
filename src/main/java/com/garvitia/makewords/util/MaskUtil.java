/*
 * Produces raised or sunken versions of a bitmap by drawing it through an emboss mask filter onto
 * a new canvas. emboss and deboss are presets that differ only in light direction, ambient level
 * and blur radius; both go through the general overload.
 */
package com.garvitia.makewords.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;

public class MaskUtil {
    private static final float EMBOSS_AMBIENT = 0.9f;
    private static final float EMBOSS_SPECULAR = 10f;
    private static final float EMBOSS_BLUR_RADIUS = 1.2f;
    private static final float[] EMBOSS_DIRECTION = {1f, 1f, 1f};

    private static final float DEBOSS_AMBIENT = 0.95f;
    private static final float DEBOSS_SPECULAR = 10f;
    private static final float DEBOSS_BLUR_RADIUS = 3f;
    /**
     * The light comes from the negative y direction with a smaller z part, roughly opposite to the
     * emboss direction, and the wider blur of 3 softens the sunken edge.
     */
    private static final float[] DEBOSS_DIRECTION = {-0f, -1f, -0.5f};

    public static Bitmap emboss(Bitmap src) {
        return emboss(src, EMBOSS_DIRECTION, EMBOSS_AMBIENT, EMBOSS_SPECULAR, EMBOSS_BLUR_RADIUS);
    }

    public static Bitmap deboss(Bitmap src) {
        return emboss(src, DEBOSS_DIRECTION, DEBOSS_AMBIENT, DEBOSS_SPECULAR, DEBOSS_BLUR_RADIUS);
    }

    /**
     * Leaves src untouched and returns a new bitmap of the same size, which the caller owns; the
     * source is drawn at the origin with the filter on the paint.
     */
    public static Bitmap emboss(Bitmap src, float[] direction, float ambient, float specular, float blurRadius) {
        int width = src.getWidth();
        int height = src.getHeight();
        Paint paintEmboss = new Paint();
        // ARGB_8888 keeps an alpha channel, so the areas outside the shape stay transparent in the
        // result.
        Bitmap dest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        EmbossMaskFilter embossMaskFilter = new EmbossMaskFilter(direction, ambient, specular, blurRadius);
        paintEmboss.setMaskFilter(embossMaskFilter);
        canvas.drawBitmap(src, 0, 0, paintEmboss);

        return dest;
    }
}
