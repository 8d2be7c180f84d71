package com.nordatec.tamara.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that blurs the image with a plain box blur (a horizontal and a vertical
 * pass), for the background behind a small profile photo.
 */
public class BlurTransformation implements Transformation {

    /**
     * Blur radius in pixels of the source image.
     */
    private static final int RADIUS = 8;

    public BlurTransformation(Context context) {
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();

        int[] pixels = new int[width * height];
        int[] transposed = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);

        // Each pass blurs along rows and writes the result transposed, so the second pass blurs
        // the columns and turns the image back the right way round.
        blur(pixels, transposed, width, height);
        blur(transposed, pixels, height, width);

        Bitmap blurred = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        // Picasso requires the source to be recycled when a new bitmap is returned.
        source.recycle();
        return blurred;
    }

    @Override
    public String key() {
        return "blur(" + RADIUS + ")";
    }

    /**
     * Averages each pixel with RADIUS neighbours on both sides of its row (edge pixels repeat),
     * keeping a running sum per channel. The output is written transposed (height x width).
     */
    private static void blur(int[] in, int[] out, int width, int height) {
        int window = RADIUS * 2 + 1;

        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;

            for (int i = -RADIUS; i <= RADIUS; i++) {
                int color = in[row + Math.min(Math.max(i, 0), width - 1)];
                a += color >>> 24;
                r += (color >> 16) & 0xff;
                g += (color >> 8) & 0xff;
                b += color & 0xff;
            }

            for (int x = 0; x < width; x++) {
                out[x * height + y] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);

                int added = in[row + Math.min(x + RADIUS + 1, width - 1)];
                int removed = in[row + Math.max(x - RADIUS, 0)];
                a += (added >>> 24) - (removed >>> 24);
                r += ((added >> 16) & 0xff) - ((removed >> 16) & 0xff);
                g += ((added >> 8) & 0xff) - ((removed >> 8) & 0xff);
                b += (added & 0xff) - (removed & 0xff);
            }
        }
    }
}
