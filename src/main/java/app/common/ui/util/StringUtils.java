package app.common.ui.util;

import android.graphics.drawable.ColorDrawable;
import android.view.Window;

public class StringUtils {

    /**
     * Gives the window a plain background of color; 0 makes it transparent, so only the dialog's
     * own layout shows.
     */
    public static void setWindowFlag(int color, Window window) {
        window.setBackgroundDrawable(new ColorDrawable(color));
    }
}
