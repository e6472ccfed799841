/*
 * Checks pixel filters on plain packed ARGB int arrays, with no Android runtime. grey builds a
 * pixel whose three colour channels share one value and red reads one channel back. Each test
 * feeds greys into processPixels, filterPixels or a Blend call and compares the results with
 * values worked from the filter's rule.
 */
package com.ZenvaLix;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rules of the pixel filters, run on plain ARGB arrays. */
public class PixelFiltersTest {

    /**
     * For example, grey(0x80, 128) is 0x80808080; an alpha of 0x80 or more makes the int negative,
     * with the same bits as the hex literal.
     */
    private static int grey(int a, int v) {
        return a << 24 | v << 16 | v << 8 | v;
    }

    /**
     * The mask keeps only the low 8 bits, dropping the alpha and any sign bits that the arithmetic
     * shift brings down.
     */
    private static int red(int p) {
        return (p >> 16) & 0xff;
    }

    @Test
    public void gammaBuildsItsOwnTablesAndKeepsAlpha() {
        int[] out = new GammaFilter(2.2f).processPixels(new int[]{grey(0x80, 128), grey(0xff, 255)}, 2, 1);
        // 128/255 raised to 1/2.2 is about 0.731, and times 255 that gives 186; 255 stays 255, and
        // alpha 0x80 passes through unchanged.
        assertArrayEquals(new int[]{grey(0x80, 186), grey(0xff, 255)}, out);
    }

    @Test
    public void levelsStretchInputRangeOntoOutputRange() {
        LevelsFilter levels = new LevelsFilter();
        levels.setInputLow(0.2f);
        levels.setInputHigh(0.8f);
        levels.setOutputLow(0.1f);
        // Inputs 0.2 and 0.8 are 51 and 204. Both 20 and 51 map to the output low, 0.1·255 → 25.
        // 153 is two thirds of the way up, giving 0.1 + 0.667·0.9 = 0.7 → 178.5. 230 is past the
        // top and gives 255.
        int[] out = levels.processPixels(new int[]{grey(255, 20), grey(255, 51), grey(255, 153), grey(255, 230)}, 4, 1);
        assertEquals(25, red(out[0]));
        assertEquals(25, red(out[1]));
        assertEquals(178, red(out[2]), 1);
        assertEquals(255, red(out[3]));
    }

    @Test
    public void curvesPassThroughTheirPoints() {
        CurvesEffect curves = new CurvesEffect();
        ToneCurve lift = new ToneCurve();
        lift.addPoint(0.5f, 0.75f);
        curves.setCurves(new ToneCurve[]{lift});
        // The added point sends 128 (0.5) to 0.75·255 ≈ 191, while 0 and 255 stay put and 64 must
        // rise but stay below 128's result.
        int[] out = curves.processPixels(new int[]{grey(255, 0), grey(255, 64), grey(255, 128), grey(255, 255)}, 4, 1);
        assertEquals(0, red(out[0]), 1);
        assertTrue(red(out[1]) > 64 && red(out[1]) < red(out[2]));
        assertEquals(191, red(out[2]), 2);
        assertEquals(255, red(out[3]));
    }

    @Test
    public void gainAndBiasAreNeutralAtHalfAndBiasLiftsMidGrey() {
        GainFilter gain = new GainFilter();
        assertEquals(128, red(gain.processPixels(new int[]{grey(255, 128)}, 1, 1)[0]), 1);
        gain = new GainFilter();
        gain.setOffset(0.75f);
        // An offset of 0.75 lifts mid grey to 0.75·255 ≈ 191, while the fresh GainFilter above
        // leaves it at 128.
        assertEquals(191, red(gain.processPixels(new int[]{grey(255, 128)}, 1, 1)[0]), 1);
    }

    @Test
    public void thresholdSplitsAt127AndKeepsAlpha() {
        int[] out = new ThresholdFilter().processPixels(new int[]{grey(0x40, 126), 0xff7f7f7f, 0xff0000ff}, 3, 1);
        // 126 falls to black and 127 rises to white, each keeping its alpha; pure blue also falls
        // to black, so the cut is not judged on the brightest channel alone.
        assertArrayEquals(new int[]{0x40000000, 0xffffffff, 0xff000000}, out);
    }

    @Test
    public void sharpenKernelKeepsFlatAreasAndLiftsABrightDot() {
        int[] px = new int[9];
        for (int i = 0; i < 9; i++) px[i] = grey(255, 100);
        px[4] = grey(255, 120);
        // The kernel weights sum to 1, so flat areas keep 100. The centre gives 5·120 − 4·100 =
        // 200. The top-edge pixel gives 80 only when its missing upper neighbour counts as 100:
        // 500 − 100 − 100 − 100 − 120.
        int[] out = new ConvolveFilter(new float[]{0, -1, 0, -1, 5, -1, 0, -1, 0}).filterPixels(px, 3, 3);
        assertEquals(grey(255, 100), out[0]);
        assertEquals(grey(255, 200), out[4]);
        assertEquals(grey(255, 80), out[1]);
    }

    @Test
    public void gaussianBlurSpreadsADotSymmetricallyAndKeepsItsSum() {
        int[] px = new int[49];
        for (int i = 0; i < 49; i++) px[i] = 0xff000000;
        px[24] = 0xffffffff;
        // Index 24 is the centre (3,3) of the 7×7 grid; 23 and 25 are its left and right
        // neighbours, 17 and 31 the ones above and below. A red sum near 255 shows the blur keeps
        // total brightness.
        int[] out = new GaussianBlur(2).filterPixels(px, 7, 7);
        int sum = 0;
        for (int p : out) sum += red(p);
        assertTrue(red(out[24]) < 255 && red(out[24]) > red(out[23]));
        assertEquals(red(out[23]), red(out[25]));
        assertEquals(red(out[17]), red(out[31]));
        assertEquals(red(out[23]), red(out[17]), 1);
        assertEquals(255, sum, 8);
        assertEquals(0xff, out[0] >>> 24);
    }

    @Test
    public void quantizeReducesToTheColourCountWithOpaqueNearbyColours() {
        int[] px = new int[256];
        for (int i = 0; i < 256; i++) px[i] = grey(255, i);
        QuantizeFilter q = new QuantizeFilter();
        q.setColorCount(8);
        // The clones leave px and two untouched for the comparisons that follow.
        int[] out = q.processPixels(px.clone(), 16, 16);
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < 256; i++) {
            colours.add(out[i]);
            assertEquals(0xff, out[i] >>> 24);
            assertTrue(Math.abs(red(out[i]) - i) <= 24);
        }
        // The 256 greys must collapse to exactly 8 opaque colours, each within 24 of its input,
        // and an image with only two colours, fewer than the count, must come back unchanged.
        assertEquals(8, colours.size());
        int[] two = {0xff102030, 0xffc0a080, 0xff102030, 0xffc0a080};
        assertArrayEquals(two, q.processPixels(two.clone(), 2, 2));
    }

    @Test
    public void ditheringSpreadsErrorDownSoEachColumnAveragesItsGrey() {
        int[] px = new int[256];
        // Column x holds grey x·17 in every row, so greys run from 0 to 255 left to right; with
        // two output levels, dithering must make each column's 16 outputs average to its grey
        // within 20.
        for (int i = 0; i < 256; i++) px[i] = grey(255, (i % 16) * 17);
        int[] out = new int[256];
        new QuantizeFilter().quantize(px, out, 16, 16, 2, true, true);
        for (int x = 0; x < 16; x++) {
            int sum = 0;
            for (int y = 0; y < 16; y++) sum += red(out[y * 16 + x]);
            // Only columns strictly between the two levels are checked, the levels being read from
            // the top row's darkest (out[0]) and brightest (out[15]) pixels; the integer sum / 16
            // is the column mean.
            if (x * 17 > red(out[0]) && x * 17 < red(out[15])) assertEquals(x * 17, sum / 16, 20);
        }
    }

    @Test
    public void equalizeSpreadsUsedLevelsOverTheFullRange() {
        int[] out = new EqualizeFilter().processPixels(
                new int[]{grey(255, 100), grey(255, 101), grey(255, 102), grey(255, 103)}, 2, 2);
        // Four levels, each used once, give cumulative shares of 1/4 to 4/4: 0.25·255 = 63.75 →
        // 64, 127.5 → 128, 191.25 → 191, and 255.
        assertEquals(64, red(out[0]));
        assertEquals(128, red(out[1]));
        assertEquals(191, red(out[2]));
        assertEquals(grey(255, 255), out[3]);
    }

    @Test
    public void kaleidoscopeOfAFlatImageIsTheSameFlatImage() {
        int[] px = new int[100];
        java.util.Arrays.fill(px, 0x80ff4020);
        KaleidoscopeFilter k = new KaleidoscopeFilter();
        k.setSegments(5);
        k.setRotation(0.3f);
        // Every sample point of a uniform image holds 0x80ff4020, so whatever the segments and
        // rotation, each output pixel, alpha included, must equal it.
        int[] out = k.processPixels(px, 10, 10);
        for (int p : out) assertEquals(0x80ff4020, p);
    }

    @Test
    public void blendOpsFollowTheirFormulas() {
        int a = grey(255, 128);
        // 128 with 128 under op 7 gives 64, which is 128·128/255 rounded; op 12 gives 192, which
        // is 255 − 127·127/255 rounded; op 1 returns the first colour.
        assertEquals(grey(255, 64), Blend.blendOpaque(a, a, 7));
        assertEquals(grey(255, 192), Blend.blendOpaque(a, a, 12));
        assertEquals(0xff00ff00, Blend.blendOpaque(0xff00ff00, 0xffff0000, 1));
        // The source alpha 0x80 weights c0a080 at about half over black, giving 0x60, 0x50, 0x40
        // with an opaque result.
        assertEquals(0xff605040, Blend.blendColors(0x80c0a080, 0xff000000, 1, 255));
    }

    @Test
    public void smartBlurSmoothsSmallNoiseButKeepsStrongEdges() {
        int[] px = new int[40 * 3];
        for (int y = 0; y < 3; y++)
            for (int x = 0; x < 40; x++)
                px[y * 40 + x] = x < 20 ? grey(255, (x % 2 == 0) ? 96 : 104) : grey(255, 220);
        // The left half is 96/104 noise in alternating columns and the right half flat 220 from x
        // 20. On the middle row the noise must smooth to about 100, the 220 side must stay exact,
        // and x 19 must not be pulled toward it.
        int[] out = new SmartBlur().blurPixels(px, 40, 3);
        assertEquals(100, red(out[40 + 10]), 2);
        assertEquals(100, red(out[40 + 11]), 2);
        assertEquals(220, red(out[40 + 20]));
        assertTrue(red(out[40 + 19]) < 106);
    }
}
