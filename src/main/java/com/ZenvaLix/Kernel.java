package com.ZenvaLix;

/**
 * A width x height matrix of weights, stored row by row, for ConvolveFilter and its subclasses.
 */
public class Kernel {
    private final int width;
    private final int height;
    private final float[] data;

    public Kernel(int width, int height, float[] data) {
        this.width = width;
        this.height = height;
        this.data = data.clone();
    }

    /**
     * Copies the weights into dst, or into a new array when dst is null.
     */
    public float[] getKernelData(float[] dst) {
        if (dst == null)
            return data.clone();
        System.arraycopy(data, 0, dst, 0, data.length);
        return dst;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
