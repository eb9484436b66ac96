/*
 * Builds one colour matrix per filter and installs it on an ImageView as that view's colour
 * filter, so pixels change only when the view draws and the bitmap itself is left as it was. Most
 * filters go through applyScale, which only scales channels and adds an offset, or through
 * applySaturation; the rest pass a full matrix to apply. Each call replaces any filter the view
 * already had, so filters never stack.
 */
package com.photoapp.doubleexplosure.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The 19 colour filters of the Filter screen. Each sets its own ColorMatrix filter on the view, so
 * a thumbnail and the photo show the same filter.
 */
public class EffectFilters {

    /**
     * The 20 values form a 4×5 matrix, row by row: each output channel is its row multiplied by
     * (R, G, B, A, 1), with channels in 0–255 and results clamped to that range.
     */
    private static void apply(ImageView imageView, float[] matrix) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(matrix)));
    }

    /** Scales the three colour channels and adds the same offset to each. */
    private static void applyScale(ImageView imageView, float red, float green, float blue, float offset) {
        // The alpha row stays identity, so transparency is kept.
        apply(imageView, new float[]{
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0});
    }

    private static void applySaturation(ImageView imageView, float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        // 0 leaves only luminance, 1 leaves colour unchanged, and values above 1 push colours
        // further from grey.
        matrix.setSaturation(saturation);
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /** Grey. */
    public static void applyFilter1(ImageView imageView) {
        applySaturation(imageView, 0f);
    }

    /** Sepia. */
    public static void applyFilter2(ImageView imageView) {
        apply(imageView, new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Inverted. */
    public static void applyFilter3(ImageView imageView) {
        // Each channel becomes 255 − c, so 100 becomes 155.
        applyScale(imageView, -1f, -1f, -1f, 255f);
    }

    /** Warmer. */
    public static void applyFilter4(ImageView imageView) {
        applyScale(imageView, 1.2f, 1.05f, 0.8f, 0f);
    }

    /** Cooler. */
    public static void applyFilter5(ImageView imageView) {
        applyScale(imageView, 0.8f, 1.05f, 1.2f, 0f);
    }

    /** Brighter. */
    public static void applyFilter6(ImageView imageView) {
        // Every channel gains 40: 200 becomes 240, and 230 clips to 255.
        applyScale(imageView, 1f, 1f, 1f, 40f);
    }

    /** More contrast. */
    public static void applyFilter7(ImageView imageView) {
        // 1.5c − 64 keeps 128 at 128 (192 − 64), while 200 goes to 236 and 40 drops to 0, so
        // values spread out around the middle.
        applyScale(imageView, 1.5f, 1.5f, 1.5f, -64f);
    }

    /** More saturated. */
    public static void applyFilter8(ImageView imageView) {
        applySaturation(imageView, 2f);
    }

    /** Faded colours. */
    public static void applyFilter9(ImageView imageView) {
        applySaturation(imageView, 0.5f);
    }

    /** Red tint. */
    public static void applyFilter10(ImageView imageView) {
        applyScale(imageView, 1.3f, 0.9f, 0.9f, 0f);
    }

    /** Green tint. */
    public static void applyFilter11(ImageView imageView) {
        applyScale(imageView, 0.9f, 1.3f, 0.9f, 0f);
    }

    /** Blue tint. */
    public static void applyFilter12(ImageView imageView) {
        applyScale(imageView, 0.9f, 0.9f, 1.3f, 0f);
    }

    /** Darker. */
    public static void applyFilter13(ImageView imageView) {
        applyScale(imageView, 0.7f, 0.7f, 0.7f, 0f);
    }

    /** Black and white with strong contrast. */
    public static void applyFilter14(ImageView imageView) {
        // The luminance weights sum to 1; doubling them and subtracting 128 gives every channel
        // 2·Y − 128, so a grey of 64 turns black and 192 turns white.
        float r = 0.299f * 2f, g = 0.587f * 2f, b = 0.114f * 2f;
        apply(imageView, new float[]{
                r, g, b, 0, -128f,
                r, g, b, 0, -128f,
                r, g, b, 0, -128f,
                0, 0, 0, 1, 0});
    }

    /** Red and blue swapped. */
    public static void applyFilter15(ImageView imageView) {
        apply(imageView, new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Washed out, as an old print. */
    public static void applyFilter16(ImageView imageView) {
        // 0.7c + 50 maps black to 50 and white to about 229, which narrows the range.
        applyScale(imageView, 0.7f, 0.7f, 0.7f, 50f);
    }

    /** Purple tint. */
    public static void applyFilter17(ImageView imageView) {
        applyScale(imageView, 1.2f, 0.8f, 1.2f, 0f);
    }

    /** Golden. */
    public static void applyFilter18(ImageView imageView) {
        applyScale(imageView, 1.1f, 1.05f, 0.7f, 20f);
    }

    /** Night: dark and blue. */
    public static void applyFilter19(ImageView imageView) {
        applyScale(imageView, 0.5f, 0.6f, 0.9f, 0f);
    }
}
