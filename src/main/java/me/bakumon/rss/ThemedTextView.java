package me.bakumon.rss;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view coloured with one theme attribute, re-read on applyTheme.
 */
public class ThemedTextView extends AppCompatTextView implements ThemeAware {
    private final String colorAttr;

    public ThemedTextView(Context context, String colorAttr) {
        super(context);
        this.colorAttr = colorAttr;
        if (!isInEditMode()) {
            applyTheme();
        }
    }

    @Override
    public void applyTheme() {
        setTextColor(ThemeAttrs.getColor(colorAttr));
    }
}
