package me.bakumon.rss;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A bar holding a close icon at its start.
 */
public final class CloseButton extends FrameLayout {
    private final FrameLayout iconContainer;
    private final ImageView icon;

    /**
     * iconVisible shows the icon from the start; the int is the default-arguments mask the callers
     * pass and selects nothing here.
     */
    public CloseButton(Context context, AttributeSet attrs, boolean iconVisible, int defaults) {
        super(context, attrs);
        iconContainer = new FrameLayout(context);
        iconContainer.setVisibility(iconVisible ? View.VISIBLE : View.GONE);
        icon = new ImageView(context);
        int size = dpToPx(24);
        iconContainer.addView(icon, new LayoutParams(size, size, Gravity.CENTER));
        addView(iconContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        if (!isInEditMode()) {
            refreshColors();
        }
    }

    public final int dpToPx(int value) {
        return Dimens.dp(value, getContext());
    }

    public final FrameLayout getIconContainer() {
        return iconContainer;
    }

    public final ImageView getIcon() {
        return icon;
    }

    public final void refreshColors() {
        setBackgroundColor(ThemeAttrs.getColor("colorWindowBackground"));
        icon.setImageTintList(ColorStateList.valueOf(ThemeAttrs.getColor("colorPrimary")));
    }
}
