// Small stand-in for the dolphin tools library, written for this project (not the vendor's code).
package dolphin.tools.util;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
