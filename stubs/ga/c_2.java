// Stand-in for the emoji test the app calls as ga.c_2.c (an emoji library, name unknown): true if
// the string starts with an emoji (a pictograph, symbol, flag or keycap character).
package ga;

public class c_2 {

    public static boolean c(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        int cp = text.codePointAt(0);
        return (cp >= 0x1F000 && cp <= 0x1FAFF)   // mahjong .. symbols and pictographs extended-A
                || (cp >= 0x2600 && cp <= 0x27BF) // miscellaneous symbols, dingbats
                || (cp >= 0x2B00 && cp <= 0x2BFF) // arrows and stars such as ⭐
                || cp == 0x00A9 || cp == 0x00AE || cp == 0x203C || cp == 0x2049 || cp == 0x2122
                || cp == 0x231A || cp == 0x231B || cp == 0x2328 || cp == 0x23CF
                || (cp >= 0x23E9 && cp <= 0x23FA) || cp == 0x3030 || cp == 0x303D
                || ((cp == '#' || cp == '*' || (cp >= '0' && cp <= '9'))
                        && (text.startsWith("\u20E3", 1) || text.startsWith("\uFE0F\u20E3", 1)));
    }
}
