package me.bakumon.rss;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's hand-laid-out views: subclasses measure their children with autoMeasure (or
 * exact specs) and place each one with layoutChild at coordinates they compute themselves.
 */
public abstract class CustomLayout extends ViewGroup {

    public CustomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final int dp(int value) {
        return Dimens.dp(value, getContext());
    }

    public static int toExactlySpec(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    /**
     * Spec for one dimension from the child's layout params: MATCH_PARENT takes exactly the
     * parent's measured size, WRAP_CONTENT at most that size, a fixed size exactly itself.
     */
    private static int specFor(int layoutSize, int parentSize) {
        if (layoutSize == ViewGroup.LayoutParams.MATCH_PARENT) {
            return toExactlySpec(parentSize);
        }
        if (layoutSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return View.MeasureSpec.makeMeasureSpec(parentSize, View.MeasureSpec.AT_MOST);
        }
        return toExactlySpec(layoutSize);
    }

    public final int widthSpec(View child, ViewGroup parent) {
        return specFor(child.getLayoutParams().width, parent.getMeasuredWidth());
    }

    /**
     * Measures the child from its layout params against this layout's measured size, so call it
     * after this layout's own size is set.
     */
    public final void autoMeasure(View child) {
        child.measure(widthSpec(child, this), specFor(child.getLayoutParams().height, getMeasuredHeight()));
    }

    /**
     * Lays the child out at its measured size with its top-left corner at (x, y); with fromRight,
     * x is the distance of its right edge from this layout's right edge.
     */
    public final void layoutChild(View child, int x, int y, boolean fromRight) {
        int left = fromRight ? (getMeasuredWidth() - x) - child.getMeasuredWidth() : x;
        child.layout(left, y, child.getMeasuredWidth() + left, child.getMeasuredHeight() + y);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
