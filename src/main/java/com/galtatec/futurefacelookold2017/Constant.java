/*
 * Scales a bitmap uniformly so it fits inside a box, and leaves the resampling to
 * Bitmap.createScaledBitmap.
 */
package com.galtatec.futurefacelookold2017;

import android.graphics.Bitmap;

public class Constant {

    /**
     * Scales unscaledBitmap by one factor, the largest that keeps it inside dstWidth x dstHeight
     * (FIT): a 60x40 bitmap asked for 40x30 becomes 40x27.
     */
    public static Bitmap createScaledBitmap(Bitmap unscaledBitmap,
            ScalingUtilities.ScalingLogic scalingLogic, int dstWidth, int dstHeight) {
        float scale = Math.min((float) dstWidth / unscaledBitmap.getWidth(),
                (float) dstHeight / unscaledBitmap.getHeight());
        // Passing true turns on bilinear filtering, which smooths the resampled pixels.
        return Bitmap.createScaledBitmap(unscaledBitmap,
                Math.round(unscaledBitmap.getWidth() * scale),
                Math.round(unscaledBitmap.getHeight() * scale), true);
    }
}
