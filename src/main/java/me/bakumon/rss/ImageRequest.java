/*
 * Immutable description of an image to load: a source Uri, target width and height, whether to
 * crop, and a quality setting.
 */
package me.bakumon.rss;

import android.net.Uri;

import java.util.Objects;

public class ImageRequest {

    private final int height;
    private final Uri uri;
    private final int width;
    private final boolean cropEnabled;
    private final int quality;

    @Deprecated
    public ImageRequest(Uri uri, int width, int height, boolean cropEnabled, int quality) {
        // A null uri fails here with NullPointerException, so getUri never returns null.
        this.uri = Objects.requireNonNull(uri);
        this.width = width;
        this.height = height;
        this.cropEnabled = cropEnabled;
        this.quality = quality;
    }

    public int getQuality() {
        return quality;
    }

    public int getWidth() {
        return width;
    }

    public Uri getUri() {
        return uri;
    }

    public int getHeight() {
        return height;
    }

    public boolean isCropEnabled() {
        return cropEnabled;
    }
}
