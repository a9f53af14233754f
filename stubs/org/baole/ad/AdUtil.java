// Stand-in for the ad library, which is not rebuilt: it puts a plain "Ad" box in the container.
package org.baole.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdUtil {
    public static void setup(Activity activity, int containerId) {
        TextView ad = new TextView(activity);
        ad.setText("Ad");
        ((ViewGroup) activity.findViewById(containerId)).addView(ad);
    }

    public static void pause() {
    }

    public static void resume() {
    }

    public static void destroy() {
    }
}
