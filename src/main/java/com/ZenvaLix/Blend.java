/*
 * Combines a destination ARGB pixel with a source pixel by a numeric blend operation, then
 * composites that result over the source using the destination alpha scaled by a separate alpha.
 * blendColors unpacks both colours into 0–255 channels, rewrites the destination channels for the
 * chosen operation and packs them back, and blendOpaque and the channel helpers are built around
 * it. The HSV scratch arrays and the Random are static, so every call shares them and calls from
 * several threads at once must not overlap.
 */
package com.ZenvaLix;

import android.graphics.Color;

import java.util.Random;

public class Blend {
    private static Random random = new Random();
    private static final float[] hsvBase = new float[3], hsvTop = new float[3];
    
    public static int blendColors(int dst, int src, int blendop, int alpha)
    {
        // Operation 0 returns dst untouched and skips even the compositing below; a value with no
        // case, such as 1 or 16, leaves the channels alone but is still composited.
        if (blendop == 0)
            return dst;
        // The f* variables start as the destination channels and end up holding the result, while
        // the b* variables hold the source.
        int fA = dst >> 24 & 0xFF;
        int fR = dst >> 16 & 0xFF;
        int fG = dst >> 8  & 0xFF;
        int fB = dst       & 0xFF;
        int bA = src >> 24 & 0xFF;
        int bR = src >> 16 & 0xFF;
        int bG = src >> 8  & 0xFF;
        int bB = src       & 0xFF;
        switch (blendop) {
            case 2: // minimum
                fR = Math.min(fR, bR);
                fG = Math.min(fG, bG);
                fB = Math.min(fB, bB);
                break;
            case 3: // maximum
                fR = Math.max(fR, bR);
                fG = Math.max(fG, bG);
                fB = Math.max(fB, bB);
                break;
            case 4: // add
                fR = clampChannel(fR+bR);
                fG = clampChannel(fG+bG);
                fB = clampChannel(fB+bB);
                break;
            case 5: // subtract
                // Destination is taken from source and negatives clamp to 0, so src 100 with dst
                // 150 gives 0.
                fR = clampChannel(bR-fR);
                fG = clampChannel(bG-fG);
                fB = clampChannel(bB-fB);
                break;
            case 6: // difference
                fR = clampChannel(Math.abs(fR-bR));
                fG = clampChannel(Math.abs(fG-bG));
                fB = clampChannel(Math.abs(fB-bB));
                break;
            case 7: // multiply
                // Example: 200 and 100 give 20000 / 255 = 78 after integer division.
                fR = clampChannel(fR*bR/255);
                fG = clampChannel(fG*bG/255);
                fB = clampChannel(fB*bB/255);
                break;
            case 8: // hue
            case 9: // saturation
            case 10: // value
            case 11: // hue and saturation
                // Both colours go to HSV, the chosen components are copied from the destination
                // into the source's HSV, and the result is converted back; the alpha HSVToColor
                // adds is dropped by the masks below.
                Color.RGBToHSV(fR, fG, fB, hsvBase);
                float[] hsv = hsvTop;
                Color.RGBToHSV(bR, bG, bB, hsv);
                switch (blendop) {
                    case 8:
                        hsv[0] = hsvBase[0];
                        break;
                    case 9:
                        hsv[1] = hsvBase[1];
                        break;
                    case 10:
                        hsv[2] = hsvBase[2];
                        break;
                    case 11:
                        hsv[0] = hsvBase[0];
                        hsv[1] = hsvBase[1];
                        break;
                }
                int rgb = Color.HSVToColor(hsv);
                fR = rgb >> 16 & 0xFF;
                fG = rgb >> 8 & 0xFF;
                fB = rgb & 0xFF;
                break;
            case 12: // screen
                // Example: 100 screened with 100 gives 255 - 155*155/255 = 255 - 94 = 161.
                fR = 255-(255-fR)*(255-bR)/255;
                fG = 255-(255-fG)*(255-bG)/255;
                fB = 255-(255-fB)*(255-bB)/255;
                break;
            case 13: // average
                fR = (fR+bR)/2;
                fG = (fG+bG)/2;
                fB = (fB+bB)/2;
                break;
            case 14: // overlay
                fR = ((255-(255-bR)*(255-fR)/255)*fR + fR*bR/255*(255-fR))/255;
                fG = ((255-(255-bG)*(255-fG)/255)*fG + fG*bG/255*(255-fG))/255;
                fB = ((255-(255-bB)*(255-fB)/255)*fB + fB*bB/255*(255-fB))/255;
                break;
            case 15: // clear to white
                fR = fG = fB = 255;
                break;
            case 17: // dissolve
                // A random byte at or below the destination alpha picks the source colour, so
                // destination alpha 255 always takes it and alpha 0 takes it only when the byte is
                // 0.
                if ((random.nextInt()&0xFF) <= fA) {
                    fR = bR;
                    fG = bG;
                    fB = bB;
                }
                break;
            case 18:
                // Source colour and source alpha are scaled by the destination alpha and returned
                // at once, bypassing compositing; alpha 128 turns a 200 channel into 100.
                fR = clampChannel(bR*fA/255);
                fG = clampChannel(bG*fA/255);
                fB = clampChannel(bB*fA/255);
                bA = clampChannel(bA*fA/255);
                return fR << 16 | bA << 24 | fG << 8 | fB;
            case 19:
                // Keeps the source colour with the two alphas multiplied, again returning before
                // compositing.
                return fA*bA/255 << 24 | bR << 16 | bG << 8 | bB;
            case 20:
                // The grey level is the inverse of the destination alpha and carries that alpha:
                // alpha 255 gives opaque black, alpha 0 transparent white.
                int grey = 255 - fA;
                return grey | grey << 16 | grey << 8 | fA << 24;
        }
        // Compositing is skipped only when both alpha and the destination alpha are 255.
        if (alpha != 255 || fA != 255) {
            // Example: alpha 255, destination alpha 128 and source alpha 255 give ba 128 and fa
            // 127, so each channel becomes (result*128 + src*127) / 255 and the output alpha is
            // 255.
            int ba = fA*alpha/255;
            int fa = (255-ba)*bA/255;
            fR = clampChannel((fR*ba + bR*fa)/255);
            fG = clampChannel((fG*ba + bG*fa)/255);
            fB = clampChannel((fB*ba + bB*fa)/255);
            fA = clampChannel(ba+fa);
        }
        return fA << 24 | fR << 16 | fG << 8 | fB;
    }

    public static int averageChannel(int color) {
        // Integer mean of red, green and blue with alpha ignored, so 10, 20 and 31 give 20.
        return ((color >> 16 & 0xFF) + (color >> 8 & 0xFF) + (color & 0xFF)) / 3;
    }

    /**
     * Pins a value to 0–255: 300 becomes 255 and -5 becomes 0.
     */
    public static int clampChannel(int value) {
        if (value < 0)
            return 0;
        if (value > 255)
            return 255;
        return value;
    }
  
    /**
     * Alpha 255 still composites whenever the destination alpha is below 255.
     */
    public static int blendOpaque(int dst, int src, int blendop) {
      return blendColors(dst, src, blendop, 255);
    }

    public static void copyRow(int[] source, int row, int width, int[] target) {
      for (int i = 0; i < width; i++) {
        source[row*width+i] = target[i];
      }
    }
}
