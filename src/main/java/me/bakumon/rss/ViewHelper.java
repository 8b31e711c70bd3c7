package me.bakumon.rss;

import android.view.View;
import android.view.ViewOutlineProvider;

public final class ViewHelper {
    private ViewHelper() {
    }

    /** Gives the view a bounds outline, so an elevation set on it casts a shadow whatever its background. */
    public static void prepare(View view) {
        view.setOutlineProvider(ViewOutlineProvider.BOUNDS);
    }
}
