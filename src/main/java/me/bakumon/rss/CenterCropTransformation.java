/*
 * Glide bitmap transformation that center-crops images to the requested width and height. All
 * instances are equal, share one hash and write the same key bytes, so Glide's caches treat them
 * as a single transformation.
 */
package me.bakumon.rss;

import android.graphics.Bitmap;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import kotlin.text.Charsets;

public class CenterCropTransformation extends BitmapTransformation {
    private static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.CenterCrop".getBytes(Charsets.UTF_8);

    @Override
    public boolean equals(Object obj) {
        // Equality depends only on type, since the class holds no state.
        return obj instanceof CenterCropTransformation;
    }

    @Override
    public int hashCode() {
        return -599754482;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest digest) {
        // The disk cache key is the fixed identifier bytes alone, which matches equals.
        digest.update(ID_BYTES);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
    }
}
