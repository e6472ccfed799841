package com.ZenvaLix;

/**
 * RangeIntMapper clamps input outside 0 to 1 to its bounds.
 */
public interface IntMapper {
    /**
     * Map the float input (0 to 1) to a new int
     * based on the possible range of the int
     */
    public int map(float input);
}
