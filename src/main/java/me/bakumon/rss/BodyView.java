package me.bakumon.rss;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.functions.Function1;

/**
 * The pager holding a screen's pages.
 */
public final class BodyView extends ViewPager implements ThemeAware {

    public BodyView(Context context) {
        super(context);
    }

    /** The int is the default-arguments mask the callers pass; it selects nothing here. */
    public BodyView(Context context, AttributeSet attrs, int defaults) {
        super(context, attrs);
    }

    /** Calls the listener with the position of every page that becomes selected. */
    public final void onPageSelected(Function1<? super Integer, ?> listener) {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                listener.invoke(position);
            }
        });
    }

    /** Passes a theme change on to the pages that are theme-aware views. */
    public final void updateTheme() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ThemeAware) {
                ((ThemeAware) child).applyTheme();
            }
        }
    }

    @Override
    public void applyTheme() {
        updateTheme();
    }
}
