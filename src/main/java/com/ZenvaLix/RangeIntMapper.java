package com.ZenvaLix;

public class RangeIntMapper implements IntMapper {
    private int min;
    private int max;

    /** Calculates the value between min and max using {@link Easing#lerp(float, int, int)} */
    public RangeIntMapper(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public int map(float input) {
        // Input is clamped to 0..1 before interpolating, so values outside it act like the nearest
        // end.
        return Easing.lerp(Easing.clamp(input, 0.0F, 1.0F), min, max);
    }
}
