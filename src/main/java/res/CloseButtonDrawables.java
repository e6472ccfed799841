package res;

import com.PixeristFXFree.R;

/**
 * The ads code's own close button images.
 */
public final class CloseButtonDrawables {

    public static int closeWhite = R.drawable.ads_close_white;
    public static int closeBlack = R.drawable.ads_close_black;
}
