/*
 * Builds a sheet of four stacked children: a header bar, a close-button row, a body view and a
 * one-dp shadow strip. The constructor creates, styles and adds them. onMeasure sizes the header
 * and button to their content and gives the body all remaining height. onLayout then places them
 * top to bottom, with the shadow laid over the body's top edge. refreshColors reapplies the window
 * background color and the button's colors, for example after a theme change.
 */
package me.bakumon.rss;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

@SuppressLint("SetJavaScriptEnabled")
public final class BottomSheetLayout extends CustomLayout {

    private final HeaderView titleBar;
    private final CloseButton closeButton;
    private final BodyView bodyView;
    private final View shadow;

    public BottomSheetLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, null, 0);
        Intrinsics.checkNotNullParameter(context, "context");

        titleBar = new HeaderView(context, null, 2);
        titleBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadow = new View(context);
        shadow.setOutlineProvider(ViewOutlineProvider.BOUNDS);
        // Elevation of one dp lets the bounds outline cast a thin shadow when the strip is shown.
        shadow.setElevation(dp(1));
        closeButton = new CloseButton(context, null, false, 2);
        closeButton.getIconContainer().setVisibility(View.VISIBLE);
        closeButton.getIcon().setImageResource(R.drawable.ic_close);
        closeButton.setOutlineProvider(ViewOutlineProvider.BOUNDS);
        closeButton.setElevation(0);
        closeButton.setPadding(
                closeButton.dpToPx(15),
                closeButton.dpToPx(12),
                closeButton.dpToPx(15),
                closeButton.dpToPx(10)
        );
        closeButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        BodyView bodyView = new BodyView(context);
        bodyView.setId(View.generateViewId());
        ThemeChecker.applyTheme(bodyView);
        // MATCH_PARENT here is only a placeholder, because onMeasure measures the body with an
        // exact height.
        bodyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.bodyView = bodyView;
        addView(titleBar);
        addView(closeButton);
        addView(bodyView);
        // Added last so it stacks above the body whenever it is made visible; it starts hidden.
        addView(shadow);
        shadow.setVisibility(View.GONE);
        // Theme attribute lookup is skipped in the layout editor preview, where isInEditMode is
        // true.
        if (!isInEditMode()) {
            setBackgroundColor(ThemeAttrs.getColor("colorWindowBackground"));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutChild(titleBar, 0, 0, false);
        layoutChild(closeButton, 0, titleBar.getBottom(), false);
        // Shadow and body share the same top, the close button's bottom, so the strip overlaps the
        // body's first pixel row.
        layoutChild(shadow, 0, closeButton.getBottom(), false);
        layoutChild(bodyView, 0, closeButton.getBottom(), false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        autoMeasure(titleBar);
        autoMeasure(closeButton);
        // For example, a measured height of 800 with a 120 header and a 90 button row gives the
        // body exactly 590.
        int bodySheetHeight = getMeasuredHeight() - titleBar.getMeasuredHeight() - closeButton.getMeasuredHeight();
        bodyView.measure(widthSpec(bodyView, this), toExactlySpec(bodySheetHeight));
        // The strip is always measured one dp tall, whatever its layout params say.
        shadow.measure(widthSpec(shadow, this), toExactlySpec(dp(1)));
    }

    public final CloseButton getCloseButton() {
        return closeButton;
    }

    public final BodyView getBodyView() {
        return bodyView;
    }

    /**
     * Repeats the constructor's background lookup and also asks the close button to recolor
     * itself.
     */
    public void refreshColors() {
        setBackgroundColor(ThemeAttrs.getColor("colorWindowBackground"));
        closeButton.refreshColors();
    }
}
