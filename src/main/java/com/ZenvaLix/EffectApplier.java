/*
 * Applies image effects to Android Bitmaps by reading pixels as packed ARGB ints, recomputing the
 * red, green and blue bytes, clamping them to 0..255 and writing a new ARGB_8888 bitmap, mostly
 * with alpha set to 255. Several Context-taking methods build a NativeFilter and use it when
 * isSupported() is true, and otherwise fall back to a plain-Java path. applyColorTemperature
 * chains kelvinToRgb, a colour-matrix draw and colorBlendWithContext. applyLogoWatermark feeds a
 * decoded logo to overlayWatermark, and edgeSketch drives the inner EdgeFilter. Two-image blends
 * index both images with the first image's size, so the second must be at least as large.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.PixeristFXFree.R;
import colors.HsvConverter;

/**
 * EffectApplier has no fields of its own. The methods from tintGrayscale onward are instance
 * methods, and EdgeFilter is a non-static inner class, so both need an EffectApplier object, while
 * the earlier static methods do not.
 */
public class EffectApplier {

    /**
     * On the native path the whole image goes through runCurve as one flat array of width * height
     * ints along with the dimensions and amount, and the filled resultPixels array becomes the new
     * bitmap. Without native support the row-by-row Java version below is used instead.
     */
    public static Bitmap shiftHorizontal(Context context, Bitmap image, int amount) {
        int width, height;
        height = image.getHeight();
        width = image.getWidth();
        NativeFilter nativeFilter = new NativeFilter(context);
        if (!nativeFilter.isSupported()) {
            return shiftHorizontalSoftware(image, amount);
        }
        // Both arrays are row-major with a stride of width, matching the full-frame getPixels and
        // setPixels calls, so index y * width + x is pixel (x, y).
        int[] pixels = new int[width * height];
        int[] resultPixels = new int[width * height];
        Bitmap resultImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        nativeFilter.runCurve(pixels, resultPixels, width, height, amount);
        resultImage.setPixels(resultPixels, 0, width, 0, 0, width, height);
        return resultImage;
    }

    /**
     * Moves every pixel amount columns to the right, or to the left when amount is negative, one
     * row at a time. A pixel whose target column falls outside 0..width-1 is dropped. For example,
     * with width 5 and amount 2, x = 0 lands at 2, while x = 3 would land at 5 and is skipped.
     */
    public static Bitmap shiftHorizontalSoftware(Bitmap image, int amount) {
        int width, height;
        height = image.getHeight();
        width = image.getWidth();
        // Only one row is buffered at a time, so memory use grows with the width and not with the
        // whole image.
        int[] pixels = new int[width];
        int[] resultPixels = new int[width];
        // A same-size scaled copy followed by copy(ARGB_8888, true) yields a mutable bitmap, which
        // setPixels needs; setPixels on an immutable bitmap throws.
        Bitmap resultImage = Bitmap.createScaledBitmap(image, width, height, false);
        resultImage = resultImage.copy(Bitmap.Config.ARGB_8888, true);
        for (int y = 0; y < height; y++) {
            image.getPixels(pixels, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int color = pixels[x];
                int newX = x + amount;
                if ((newX >= 0) && (newX < width)) {
                    resultPixels[newX] = color;
                }
            }
            resultImage.setPixels(resultPixels, 0, width, 0, y, width, 1);
        }
        return resultImage;
    }

    /**
     * Alpha-composites foreground onto the bottom-right corner of background and returns an opaque
     * copy of background. The foreground must be no wider and no taller than the background,
     * otherwise positX or positY is negative and the getPixels call on background throws.
     */
    public static Bitmap overlayWatermark(Bitmap background, Bitmap foreground) {
        int backWidth, backHeight, foreWidth, foreHeight;
        backHeight = background.getHeight();
        backWidth = background.getWidth();
        foreHeight = foreground.getHeight();
        foreWidth = foreground.getWidth();
        // Aligns the foreground's bottom-right corner with the background's. For example, a
        // 1000x800 background and a 200x100 logo give positX 800 and positY 700, so rows 700..799
        // and columns 800..999 are blended.
        int positX = backWidth - foreWidth;
        int positY = backHeight - foreHeight;

        int[] backPixels = new int[foreWidth];
        int[] forePixels = new int[foreWidth];
        Bitmap resultImage = Bitmap.createBitmap(backWidth, backHeight, Bitmap.Config.ARGB_8888);
        resultImage = background.copy(Bitmap.Config.ARGB_8888, true);
        // Only the foreHeight rows under the logo are read and rewritten; every other pixel stays
        // as copied from background.
        for (int y = 0; y < foreHeight; y++) {
            background.getPixels(backPixels, 0, foreWidth, positX, y + positY, foreWidth, 1);
            foreground.getPixels(forePixels, 0, foreWidth, 0, y, foreWidth, 1);
            for (int x = 0; x < foreWidth; x++) {
                int backR = (backPixels[x] >> 16) & 0xff;
                int backG = (backPixels[x] >> 8) & 0xff;
                int backB = backPixels[x] & 0xff;

                int foreR = (forePixels[x] >> 16) & 0xff;
                int foreG = (forePixels[x] >> 8) & 0xff;
                int foreB = forePixels[x] & 0xff;
                int foreA = (forePixels[x] >> 24) & 0xff;
                // The logo's alpha weights the logo and its complement weights the background, so
                // the two weights always add up to 255. For example, background 200, logo 0 and
                // logo alpha 128 give (200 * 127 + 0 * 128) / 255 = 99.
                int foreA2 = (255 - foreA);

                backR = ((backR * foreA2) + (foreR * foreA)) / 255;
                backG = ((backG * foreA2) + (foreG * foreA)) / 255;
                backB = ((backB * foreA2) + (foreB * foreA)) / 255;

                if (backR < 0) backR = 0;
                else if (backR > 255) backR = 255;
                if (backG < 0) backG = 0;
                else if (backG > 255) backG = 255;
                if (backB < 0) backB = 0;
                else if (backB > 255) backB = 255;
                // The background's own alpha is not kept, so the blended area comes out opaque.
                backPixels[x] = (255 << 24) | (backR << 16) | (backG << 8) | backB;
            }
            // The blended row goes back to the same offset it was read from, inside the copy of
            // background.
            resultImage.setPixels(backPixels, 0, foreWidth, positX, y + positY, foreWidth, 1);
        }
        return resultImage;
    }

    // Approximates the colour of a light source of the given temperature in Kelvin.
    public static int kelvinToRgb(int kelvin) {
        // Works in hundreds of kelvin as a float, so 6500 becomes 65.0 and 6600 becomes 66.0; 66
        // is the split point for the red, green and blue curves below.
        double temperature = (kelvin / 100.0f);
        int red, green, blue;
        // Below 66 red is always full. At and above 66 it comes from a log curve and is clamped.
        if (temperature < 66) {
            red = 255;
        } else {
            // Worked example: 6600 K gives shifted 11, and 1.256 + 351.977 - 2.398 * 40.254 is
            // about 256.7, which truncates to 256 and is clamped to 255.
            double shifted = temperature - 55;
            red = (int) (0.114206453784165 * shifted + 351.97690566805693 - Math.log(shifted) * 40.25366309332127);
            if (red < 0) {
                red = 0;
            }
            if (red > 255) {
                red = 255;
            }
        }

        // Below 66 green rises along a log curve in temperature - 2. At 300 K and lower, shifted
        // is 1 or less; at exactly 200 K, shifted is 0, so log gives negative infinity, the cast
        // yields Integer.MIN_VALUE and the clamp makes it 0.
        if (temperature < 66) {
            double shifted = (float) temperature - 2f;
            green = (int) (-155.25485562709179 - 0.44596950469579133 * shifted + Math.log(shifted) * 104.49216199393888);
            if (green < 0) {
                green = 0;
            }
            if (green > 255) {
                green = 255;
            }
        } else {
            // At and above 66 green falls along a different log curve. For 6600 K, shifted is 16
            // and 1.271 + 325.449 - 2.773 * 28.085 is about 248.9, so green becomes 248.
            double shifted = temperature - 50;
            green = (int) (0.07943456536662342 * shifted + 325.4494125711974 - Math.log(shifted) * 28.0852963507957);
            if (green < 0) {
                green = 0;
            }
            if (green > 255) {
                green = 255;
            }
        }

        // Blue is full at 66 and above and zero at 20 (2000 K) and below; only between those does
        // it follow the log curve in temperature - 10.
        if (temperature >= 66) {
            blue = 255;
        } else if (temperature <= 20) {
            blue = 0;
        } else {
            double shifted = (float) temperature - 10f;
            blue = (int) (0.8274096064007395 * shifted + -254.76935184120902 + Math.log(shifted) * 115.67994401066147);
            if (blue < 0) blue = 0;
            if (blue > 255) blue = 255;
        }
        // Packs the three clamped channels into an opaque ARGB int; for 6600 K this gives (255,
        // 248, 255).
        return 0xff000000 | (red << 16) | (green << 8) | (blue << 0);
    }

    /**
     * First draws the image through a diagonal ColorMatrix that scales R, G and B by the
     * kelvinToRgb colour divided by 255 and leaves alpha alone; 6600 K scales green by 248/255,
     * about 0.973. Then it passes the original as image1 and the tinted copy as image2 to
     * colorBlendWithContext. On the Java fallback, that keeps the tinted hue and saturation and
     * the original's third HSV component.
     */
    public static Bitmap applyColorTemperature(Context context, Bitmap image, int temperature) {
        Paint paint = new Paint();
        int width = image.getWidth();
        int height = image.getHeight();
        Bitmap resultImage = Bitmap.createBitmap(width, height, image.getConfig());
        int colorToMatch = kelvinToRgb(temperature);
        Canvas canvas = new Canvas(resultImage);
        ColorMatrix colorMatrix = new ColorMatrix();
        float[] mat = new float[]{
                ((colorToMatch >> 16) & 0xFF) / 255f, 0, 0, 0, 0,
                0, ((colorToMatch >> 8) & 0xFF) / 255f, 0, 0, 0,
                0, 0, ((colorToMatch >> 0) & 0xFF) / 255f, 0, 0,
                0, 0, 0, 1, 0,
        };
        colorMatrix.set(mat);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        Matrix matrix = new Matrix();
        // An identity Matrix draws the source at the origin, unscaled, so it exactly covers the
        // same-size result.
        canvas.drawBitmap(image, matrix, paint);
        resultImage = colorBlendWithContext(context, image, resultImage);
        return resultImage;
    }

    /**
     * Draws text in white italic with a black drop shadow, centred horizontally near the bottom,
     * onto a mutable ARGB copy of the image. The font size grows with the square root of the area.
     * For example, 1200x900 gives sqrt(1080000) / 15, about 69.3, which truncates to 69 px.
     */
    public static Bitmap drawTextWatermark(Context context, Bitmap image, String text) {
        int imageWidth, imageHeight;
        Paint paint = new Paint();
        Matrix matrix = new Matrix();
        imageHeight = image.getHeight();
        imageWidth = image.getWidth();
        Bitmap resultImage = Bitmap.createScaledBitmap(image, imageWidth, imageHeight, false);
        resultImage = resultImage.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(resultImage);
        Paint paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A fresh Paint is opaque black, so this fills the canvas black before the image is drawn
        // over it; transparent areas of the source therefore come out composited over black.
        canvas.drawPaint(paintText);
        // The colour is set after drawPaint, so the fill above stays black while the text is drawn
        // white.
        paintText.setColor(Color.WHITE);
        canvas.drawBitmap(image, matrix, paint);

        Typeface typeface = Typeface.create("Roboto", Typeface.ITALIC);
        float densityMultiplier = context.getResources().getDisplayMetrics().density;
        paintText.setTypeface(typeface);
        // The cast to int truncates the size to whole pixels before it is stored as a float.
        float fontSize = (int) (Math.sqrt(imageWidth * imageHeight) / 15);
        paintText.setTextSize(fontSize);
        paintText.setShadowLayer(1f, 4f, 4f, 0xff000000);
        Rect bounds = new Rect();
        // getTextBounds measures the text at the final size and typeface, so it has to come after
        // setTextSize and setTypeface.
        paintText.getTextBounds(text, 0, text.length(), bounds);
        // The x position uses integer division of the free width, and the baseline sits one text
        // height above the bottom edge, leaving room for descenders and the 4 px shadow offset.
        canvas.drawText(text, (image.getWidth() - bounds.width()) / 2, image.getHeight() - bounds.height(), paintText);
        return resultImage;
    }

    /**
     * Returns whatever maskBlend returns for the same three bitmaps, so the size rules of
     * maskBlend apply here too.
     */
    public static Bitmap maskBlendWithContext(Context context, Bitmap imageBack, Bitmap imageFore, Bitmap imageMask) {
        NativeFilter nativeFilter = new NativeFilter(context);
        return maskBlend(imageBack, imageFore, imageMask);
    }

    /**
     * Mixes background and foreground pixel by pixel under a mask: the mask byte weights the
     * background and its complement weights the foreground. Mask 255 keeps the background and 0
     * takes the foreground. For example, mask 64, back 200 and fore 100 give (200 * 64 + 100 *
     * 191) / 255 = 125. Foreground and mask must be at least as large as the background.
     */
    public static Bitmap maskBlend(Bitmap imageBack, Bitmap imageFore, Bitmap imageMask) {
        int width, height;
        height = imageBack.getHeight();
        width = imageBack.getWidth();
        int[] backPixels = new int[width];
        int[] forePixels = new int[width];
        int[] maskPixels = new int[width];
        Bitmap resultImage = imageBack.copy(Bitmap.Config.ARGB_8888, true);
        for (int y = 0; y < height; y++) {
            imageBack.getPixels(backPixels, 0, width, 0, y, width, 1);
            imageFore.getPixels(forePixels, 0, width, 0, y, width, 1);
            imageMask.getPixels(maskPixels, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int backR = (backPixels[x] >> 16) & 0xff;
                int backG = (backPixels[x] >> 8) & 0xff;
                int backB = backPixels[x] & 0xff;

                int foreR = (forePixels[x] >> 16) & 0xff;
                int foreG = (forePixels[x] >> 8) & 0xff;
                int foreB = forePixels[x] & 0xff;

                // Only the low byte, the blue channel, of the mask is read, so a grey mask works
                // and the mask's alpha is ignored.
                int alpha = (maskPixels[x]) & 0xff;
                int alpha2 = (255 - alpha);

                backR = ((backR * alpha) + (foreR * alpha2)) / 255;
                backG = ((backG * alpha) + (foreG * alpha2)) / 255;
                backB = ((backB * alpha) + (foreB * alpha2)) / 255;

                if (backR < 0) backR = 0;
                else if (backR > 255) backR = 255;
                if (backG < 0) backG = 0;
                else if (backG > 255) backG = 255;
                if (backB < 0) backB = 0;
                else if (backB > 255) backB = 255;
                // The output is opaque no matter what alpha the inputs had.
                backPixels[x] = (0xff << 24) | (backR << 16) | (backG << 8) | backB;
            }
            resultImage.setPixels(backPixels, 0, width, 0, y, width, 1);
        }
        return resultImage;
    }

    /**
     * Images 400 px wide or narrower come back without a logo. Wider ones get one of three
     * drawables: the first for widths 401..849, the second for 850..1999 and the third for 2000
     * and up. Height is not considered, so the chosen logo must still fit within the image's
     * height for overlayWatermark to work.
     */
    public static Bitmap applyLogoWatermark(Context context, Bitmap imageToWatermark) {
        Bitmap finalMarked = Bitmap.createBitmap(imageToWatermark);
        int imageWidth = imageToWatermark.getWidth();
        if (imageWidth > 400) {
            Bitmap imageMarked;
            if (imageWidth < 850) {
                imageMarked = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.logo_marca_dagua_pequeno_novo);
            } else if (imageWidth < 2000) {
                imageMarked = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.logo_marca_dagua_medio_novo);
            } else {
                imageMarked = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.logo_marca_dagua_grande_novo);
            }
            finalMarked = overlayWatermark(imageToWatermark, imageMarked);
        }
        return finalMarked;
    }

    public static Bitmap sharpen(Context context, Bitmap image, int level) {
        NativeFilter nativeFilter = new NativeFilter(context);
        float[][] sharpLevels;
        // Five 3x3 kernels in row-major order, from mildest to strongest. Each one sums to 1, for
        // example 17 - 4 * 1 - 4 * 3 = 1 for the last, so flat areas keep their brightness.
        sharpLevels = new float[][]{
                {0f, -0.2f, 0f, -0.2f, 1.8f, -0.2f, 0f, -0.2f, 0f},
                {0f, -1f, 0f, -1f, 5f, -1f, 0f, -1f, 0f},
                {-1f, -1f, -1f, -1f, 9f, -1f, -1f, -1f, -1f},
                {-1f, -2f, -1f, -2f, 13f, -2f, -1f, -2f, -1f},
                {-1f, -3f, -1f, -3f, 17f, -3f, -1f, -3f, -1f}
        };
        // Levels above 4 are capped at the strongest kernel; level must be 0 or more, or the array
        // index throws.
        if (level > 4) {
            level = 4;
        }
        if (!nativeFilter.isSupported()) {
            ConvolveFilter c = new ConvolveFilter(sharpLevels[level]);
            return c.filter(image);
        } else {
            return nativeFilter.convolve(image, sharpLevels[level]);
        }
    }

    /**
     * Both paths work on a mutable ARGB_8888 copy; without native support the copy goes to
     * hueRotate, otherwise to the native applyMipmap with the same angle.
     */
    public static Bitmap hueRotateWithContext(Context context, Bitmap image, int angle) {
        Bitmap resultImage;
        NativeFilter nativeFilter = new NativeFilter(context);
        if (!nativeFilter.isSupported()) {
            resultImage = hueRotate(image.copy(Bitmap.Config.ARGB_8888, true), angle);
        } else {
            resultImage = nativeFilter.applyMipmap(image.copy(Bitmap.Config.ARGB_8888, true), angle);
        }
        return resultImage;
    }

    /**
     * degrees is the rotation angle. Grey pixels (r = g = b) give u = v = 0 and come out
     * unchanged, and alpha is set to 255.
     */
    public static Bitmap hueRotate(Bitmap image, int degrees) {
        int width, height, r, g, b, y, u, v;
        height = image.getHeight();
        width = image.getWidth();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        double hue;
        int sinFixed;
        int cosFixed;
        // Converts degrees to radians with pi as 3.14159, then stores sin and cos as 8.8 fixed
        // point, truncated toward zero. For example, 90 degrees gives sinFixed 255 and cosFixed 0,
        // so a quarter turn scales by 255/256.
        hue = degrees * 3.14159 / 180.0;
        sinFixed = (int) (256 * Math.sin(hue));
        cosFixed = (int) (256 * Math.cos(hue));
        // j walks the flat array in the same row-major order getPixels filled it in.
        int j = 0;
        for (int y1 = 0; y1 < height; y1++) {
            for (int x = 0; x < width; x++, j++) {

                r = (pixels[j] >> 16) & 0xff;
                g = (pixels[j] >> 8) & 0xff;
                b = pixels[j] & 0xff;
                int g59 = g * 59;
                int b11 = b * 11;
                // Colour differences R-Y and B-Y, and the luma Y
                u = (r * 70 - g59 - b11) / 100;
                v = (r * -30 - g59 + b * 89) / 100;
                y = (r * 30 + g59 + b11) / 100;
                // Rotate the colour differences by the hue angle
                int rotatedU = (sinFixed * v + cosFixed * u) / 256;
                int rotatedV = (v * cosFixed - u * sinFixed) / 256;
                r = rotatedU + y;
                // Green is rebuilt from the rotated differences and luma, since the luma weighting
                // ties it to red and blue.
                g = (rotatedU * -51 - rotatedV * 19) / 100 + y;
                b = y + rotatedV;
                if (r < 0) r = 0;
                else if (r > 255) r = 255;
                if (g < 0) g = 0;
                else if (g > 255) g = 255;
                if (b < 0) b = 0;
                else if (b > 255) b = 255;

                pixels[j] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap resultImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        resultImage.setPixels(pixels, 0, width, 0, 0, width, height);
        return resultImage;

    }

    /**
     * With native support, both full-frame pixel arrays go to runThreshold and the new bitmap is
     * built from pixels2 afterwards; otherwise colorBlend(image1, image2) is used. image2 must be
     * at least image1's size.
     */
    public static Bitmap colorBlendWithContext(Context context, Bitmap image1, Bitmap image2) {
        NativeFilter nativeFilter = new NativeFilter(context);
        if (!nativeFilter.isSupported()) {
            return colorBlend(image1, image2);
        } else {
            int width, height;
            height = image1.getHeight();
            width = image1.getWidth();

            int[] pixels1 = new int[width * height];
            image1.getPixels(pixels1, 0, width, 0, 0, width, height);
            int[] pixels2 = new int[width * height];
            image2.getPixels(pixels2, 0, width, 0, 0, width, height);

            nativeFilter.runThreshold(pixels1, pixels2, width);
            Bitmap resultImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            resultImage.setPixels(pixels2, 0, width, 0, 0, width, height);
            return resultImage;
        }
    }

    /**
     * Per pixel, converts background and foreground to HSV with HsvConverter and rebuilds the
     * colour from the foreground's first two components plus the background's third. The result is
     * a mutable ARGB copy of the background with every row rewritten.
     */
    public static Bitmap colorBlend(Bitmap imageBack, Bitmap imageFore) {
        int width, height;
        height = imageBack.getHeight();
        width = imageBack.getWidth();
        int[] backPixels = new int[width];
        int[] forePixels = new int[width];

        Bitmap resultImage = Bitmap.createScaledBitmap(imageBack, imageBack.getWidth(), imageBack.getHeight(), false);
        resultImage = resultImage.copy(Bitmap.Config.ARGB_8888, true);
        for (int y = 0; y < height; y++) {
            imageBack.getPixels(backPixels, 0, width, 0, y, width, 1);
            imageFore.getPixels(forePixels, 0, width, 0, y, width, 1);

            for (int x = 0; x < width; x++) {
                int backR = (backPixels[x] >> 16) & 0xff;
                int backG = (backPixels[x] >> 8) & 0xff;
                int backB = backPixels[x] & 0xff;
                // Fresh arrays per pixel mean no HSV values carry over from one pixel to the next.
                float[] backHsv = new float[]{0, 0, 0};
                HsvConverter.rgbToHsv(backR, backG, backB, backHsv);

                int foreR = (forePixels[x] >> 16) & 0xff;
                int foreG = (forePixels[x] >> 8) & 0xff;
                int foreB = forePixels[x] & 0xff;
                float[] foreHsv = new float[]{0, 0, 0};
                HsvConverter.rgbToHsv(foreR, foreG, foreB, foreHsv);

                // Keep the colour of the foreground and the third component of the background
                foreHsv[2] = backHsv[2];
                backPixels[x] = HsvConverter.hsvToColor(foreHsv);
            }
            resultImage.setPixels(backPixels, 0, width, 0, y, width, 1);
        }
        return resultImage;
    }

    /**
     * Desaturates the image, then scales each channel by its percent / 100. setConcat(cm2, cm1)
     * applies cm1, the greyscale step, first. For example, grey 100 with percents 140/110/100
     * becomes (140, 110, 100), while grey 200 would give 280 red, which the colour filter clamps
     * to 255. The draw goes over a copy of the original, so an alphaPercent below 100 lets the
     * original show through.
     */
    public Bitmap tintGrayscale(Bitmap image, int redPercent, int greenPercent, int bluePercent, int alphaPercent) {
        Paint paint = new Paint();
        Matrix matrix = new Matrix();
        int imageHeight = image.getHeight();
        int imageWidth = image.getWidth();
        Bitmap resultImage = Bitmap.createScaledBitmap(image, imageWidth, imageHeight, false);
        resultImage = resultImage.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(resultImage);
        ColorMatrix cm1 = new ColorMatrix();
        cm1.setSaturation(0);
        ColorMatrix cm2 = new ColorMatrix();
        cm2.setScale(redPercent / 100f, greenPercent / 100f, bluePercent / 100f, alphaPercent / 100f);
        cm1.setConcat(cm2, cm1);
        paint.setColorFilter(new ColorMatrixColorFilter(cm1));
        canvas.drawBitmap(image, matrix, paint);
        return resultImage;
    }

    /**
     * Each argument is an offset from 1 for its channel's multiplier: 0.2 gives 1.2, so 200
     * becomes 240, and -1 gives 0. Results are truncated and clamped, for example 0.5 on 200 gives
     * 300, clamped to 255. The result keeps the input's config, but every written pixel is opaque.
     */
    public Bitmap brightenChannels(Bitmap image, float redPercent, float greenPercent, float bluePercent) {
        int width, height, r, g, b;
        height = image.getHeight();
        width = image.getWidth();
        redPercent = (redPercent + 1);
        greenPercent = (greenPercent + 1);
        bluePercent = (bluePercent + 1);
        int[] pixels = new int[width];
        Bitmap resultImage = image.copy(image.getConfig(), true);
        for (int y = 0; y < height; y++) {
            image.getPixels(pixels, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                r = (pixels[x] >> 16) & 0xff;
                g = (pixels[x] >> 8) & 0xff;
                b = pixels[x] & 0xff;
                r = (int) (r * redPercent);
                g = (int) (g * greenPercent);
                b = (int) (b * bluePercent);
                if (r < 0) r = 0;
                else if (r > 255) r = 255;
                if (g < 0) g = 0;
                else if (g > 255) g = 255;
                if (b < 0) b = 0;
                else if (b > 255) b = 255;
                pixels[x] = (255 << 24) | (r << 16) | (g << 8) | b;

            }
            resultImage.setPixels(pixels, 0, width, 0, y, width, 1);

        }

        return resultImage;

    }

    /**
     * Integer version of the channel scaling: each percent is an offset from 100. For example, 20
     * gives 120 / 100, so red 201 becomes 24120 / 100 = 241, and -100 zeroes the channel.
     */
    public Bitmap adjustChannelPercent(Bitmap image, int redPercent, int greenPercent, int bluePercent) {
        int width, height, r, g, b;
        height = image.getHeight();
        width = image.getWidth();
        redPercent = (redPercent + 100);
        greenPercent = (greenPercent + 100);
        bluePercent = (bluePercent + 100);
        int[] pixels = new int[width];

        Bitmap resultImage = Bitmap.createScaledBitmap(image, image.getWidth(), image.getHeight(), false);
        resultImage = resultImage.copy(Bitmap.Config.ARGB_8888, true);
        for (int y = 0; y < height; y++) {
            image.getPixels(pixels, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                r = (pixels[x] >> 16) & 0xff;
                g = (pixels[x] >> 8) & 0xff;
                b = pixels[x] & 0xff;
                r = (r * redPercent / 100);
                g = (g * greenPercent / 100);
                b = (b * bluePercent / 100);
                if (r < 0) r = 0;
                else if (r > 255) r = 255;
                if (g < 0) g = 0;
                else if (g > 255) g = 255;
                if (b < 0) b = 0;
                else if (b > 255) b = 255;
                pixels[x] = (255 << 24) | (r << 16) | (g << 8) | b;

            }
            resultImage.setPixels(pixels, 0, width, 0, y, width, 1);

        }
        return resultImage;

    }

    /**
     * The native path works on a mutable ARGB_8888 copy via applyAlpha with the same strength and
     * channel; otherwise vibrance runs on the image directly.
     */
    public Bitmap vibranceWithContext(Context context, Bitmap image, float strength, int channel) {
        Bitmap resultImage;
        NativeFilter nativeFilter = new NativeFilter(context);
        if (!nativeFilter.isSupported()) {
            resultImage = vibrance(image, strength, channel);
        } else {
            resultImage = nativeFilter.applyAlpha(image.copy(Bitmap.Config.ARGB_8888, true), strength, channel);
        }
        return resultImage;
    }

    /**
     * A warm monochrome: greyscale scaled by 1.4 for red, 1.1 for green and 1.0 for blue, with
     * alpha kept at 100%.
     */
    public Bitmap vintageTint(Bitmap image) {
        return tintGrayscale(image, 140, 110, 100, 100);
    }

    /**
     * Pushes each channel away from the pixel's luma L = 0.2999R + 0.587G + 0.114B. Each output
     * equals L + effect * (c - L), where effect is 1 plus strenght times a logistic of how much
     * channel 1 (red), 2 (green) or 3 (blue) dominates. Any other channel value counts as a
     * dominance of 0. Grey pixels barely change.
     */
    public Bitmap vibrance(Bitmap image, float strenght, int channel) {
        int width, height, vR, vG, vB;
        height = image.getHeight();
        width = image.getWidth();
        int[] pixels = new int[width];
        float dominantColor, balance, effect;
        float weightR, weightG, weightB, newClrR, newClrG, newClrB;
        Bitmap resultImage = Bitmap.createScaledBitmap(image, width, height, false);
        resultImage = resultImage.copy(Bitmap.Config.ARGB_8888, true);

        for (int y = 0; y < height; y++) {
            image.getPixels(pixels, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                vR = (pixels[x] >> 16) & 0xff;
                vG = (pixels[x] >> 8) & 0xff;
                vB = (pixels[x]) & 0xff;

                // How much the chosen channel dominates the other two, scaled by 1/256
                dominantColor = 0;
                switch (channel) {
                    case 1:
                        dominantColor = (vR - Math.max(vG, vB)) * 0.00390625f;
                        break;
                    case 2: //green
                        dominantColor = (vG - Math.max(vR, vB)) * 0.00390625f;
                        break;
                    case 3:
                        dominantColor = (vB - Math.max(vR, vG)) * 0.00390625f;
                        break;
                }
                // Worked example: strenght 1, channel 1, pixel (200, 100, 100). Dominance is
                // 100/256, about 0.39, exp(-1.17) is about 0.31, and effect is about 1.76. L is
                // about 130.1, so red becomes 253, and green and blue become 77.
                effect = (float) (strenght / (Math.exp(-dominantColor * 3f) + 1.0)) + 1f;
                // balance = 1 - effect is negative for a positive strenght, so the weighted sums
                // below subtract luma and the spread between channels grows.
                balance = 1f - effect;
                weightR = 0.2999f * balance;
                weightG = 0.587f * balance;
                weightB = 0.114f * balance;
                newClrG = vG * weightG;
                newClrB = vB * weightB;
                newClrR = vR * weightR;

                vR = (int) ((weightR + effect) * vR + newClrG + newClrB);
                vG = (int) (vG * (weightG + effect) + newClrR + newClrB);
                vB = (int) (newClrR + newClrG + vB * (weightB + effect));

                if (vR < 0) vR = 0;
                else if (vR > 255) vR = 255;
                if (vG < 0) vG = 0;
                else if (vG > 255) vG = 255;
                if (vB < 0) vB = 0;
                else if (vB > 255) vB = 255;
                pixels[x] = (255 << 24) | (vR << 16) | (vG << 8) | vB;

            }
            resultImage.setPixels(pixels, 0, width, 0, y, width, 1);

        }

        return resultImage;
    }

    /**
     * Runs EdgeFilter with its defaults over the whole image and returns the edge map as an opaque
     * bitmap, bright where the brightness changes sharply and dark in flat areas. The image must
     * be at least 8x8, or the EdgeFilter constructor throws IllegalArgumentException.
     */
    public Bitmap edgeSketch(Bitmap image) {
        int width, height;
        width = image.getWidth();
        height = image.getHeight();
        Bitmap resultImage = Bitmap.createScaledBitmap(image, width, height, false);
        resultImage = resultImage.copy(Bitmap.Config.ARGB_8888, true);
        EdgeFilter edgeFilter = new EdgeFilter(width, height);
        int[] pixels = new int[width * height];
        int[] pixels2 = new int[width * height];
        int[] pixels3 = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        edgeFilter.filter(pixels, pixels2);
        // The edge levels carry no alpha, so the sketch is made opaque.
        for (int i = 0; i < pixels2.length; i++) pixels2[i] |= 0xff000000;
        resultImage.setPixels(pixels2, 0, width, 0, 0, width, height);
        return resultImage;
    }

    /**
     * Replaces each channel with 255 minus itself, for example (10, 128, 255) becomes (245, 127,
     * 0). The source alpha is dropped and the output is opaque.
     */
    public Bitmap invert(Bitmap image) {
        int width, height;
        height = image.getHeight();
        width = image.getWidth();
        int[] pixels = new int[width];
        Bitmap resultImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            image.getPixels(pixels, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int R = (pixels[x] >> 16) & 0xff;
                int G = (pixels[x] >> 8) & 0xff;
                int B = (pixels[x]) & 0xff;
                int r = 255 - R;
                int g = 255 - G;
                int b = 255 - B;


                if (r < 0) r = 0;
                else if (r > 255) r = 255;
                if (g < 0) g = 0;
                else if (g > 255) g = 255;
                if (b < 0) b = 0;
                else if (b > 255) b = 255;
                pixels[x] = (255 << 24) | (r << 16) | (g << 8) | b;
            }
            resultImage.setPixels(pixels, 0, width, 0, y, width, 1);
        }
        return resultImage;
    }

    /**
     * Multiplies the channels and divides by 256 with a shift, so the result never gets brighter
     * than either input. White on white gives 255 * 255 >> 8 = 254, and black on anything gives 0.
     * Every row of the blank output is written, so it ends up fully covered.
     */
    public Bitmap multiply(Bitmap imageBack, Bitmap imageFore) {
        int width, height;
        height = imageBack.getHeight();
        width = imageBack.getWidth();
        int[] backPixels = new int[width];
        int[] forePixels = new int[width];
        Bitmap resultImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        resultImage.copy(Bitmap.Config.ARGB_8888, true);
        for (int y = 0; y < height; y++) {
            imageBack.getPixels(backPixels, 0, width, 0, y, width, 1);
            imageFore.getPixels(forePixels, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int backR = (backPixels[x] >> 16);
                int backG = (backPixels[x] >> 8) & 0xff;
                int backB = backPixels[x] & 0xff;

                int foreR = (forePixels[x] >> 16) & 0xff;
                int foreG = (forePixels[x] >> 8) & 0xff;
                int foreB = forePixels[x] & 0xff;

                // Here & 0xff strips the alpha bits that the unmasked shift above left in backR.
                backR = ((backR & 0xff) * foreR) >> 8;
                backG = (backG * foreG) >> 8;
                backB = (backB * foreB) >> 8;

                if (backR < 0) backR = 0;
                else if (backR > 255) backR = 255;
                if (backG < 0) backG = 0;
                else if (backG > 255) backG = 255;
                if (backB < 0) backB = 0;
                else if (backB > 255) backB = 255;
                backPixels[x] = (255 << 24) | (backR << 16) | (backG << 8) | backB;
            }
            resultImage.setPixels(backPixels, 0, width, 0, y, width, 1);
        }
        return resultImage;
    }

    /**
     * Chooses per channel by the background value: below 128 it multiplies (back * fore / 128),
     * otherwise it screens. For example, back 100 and fore 200 give 20000 >> 7 = 156, while back
     * 200 and fore 100 give 255 - (55 * 155 >> 7) = 189.
     */
    public Bitmap overlay(Bitmap imageBack, Bitmap imageFore) {
        int width, height;
        height = imageBack.getHeight();
        width = imageBack.getWidth();
        int[] backPixels = new int[width];
        int[] forePixels = new int[width];
        Bitmap resultImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
        for (int y = 0; y < height; y++) {
            imageBack.getPixels(backPixels, 0, width, 0, y, width, 1);
            imageFore.getPixels(forePixels, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int backR = (backPixels[x] >> 16) & 0xff;
                int backG = (backPixels[x] >> 8) & 0xff;
                int backB = backPixels[x] & 0xff;

                int foreR = (forePixels[x] >> 16) & 0xff;
                int foreG = (forePixels[x] >> 8) & 0xff;
                int foreB = forePixels[x] & 0xff;

                if (backR < 128) {
                    backR = (backR * foreR) >> 7;
                } else backR = 255 - ((255 - backR) * (255 - foreR) >> 7);
                if (backG < 128) {
                    backG = (backG * foreG) >> 7;
                } else backG = 255 - ((255 - backG) * (255 - foreG) >> 7);
                if (backB < 128) {
                    backB = (backB * foreB) >> 7;
                } else backB = 255 - ((255 - backB) * (255 - foreB) >> 7);

                if (backR < 0) backR = 0;
                else if (backR > 255) backR = 255;
                if (backG < 0) backG = 0;
                else if (backG > 255) backG = 255;
                if (backB < 0) backB = 0;
                else if (backB > 255) backB = 255;
                backPixels[x] = (255 << 24) | (backR << 16) | (backG << 8) | backB;
            }
            resultImage.setPixels(backPixels, 0, width, 0, y, width, 1);
        }
        return resultImage;
    }

    public Bitmap screen(Bitmap imageBack, Bitmap imageFore) {
        int width, height;
        height = imageBack.getHeight();
        width = imageBack.getWidth();
        int[] backPixels = new int[width];
        int[] forePixels = new int[width];
        Bitmap resultImage = Bitmap.createScaledBitmap(imageBack, width, height, false);
        resultImage = resultImage.copy(Bitmap.Config.ARGB_8888, true);
        for (int y = 0; y < height; y++) {
            imageBack.getPixels(backPixels, 0, width, 0, y, width, 1);
            imageFore.getPixels(forePixels, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                // The alpha byte stays in backR here and is masked off inside the red formula
                // below.
                int backR = (backPixels[x] >> 16);
                int backG = (backPixels[x] >> 8) & 0xff;
                int backB = backPixels[x] & 0xff;

                int foreR = (forePixels[x] >> 16) & 0xff;
                int foreG = (forePixels[x] >> 8) & 0xff;
                int foreB = forePixels[x] & 0xff;

                // Shifting by 8 divides by 256, so the result is never darker than either input.
                // Example: 100 and 100 give 255 - 24025 / 256 = 162.
                backR = 255 - ((255 - (backR & 0xff)) * (255 - foreR) >> 8);
                backG = 255 - ((255 - backG) * (255 - foreG) >> 8);
                backB = 255 - ((255 - backB) * (255 - foreB) >> 8);

                if (backR < 0) backR = 0;
                else if (backR > 255) backR = 255;
                if (backG < 0) backG = 0;
                else if (backG > 255) backG = 255;
                if (backB < 0) backB = 0;
                else if (backB > 255) backB = 255;
                backPixels[x] = (255 << 24) | (backR << 16) | (backG << 8) | backB;

            }
            resultImage.setPixels(backPixels, 0, width, 0, y, width, 1);
        }
        return resultImage;
    }

    /**
     * Returns whatever crossfade returns; the Context is not used.
     */
    public Bitmap crossfadeWithContext(Context context, Bitmap imageBack, Bitmap imageFore, int opacity) {
        return crossfade(imageBack, imageFore, opacity);
    }

    /**
     * Linear mix in which opacity weights the background and 255 - opacity weights the foreground.
     * Opacity 255 gives the background and 0 gives the foreground. For example, opacity 64, back
     * 200 and fore 100 give 125. Values outside 0..255 extrapolate, and the clamps bound the
     * result.
     */
    public Bitmap crossfade(Bitmap imageBack, Bitmap imageFore, int opacity) {
        int width, height;
        height = imageBack.getHeight();
        width = imageBack.getWidth();
        int[] backPixels = new int[width];
        int[] forePixels = new int[width];
        Bitmap resultImage = imageBack.copy(Bitmap.Config.ARGB_8888, true);
        resultImage.copy(Bitmap.Config.ARGB_8888, true);
        for (int y = 0; y < height; y++) {
            imageBack.getPixels(backPixels, 0, width, 0, y, width, 1);
            imageFore.getPixels(forePixels, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int backR = (backPixels[x] >> 16);
                int backG = (backPixels[x] >> 8) & 0xff;
                int backB = backPixels[x] & 0xff;

                int foreR = (forePixels[x] >> 16) & 0xff;
                int foreG = (forePixels[x] >> 8) & 0xff;
                int foreB = forePixels[x] & 0xff;

                int src = 255 - opacity;

                backR = ((backR & 0xff) * opacity + (foreR * src)) / 255;
                backG = (backG * opacity + (foreG * src)) / 255;
                backB = (backB * opacity + (foreB * src)) / 255;

                if (backR < 0) backR = 0;
                else if (backR > 255) backR = 255;
                if (backG < 0) backG = 0;
                else if (backG > 255) backG = 255;
                if (backB < 0) backB = 0;
                else if (backB > 255) backB = 255;
                backPixels[x] = (255 << 24) | (backR << 16) | (backG << 8) | backB;
            }
            resultImage.setPixels(backPixels, 0, width, 0, y, width, 1);
        }
        return resultImage;
    }

    /**
     * The native path passes both full-frame arrays to runMapping with the opacity and builds the
     * result from forePixels afterwards. Without native support, blendWithOpacity computes the
     * effect row by row.
     */
    public Bitmap blendWithOpacityAccelerated(Context context, Bitmap imageBack, Bitmap imageFore, int opacity) {
        NativeFilter nativeFilter = new NativeFilter(context);
        if (!nativeFilter.isSupported()) {
            return blendWithOpacity(imageBack, imageFore, opacity);
        } else {
            int width, height;
            height = imageBack.getHeight();
            width = imageBack.getWidth();
            int[] backPixels = new int[width * height];
            imageBack.getPixels(backPixels, 0, width, 0, 0, width, height);
            int[] forePixels = new int[width * height];
            imageFore.getPixels(forePixels, 0, width, 0, 0, width, height);
            nativeFilter.runMapping(backPixels, forePixels, width, opacity);
            Bitmap resultImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            resultImage.setPixels(forePixels, 0, width, 0, 0, width, height);
            return resultImage;
        }
    }

    /**
     * First computes the overlay blend exactly as overlay does. Then, unless opacity is 255 and
     * the background is opaque, mixes that result with the foreground: rr weights the overlay and
     * ff weights the foreground scaled by its own alpha. When the foreground is not opaque the
     * weights add up to less than 255, so the mix darkens toward black.
     */
    public Bitmap blendWithOpacity(Bitmap imageBack, Bitmap imageFore, int opacity) {
        int width, height;
        height = imageBack.getHeight();
        width = imageBack.getWidth();
        int[] backPixels = new int[width];
        int[] forePixels = new int[width];
        Bitmap resultImage = imageBack.copy(Bitmap.Config.ARGB_8888, true);
        for (int y = 0; y < height; y++) {
            imageBack.getPixels(backPixels, 0, width, 0, y, width, 1);
            imageFore.getPixels(forePixels, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int backA = (backPixels[x] >> 24) & 0xff;
                int backR = (backPixels[x] >> 16) & 0xff;
                int backG = (backPixels[x] >> 8) & 0xff;
                int backB = backPixels[x] & 0xff;

                int foreA = (forePixels[x] >> 24) & 0xff;
                int foreR = (forePixels[x] >> 16) & 0xff;
                int foreG = (forePixels[x] >> 8) & 0xff;
                int foreB = forePixels[x] & 0xff;
                if (backR < 128) {
                    backR = (backR * foreR) >> 7;
                } else backR = 255 - ((255 - backR) * (255 - foreR) >> 7);
                if (backG < 128) {
                    backG = (backG * foreG) >> 7;
                } else backG = 255 - ((255 - backG) * (255 - foreG) >> 7);
                if (backB < 128) {
                    backB = (backB * foreB) >> 7;
                } else backB = 255 - ((255 - backB) * (255 - foreB) >> 7);
                // With opacity 255 and an opaque background, rr would be 255 and ff 0, which
                // returns the overlay result unchanged, so the mix is skipped.
                if ((opacity != 255) || (backA != 255)) {
                    int rr = backA * opacity / 255;
                    // Example: opacity 128 with both pixels opaque gives rr 128 and ff 127, so an
                    // overlay value of 156 and a foreground of 200 mix to (19968 + 25400) / 255 =
                    // 177.
                    int ff = (255 - rr) * foreA / 255;
                    backR = (backR * rr + foreR * ff) / 255;
                    backG = (backG * rr + foreG * ff) / 255;
                    backB = (backB * rr + foreB * ff) / 255;
                }
                if (backR < 0) backR = 0;
                else if (backR > 255) backR = 255;
                if (backG < 0) backG = 0;
                else if (backG > 255) backG = 255;
                if (backB < 0) backB = 0;
                else if (backB > 255) backB = 255;
                backPixels[x] = (255 << 24) | (backR << 16) | (backG << 8) | backB;
            }
            resultImage.setPixels(backPixels, 0, width, 0, y, width, 1);
        }
        return resultImage;
    }

    /**
     * A 3x3 Sobel edge detector over a packed int array. It takes an offset and a stride, so it
     * can cover a sub-rectangle of a larger buffer. It is configured once in the constructor and
     * then applied with filter.
     */
    public class EdgeFilter {

        /**
         * The two direction flags are bits, so they can be combined with |.
         */
        public static final int VERTICAL = 1;
        public static final int HORIZONTAL = 2;
        public static final int ONE_CHANNEL = 1;
        public static final int THREE_CHANNELS = 3;
        /**
         * COST and IMAGE are the two allowed filterType values and also serve as AND masks on the
         * output. COST is all ones and keeps the grey level in all three colour bytes; IMAGE keeps
         * only the lowest byte.
         */
        public static final int COST = -1;
        public static final int IMAGE = 0xff;
        private final int width, height, stride, direction, imageType, filterType;
        private int offset;

        /**
         * Defaults for a whole packed image: offset 0, stride equal to width, both gradient
         * directions, colour input and COST output.
         */
        public EdgeFilter(final int width, final int height) {
            this(width, height, 0, width, HORIZONTAL | VERTICAL, THREE_CHANNELS, COST);
        }


        public EdgeFilter(final int width, final int height,
                          final int offset, final int stride,
                          final int direction, final int imageType, final int filterType) {

            // Argument check
            if (height < 8) throw new IllegalArgumentException
                    ("The height must be at least 8");
            if (width < 8) throw new IllegalArgumentException
                    ("The width must be at least 8");
            if (offset < 0) throw new IllegalArgumentException
                    ("The offset must be at least 0");
            if (stride < 8) throw new IllegalArgumentException
                    ("The stride must be at least 8");
            // Together with the check below, this accepts only HORIZONTAL, VERTICAL or both, and
            // rejects a zero value and any other bits.
            if ((direction & (HORIZONTAL | VERTICAL)) == 0)
                throw new IllegalArgumentException
                        ("Invalid direction parameter (must be VERTICAL or HORIZONTAL or both)");
            if ((direction & (~(HORIZONTAL | VERTICAL))) != 0)
                throw new IllegalArgumentException
                        ("Invalid direction parameter (must be VERTICAL or HORIZONTAL or both)");
            if (filterType != IMAGE && filterType != COST)
                throw new IllegalArgumentException
                        ("Invalid filter type parameter (must be IMAGE or COST)");
            if (imageType != THREE_CHANNELS && imageType != ONE_CHANNEL)
                throw new IllegalArgumentException
                        ("Invalid image type parameter (must be ONE_CHANNEL or THREE_CHANNELS)");

            this.height = height;
            this.width = width;
            this.offset = offset;
            this.stride = stride;
            this.direction = direction;
            this.filterType = filterType;
            this.imageType = imageType;
        }


        /**
         * Reads arrayIn and writes arrayOut, which must be a distinct array of the same layout,
         * and returns arrayOut. Each middle row gets a gradient magnitude per pixel from a 3x3
         * window; then the border columns and rows are filled by copying their neighbours.
         */
        public int[] filter(int[] arrayIn, int[] arrayOut) {
            final int width = this.width;
            final int height = this.height;
            final int offset = this.offset;
            final int stride = this.stride;
            final int size = arrayIn.length;

            // The gradX term below is enabled by the VERTICAL bit and the gradY term by the
            // HORIZONTAL bit; with the default of both, the two terms are summed.
            final boolean horizontal = (direction & VERTICAL) != 0;
            final boolean vertical = (direction & HORIZONTAL) != 0;
            // The low 24 bits of filterType: 0xffffff for COST and 0xff for IMAGE. This value is
            // written wherever the gradient goes past 255.
            final int mask = (filterType & 0xffffff);
            final boolean both = horizontal && vertical;
            // Colour input is reduced to the mean of R, G and B per pixel, for example (90, 120,
            // 150) gives 120; one-channel input uses the low byte only.
            final boolean isColor = imageType == THREE_CHANNELS;

            /*
                    Sobel window over three rows:
                    val1 val2 val3   (row)
                    val4 val5 val6   (row1, the row written)
                    val7 val8 val9   (row2)
             */
            int row = offset;
            // line runs from 2 to height - 1, so height - 2 middle rows get a gradient; row is the
            // top row of the window and row1 is the row written.
            for (int line = 2; line < height; line++) {
                // The next rows are clamped to the end of the array
                int row1 = (row + stride >= size) ? row : row + stride;
                int row2 = (row1 + stride >= size) ? row1 : row1 + stride;

                // The first two columns of the window are loaded before the column loop, which
                // then adds the third column at each step.
                int val1 = arrayIn[row];
                int val4 = arrayIn[row1];
                int val7 = arrayIn[row2];
                int val2 = arrayIn[row + 1];
                int val5 = arrayIn[row1 + 1];
                int val8 = arrayIn[row2 + 1];

                if (isColor) {
                    val1 = (((val1 >> 16) & 0xff) + ((val1 >> 8) & 0xff) + (val1 & 0xff)) / 3;
                    val2 = (((val2 >> 16) & 0xff) + ((val2 >> 8) & 0xff) + (val2 & 0xff)) / 3;
                    val4 = (((val4 >> 16) & 0xff) + ((val4 >> 8) & 0xff) + (val4 & 0xff)) / 3;
                    val5 = (((val5 >> 16) & 0xff) + ((val5 >> 8) & 0xff) + (val5 & 0xff)) / 3;
                    val7 = (((val7 >> 16) & 0xff) + ((val7 >> 8) & 0xff) + (val7 & 0xff)) / 3;
                    val8 = (((val8 >> 16) & 0xff) + ((val8 >> 8) & 0xff) + (val8 & 0xff)) / 3;
                } else {
                    val1 = val1 & 0xff;
                    val2 = val2 & 0xff;
                    val4 = val4 & 0xff;
                    val5 = val5 & 0xff;
                    val7 = val7 & 0xff;
                    val8 = val8 & 0xff;
                }

                for (int column = 2; column < width; column++) {
                    int val3 = arrayIn[row + column];
                    int val6 = arrayIn[row1 + column];
                    int val9 = arrayIn[row2 + column];

                    if (isColor) {
                        val3 = (((val3 >> 16) & 0xff) + ((val3 >> 8) & 0xff) + (val3 & 0xff)) / 3;
                        val6 = (((val6 >> 16) & 0xff) + ((val6 >> 8) & 0xff) + (val6 & 0xff)) / 3;
                        val9 = (((val9 >> 16) & 0xff) + ((val9 >> 8) & 0xff) + (val9 & 0xff)) / 3;
                    } else {
                        val3 = val3 & 0xff;
                        val6 = val6 & 0xff;
                        val9 = val9 & 0xff;
                    }

                    // Horizontal contour
                    int gradX = 0;
                    if (horizontal) {
                        // The Sobel kernel [-1 0 1; -2 0 2; -1 0 1] responds to changes from left
                        // to right.
                        gradX = -val1 + val3 - val4 - val4 + val6 + val6 - val7 + val9;
                        final int mask2 = (gradX >> 31);
                        // Branch-free absolute value: mask2 is -1 for a negative sum and 0
                        // otherwise, so for example -5 becomes (-6) ^ -1 = 5.
                        gradX = (gradX + mask2) ^ mask2;
                    }

                    // Vertical contour
                    int gradY = 0;
                    if (vertical) {
                        // The Sobel kernel [1 2 1; 0 0 0; -1 -2 -1] responds to changes from top
                        // to bottom.
                        gradY = val1 + val2 + val2 + val3 - val7 - val8 - val8 - val9;
                        final int mask2 = (gradY >> 31);
                        gradY = (gradY + mask2) ^ mask2;
                    }

                    // With both directions the sum is halved. For a sharp edge with a left column
                    // of 0 and a right column of 255, gradX is 1020 and gradY is 0, so the value
                    // is 510.
                    final int value = (gradX + gradY) >> (both ? 1 : 0);

                    // Values over 255 saturate to the mask instead of wrapping when the byte is
                    // replicated into the channels.
                    if (value > 255) {
                        arrayOut[row1 + column - 1] = mask;
                    } else {
                        // The first 8 bits of "value" are taken 3 times (one for each channel)
                        arrayOut[row1 + column - 1] = (value | (value << 16) | (value << 8)) & filterType;
                    }

                    // Slides the window one column right, so each column is converted only once
                    // per row.
                    val1 = val2;
                    val2 = val3;
                    val4 = val5;
                    val5 = val6;
                    val7 = val8;
                    val8 = val9;
                }

                // The first and last pixel of the row copy their neighbour.
                arrayOut[row1] = arrayOut[row1 + 1] & filterType;
                arrayOut[row1 + width - 1] = arrayOut[row1 + width - 2] & filterType;

                if (row1 >= size) {
                    break;
                }
                // Moves the window down one row, so the current middle row becomes the next top
                // row.
                row = row1;
            }

            // The first and last rows copy their neighbouring rows.
            int firstRow = offset;
            // Start index of the last row, for example height 10, stride 100 and offset 0 give
            // 900, which copies row 800.
            int lastRow = (height - 1) * stride + firstRow;
            // The top row is never a window middle, so it copies the row below it.
            System.arraycopy(arrayOut, firstRow + stride, arrayOut, firstRow, width);
            // The bottom row is copied only when its start lies inside the array.
            if (lastRow < size)
                System.arraycopy(arrayOut, lastRow - stride, arrayOut, lastRow, width);

            return arrayOut;
        }
    }
}
