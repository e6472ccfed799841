/*
 * Holds ten public static int arrays of fixed values, each starting with 23. None is declared
 * final, so any code can reassign an array or change its elements, and the change is seen
 * everywhere the field is read. Several arrays open with the whole of another: programB begins
 * with every value of programA, programG begins with every value of programF, and programI begins
 * with every value of programH, each followed by further values. Order within each array is kept
 * as written.
 */
package com.ZenvaLix;

/**
 * Constant integer parameter tables.
 */
public class FilterTables {
    /**
     * Its seventeen values reappear, in the same order, as the first seventeen values of programB.
     */
    public static int[] programA = {
        23, 9, 75, 108, 3, 42,
        997, 3, 76, 92, 75, 104, 0, 11, 0, 100, 75
    };

    public static int[] programB = {
        23, 9, 75, 108, 3, 42,
        997, 3, 76, 92, 75, 104, 0, 11, 0, 100, 75,
        108, 3, 22, 25, 22, 25, 42, 48,
        32, 0, 997, 3, 76, 66, 75, 104, 67, 76, 0, 100, 75
    };

    public static int[] programC = {
        23, 5, 75, 108, 3, 42,
        997, 3, 76, 73, 75, 108, 3, 22, 25, 22, 25, 42, 48,
        32, 0, 997, 3, 76, 72, 75, 108, 3, 40, 200, 0,
        23, 75, 75, 997, 3, 75, 104, 65, 79, 0, 100, 75
    };

    public static int[] programD = {
        23, 10, 75, 108, 3,
        108, 1, 40, 200, 0, 23, 75, 36, 35, 0, 37, 0, 90, 43, 45, 36, 34, 25, 34, 25, 34, 25, 13, 75, 53,
        3, 0, 0, 199, 138, 255, 255,
        3, 0, 0, 181, 135, 255, 255,
        3, 0, 0, 109, 133, 255, 255,
        2, 43, 76, 100, 184, 36, 34, 10, 2, 2, 13, 1, 20, 10, 76, 68, 75, 89, 10, 99, 75, 89,
        50, 100, 75, 58, 75, 997, 1, 76, 42, 75, 30, 50, 50, 32, 20, 75, 67, 8, 76, 51, 75, 89, 5, 33,
        75, 75, 997, 3, 75
    };

    public static int[] programE = {
        23, 11, 75, 108, 3, 67, 32,
        75, 997, 3, 75, 104, 22, 59, 0, 100, 75
    };

    public static int[] programF = {
        23, 11, 75, 108, 3,
        42, 997, 3, 76, 91,
        75, 104, 3, 10, 0, 100, 75
    };

    /**
     * Its first seventeen values match programF exactly, and eight more follow.
     */
    public static int[] programG = {
        23, 11, 75, 108, 3, 42,
        997, 3, 76, 91, 75, 104, 3, 10, 0, 100, 75,
        108, 3, 67, 16, 75, 997, 3, 75
    };

    public static int[] programH = {
        23, 12, 75, 108, 3,
        95, 310, 75, 40, 200, 0, 23, 75, 83, 1, 50, 83, 2, -35, 75,
        67, 16, 75, 997, 3, 76, 44, 75, 104, 44, 58, 0, 100, 75
    };

    /**
     * Starts with every value of programH and adds a further run of values after them.
     */
    public static int[] programI = {
        23, 12, 75, 108, 3,
        95, 310, 75, 40, 200, 0, 23, 75, 83, 1, 50, 83, 2, -35, 75,
        67, 16, 75, 997, 3, 76, 44, 75, 104, 44, 58, 0, 100, 75,
        108, 3, 83, 3, -24, 75, 83, 2, 50, 75, 83, 1, -20, 75,
        75, 997, 3, 75
    };

    public static int[] programJ = {
        23, 12, 75, 108, 3, 22, 25, 22, 25, 42, 48,
        32, 0, 997, 3, 76, 46, 75, 108, 3, 42,
        997, 3, 76, 93, 75, 104, 7, 5, 0, 100, 75
    };
}
