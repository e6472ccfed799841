/*
 * Runs two on-device models behind futures: a Play services face detector that judges whether
 * detected faces cover enough of a bitmap, and a TensorFlow Lite interpreter, memory-mapped from
 * an app asset, that turns a bitmap into one score. The constructor builds both, the async methods
 * run the work on CompletableFuture's default pool, and close releases both. hasText stores the
 * latest detection count and coverage in fields that the getters expose.
 */
package com.ZenvaLix;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

import org.tensorflow.lite.Interpreter;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.CompletableFuture;

public class ImageAnalyzer {

    private final FaceDetector textDetector;
    private final Interpreter interpreter;
    /**
     * Union-box area over bitmap area from the last call that found a face.
     */
    private float coverage;
    private int detectionCount = 0;

    public ImageAnalyzer(Context context, String modelAssetPath) throws IOException {
        textDetector = new FaceDetector.Builder(context)
                .setTrackingEnabled(false)
                .setMode(FaceDetector.FAST_MODE)
                .build();
        textDetector.isOperational();
        interpreter = new Interpreter(loadModelFile(context, modelAssetPath));
    }

    /**
     * Starts from an empty RectF; Android's union replaces an empty rectangle with the first box
     * instead of stretching it to (0,0), and later boxes widen it. Nothing clips the boxes to the
     * bitmap.
     */
    private RectF unionBoxes(SparseArray<Face> blocks) {
        RectF result = new RectF();
        for (int i = 0; i < blocks.size(); i++) {
            Face b = blocks.valueAt(i);
            RectF r = new RectF(b.getPosition().x, b.getPosition().y, b.getPosition().x + b.getWidth(), b.getPosition().y + b.getHeight());
            result.union(r);
        }
        return result;
    }

    /**
     * Float area ratio: a 200x100 box on a 400x400 bitmap gives 20000 / 160000 = 0.125. The box is
     * not clipped, so the ratio can exceed 1.
     */
    private float coverageRatio(RectF box, Bitmap bmp) {
        return (box.width() * box.height()) / (bmp.getWidth() * bmp.getHeight());
    }

    // Sparse when the covered area per detection is below 10% of the image
    private boolean isSparse(RectF box, Bitmap bmp) {
        // detectionCount is at least 1 here, as hasText returns before this when nothing is found.
        // Coverage 0.125 over two faces averages 0.0625, which counts as sparse.
        float coverage = coverageRatio(box, bmp);
        float avgPerBlock = coverage / detectionCount;
        return avgPerBlock < 0.1f;
    }

    /**
     * True only when faces were found and their shared box averages at least 10% of the image per
     * face.
     */
    private synchronized Boolean hasText(Bitmap original) {
        if (original == null) throw new IllegalArgumentException("Bitmap original n\u00c3\u00a3o pode ser nulo!");

        Frame img = new Frame.Builder()
                .setBitmap(original)
                .build();
        SparseArray<Face> texts = textDetector.detect(img);
        // These fields keep only the latest call's values, and coverage keeps its old value when
        // nothing is detected. Calls are synchronized, so isSparse reads this call's count.
        detectionCount = texts.size();

        if (texts.size() == 0) return false;

        RectF overall = unionBoxes(texts);
        coverage = coverageRatio(overall, original);

        return !isSparse(overall, original);
    }

    // Weighted mean of the output class indices, weighted by the model outputs
    private Float computeScore(Bitmap input) {
        if (input == null) throw new IllegalArgumentException("O bitmap n\u00c3\u00a3o pode ser nulo.");

        ByteBuffer inputImage = toInputBuffer(input);
        // The model's output is read as one row of eight weights.
        float[][] output = new float[1][8];

        // One interpreter serves every pool thread, and it must not run two inputs at once.
        synchronized (interpreter) {
            interpreter.run(inputImage, output);
        }

        float[] result = output[0];
        float score = 0f;
        float sum = 0f;

        for (int i = 0; i < result.length; i++) {
            score += i * result[i];
            sum += result[i];
        }

        // Weights of 1 at indices 2 and 3 and 0 elsewhere give score 5 and sum 2, so 2.5; a
        // non-positive sum returns the raw weighted sum.
        return sum > 0 ? score / sum : score;
    }

    /**
     * Maps only the asset's byte range, from its start offset for its declared length, so the
     * model can lie inside a larger packaged file. A mapped buffer stays valid after its channel
     * closes, so closing the streams here leaves it usable.
     */
    private MappedByteBuffer loadModelFile(Context context, String assetName) throws IOException {
        try (AssetFileDescriptor fd = context.getAssets().openFd(assetName);
             FileInputStream fis = new FileInputStream(fd.getFileDescriptor());
             FileChannel channel = fis.getChannel()) {
            long startOffset = fd.getStartOffset();
            long length = fd.getDeclaredLength();
            return channel.map(FileChannel.MapMode.READ_ONLY, startOffset, length);
        }
    }

    private ByteBuffer toInputBuffer(Bitmap bitmap) {
        // The bitmap is scaled to 224x224 with filtering and packed pixel by pixel as float RGB in
        // [0, 1], alpha dropped: 224*224*3 floats of 4 bytes, 602112 bytes, in native byte order.
        Bitmap resized = Bitmap.createScaledBitmap(bitmap, 224, 224, true);
        ByteBuffer buffer = ByteBuffer.allocateDirect(4 * 224 * 224 * 3);
        buffer.order(ByteOrder.nativeOrder());

        int[] pixels = new int[224 * 224];
        resized.getPixels(pixels, 0, 224, 0, 0, 224, 224);

        for (int pixel : pixels) {
            int r = (pixel >> 16) & 0xFF;
            int g = (pixel >> 8) & 0xFF;
            int b = pixel & 0xFF;
            buffer.putFloat(r / 255.0f);
            buffer.putFloat(g / 255.0f);
            buffer.putFloat(b / 255.0f);
        }

        return buffer;
    }

    public CompletableFuture<Boolean> hasTextAsync(Bitmap bmp) {
        // supplyAsync without an executor uses the common ForkJoinPool; a null bitmap completes
        // the future exceptionally with the IllegalArgumentException from hasText.
        return CompletableFuture.supplyAsync(() -> hasText(bmp));
    }

    public CompletableFuture<Float> classifyAsync(Bitmap bmp) {
        return CompletableFuture.supplyAsync(() -> computeScore(bmp));
    }

    /**
     * Reflects the most recent call that found a face; 0 before any such call.
     */
    public float getCoverage() {
        return coverage;
    }

    public int getDetectionCount() {
        return detectionCount;
    }

    /**
     * Releases the detector and closes the interpreter, after which neither async method can run
     * its model.
     */
    public void close() {
        textDetector.release();
        interpreter.close();
    }
}
