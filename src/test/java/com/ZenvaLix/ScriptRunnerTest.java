/*
 * Runs short int scripts through ImageScriptRunner on 16×16 solid bitmaps and checks the result
 * colours within 2 per channel. The scripts show the runner's rules: 48 inverts, 108 n … 997 n
 * wraps a sub-script closed by its own id, unknown opcodes are skipped, and 104 takes four
 * percentages for levels.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScriptRunnerTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    private static Bitmap solid(int color) {
        Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    private Bitmap run(Bitmap src, int... script) {
        return new ImageScriptRunner().process(ctx, src, script, FilterAssets.fullIconIds);
    }

    private static void assertRgb(int r, int g, int b, int pixel) {
        String msg = "pixel " + Integer.toHexString(pixel);
        assertEquals(msg, r, Color.red(pixel), 2);
        assertEquals(msg, g, Color.green(pixel), 2);
        assertEquals(msg, b, Color.blue(pixel), 2);
    }

    @Test
    public void unknownOpcodeIsSkippedAndTheNextOpcodeRuns() {
        Bitmap out = run(solid(Color.rgb(200, 100, 0)), 5, 48);
        // Opcode 5 is skipped, and 48 alone inverts (200, 100, 0) to (55, 155, 255).
        assertRgb(55, 155, 255, out.getPixel(3, 3));
    }

    @Test
    public void nestedSubScriptsCloseOnTheirOwnIdAndLaterOpcodesStillRun() {
        // inner block inverts, outer block inverts again, then 48 after the outer block inverts once more
        Bitmap out = run(solid(Color.rgb(200, 100, 0)), 108, 1, 48, 108, 2, 48, 997, 2, 997, 1, 48);
        assertRgb(55, 155, 255, out.getPixel(8, 8));
    }

    @Test
    public void subScriptWithoutItsClosingIdFails() {
        try {
            // With the closing 997 1 missing, the runner reads past the end of the array; fail
            // runs only if no exception comes.
            run(solid(Color.GRAY), 108, 1, 48, 997, 2);
            fail("unclosed sub-script ran");
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void stageOpacityBlendsTheStageWithThePreStageSnapshot() {
        Bitmap out = run(solid(Color.rgb(200, 100, 0)), 108, 1, 48, 997, 1, 76, 50, 75);
        // The stage inverts, and blending it at 50 with the snapshot taken before it gives the
        // midpoint of (200, 100, 0) and (55, 155, 255), 127.5 per channel, so 127.
        assertRgb(127, 127, 127, out.getPixel(0, 0));
    }

    @Test
    public void op74BlendsTheTempLayerAtItsOpacity() {
        // 65 fills the temp layer black, 74 lays it over the result at 50%
        Bitmap out = run(solid(Color.rgb(200, 100, 0)), 65, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 74, 50);
        // Half of (200, 100, 0) over black is (100, 50, 0); opcode 65 takes 12 arguments here.
        assertRgb(100, 50, 0, out.getPixel(4, 4));
    }

    @Test
    public void op104IsLevelsInLowInHighOutLowOutHigh() {
        // Percentages map onto 0–255. Inputs 20 and 80 are 51 and 204, so 51 drops to black and
        // 204 rises to white. Outputs 20 and 80 send black to 51 and white to 204.
        assertRgb(0, 0, 0, run(solid(Color.rgb(51, 51, 51)), 104, 20, 80, 0, 100).getPixel(1, 1));
        assertRgb(255, 255, 255, run(solid(Color.rgb(204, 204, 204)), 104, 20, 80, 0, 100).getPixel(1, 1));
        assertRgb(51, 51, 51, run(solid(Color.BLACK), 104, 0, 100, 20, 80).getPixel(1, 1));
        assertRgb(204, 204, 204, run(solid(Color.WHITE), 104, 0, 100, 20, 80).getPixel(1, 1));
    }

    @Test
    public void cannedScriptRunsToTheEndStepByStep() {
        Bitmap src = solid(Color.rgb(180, 120, 60));
        ImageScriptRunner runner = new ImageScriptRunner(ctx, src, ScriptTables.scriptA, FilterAssets.fullIconIds);
        // The empty loop ends only if hasMoreSteps advances the script on each call, so it drives
        // the run to its end.
        while (runner.hasMoreSteps()) {
        }
        assertEquals(100, runner.getProgressPercent());
        assertEquals(16, runner.getResult().getWidth());
        // The result keeps the 16-pixel width, but its centre pixel must have changed.
        assertFalse(runner.getResult().getPixel(8, 8) == src.getPixel(8, 8));
    }
}
