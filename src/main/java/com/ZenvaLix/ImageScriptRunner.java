package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

import com.PixeristFXFree.R;

/**
 * Interprets an int script in which each opcode is followed inline by its parameters. result,
 * tempBitmap, tempBitmap2 and originalCopy are the layers the opcodes read and write. An opcode
 * that reads tempBitmap or tempBitmap2 needs an earlier opcode to have filled it; otherwise that
 * layer is null.
 */
public class ImageScriptRunner {
    public int progressPercent = 0;
    Bitmap tempBitmap, tempBitmap2, result, originalCopy;
    int pc;
    int[] program;
    Context context;
    int[] resourceIds;
    Bitmap source;
    int width;
    int height;
    EffectApplier effectFilter;
    AppSettings effectTool;
    float scale;
    int offset;
    /**
     * Runner with no inputs, used for sub-programs. process supplies context, bitmap and script.
     */
    public  ImageScriptRunner(){
        tempBitmap = null;
        tempBitmap2 = null;
        result = null;
        originalCopy = null;
        pc=0;
    }

    /**
     * Sets up the inputs that hasMoreSteps needs. process would later rebind them.
     */
    public ImageScriptRunner(Context context, Bitmap sourceBitmap, int[] script, int[] resIds) {
        this.context = context;
        this.program = script;
        this.resourceIds = resIds;
        this.source = sourceBitmap;
        this.result = sourceBitmap;
        height = sourceBitmap.getHeight();
        width = sourceBitmap.getWidth();
        tempBitmap = null;
        tempBitmap2 = null;
        originalCopy = null;
        pc = 0;
    }
    int counter=0;
    /**
     * Rebinds this runner to new inputs and runs the whole script. width and height are reset from
     * the bitmap, while tempBitmap, tempBitmap2 and originalCopy keep whatever an earlier run on
     * this instance left.
     */
    public Bitmap process(Context context,Bitmap sourceBitmap, int[] script, int[] resIds) {
        this.context=context;
        this.program=script;
        this.resourceIds = resIds;
        this.source=sourceBitmap;
        this.result=sourceBitmap;
        height = sourceBitmap.getHeight();
        width = sourceBitmap.getWidth();

        // The length is fixed before the loop. A step whose parameters run past the end throws
        // ArrayIndexOutOfBoundsException instead of stopping.
        final int N = script.length;

        // each step may consume parameters and advance pc itself
        for (pc = 0; pc < N; pc++) {
            // executeStep leaves pc on the last parameter it read, so the loop's increment lands
            // on the next opcode.
            executeStep();
        }

        return result;
    }
     /**
      * Runs the step at pc, then advances, one step per call. Returns false once the step just run
      * was the last word. program, context and source must have been set through the four-argument
      * constructor first.
      */
     public boolean hasMoreSteps() {
         executeStep();
          return ++pc <= program.length-1;
        }
    int[] subProgram;
    /**
     * Runs the single opcode at pc and leaves pc on its last consumed parameter. An unknown opcode
     * changes no layer but still refreshes offset and progress.
     */
    public void executeStep() {

     long totalMemory = Runtime.getRuntime().totalMemory();
    long freeMemory = Runtime.getRuntime().freeMemory();
    long maxMemory = Runtime.getRuntime().maxMemory();

        // Runs before every opcode, so result and originalCopy are non-null when any case starts.
        ensureBackups();
        int opcode = program[pc];

        switch (opcode) {
                case 1: {
                        pc = pc + 1;
                        // The parameter is an index into resourceIds, not a resource id. The layer
                        // is loaded at the current width and height.
                        tempBitmap = (effectTool = new AppSettings()).decodeResourceCopy(context, resourceIds[program[pc]], width, height);
                        effectTool = null;
                        break;
                }
                case 2: {
                        effectTool = new AppSettings();
                        int resIndex = program[++pc];
                        tempBitmap2 = effectTool.decodeResourceCopy(context, resourceIds[resIndex], width, height);
                        effectTool = null;
                        break;
                }
                case 10: {
                        ensureBackups();
                        result = (effectFilter = new EffectApplier()).overlay(result, tempBitmap);
                        effectFilter = null;
                        break;
                }
                case 13: {
                        ensureBackups();
                        effectFilter = new EffectApplier();
                        result = EffectApplier.maskBlendWithContext(context, result, tempBitmap, tempBitmap2);
                        effectFilter = null;
                        break;
                }
                case 14: {
                        ensureBackups();
                        result = (effectFilter = new EffectApplier()).multiply(result, tempBitmap);
                        effectFilter = null;
                        break;
                }
                case 20: {
                        ensureBackups();

                        effectFilter = new EffectApplier();
                        result = effectFilter.vintageTint(result);
                        effectFilter = null;
                        break;
                }
                case 21: {
                        ensureBackups();

                        effectFilter = new EffectApplier();
                        result = effectFilter.vintageTint(result);
                        effectFilter = null;
                        break;
                }
                case 22: {
                // The radius is scaled by image size. A 1200x1200 image gives scale 2.0, so a
                // script radius of 10 blurs with 20.
                scale = computeScale(width, height);
                    ensureBackups();
                    pc = pc + 1;
                    // Writes the blur into the temp layer and leaves result untouched. Case 23
                    // runs the same blur but writes it back to result.
                    tempBitmap = new GaussianBlur().blur(context, result, program[pc] * scale);

                    break;
                }
                case 23: {
                        ensureBackups();
                        scale = computeScale(width, height);
                        pc = pc + 1;
                        result = new GaussianBlur().blur(context, result, program[pc] * scale);
                        break;
                }
                case 24: {
                        ensureBackups();

                        effectFilter = new EffectApplier();
                        result = effectFilter.vintageTint(result);
                        effectFilter = null;
                        break;
                }
                case 25: {
                        ensureBackups();
                        int r = program[++pc];
                        int g = program[++pc];
                        int b = program[++pc];

                        effectFilter = new EffectApplier();
                        // Reads three colour words. Case 25 writes the tinted copy into the temp
                        // layer, while 26 writes it to result.
                        tempBitmap = effectFilter.tintGrayscale(result, r, g, b, 100);
                        effectFilter = null;
                        break;
                }
                case 26: {
                        ensureBackups();
                        // extract color parameters
                        int rColor = program[++pc];
                        int gColor = program[++pc];
                        int bColor = program[++pc];

                        effectFilter = new EffectApplier();
                        // apply grayscale tint
                        result = effectFilter.tintGrayscale(result, rColor, gColor, bColor, 100);
                        effectFilter = null;
                        break;
                }
                case 30: {
                        ensureBackups();
                        // extract brightness and contrast values
                        int brightness = program[++pc];
                        // Brightness is a percentage mapped by brightness * 2.55 - 128: 0 gives
                        // -128, 50 gives -0.5 and 100 gives about 127. A contrast of 50 gives a
                        // factor of 1.0.
                        int contrast = program[++pc];

                        // create effects instance
                        effectTool = new AppSettings();

                        // apply brightness/contrast to the current result
                        result = effectTool.adjustColors(
                                result,
                                brightness * 2.55f - 128,
                                contrast / 50.0f
                        );

                        effectTool = null;
                        break;
                }
                case 31: {
                        ensureBackups();

                        // apply edge-detection filter and store in temp layer
                        tempBitmap = new EdgeDetectFilter()
                                .filterBitmap(context, result);
                        break;
                }
                case 32: {
                        ensureBackups();
                        effectTool = new AppSettings();

                        // fetch desaturation amount from script
                        int amount = program[++pc];

                        // desaturate the current result
                        result = effectTool.desaturate(result, amount);
                        effectTool = null;
                        break;
                }
                case 33: {
                        ensureBackups();
                        effectFilter = new EffectApplier();

                        // sketch edges
                        result = effectFilter.edgeSketch(result);
                        effectFilter = null;
                        break;
                }
                case 34: {
                        // Blurs the temp layer itself, so an earlier opcode must have filled it.
                        pc = pc + 1;
                        scale = computeScale(width, height);

                        tempBitmap = new GaussianBlur().blur(context, tempBitmap, program[pc] * scale);

                        break;
                }
                case 35: {
                        effectTool = new AppSettings();

                        // fetch the desaturation amount from the script
                        int amount = program[++pc];

                        // desaturate the contents of the temporary bitmap
                        tempBitmap = effectTool.desaturate(tempBitmap, amount);
                        effectTool = null;
                        break;
                }
                case 36: {
                        ensureBackups();

                        // A mutable copy, so later edits to the temp layer leave originalCopy
                        // intact.
                        tempBitmap = originalCopy.copy(originalCopy.getConfig(), true);
                        break;
                }
                case 37: {
                        // read brightness and contrast values
                        int brightness = program[++pc];
                        // Uses the same brightness and contrast mapping as 30, applied to the temp
                        // layer.
                        int contrast = program[++pc];

                        // create effects instance
                        effectTool = new AppSettings();

                        // apply brightness/contrast to temp bitmap
                        tempBitmap = effectTool.adjustColors(
                                tempBitmap,
                                brightness * 2.55f - 128,
                                contrast / 50.0f
                        );

                        effectTool = null;
                        break;
                }
                case 38: {
                        ensureBackups();
                        // apply blur to the current result
                        result = new SmartBlur().blurBitmap(context, result);
                        break;
                }
                case 39: {
                        ensureBackups();
                        // 3x3 kernel: neighbours fixed at -1, center value taken from the script
                        float[] kernel = new float[]{
                                -1, -1, -1,
                                -1, program[++pc], -1,
                                -1, -1, -1
                        };
                        // The weights sum to the center minus 8. A center of 9 sums to 1, a center
                        // of 8 sums to 0.
                        ConvolveFilter temp = new ConvolveFilter(kernel);
                        result = temp.filter(result);

                        break;
                }
                case 40: {
                        ensureBackups();
                        int amount = program[++pc];       // first parameter
                        int threshold = program[++pc];    // second parameter
                        int radius = program[++pc];       // third parameter, scaled to the image size

                        // apply unsharp mask effect
                        UnsharpMaskEffect tool = new UnsharpMaskEffect();
                        // amount is a percentage: 150 becomes 1.5. radius uses the same size
                        // factor as the blurs.
                        tool.setAmount(amount / 100f);
                        tool.setThreshold(threshold);
                        tool.setRadius(radius * computeScale(width, height));
                        result = tool.applyWithRenderScript(context, result);
                        break;
                }
                case 41: {
                        ensureBackups();
                        // apply histogram equalization to the current result
                        result = new EqualizeFilter().applyFilter(result);
                        break;
                }
                case 42: {
                        ensureBackups();
                        // apply edge-detection filter to current result
                        result = new EdgeDetectFilter().filterBitmap(context, result);
                        break;
                }
        case 43: {
            ensureBackups();
            // copy the temp layer into the second temp layer
            tempBitmap2 = tempBitmap.copy(tempBitmap.getConfig(), true);
            break;
        }
        case 44: {
            ensureBackups();
           // tempBitmap is overwritten with the overlay before the blend reads it. tempBitmap2,
           // the third blend input, must already be filled by 2, 43 or 120.
           tempBitmap = (effectFilter=new EffectApplier()).overlay(result, tempBitmap);
           result = EffectApplier.maskBlendWithContext(context,result, tempBitmap,tempBitmap2);
             effectFilter=null;
            break;
        }
        case 45: {
            // tempBitmap2 must already be filled.
            tempBitmap2 = (effectFilter=new EffectApplier()).invert(tempBitmap2);
            effectFilter=null;
            break;
        }

          case 46: {
                        tempBitmap = new SmartBlur().blurBitmapSoftware(tempBitmap);
                        break;
       }
       case 47: {
            tempBitmap = new EqualizeFilter().applyFilter(tempBitmap);
            break;
       }
         case 48: {
          		ensureBackups();
        effectFilter=new EffectApplier();
        result = effectFilter.invert(result);
        effectFilter=null;
        break;
       }
         case 49: {
           int r = program[++pc];
        int g = program[++pc];
        int b = program[++pc];
        effectFilter=new EffectApplier();
        tempBitmap = effectFilter.tintGrayscale(tempBitmap, r, g, b, 100);
        effectFilter=null;
        break;
       }
         case 50: {
        ensureBackups();
        // create the filter
        CurvesEffect cf = new CurvesEffect();

        // create the color curves
        ToneCurve[] curves = new ToneCurve[]{new ToneCurve(), new ToneCurve(), new ToneCurve()};

        // the same point count is used for each of the three channels
        int n = program[++pc];
        // Consumes 1 + 6n words: n, then n (x, y) pairs for each of the three channels in turn.
        // Each point reaches addPoint as y / 255 first, then x / 255.
        for (int channel = 0; channel < 3; channel++) {
            for (int i = 0; i < n; i++) {
                int x = program[++pc];
                int y = program[++pc];
                curves[channel].addPoint(y / 255f, x / 255f);
            }
        }

        // assign the curves to the filter
        cf.setCurves(curves);

        // filter new picture
        result = cf.filter(result);
        break;
    }
         case 51: {
        ensureBackups();
        // Divides by 400, unlike computeScale's 600. An 800x800 image gives 2.0, so a size of 50
        // becomes 100.
        scale = (float) (Math.sqrt(width * height) / 400);

        int size = program[++pc];

        VignetteFilter vf = new VignetteFilter();
        vf.setSize(size * scale);
        result = vf.apply(result);
        break;
    }
         case 53: {
        // Layout: n and n shared (x, y) pairs, then three blocks of count plus pairs, one per
        // channel. The shared curves are applied first, then the per-channel curves.
        ensureBackups();
        // create the filter
        CurvesEffect cf = new CurvesEffect();

        // create the color curves
        ToneCurve[] curves = new ToneCurve[]{new ToneCurve(), new ToneCurve(), new ToneCurve()};

        // read the point count
        int n = program[++pc];

        // push the points
        for (int i = 0; i < n; i++) {
            int x = program[++pc];
            int y = program[++pc];
            curves[0].addPoint(y / 255f, x / 255f);
            curves[1].addPoint(y / 255f, x / 255f);
            curves[2].addPoint(y / 255f, x / 255f);
        }

        // assign the curves to the filter
        cf.setCurves(curves);

        // filter new picture
        result = cf.filter(result);

        // per-channel curves
        curves = new ToneCurve[]{new ToneCurve(), new ToneCurve(), new ToneCurve()};

        // read the point count for curve.0
        n = program[++pc];

        // push the points for curve.0
        for (int i = 0; i < n; i++) {
            int x = program[++pc];
            int y = program[++pc];
            curves[0].addPoint(y / 255f, x / 255f);
        }

        // read the point count for curve.1
        n = program[++pc];

        // push the points for curve.1
        for (int i = 0; i < n; i++) {
            int x = program[++pc];
            int y = program[++pc];
            curves[1].addPoint(y / 255f, x / 255f);
        }

        // read the point count for curve.2
        n = program[++pc];

        // push the points for curve.2
        for (int i = 0; i < n; i++) {
            int x = program[++pc];
            int y = program[++pc];
            curves[2].addPoint(y / 255f, x / 255f);
        }

        // assign the curves to the filter
        cf.setCurves(curves);

        // filter new picture
        result = cf.filter(result);
        break;
    }
     case 54: {
        ensureBackups();
        // blur the original copy twice
        GaussianBlur gaussianBlur = new GaussianBlur();
        // Starts from originalCopy, not result. The fixed radius of 25 ignores image size.
        tempBitmap = gaussianBlur.blur(context, originalCopy, 25);
        tempBitmap = gaussianBlur.blur(context, tempBitmap, 25);

        effectFilter =null;
        break;
    }
     case 55: {
        // Opacity is a percentage scaled by 2.55: 50 gives 127.
        ensureBackups();
        // read opacity of layer
        int alpha = program[++pc];

        // blend bitmaps
        result = (effectFilter=new EffectApplier()).crossfadeWithContext(context,originalCopy,result, (int) (alpha * 2.55));
        effectFilter=null;
        break;
    }
     case 56: {
        tempBitmap = (effectFilter=new EffectApplier()).invert(tempBitmap);
                effectFilter=null;
        break;
    }
     case 57: {
        ensureBackups();
        // read the filter parameter
        int kernelType = program[++pc];
        result = new EdgeDetectFilter(kernelType).filterBitmap(context, result);
        break;
    }
     case 58: {
        ensureBackups();
        result = new ThresholdFilter().filter(result);
        break;
    }
     case 59: {
        tempBitmap = new ThresholdFilter().filter(tempBitmap);
        break;
    }
     case 60:{
        // Same word layout as 53, but the per-channel curves are applied before the shared ones.
        ensureBackups();
        // create the filter
        CurvesEffect cf = new CurvesEffect();

        // create the curves shared by all channels
        ToneCurve[] commonCurves = new ToneCurve[]{new ToneCurve(), new ToneCurve(), new ToneCurve()};

        // read the point count
        int n = program[++pc];

        // push the points
        for (int i = 0; i < n; i++) {
            int x = program[++pc];
            int y = program[++pc];
            commonCurves[0].addPoint(y / 255f, x / 255f);
            commonCurves[1].addPoint(y / 255f, x / 255f);
            commonCurves[2].addPoint(y / 255f, x / 255f);
        }

        // per-channel curves
        ToneCurve[] curves = new ToneCurve[]{new ToneCurve(), new ToneCurve(), new ToneCurve()};

        // read the point count for curve.0
        n = program[++pc];

        // push the points for curve.0
        for (int i = 0; i < n; i++) {
            int x = program[++pc];
            int y = program[++pc];
            curves[0].addPoint(y / 255f, x / 255f);
        }

        // read the point count for curve.1
        n = program[++pc];

        // push the points for curve.1
        for (int i = 0; i < n; i++) {
            int x = program[++pc];
            int y = program[++pc];
            curves[1].addPoint(y / 255f, x / 255f);
        }

        // read the point count for curve.2
        n = program[++pc];

        // push the points for curve.2
        for (int i = 0; i < n; i++) {
            int x = program[++pc];
            int y = program[++pc];
            curves[2].addPoint(y / 255f, x / 255f);
        }

        // apply the per-channel curves first
        cf.setCurves(curves);
        result = cf.filter(result);

        // then apply the shared curves
        cf.setCurves(commonCurves);
        result = cf.filter(result);
        break;
    }
case 61: {
        // apply edge-detection filter in temp layer
        tempBitmap = new EdgeDetectFilter().filterBitmap(context, tempBitmap);
        break;
    }
case 62: {
        ensureBackups();
        // use the current result as temp layer
        tempBitmap = result;
        System.out.println("CLONE_BG_TO_TEMP");
        break;
    }
case 63: {
        ensureBackups();
        // apply chrome effect
        result = new ChromeFilter().apply(result);
        break;
    }
case 64: {
            // build convolution kernel: neighbors fixed at -1, center from the script
            float[] kernel = new float[]{
                -1, -1, -1,
                -1, program[++pc], -1,
                -1, -1, -1
            };

            // apply kernel to tempBitmap
            tempBitmap = new ConvolveFilter(kernel).filter(tempBitmap);
            break;
        }
case 65: {
        ensureBackups();

        System.out.println("DEGRADEE");

        // create fill tool
        FourColorFill fill = new FourColorFill();

        // set each color from the program list
        fill.setTopLeftColor(0xFF000000 | (program[++pc] << 16) | (program[++pc] << 8) | program[++pc]);
        fill.setTopRightColor(0xFF000000 | (program[++pc] << 16) | (program[++pc] << 8) | program[++pc]);
        fill.setBottomLeftColor(0xFF000000 | (program[++pc] << 16) | (program[++pc] << 8) | program[++pc]);
        fill.setBottomRightColor(0xFF000000 | (program[++pc] << 16) | (program[++pc] << 8) | program[++pc]);

        // apply render to temp layer
        tempBitmap = fill.render(result);
        break;
    }
case 66: {
        // ensure originalCopy exists
        if (originalCopy == null) {
            originalCopy = source.copy(source.getConfig(), true);
        }

        // create gradient fill tool
        GradientFill gf = new GradientFill();

        // Points are percentages of the size, with integer division: 50 on a width of 1080 gives
        // 540. The case reads ten words in all.
        int scaledX0 = program[++pc] * width / 100;
        int scaledY0 = program[++pc] * height / 100;
        gf.setStartPoint(new Point(scaledX0, scaledY0));

        int scaledX1 = program[++pc] * width / 100;
        int scaledY1 = program[++pc] * height / 100;
        gf.setEndPoint(new Point(scaledX1, scaledY1));

        int rStart = program[++pc];
        int gStart = program[++pc];
        int bStart = program[++pc];

        int rEnd = program[++pc];
        int gEnd = program[++pc];
        int bEnd = program[++pc];

        // assign color palette to gradient
        gf.setPalette(new RangeIntMapper(Color.rgb(rStart,gStart,bStart), Color.rgb(rEnd,gEnd,bEnd)));

        // apply gradient to temp layer
        tempBitmap = gf.render(originalCopy);
        break;
    }
case 67: {
        ensureBackups();
        // create quantize filter
        QuantizeFilter qf = new QuantizeFilter();

        // read number of colors and assign
        int colorCount = program[++pc];
        qf.setColorCount(colorCount);

        // apply quantization and assign to main layer
        result = qf.applyFilter(result);
        break;
    }
case 68: {
        // create filter
        QuantizeFilter qf = new QuantizeFilter();

        // read number of colors
        int colorCount = program[++pc];
        qf.setColorCount(colorCount);

        // apply to tempBitmap
        tempBitmap = qf.applyFilter(tempBitmap);
        break;
    }
case 69: {
        ensureBackups();
        // apply threshold filter to main layer
        result = new ThresholdFilter().filter(result);
        break;
    }
case 70: {
        // apply threshold to tempBitmap
        tempBitmap = new ThresholdFilter().filter(tempBitmap);
        break;
    }
    case 71: {
        // use the temp layer as the result
        result =tempBitmap;
            System.out.println("CLONE_TO_TEMP");
        break;
    }

case 72: {
        // read parameters (same as opcode 40)
        int amount    = program[++pc];
        int threshold = program[++pc];
        int radius    = program[++pc];

        // apply unsharpening to the temp bitmap
        UnsharpMaskEffect tool = new UnsharpMaskEffect();
        tool.setAmount(amount / 100f);
        tool.setThreshold(threshold);
        tool.setRadius(radius * computeScale(width, height));
        // Reads the temp layer but writes the main layer.
        result = tool.applyWithRenderScript(context, tempBitmap);
        break;
    }
case 73: {
        ensureBackups();

        // create the gradient tool
        GradientFill gf = new GradientFill();

        // read and scale the start/end points using pixel coordinates
        int scaledX0 = program[++pc] * width / 100;
        int scaledY0 = program[++pc] * height / 100;
        gf.setStartPoint(new Point(scaledX0, scaledY0));

        int scaledX1 = program[++pc] * width / 100;
        int scaledY1 = program[++pc] * height / 100;
        gf.setEndPoint(new Point(scaledX1, scaledY1));

        // read colors in blocks of 3 for start and end
        int rStart = program[++pc];
        int gStart = program[++pc];
        int bStart = program[++pc];

        int rEnd = program[++pc];
        int gEnd = program[++pc];
        int bEnd = program[++pc];

        // apply settings to the gradient: 5 levels, 3 steps
        gf.setGradientType(5);
        gf.setCurve(3);
        gf.setPalette(new RangeIntMapper(Color.rgb(rStart, gStart, bStart), Color.rgb(rEnd, gEnd, bEnd)));
        tempBitmap = gf.render(originalCopy);
        break;
    }
    case 74: {
        ensureBackups();
        // read opacity of layer
        int alpha = program[++pc];

        // blend bitmaps
        result = (effectFilter=new EffectApplier()).crossfadeWithContext(context,tempBitmap,result, (int) (alpha * 2.55));
        effectFilter=null;
                break;
                    }

case 75: {
        ensureBackups();
        // Snapshot of the current result. Later steps that read originalCopy (36, 54, 55, 66, 73,
        // 76, 78, 114, 115) then use this in place of the source.
        originalCopy = result.copy(Bitmap.Config.ARGB_8888, true);
        break;
    }
    case 76: {
        ensureBackups();
        // read opacity of layer
        int alpha = program[++pc];

        // blend bitmaps
        result = (effectFilter=new EffectApplier()).crossfadeWithContext(context, originalCopy,result, (int) ((100-alpha) * 2.55));
        effectFilter=null;
        break;
    }

case 77: {
        ensureBackups();

        // create the filter
        ColorAdjustFilter cf = new ColorAdjustFilter();

        float value;
        int amount;

        // apply the parameters
        amount = program[++pc];
        // Maps 0..100 to -1..1, with 50 as neutral.
        value = (amount - 50) / 50f;
        cf.setRedScale(value);

        amount = program[++pc];
        value = (amount - 50) / 50f;
        cf.setGreenScale(value);

        amount = program[++pc];
        value = (amount - 50) / 50f;
        cf.setBlueScale(value);

        // filter new picture
        result = cf.filter(result);
        break;
    }
case 78: {
        ensureBackups();
        // create the filter
        CurvesEffect cf = new CurvesEffect();

        // create the color curves
        ToneCurve[] curves = new ToneCurve[]{new ToneCurve(), new ToneCurve(), new ToneCurve()};

        // calculate the correction from the luminance of the original copy
        float lum = (effectTool = new AppSettings()).measureLuminance(originalCopy);
        effectTool = null;
        // Example: luminance 120 gives corr 28 and normalized 156 / 255, about 0.61. Luminance 0
        // gives about 1.0 and 255 gives about 0.17.
        float corr = 128f - lum / 1.2f;
        float normalized = (corr + 128f) / 255f;
        float level = 255f;
        if (normalized < 0f) {
            level = 0f;
        } else if (!(normalized > 255f)) {
            level = normalized;
        }
        curves[0].addPoint(0f, 0f);
        curves[1].addPoint(0f, 0f);
        curves[2].addPoint(0f, 0f);
        curves[0].addPoint(0.5f, level);
        curves[1].addPoint(0.5f, level);
        curves[2].addPoint(0.5f, level);

        // assign the curves to the filter
        cf.setCurves(curves);

        // filter new picture
        result = cf.filter(result);
        break;
    }
// Cases 79 to 81 repeat 22, 23 and 34 but pass GaussianBlur.MODE_JAVA.
case 79: {
                        ensureBackups();
                        // determine scale
                        scale = computeScale(width, height);

                        // advance pc to next program entry and apply blur
                        pc = pc + 1;
                        tempBitmap = new GaussianBlur().blurBitmap(context, result, program[pc] * scale, GaussianBlur.MODE_JAVA);
                        break;
                    }
     case 80: {
                        ensureBackups();
                        // determine scale
                        scale = computeScale(width, height);

                        // advance pc to next program entry and apply blur
                        pc = pc + 1;
                        result = new GaussianBlur().blurBitmap(context, result, program[pc] * scale, GaussianBlur.MODE_JAVA);
                        break;
                    }
            case 81: {
                        pc = pc + 1;
                        scale = computeScale(width, height);
                        tempBitmap = new GaussianBlur().blurBitmap(context, tempBitmap, program[pc] * scale, GaussianBlur.MODE_JAVA);
                        break;
                    }
    case 83: {
        ensureBackups();
        EffectApplier applier = new EffectApplier();
        int amount = program[++pc];
        int strength = program[++pc];
        // Example: strength 10 becomes 0.5.
        result = applier.vibranceWithContext(context, result, strength / 20.0f, amount);
        break;
    }

     case 85: {
        ensureBackups();
        FrameFilter frameFilter = new FrameFilter();
        // read the two frame parameters from program
        int frameType = program[++pc];
        int alpha = program[++pc];

        // apply the frame to the temp layer
        tempBitmap = frameFilter.applyFrame(context, result, frameType, alpha);
        break;
    }

     case 86: {
        ensureBackups();
        FrameFilter frameFilter = new FrameFilter();
        // read the two frame parameters from program
        int frameType = program[++pc];
        int alpha = program[++pc];

        // apply the frame to the main layer
        result = frameFilter.applyFrame(context, result, frameType, alpha);
        break;
    }
     case 87: {
        ensureBackups();
        FrameFilter frameFilter = new FrameFilter();
        // read the two frame parameters from program
        int frameType = program[++pc];
        int alpha = program[++pc];

        // apply the frame to the temp layer
        tempBitmap = frameFilter.applyFrame(context, tempBitmap, frameType, alpha);
        break;
    }
     case 91: {
        ensureBackups();
        // use the given size for both dimensions
        width = height = program[++pc];

        // create the thumbnail
        result = ThumbnailUtils.createSquareThumbnail(result,width);
        break;
    }
    case 92: {
        pc = pc + 1;
        // The parameter indexes FilterAssets.overlayFiles.
        tempBitmap = (effectTool=new AppSettings()).loadScaledAsset(context, FilterAssets.overlayFiles[program[pc]], width,height);
        effectTool=null;
        break;
    }
     case 93: {
        ensureBackups();
        // combine the temp layer into the main layer
        result =  (effectFilter=new EffectApplier()).screen(result,tempBitmap);
        effectFilter=null;
        break;
    }

    case 997: {
        // Leaves the step without updating offset or progress. In a sub-program it marks the end
        // of the body, but the loop in process still goes on to any later words.
        return;
    }
    case 998: {
        ensureBackups();
        FrameFilter frameFilter = new FrameFilter();
        // Fixed frame parameters. No script words are read.
        result = frameFilter.applyFrame(context, result, 3, 5);

        break;
    }
    case 999: {
        ensureBackups();
        FrameFilter frameFilter = new FrameFilter();
        result = frameFilter.applyFrame(context, result, 2, 4);

        break;
    }
case 119: {
        pc = pc + 1;
        // Like 1, but decodes with decodeResourceScaled. Case 120 does the same for tempBitmap2.
        tempBitmap = (effectTool=new AppSettings()).decodeResourceScaled(context, resourceIds[program[pc]],width,height);
        effectTool=null;
        break;
    }
case 120: {
        effectTool = new AppSettings();
        int resIndex = program[++pc];
        tempBitmap2 = effectTool.decodeResourceScaled(context, resourceIds[resIndex], width, height);
        effectTool = null;
        break;
    }
    case 89:{
        ensureBackups();
        // create the filter
        GainFilter gf = new GainFilter();

        // extract the parameters
        int gain = program[++pc];
        int bias = program[++pc];

        // apply the parameters
        gf.setGain(gain / 100f);
        gf.setOffset(bias / 100f);

        // filter new picture
        result = gf.filter(result);
        break;
    }
    case 95: {
        ensureBackups();
        // create the filter
        ExposureFilter ef = new ExposureFilter();

        // apply the parameters
        int exposure = program[++pc];
        ef.setExposure(exposure / 100f);

        // filter new picture
        result = ef.filter(result);
        break;
    }
    case 98: {
        ensureBackups();

        // create the filter
        IntensityFilter intensityFilter = new IntensityFilter();

        // apply the parameter
        intensityFilter.setAmount(program[++pc] / 100f);

        // filter new picture
        result = intensityFilter.apply(result);
        break;
    }
    case 101: {
        ensureBackups();
        // extract parameters
        int amount = program[++pc];
        int factor = program[++pc];

        // create the filter: the Glow tool's [glow, softness], rendered as GlowFragment does
        GlowBlur tool = new GlowBlur();
        tool.setIntensity(amount / 300f);
        tool.setRadius(factor / 25);

        // filter new picture
         result = tool.glowBitmap(context, result);
        break;
    }
    case 104:{
        ensureBackups();
        // Levels, as LevelsFragment writes it: input low, input high, output low, output high
        LevelsFilter lf = new LevelsFilter();

        // read the four parameters
        lf.setInputLow(program[++pc] / 100f);
        lf.setInputHigh(program[++pc] / 100f);
        lf.setOutputLow(program[++pc] / 100f);
        lf.setOutputHigh(program[++pc] / 100f);

        // filter new picture
        result = lf.apply(result);
        break;
    }
    case 106: {
        ensureBackups();
        // An independent mutable copy of result.
        tempBitmap = result.copy(result.getConfig(), true);
        break;
    }
    case 107: {
        ensureBackups();
        int alpha = program[++pc];
        // blend the source bitmap with the result
        result = (effectFilter=new EffectApplier()).crossfadeWithContext(context, source, result, (int) ((100-alpha) * 2.55));
        effectFilter=null;
        break;
    }
    case 108: {
        // The new runner gets the current result as its source, so inside the sub-program
        // originalCopy starts from this result. Its tempBitmap and tempBitmap2 are separate from
        // this runner's.
        ImageScriptRunner subRunner=new ImageScriptRunner();
        // read the id that closes the sub-program and skip past it
        int endId=program[++pc];
        pc++;

        // measure the sub-program up to a 997 marker followed by the id
        boolean found=false;
        int bodyLength=0;
         // A 997 followed by any other value is counted as part of the body, so sub-programs with
         // different ids can nest. Without a matching 997, id pair the scan runs off the end and
         // throws ArrayIndexOutOfBoundsException.
         while (found==false) {
             if (program[pc+bodyLength]==997) {
                 bodyLength++;
                 if (program[pc+bodyLength]==endId) {
                     found=true;
                 }
             } else
                 bodyLength++;
         }
        // bodyLength counts the body including its closing 997, so the array has one spare slot
        // that stays 0. Example: body 20, 997, then id 5 gives bodyLength 2 and subProgram
        // {20, 997, 0}. Opcode 0 matches no case.
        subProgram=new int[bodyLength+1];
        int words=0;
        while (0==0) {
            subProgram[words]=program[pc];
            if (program[pc]==997) {
                words++;
                pc++;
                if (program[pc]==endId) {
                    break;
                }
            } else {
                words++;
                pc++;
            }
        }

        result = subRunner.process(context,result,subProgram,resourceIds);
        subProgram=null;
        break;
    }
    case 109: {
        pc = pc + 1;
        int styleIndex=program[pc];
        pc = pc + 1;
        effectTool = new AppSettings(context);
        // The stored number plus one, in two digits: 0 gives "01" and 9 gives "10". The loaded
        // image replaces result.
        int imageNumber=program[pc]+1;
        String number=String.format("%02d",imageNumber);

        String imgUrl = FilterAssets.imageUrlPrefix + FilterAssets.styleNames[styleIndex] + "_" + number + ".jpg";

        result = effectTool.loadImageSafely(context,imgUrl,width,height);
        effectTool=null;
        break;
    }
    case 110: {
        ensureBackups();
        // extract the parameters
        int saturation = program[++pc];
        int shift1 = program[++pc];
        int hue1 = program[++pc];
        int shift2 = program[++pc];
        int hue2 = program[++pc];
        int opacity = program[++pc];

        // Six words in order: saturation, shift1, hue1, shift2, hue2, opacity.
        AppSettings settings = new AppSettings();
        EffectApplier applier = new EffectApplier();
        System.gc();
        EffectApplier blender = new EffectApplier();

        // first layer: fully desaturated, hue-rotated and shifted
        Bitmap layer1 = applier.adjustChannelPercent(settings.desaturate(result, 0f), 255,0,0);
        layer1 = EffectApplier.hueRotateWithContext(context, layer1, hue1);
        // The shift is relative to 50. On a 1000-pixel width, 60 moves by 100 pixels and 40 by
        // -100.
        layer1 = EffectApplier.shiftHorizontal(context, layer1, (int) ((shift1 - 50) * result.getWidth() / 100f));

        // second layer: fully desaturated, hue-rotated and shifted
        Bitmap layer2 = applier.adjustChannelPercent(settings.desaturate(result, 0f), 255,0,0);
        layer2 = EffectApplier.hueRotateWithContext(context, layer2, hue2);
        layer2 = EffectApplier.shiftHorizontal(context, layer2, (int) ((shift2 - 50) * layer2.getWidth() / 100f));

        // merge both layers over the partly desaturated image
        Bitmap desaturated = settings.desaturate(result, saturation);
        // 2.54 per percent: 50 gives 127.
        int alpha = (int) (opacity * 2.54);
        Bitmap merged = blender.blendWithOpacityAccelerated(context, layer1, desaturated, alpha);
        result = blender.blendWithOpacityAccelerated(context, layer2, merged, alpha);

        // recycle the temporary bitmaps
        layer2.recycle();
        merged.recycle();
        break;
    }
    case 111: {
        ensureBackups();
        int deg = program[++pc];
        // rotate the hue of the image
        result = EffectApplier.hueRotateWithContext(context, result,deg);
        break;
    }
    case 112: {
        ensureBackups();
        // initialize filter
        KaleidoscopeFilter kdc = new KaleidoscopeFilter();

        // determine image scale
        float radius = AppSettings.computeScale(result)*1.5f;
        // newSeg is a whole number of tiles across. If radius exceeds the width it is 0, and the
        // integer division below throws ArithmeticException. Example: width 1000 and radius 300
        // give newSeg 3 and newRad 333.
        int newSeg = (int) (result.getWidth() / (radius));
        float newRad = result.getWidth() / newSeg;

        boolean expert = false;

        // read parameters from stack
        int imCentPolar = program[++pc];
        // A value of 1 pins the kaleidoscope centre to the middle and shifts the image by centerX,
        // centerY percent instead. The case reads seven words in all.
        if (imCentPolar == 1) {
            expert = true;
        }

        int centerX = program[++pc];
        int centerY = program[++pc];
        int rotation = program[++pc];
        int angleShift = program[++pc];
        int radiusScale = program[++pc];
        int segments = program[++pc];

        // assign the parameters
        if (!expert) {
            kdc.setCenterXRatio(scaleDown( centerX));
            kdc.setCenterYRatio(scaleDown(centerY));
        } else {
            kdc.setCenterXRatio(0.5f);
            kdc.setCenterYRatio(0.5f);
        }
        // normalizeOffset centres on 157: 157 gives 0, 314 gives 1.57 and 0 gives -1.57.
        kdc.setRotation(normalizeOffset(rotation));
        kdc.setAngleShift(normalizeOffset(angleShift));
        kdc.setRadius(radiusScale * newRad);
        kdc.setSegments(segments);

        // process the result
        if (!expert) {
            result = kdc.apply(result);
        } else {
            result = kdc.apply(translateBitmap(result, centerX, centerY));
        }
        break;
    }

    case 113: {
        ensureBackups();
        // create oil effect
        OilFilter of = new OilFilter();

        // read parameters from stack
        int brushSize = program[++pc];
        int colorLevel = program[++pc];

        // assign filter values
        of.setRadius(brushSize);
        of.setLevels(colorLevel);

        // process the result
        result = of.stylize(context, result);
        break;
    }
    case 114: {
        ensureBackups();
        int alpha = program[++pc];
        // blend bitmaps
        result = (effectFilter=new EffectApplier()).blendWithOpacityAccelerated(context, originalCopy, result,((int) ((100-alpha) * 2.55)));
        effectFilter=null;
        break;
    }
    case 115: {
        ensureBackups();
        int alpha = program[++pc];
        // blend bitmaps
        result = (effectFilter=new EffectApplier()).blendWithOpacityAccelerated(context, originalCopy, result, (int) (alpha * 2.55));
        effectFilter=null;
        break;
    }
    case 118: {
        pc = pc + 1;
        // The loaded image replaces result, whatever size it has.
        result = (effectTool=new AppSettings(context)).loadWithPicasso(context, FilterAssets.getLabel( program[pc]));
        effectTool=null;
        break;
    }

    case 116:{
        pc = pc + 1;
        effectTool = new AppSettings(context);
        // Both the loaded image and the watermark replace result.
        result = effectTool.loadImageSafely(context,FilterAssets.getDescription( program[pc]),width,height);
        result = AppSettings.overlayWatermark(result,R.drawable.selo_vip,context);
        effectTool=null;
        break;
    }

    case 117: {
        // fetch the active list of filters
        String[] filters = FilterAssets.getNames();

        // fetch the current filter parameter
        int filterNum = program[++pc];

        // rebuild the matching filter parameters
        if (filters != null) {
            // The parameter is consumed even when there is no filter list, so later opcodes stay
            // aligned.
            result = AppSettings.fetchProcessedImage( context, result, filters[filterNum]);
        }
        break;
    }

        case 121:
         {
        // Seven words. The blur radius is used as given, without size scaling.
        ensureBackups();
        // parse gradient parameters
        int radius = program[++pc];
        int x0 = program[++pc];
        int y0 = program[++pc];
        int x1 = program[++pc];
        int y1 = program[++pc];
        int w = program[++pc];
        int h = program[++pc];

        // instantiate effect components
        GaussianBlur gb = new GaussianBlur();
        new EffectApplier();

        // generate blurred background
        Bitmap blurred = gb.blur(context, result, radius);

        // create linear gradient mask
        Bitmap mask = BlurFragment.makeGradientBitmap(result, w, h, x0, y0, x1, y1);

        // apply mask blend using original, blurred, and mask
        result = EffectApplier.maskBlendWithContext(context, result, blurred, mask);
        break;
    }

    case 122: {
        ensureBackups();

        // Parse mirror parameters
        int shift = program[++pc];
        int rotation = program[++pc];
        int flipX = program[++pc];
        int flipY = program[++pc];

        // Use MirrorFragment to apply mirror mode
        result = MirrorFragment.mirrorLayers(result, shift, rotation, flipX, flipY);

        break;
    }

    case 123: {
        ensureBackups();

        // Parse rotation state
        boolean crop = program[++pc] == 1;

        int angle = program[++pc];
        int flipX = program[++pc];
        int flipY = program[++pc];

        // Apply rotation and optional flip
        result = RotateEditor.rotateBitmap(result, crop, angle, flipX, flipY);

        break;
    }
    case 124: {
        ensureBackups();
        // read the effect parameter
        int tintId = program[++pc];

        // apply the color effect using utility
        result = EffectApplier.applyColorTemperature(context, result,  tintId);

        break;
    }
}
// offset grows by the current pc on every step, so it is a running sum, not a position.
setOffset(offset+pc);
// pc is on the step's last parameter here, so this counts words consumed, not opcodes. Example: pc
// 9 in a 20-word script gives 10 * 100 / 20 = 50.
progressPercent=(int)((pc+1)*100f/program.length);

// Restores a null result from originalCopy, for example after 71 copies an empty temp layer. 75
// may have replaced originalCopy with a later snapshot.
if(originalCopy!=null && result==null){
    result=originalCopy.copy(source.getConfig(), true);
}

}
   /**
    * Draws bmp shifted by X, Y percent of its size over a mutable copy of itself. The strip it
    * uncovers therefore keeps the original pixels. Example: X 25 on a width of 800 shifts by 200
    * pixels, using integer arithmetic.
    */
   public Bitmap translateBitmap(Bitmap bmp, int X, int Y) {
        Bitmap result = Bitmap.createBitmap(bmp).copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(result);
        Paint p = new Paint();
        Matrix m = new Matrix();
        m.postTranslate(bmp.getWidth() * X / 100, bmp.getHeight() * Y / 100);
        canvas.drawBitmap(bmp, m, p);
        return result;
    }

    /**
     * Creates either layer as a mutable copy of source only when it is null. An existing layer is
     * never replaced.
     */
    public void ensureBackups() {
        if (result == null) {
            result = source.copy(source.getConfig(), true);
        }
        if (originalCopy == null) {
            originalCopy = source.copy(source.getConfig(), true);
        }
    }

    private float normalizeOffset(int value) {
        return (value - 157) / 100f;
    }

    /**
     * Percent to fraction: 50 gives 0.5.
     */
    private float scaleDown(int value) {
        return value / 100f;
    }

    /**
     * Size factor relative to 600: sqrt(1200 * 1200) / 600 = 2.0. w * h is computed in int, so it
     * is exact only while the product fits in an int.
     */
    public float computeScale(int w, int h) {
        return (float) (Math.sqrt(w * h) / 600);
    }

    public Bitmap getResult() {
        return result;
    }

    public int getProgressPercent() {
        return progressPercent;
    }
   public void setOffset(int offset){
    this.offset=offset;
   }

}
