/*
 * Glide model loader for Uri models. It accepts a Uri only on Android Q or newer and only when
 * MediaStoreUtil recognises it as a MediaStore Uri. For an accepted Uri it builds load data keyed
 * by the Uri itself. The fetcher is a MediaFetcher given both loaders, the requested size, the
 * options and the data class.
 */
package me.bakumon.rss;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoader.LoadData;
import com.bumptech.glide.signature.ObjectKey;

/**
 * 为 Android Q 及以上版本的 MediaStore {@link android.net.Uri} 构建加载数据.
 */
public final class UriModelLoader implements ModelLoader {
    private final Context context;
    private final ModelLoader fileLoader, uriLoader;
    private final Class dataClass;

    UriModelLoader(Context context, ModelLoader uriLoader, ModelLoader fileLoader,
                   Class dataClass) {
        // Holds the application context, not the caller's, so a short-lived context is not kept
        // alive by the loader.
        this.context = context.getApplicationContext();
        this.uriLoader = uriLoader;
        this.fileLoader = fileLoader;
        this.dataClass = dataClass;
    }

    @Override
    public boolean handles(Object model) {
        Uri uri = (Uri) model;
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && MediaStoreUtil.isMediaStoreUri(uri);
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        Uri uri = (Uri) model;
        return new LoadData(new ObjectKey(uri),
                new MediaFetcher(context, uriLoader, fileLoader, uri, width, height, options,
                        dataClass));
    }
}
