/*
 * Binds Article records into ArticleItemView rows for a typed list adapter. onCreateViewHolder
 * builds a full-width row, and onBindViewHolder fills it on every bind. Each bind picks a
 * text-only layout (mode 1) or an image layout (mode 2) from the article-style preference and
 * whether the article has an image, then dims read articles. Long clicks go through the static
 * onLongClick, which hands the row's position and article to the handler given to the constructor.
 */
package me.bakumon.rss;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.net.URL;
import kotlin.jvm.functions.Function2;

public final class ArticleViewBinder extends BaseViewBinder {
    /**
     * Receives the row position and the Article on a long click.
     */
    private final Function2 clickHandler;
    private final TextFormatter textFormatter = new TextFormatter();

    public ArticleViewBinder(Function2 clickHandler) {
        this.clickHandler = clickHandler;
    }

    /**
     * Called by the long-click listener attached in onBindViewHolder. Returning true marks the
     * long click as consumed.
     */
    public static boolean onLongClick(ArticleViewBinder binder, ArticleItemView articleItemView, Article article, View view) {
        binder.clickHandler.invoke(binder.getPosition(articleItemView), article);
        return true;
    }

    @Override
    public long getItemId(Object item) {
        // Stable ids come from the article id, widened from int to long; a null id would throw
        // when unboxed.
        Article article = (Article) item;
        Integer id = article.getId();
        return id.intValue();
    }

    @Override
    public void onBindViewHolder(View view, Object item) {
        ArticleItemView articleItemView = (ArticleItemView) view;
        Article article = (Article) item;
        articleItemView.reset();
        // Any style other than "title" allows images, including a null preference, since
        // "title".equals(null) is false.
        boolean showImages = !"title".equals(AppPreferences.articleStyle());
        // Formatted once and shared by both layouts; it may be null or empty, which the checks
        // below test for.
        String date = this.textFormatter.format(article.getPubDate());
        // An empty image string also falls back to the text-only layout.
        if (!showImages || article.getImage().length() <= 0) {
            articleItemView.setDisplayMode(1);
            articleItemView.getImageView().setVisibility(View.GONE);
            articleItemView.getTitleView().setText(article.getTitle());
            // With images allowed but none present: author only puts the author in the author view
            // and clears the date; date only moves the date into the author view; otherwise each
            // goes in its own view.
            if (showImages) {
                String author = article.getAuthor();
                if ((author != null && author.length() != 0) && (date == null || date.length() == 0)) {
                    articleItemView.getAuthorView().setText(article.getAuthor());
                    articleItemView.getDateView().setText("");
                } else if ((author == null || author.length() == 0) && (date != null && date.length() != 0)) {
                    articleItemView.getAuthorView().setText(date);
                    articleItemView.getDateView().setText("");
                } else {
                    articleItemView.getAuthorView().setText(article.getAuthor());
                    articleItemView.getDateView().setText(date);
                }
            } else {
                // Under the "title" style, author and date always stay in their own views.
                articleItemView.getAuthorView().setText(article.getAuthor());
                articleItemView.getDateView().setText(date);
            }
        } else {
            articleItemView.setDisplayMode(2);
            articleItemView.getImageView().setVisibility(View.VISIBLE);
            String link = article.getLink();
            String image = article.getImage();
            // Resolve protocol-relative and relative image URLs against the article link.
            if (image != null && image.startsWith("//")) {
                if (link == null ? false : link.startsWith("https")) {
                    image = Texts.concat("https:", image);
                } else {
                    if (link == null ? false : link.startsWith("http")) {
                        image = Texts.concat("http:", image);
                    }
                }
            } else {
                try {
                    URL url = new URL(link);
                    URL resolved;
                    try {
                        resolved = new URL(image);
                    } catch (MalformedURLException unused) {
                        resolved = new URL(url, image);
                    }
                    image = resolved.toString();
                } catch (MalformedURLException unused) {
                }
            }
            // Glide loads the resolved URL into the image view.
            com.bumptech.glide.Glide.with(articleItemView).load(image).into(articleItemView.getImageView());
            articleItemView.getTitleView().setText(article.getTitle());
            String author = article.getAuthor();
            // Same author/date rules as the text-only layout, except for how the final case is
            // handled.
            if ((author != null && author.length() != 0) && (date == null || date.length() == 0)) {
                articleItemView.getAuthorView().setText(article.getAuthor());
                articleItemView.getDateView().setText("");
            } else if ((author == null || author.length() == 0) && (date != null && date.length() != 0)) {
                articleItemView.getAuthorView().setText(date);
                articleItemView.getDateView().setText("");
            } else {
                // In the image layout, author and date share the author view, joined by a bullet;
                // with neither, it stays empty.
                articleItemView.getAuthorView().setText(author == null || author.length() == 0 ? "" : author + " • " + date);
                articleItemView.getDateView().setText("");
            }
        }
        // Both branches set every color and the image alpha, so nothing from the previous article
        // bound to this view remains. Read rows use alpha 153 of 255, about 60%.
        if (article.isRead()) {
            TextView titleView = articleItemView.getTitleView();
            titleView.setTextColor(ThemeAttrs.getColor("colorTertiary"));
            articleItemView.getAuthorView().setTextColor(ThemeAttrs.getColor("colorTertiary"));
            articleItemView.getDateView().setTextColor(ThemeAttrs.getColor("colorTertiary"));
            articleItemView.getImageView().setImageAlpha(153);
        } else {
            TextView titleView = articleItemView.getTitleView();
            titleView.setTextColor(ThemeAttrs.getColor("colorPrimary"));
            articleItemView.getAuthorView().setTextColor(ThemeAttrs.getColor("colorSecondary"));
            articleItemView.getDateView().setTextColor(ThemeAttrs.getColor("colorSecondary"));
            articleItemView.getImageView().setImageAlpha(255);
        }
        // New listeners are made on each bind so they capture this bind's article.
        articleItemView.setOnClickListener(new ArticleClickListener(articleItemView, article));
        articleItemView.setOnLongClickListener(new ArticleLongClickListener(this, articleItemView, article));
    }

    protected void setFlag(boolean value) {
        throw new AbstractMethodError();
    }

    @Override
    public View onCreateViewHolder(Context context) {
        ArticleItemView articleItemView = new ArticleItemView(context);
        // Full width and content height, with 6dp side margins.
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        marginLayoutParams.setMarginStart(articleItemView.dpToPx(6));
        marginLayoutParams.setMarginEnd(articleItemView.dpToPx(6));
        articleItemView.setLayoutParams(marginLayoutParams);
        return articleItemView;
    }
}
