/*
 * Shows the feed list as a vertical RecyclerView, with an empty-state placeholder and
 * drag-to-reorder. The constructor registers one binder for EmptyStateItem and one for Feed on an
 * adapter with stable ids, and attaches an ItemTouchHelper whose callbacks work on that adapter.
 * The items field is a separate list that setItems fills, while showItems replaces what the
 * adapter displays. Click, long-click and scroll handlers start as default instances and can be
 * replaced through the setters.
 */
package me.bakumon.rss;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FeedListView extends RecyclerView {
    /**
     * Filled only by setItems and never handed to the adapter by this class.
     */
    private final ArrayList items = new ArrayList();
    private final MultiTypeAdapter adapter;
    private Function2 clickHandler;
    private Function1 longClickHandler;
    private Function1 scrollHandler;

    public FeedListView(Context context, AttributeSet attributeSet, int defaults) {
        super(context, null);
        this.clickHandler = DefaultClickHandler.INSTANCE;
        this.longClickHandler = DefaultLongClickHandler.INSTANCE;
        this.scrollHandler = DefaultScrollHandler.INSTANCE;
        MultiTypeAdapter typedAdapter = new MultiTypeAdapter();
        // Stable ids come from each binder's getItemId.
        typedAdapter.setHasStableIds(true);
        typedAdapter.register(EmptyStateItem.class, new EmptyStateViewBinder());
        typedAdapter.register(Feed.class, new FeedItemBinder(new FeedItemCallbacks(typedAdapter, context, this)));
        this.adapter = typedAdapter;
        ViewDecorator.decorate(this);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        int top = Dimens.dp(6);
        int bottom = Dimens.dp(20);
        // Top 6dp and bottom 20dp; clipToPadding false lets rows scroll through the padding
        // instead of being cut at its edge.
        setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
        setClipToPadding(false);
        setAdapter(this.adapter);
        DragSortCallback dragCallback = new DragSortCallback(this.adapter, new FeedMoveCallback(this));
        new androidx.recyclerview.widget.ItemTouchHelper(dragCallback).attachToRecyclerView(this);
    }

    public static final ArrayList getItems(FeedListView feedListView) {
        return feedListView.items;
    }

    public static final MultiTypeAdapter getAdapter(FeedListView feedListView) {
        return feedListView.adapter;
    }

    // True when every item is unranked, or when the rankings are not strictly increasing.
    public static final boolean checkPositions(FeedListView feedListView) {
        // Counts against every adapter item, including non-Feed ones. Examples: positions 0,0 give
        // two unranked out of two, so true; 3,1 gives true because 1 <= 3; 1,2,5 gives false. An
        // empty adapter list gives true, since 0 equals 0, while a list holding only the
        // placeholder gives false.
        Iterator it = feedListView.adapter.getItems().iterator();
        int unrankedCount = 0;
        int lastRanking = -1;
        boolean outOfOrder = false;
        while (it.hasNext()) {
            Object next = it.next();
            if ((next instanceof Feed) && ((Feed) next).getPosition() == 0) {
                unrankedCount++;
            }
            if (next instanceof Feed) {
                Feed feed = (Feed) next;
                // lastRanking starts at -1, so a first position of 0 counts as increasing, but a
                // second 0 does not.
                if (feed.getPosition() <= lastRanking) {
                    outOfOrder = true;
                } else {
                    lastRanking = feed.getPosition();
                }
            }
        }
        if (unrankedCount == feedListView.adapter.getItems().size() || outOfOrder) {
            return true;
        }
        return false;
    }

    public final Function1 getScrollHandler() {
        return this.scrollHandler;
    }

    public final Function2 getClickHandler() {
        return this.clickHandler;
    }

    public final Function1 getLongClickHandler() {
        return this.longClickHandler;
    }

    public final void setLongClickHandler(Function1 handler) {
        this.longClickHandler = handler;
    }

    public final void setScrollHandler(Function1 handler) {
        this.scrollHandler = handler;
    }

    public final void setClickHandler(Function2 handler) {
        this.clickHandler = handler;
    }

    public final void setItems(List list) {
        // Copies the list's contents, so later changes to the caller's list do not reach this
        // field.
        this.items.clear();
        this.items.addAll(list);
    }

    @SuppressLint({"NotifyDataSetChanged"})
    public final void showItems(List list) {
        // An empty list shows a single placeholder with the add-feed tip and image instead.
        if (list.isEmpty()) {
            ArrayList placeholder = new ArrayList();
            String tip = getContext().getString(R.string.add_feed_tip);
            placeholder.add(new EmptyStateItem(R.drawable.img_empty_feed, tip));
            this.adapter.setItems(placeholder);
        } else {
            this.adapter.setItems(list);
        }
        // Rebinds every row.
        this.adapter.notifyDataSetChanged();
    }
}
