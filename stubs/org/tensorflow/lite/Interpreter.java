// Stand-in for TensorFlow Lite's Interpreter (its native code does not load on a desktop JVM).
// It checks that the model is a TFLite file (identifier "TFL3") and, in place of running it,
// fills the output row with a brightness histogram of the input: the input is float R, G, B
// triples in 0..1, and class i gets the share of pixels whose mean lies in the i-th of
// output-length equal steps.
package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class Interpreter {

    private boolean closed;

    public Interpreter(ByteBuffer model) {
        if (model == null || model.capacity() < 8 || model.get(4) != 'T' || model.get(5) != 'F'
                || model.get(6) != 'L' || model.get(7) != '3') {
            throw new IllegalArgumentException("The model is not a valid TensorFlow Lite model");
        }
    }

    public void run(Object input, Object output) {
        if (closed) {
            throw new IllegalStateException("The interpreter has been closed");
        }
        ByteBuffer in = (ByteBuffer) input;
        float[] out = ((float[][]) output)[0];
        int pixels = in.capacity() / 12;
        if (pixels == 0 || in.capacity() % 12 != 0) {
            throw new IllegalArgumentException("Input is not a whole number of RGB float pixels");
        }
        Arrays.fill(out, 0f);
        for (int p = 0; p < pixels; p++) {
            float mean = (in.getFloat(p * 12) + in.getFloat(p * 12 + 4) + in.getFloat(p * 12 + 8)) / 3f;
            int cls = Math.min(out.length - 1, Math.max(0, (int) (mean * out.length)));
            out[cls] += 1f / pixels;
        }
    }

    /** Releases the model; a closed interpreter runs no more inputs. */
    public void close() {
        closed = true;
    }
}
