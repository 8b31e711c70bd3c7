/*
 * Full-size wrapper layout that hosts one FeedListView created in code. The constructor adds the
 * list and, outside edit mode, wires a shared scroll-change listener and paints the background
 * with the theme's window color. Measuring and layout go through the superclass helpers
 * autoMeasure and layoutChild, which place the list at the top-left corner. notifyDataChanged
 * repaints that background and then rebinds every row.
 */
package me.bakumon.rss;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ScrollContainer extends CustomLayout {
    public static final int FLAG_NONE = 0;
    private final FeedListView recyclerView;

    public ScrollContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        // attrs and defStyleAttr are ignored; the superclass always receives null attributes and fixed
        // values.
        super(context, null, 0);
        FeedListView recyclerView = new FeedListView(context, null, 2);
        // -1 for both dimensions is MATCH_PARENT, so the list fills the container.
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        this.recyclerView = recyclerView;
        addView(recyclerView);
        // Edit-mode previews skip the listener wiring and the theme color lookup.
        if (!isInEditMode()) {
            getRecyclerView().setOnScrollChangeListener(ScrollChangeRelay.INSTANCE);
            // setBackgroundColor with app theme color
            int color = ThemeAttrs.INSTANCE.getColor("colorWindowBackground");
            setBackgroundColor(color);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutChild(getRecyclerView(), 0, 0, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        autoMeasure(getRecyclerView());
    }

    public final FeedListView getRecyclerView() {
        return this.recyclerView;
    }

    @SuppressLint({"NotifyDataSetChanged"})
    public void notifyDataChanged() {
        // setBackgroundColor with app theme color
        int color = ThemeAttrs.INSTANCE.getColor("colorWindowBackground");
        setBackgroundColor(color);
        // Without an adapter there is nothing to rebind, so only the background changes.
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = getRecyclerView().getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
