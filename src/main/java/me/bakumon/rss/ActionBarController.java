/*
 * Builds a single horizontal toolbar row in code: a clickable symbol at each end and, between
 * them, a title and a card that share the free width. Callers fill the title with setTitle. They
 * fill the card with setFeedItem, which also makes it visible. The getters hand out the child
 * views so callers can attach click listeners or restyle them. getNavigationView and getNavigation
 * return the same view, and getTabs returns the right-hand symbol button.
 */
package me.bakumon.rss;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's toolbar: a navigation button, the title, a card naming the feed on show and a refresh
 * button (getTabs), in one row.
 */
public final class ActionBarController extends LinearLayout {
    private final TextView navigation;
    private final TextView title;
    private final TextView card;
    private final TextView refresh;

    public ActionBarController(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Padding is set only at the sides, so the row's height is the tallest child's or this 56
        // dp minimum, whichever is larger.
        setMinimumHeight(Dimens.dp(56, context));
        int padding = Dimens.dp(10, context);
        setPadding(padding, 0, padding, 0);

        navigation = button(context, "\u2630");
        title = new ThemedTextView(context, "colorPrimary");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setPadding(padding, 0, padding, 0);
        card = new ThemedTextView(context, "colorSecondary");
        card.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        card.setMaxLines(2);
        card.setEllipsize(TextUtils.TruncateAt.END);
        // Gone until setFeedItem runs. While it is gone, LinearLayout leaves it out when sharing
        // out weight, so the title gets all the width between the two buttons.
        card.setVisibility(View.GONE);
        refresh = button(context, "\u21BB");

        addView(navigation, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1: once the card is visible, title and card each take half of the
        // space left after the buttons.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
        addView(card, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
        addView(refresh, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shared builder for both end buttons: a 22 sp symbol with 8 dp padding on every side, marked
     * clickable so it reacts to touch before a listener is attached.
     */
    private static TextView button(Context context, String symbol) {
        TextView button = new ThemedTextView(context, "colorPrimary");
        button.setText(symbol);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        int padding = Dimens.dp(8, context);
        button.setPadding(padding, padding, padding, padding);
        button.setClickable(true);
        return button;
    }

    public final void setTitle(String text) {
        title.setText(text);
    }

    /** Shows the feed on screen in the card: its name over its URL. */
    public final void setFeedItem(String name, String url) {
        // Name on the first line, URL on the second. With two lines at most and an end ellipsis, a
        // name that wraps can push the URL out of view.
        card.setText(name + "\n" + url);
        card.setVisibility(View.VISIBLE);
    }

    public final TextView getTitleView() {
        return title;
    }

    public final View getNavigationView() {
        return navigation;
    }

    public final View getNavigation() {
        return navigation;
    }

    public final View getTabs() {
        return refresh;
    }

    public final View getCard() {
        return card;
    }
}
