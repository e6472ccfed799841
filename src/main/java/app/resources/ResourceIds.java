/*
 * Holds fixed integer tables: int arrays ATTRS_nn that list attribute ids, and int constants
 * ATTRS_nn_INDEX_m that each name one slot in the array with the same nn. The two kinds of field
 * only agree while each constant still equals the position its name gives, so
 * ATTRS_nn[ATTRS_nn_INDEX_m] yields that slot's id. The class has no methods and no state of its
 * own beyond these public static final fields, which callers read directly. The INDEX constants
 * are declared interleaved across arrays rather than grouped, so find them by name, not by place.
 */
package app.resources;

/**
 * Attribute id arrays for styled views and the positions of single attributes in them:
 * each ATTRS_nn_INDEX_m is the position m within the array ATTRS_nn.
 */
public final class ResourceIds {

    /**
     * The INDEX constants are compile-time constants, so Java copies their values into every class
     * that uses them; after changing one, each user has to be recompiled or it keeps the old
     * number. Each value equals the m in its name and lies inside its array: ATTRS_05_INDEX_2 = 2
     * reads ATTRS_05[2] = 2130968724.
     */
    public static final int ATTRS_05_INDEX_2 = 2;
    /**
     * ATTRS_15 has 121 entries, positions 0 to 120, so ATTRS_15_INDEX_120 names its last slot;
     * only slots 0, 1, 80 and 110 to 120 get constants. Worked: ATTRS_15_INDEX_110 = 110 picks
     * 2130969168, and the eleven constants 110 to 120 cover the final eleven entries.
     */
    public static final int ATTRS_15_INDEX_115 = 115;
    /**
     * ATTRS_30 has 23 entries, and its constants 0 to 22 name every slot, with ATTRS_30_INDEX_22
     * as the last.
     */
    public static final int ATTRS_30_INDEX_8 = 8;
    /**
     * ATTRS_41 has 29 entries, and its constants are 0 and 2 to 28, so slot 1 has none.
     * ATTRS_41_INDEX_28 = 28 reads the final value, 2130969145.
     */
    public static final int ATTRS_41_INDEX_28 = 28;
    public static final int ATTRS_05_INDEX_3 = 3;
    public static final int ATTRS_15_INDEX_116 = 116;
    public static final int ATTRS_30_INDEX_9 = 9;
    public static final int ATTRS_05_INDEX_4 = 4;
    public static final int ATTRS_15_INDEX_117 = 117;
    public static final int ATTRS_30_INDEX_10 = 10;
    /**
     * ATTRS_39 has 14 entries, and its constants 0 to 13 name every slot.
     */
    public static final int ATTRS_39_INDEX_0 = 0;
    /**
     * The same number appears under different arrays: ATTRS_42_INDEX_0 and ATTRS_39_INDEX_0 are
     * both 0, so the compiler cannot catch a constant used with the wrong array, and only the
     * shared nn in the two names ties them together. ATTRS_42 has five entries, and only slots 0
     * and 4 are named.
     */
    public static final int ATTRS_42_INDEX_0 = 0;
    public static final int ATTRS_05_INDEX_5 = 5;
    public static final int ATTRS_15_INDEX_118 = 118;
    public static final int ATTRS_30_INDEX_11 = 11;
    public static final int ATTRS_39_INDEX_1 = 1;
    public static final int ATTRS_42_INDEX_4 = 4;
    public static final int ATTRS_15_INDEX_119 = 119;
    public static final int ATTRS_30_INDEX_12 = 12;
    public static final int ATTRS_39_INDEX_2 = 2;
    public static final int ATTRS_15_INDEX_120 = 120;
    public static final int ATTRS_30_INDEX_13 = 13;
    public static final int ATTRS_39_INDEX_3 = 3;
    public static final int ATTRS_43_INDEX_0 = 0;
    /**
     * ATTRS_07 has eight entries, and its constants 0 to 7 name all of them.
     */
    public static final int ATTRS_07_INDEX_0 = 0;
    public static final int ATTRS_30_INDEX_14 = 14;
    public static final int ATTRS_39_INDEX_4 = 4;
    public static final int ATTRS_43_INDEX_1 = 1;
    public static final int ATTRS_07_INDEX_1 = 1;
    public static final int ATTRS_16_INDEX_0 = 0;
    public static final int ATTRS_30_INDEX_15 = 15;
    public static final int ATTRS_39_INDEX_5 = 5;
    public static final int ATTRS_43_INDEX_2 = 2;
    public static final int ATTRS_07_INDEX_2 = 2;
    public static final int ATTRS_30_INDEX_16 = 16;
    public static final int ATTRS_39_INDEX_6 = 6;
    public static final int ATTRS_07_INDEX_3 = 3;
    public static final int ATTRS_30_INDEX_17 = 17;
    public static final int ATTRS_39_INDEX_7 = 7;
    public static final int ATTRS_44_INDEX_0 = 0;
    public static final int ATTRS_07_INDEX_4 = 4;
    public static final int ATTRS_18_INDEX_0 = 0;
    public static final int ATTRS_30_INDEX_18 = 18;
    public static final int ATTRS_39_INDEX_8 = 8;
    public static final int ATTRS_44_INDEX_1 = 1;
    public static final int ATTRS_07_INDEX_5 = 5;
    public static final int ATTRS_18_INDEX_1 = 1;
    public static final int ATTRS_30_INDEX_19 = 19;
    public static final int ATTRS_39_INDEX_9 = 9;
    public static final int ATTRS_44_INDEX_2 = 2;
    public static final int ATTRS_07_INDEX_6 = 6;
    public static final int ATTRS_18_INDEX_2 = 2;
    public static final int ATTRS_30_INDEX_20 = 20;
    public static final int ATTRS_39_INDEX_10 = 10;
    public static final int ATTRS_07_INDEX_7 = 7;
    public static final int ATTRS_30_INDEX_21 = 21;
    public static final int ATTRS_39_INDEX_11 = 11;
    public static final int ATTRS_30_INDEX_22 = 22;
    public static final int ATTRS_39_INDEX_12 = 12;
    public static final int ATTRS_39_INDEX_13 = 13;
    /**
     * ATTRS_31 has nine entries, and only slots 1, 5, 7 and 8 are named here.
     */
    public static final int ATTRS_31_INDEX_1 = 1;
    public static final int ATTRS_31_INDEX_5 = 5;
    public static final int ATTRS_40_INDEX_0 = 0;
    public static final int ATTRS_11_INDEX_1 = 1;
    public static final int ATTRS_31_INDEX_7 = 7;
    public static final int ATTRS_40_INDEX_1 = 1;
    public static final int ATTRS_11_INDEX_2 = 2;
    public static final int ATTRS_31_INDEX_8 = 8;
    public static final int ATTRS_40_INDEX_2 = 2;
    public static final int ATTRS_11_INDEX_3 = 3;
    public static final int ATTRS_40_INDEX_3 = 3;
    public static final int ATTRS_26_INDEX_0 = 0;
    public static final int ATTRS_32_INDEX_0 = 0;
    public static final int ATTRS_40_INDEX_10 = 10;
    /**
     * ATTRS_12 holds four values, all named by constants 0 to 3, while ATTRS_11, also four long,
     * names only slots 1 to 3.
     */
    public static final int ATTRS_12_INDEX_0 = 0;
    public static final int ATTRS_26_INDEX_1 = 1;
    public static final int ATTRS_32_INDEX_2 = 2;
    public static final int ATTRS_40_INDEX_11 = 11;
    public static final int ATTRS_12_INDEX_1 = 1;
    public static final int ATTRS_26_INDEX_2 = 2;
    public static final int ATTRS_40_INDEX_12 = 12;
    public static final int ATTRS_12_INDEX_2 = 2;
    public static final int ATTRS_26_INDEX_3 = 3;
    public static final int ATTRS_12_INDEX_3 = 3;
    public static final int ATTRS_26_INDEX_4 = 4;
    public static final int ATTRS_34_INDEX_0 = 0;
    public static final int ATTRS_41_INDEX_0 = 0;
    public static final int ATTRS_26_INDEX_5 = 5;
    public static final int ATTRS_34_INDEX_1 = 1;
    public static final int ATTRS_41_INDEX_2 = 2;
    /**
     * ATTRS_01 has 29 entries, positions 0 to 28, and only some of them get constants. One value
     * can sit at different positions in different arrays: 2130968825 is at slot 13 of ATTRS_01
     * (ATTRS_01_INDEX_13) and at slot 3 of ATTRS_05 (ATTRS_05_INDEX_3), so a position from one
     * array never carries over to another.
     */
    public static final int ATTRS_01_INDEX_0 = 0;
    public static final int ATTRS_13_INDEX_0 = 0;
    public static final int ATTRS_26_INDEX_6 = 6;
    public static final int ATTRS_41_INDEX_3 = 3;
    public static final int ATTRS_01_INDEX_1 = 1;
    public static final int ATTRS_13_INDEX_1 = 1;
    public static final int ATTRS_26_INDEX_7 = 7;
    public static final int ATTRS_35_INDEX_0 = 0;
    public static final int ATTRS_41_INDEX_4 = 4;
    public static final int ATTRS_01_INDEX_2 = 2;
    public static final int ATTRS_13_INDEX_2 = 2;
    public static final int ATTRS_26_INDEX_8 = 8;
    public static final int ATTRS_35_INDEX_1 = 1;
    public static final int ATTRS_41_INDEX_5 = 5;
    public static final int ATTRS_01_INDEX_3 = 3;
    public static final int ATTRS_13_INDEX_3 = 3;
    public static final int ATTRS_35_INDEX_2 = 2;
    public static final int ATTRS_41_INDEX_6 = 6;
    public static final int ATTRS_01_INDEX_7 = 7;
    public static final int ATTRS_13_INDEX_4 = 4;
    public static final int ATTRS_27_INDEX_0 = 0;
    public static final int ATTRS_35_INDEX_3 = 3;
    public static final int ATTRS_41_INDEX_7 = 7;
    public static final int ATTRS_01_INDEX_9 = 9;
    public static final int ATTRS_13_INDEX_5 = 5;
    public static final int ATTRS_27_INDEX_3 = 3;
    public static final int ATTRS_35_INDEX_4 = 4;
    public static final int ATTRS_41_INDEX_8 = 8;
    public static final int ATTRS_01_INDEX_10 = 10;
    public static final int ATTRS_13_INDEX_6 = 6;
    public static final int ATTRS_35_INDEX_5 = 5;
    public static final int ATTRS_41_INDEX_9 = 9;
    public static final int ATTRS_01_INDEX_12 = 12;
    public static final int ATTRS_28_INDEX_0 = 0;
    public static final int ATTRS_35_INDEX_6 = 6;
    public static final int ATTRS_41_INDEX_10 = 10;
    public static final int ATTRS_01_INDEX_13 = 13;
    public static final int ATTRS_14_INDEX_1 = 1;
    public static final int ATTRS_28_INDEX_1 = 1;
    public static final int ATTRS_35_INDEX_7 = 7;
    public static final int ATTRS_41_INDEX_11 = 11;
    public static final int ATTRS_01_INDEX_14 = 14;
    public static final int ATTRS_14_INDEX_2 = 2;
    public static final int ATTRS_35_INDEX_8 = 8;
    public static final int ATTRS_41_INDEX_12 = 12;
    public static final int ATTRS_01_INDEX_15 = 15;
    public static final int ATTRS_14_INDEX_3 = 3;
    public static final int ATTRS_29_INDEX_0 = 0;
    public static final int ATTRS_35_INDEX_9 = 9;
    public static final int ATTRS_41_INDEX_13 = 13;
    public static final int ATTRS_01_INDEX_17 = 17;
    public static final int ATTRS_14_INDEX_4 = 4;
    public static final int ATTRS_29_INDEX_1 = 1;
    public static final int ATTRS_35_INDEX_10 = 10;
    public static final int ATTRS_41_INDEX_14 = 14;
    public static final int ATTRS_01_INDEX_20 = 20;
    public static final int ATTRS_14_INDEX_5 = 5;
    public static final int ATTRS_29_INDEX_2 = 2;
    public static final int ATTRS_35_INDEX_11 = 11;
    public static final int ATTRS_41_INDEX_15 = 15;
    public static final int ATTRS_01_INDEX_22 = 22;
    public static final int ATTRS_14_INDEX_6 = 6;
    public static final int ATTRS_29_INDEX_3 = 3;
    public static final int ATTRS_35_INDEX_12 = 12;
    public static final int ATTRS_41_INDEX_16 = 16;
    public static final int ATTRS_01_INDEX_25 = 25;
    public static final int ATTRS_14_INDEX_8 = 8;
    public static final int ATTRS_29_INDEX_4 = 4;
    public static final int ATTRS_35_INDEX_13 = 13;
    public static final int ATTRS_41_INDEX_17 = 17;
    public static final int ATTRS_01_INDEX_26 = 26;
    public static final int ATTRS_14_INDEX_9 = 9;
    public static final int ATTRS_29_INDEX_5 = 5;
    public static final int ATTRS_35_INDEX_14 = 14;
    public static final int ATTRS_41_INDEX_18 = 18;
    public static final int ATTRS_01_INDEX_27 = 27;
    public static final int ATTRS_35_INDEX_15 = 15;
    public static final int ATTRS_41_INDEX_19 = 19;
    public static final int ATTRS_01_INDEX_28 = 28;
    public static final int ATTRS_15_INDEX_0 = 0;
    public static final int ATTRS_30_INDEX_0 = 0;
    public static final int ATTRS_35_INDEX_16 = 16;
    public static final int ATTRS_41_INDEX_20 = 20;
    public static final int ATTRS_15_INDEX_1 = 1;
    public static final int ATTRS_30_INDEX_1 = 1;
    public static final int ATTRS_41_INDEX_21 = 21;
    public static final int ATTRS_02_INDEX_0 = 0;
    public static final int ATTRS_15_INDEX_80 = 80;
    public static final int ATTRS_30_INDEX_2 = 2;
    public static final int ATTRS_36_INDEX_0 = 0;
    public static final int ATTRS_41_INDEX_22 = 22;
    public static final int ATTRS_15_INDEX_110 = 110;
    public static final int ATTRS_30_INDEX_3 = 3;
    public static final int ATTRS_36_INDEX_1 = 1;
    public static final int ATTRS_41_INDEX_23 = 23;
    public static final int ATTRS_03_INDEX_0 = 0;
    public static final int ATTRS_15_INDEX_111 = 111;
    public static final int ATTRS_30_INDEX_4 = 4;
    public static final int ATTRS_36_INDEX_2 = 2;
    public static final int ATTRS_41_INDEX_24 = 24;
    public static final int ATTRS_15_INDEX_112 = 112;
    public static final int ATTRS_30_INDEX_5 = 5;
    public static final int ATTRS_36_INDEX_3 = 3;
    public static final int ATTRS_41_INDEX_25 = 25;
    public static final int ATTRS_15_INDEX_113 = 113;
    public static final int ATTRS_30_INDEX_6 = 6;
    public static final int ATTRS_36_INDEX_4 = 4;
    public static final int ATTRS_41_INDEX_26 = 26;
    public static final int ATTRS_05_INDEX_0 = 0;
    public static final int ATTRS_15_INDEX_114 = 114;
    public static final int ATTRS_30_INDEX_7 = 7;
    public static final int ATTRS_41_INDEX_27 = 27;
    /**
     * Every array here lists its values in strictly ascending order. Because the INDEX constants
     * are positions, inserting, removing or reordering a value shifts every later slot, and each
     * constant at or past that point must be renumbered to match. The final keyword fixes only the
     * array reference, and the elements themselves can still be assigned by any code.
     */
    public static final int[] ATTRS_01 = {2130968640, 2130968642, 2130968643, 2130968746, 2130968747, 2130968748, 2130968749, 2130968750, 2130968751, 2130968765, 2130968770, 2130968771, 2130968782, 2130968825, 2130968830, 2130968835, 2130968836, 2130968847, 2130968859, 2130968876, 2130968928, 2130968956, 2130968982, 2130968989, 2130968990, 2130969064, 2130969067, 2130969136, 2130969146};
    /**
     * ATTRS_02 and ATTRS_03 hold one value each, so their only valid slot is 0, given by
     * ATTRS_02_INDEX_0 and ATTRS_03_INDEX_0. The value 16842931 also opens ATTRS_20 and ATTRS_27.
     */
    public static final int[] ATTRS_02 = {16842931};
    public static final int[] ATTRS_03 = {16843071};
    /**
     * ATTRS_04 is empty: its length is 0, no INDEX constant refers to it, and any subscript into
     * it throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] ATTRS_04 = new int[0];
    /**
     * ATTRS_05 has six entries; slots 0, 2, 3, 4 and 5 are named, and slot 1 is not.
     * ATTRS_05_INDEX_5 = 5 reads the last value, 2130969146, which also ends ATTRS_01.
     */
    public static final int[] ATTRS_05 = {2130968640, 2130968642, 2130968724, 2130968825, 2130969067, 2130969146};
    public static final int[] ATTRS_06 = {2130968787, 2130968864};
    public static final int[] ATTRS_07 = {16842994, 2130968677, 2130968678, 2130968919, 2130968920, 2130968953, 2130969038, 2130969039};
    /**
     * ATTRS_08 and ATTRS_37 hold the same six values in the same order, but as two separate array
     * objects, so == between them is false and a write to one does not show in the other. Neither
     * has INDEX constants.
     */
    public static final int[] ATTRS_08 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] ATTRS_09 = {16842960, 16843161};
    public static final int[] ATTRS_10 = {16843161, 16843849, 16843850, 16843851};
    public static final int[] ATTRS_11 = {16843033, 2130969049, 2130969134, 2130969135};
    public static final int[] ATTRS_12 = {16843074, 2130969131, 2130969132, 2130969133};
    public static final int[] ATTRS_13 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * ATTRS_14 has eleven entries, and only slots 1 to 6, 8 and 9 are named, which leaves slots 0,
     * 7 and 10 without a constant.
     */
    public static final int[] ATTRS_14 = {16842804, 2130968634, 2130968635, 2130968636, 2130968637, 2130968638, 2130968807, 2130968810, 2130968885, 2130968915, 2130969099};
    public static final int[] ATTRS_15 = {16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968611, 2130968621, 2130968622, 2130968623, 2130968624, 2130968633, 2130968654, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968680, 2130968681, 2130968692, 2130968697, 2130968730, 2130968731, 2130968732, 2130968733, 2130968734, 2130968735, 2130968736, 2130968737, 2130968738, 2130968741, 2130968758, 2130968767, 2130968768, 2130968769, 2130968772, 2130968774, 2130968777, 2130968778, 2130968779, 2130968780, 2130968781, 2130968835, 2130968858, 2130968917, 2130968918, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968973, 2130968974, 2130968975, 2130968981, 2130968983, 2130968994, 2130968996, 2130968997, 2130968998, 2130969019, 2130969021, 2130969022, 2130969023, 2130969046, 2130969047, 2130969071, 2130969110, 2130969111, 2130969112, 2130969113, 2130969115, 2130969116, 2130969117, 2130969118, 2130969121, 2130969122, 2130969149, 2130969150, 2130969151, 2130969152, 2130969168, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180};
    public static final int[] ATTRS_16 = {2130968626};
    public static final int[] ATTRS_17 = {16843173, 16843551, 2130968627};
    public static final int[] ATTRS_18 = {16843015, 2130968682, 2130968683};
    public static final int[] ATTRS_19 = {2130968882, 2130969056};
    public static final int[] ATTRS_20 = {16842931, 2130968888, 2130968889, 2130968890, 2130968896, 2130968898, 2130968899};
    public static final int[] ATTRS_21 = {2130968631, 2130968632, 2130968646, 2130968729, 2130968775, 2130968822, 2130969045, 2130969127};
    public static final int[] ATTRS_22 = {2130968811, 2130968812, 2130968813, 2130968814, 2130968815, 2130968816, 2130968817};
    public static final int[] ATTRS_23 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968809, 2130968818, 2130968819, 2130968820, 2130969157};
    public static final int[] ATTRS_24 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] ATTRS_25 = {16843173, 16844052};
    /**
     * ATTRS_26 has nine entries, all named by constants 0 to 8. ATTRS_27 below has four entries,
     * and only slots 0 and 3 are named.
     */
    public static final int[] ATTRS_26 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968771, 2130968773, 2130968951, 2130969035};
    public static final int[] ATTRS_27 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] ATTRS_28 = {16843436, 16843437};
    public static final int[] ATTRS_29 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] ATTRS_30 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968609, 2130968610, 2130968628, 2130968745, 2130968853, 2130968854, 2130968959, 2130969034, 2130969153};
    public static final int[] ATTRS_31 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130968984, 2130969062};
    public static final int[] ATTRS_32 = {16843126, 16843465, 2130968961};
    public static final int[] ATTRS_33 = {2130969051};
    public static final int[] ATTRS_34 = {2130968962, 2130968965};
    /**
     * ATTRS_35 has 17 entries, and its constants 0 to 16 name every slot.
     */
    public static final int[] ATTRS_35 = {16842970, 16843039, 16843296, 16843364, 2130968717, 2130968744, 2130968766, 2130968823, 2130968855, 2130968886, 2130968991, 2130968992, 2130969017, 2130969018, 2130969063, 2130969068, 2130969170};
    public static final int[] ATTRS_36 = {16842930, 16843126, 16843131, 16843362, 2130968982};
    public static final int[] ATTRS_37 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * ATTRS_38's single value, 16843161, also starts ATTRS_10 and is the second entry of ATTRS_09.
     * None of these three arrays has INDEX constants.
     */
    public static final int[] ATTRS_38 = {16843161};
    public static final int[] ATTRS_39 = {16843044, 16843045, 16843074, 2130969037, 2130969048, 2130969069, 2130969070, 2130969072, 2130969128, 2130969129, 2130969130, 2130969154, 2130969155, 2130969156};
    /**
     * ATTRS_40 has 13 entries, and only slots 0 to 3 and 10 to 12 are named.
     */
    public static final int[] ATTRS_40 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 2130968810, 2130969099};
    public static final int[] ATTRS_41 = {16842927, 16843072, 2130968676, 2130968725, 2130968726, 2130968746, 2130968747, 2130968748, 2130968749, 2130968750, 2130968751, 2130968928, 2130968929, 2130968949, 2130968954, 2130968955, 2130968982, 2130969064, 2130969065, 2130969066, 2130969136, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145};
    public static final int[] ATTRS_42 = {16842752, 16842970, 2130968963, 2130968964, 2130969126};
    public static final int[] ATTRS_43 = {16842964, 2130968644, 2130968645};
    /**
     * ATTRS_44, like ATTRS_43 and ATTRS_18, holds three values, all named by constants 0 to 2.
     */
    public static final int[] ATTRS_44 = {16842960, 16842994, 16842995};

}
