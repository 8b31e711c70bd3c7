/*
 * Vertical column, built in code, with an ActionBarController above an ImageView, both full width.
 * A TextWatcher on the toolbar's title drives the toolbar's visibility, so callers never toggle it
 * directly. refreshTheme paints the window background and asks each ThemeAware child of the
 * toolbar to reapply its theme. It runs once at construction, except in a layout editor preview.
 */
package me.bakumon.rss;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A screen's header: a toolbar (with its navigation hidden) over an image. The toolbar shows only
 * while it has a title.
 */
public final class HeaderView extends LinearLayout {
    private final ActionBarController toolbar;
    private final ImageView imageView;

    /** The int is the default-arguments mask the callers pass; it selects nothing here. */
    public HeaderView(Context context, AttributeSet attrs, int defaults) {
        super(context, attrs);
        setOrientation(VERTICAL);
        toolbar = new ActionBarController(context);
        toolbar.getNavigationView().setVisibility(View.GONE);
        toolbar.getTabs().setVisibility(View.GONE);
        // Starts hidden. Only a later edit of the title can show it, because the watcher reacts to
        // changes, not to text already there.
        toolbar.setVisibility(View.GONE);
        toolbar.getTitleView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: setting the title to Folders shows the toolbar, and setting it to an
                // empty string hides it again.
                toolbar.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
        imageView = new ImageView(context);
        // Keeps the image's aspect ratio while it is stretched to full width, so the height
        // follows.
        imageView.setAdjustViewBounds(true);
        addView(toolbar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Layout editor previews skip the theme lookup.
        if (!isInEditMode()) {
            refreshTheme();
        }
    }

    public final ActionBarController getToolbar() {
        return toolbar;
    }

    public final ImageView getImageView() {
        return imageView;
    }

    public final void refreshTheme() {
        setBackgroundColor(ThemeAttrs.getColor("colorWindowBackground"));
        // Only direct children of the toolbar are checked; a ThemeAware view nested deeper is not
        // reached here.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ThemeAware) {
                ((ThemeAware) child).applyTheme();
            }
        }
    }
}
