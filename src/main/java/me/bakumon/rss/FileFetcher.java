/*
 * Glide data fetcher that opens one file through a FileOpener and passes the opened data to
 * Glide's callback. loadData stores the opened object in a field so that cleanup can later close
 * it with the same opener. If opening never succeeded, cleanup does nothing. Results are always
 * reported as coming from local storage.
 */
package me.bakumon.rss;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.DataFetcher.DataCallback;
import com.bumptech.glide.load.model.FileLoader;

final class FileFetcher implements DataFetcher {
    private final File file;
    private final FileLoader.FileOpener opener;
    private Object data;


    FileFetcher(File file, FileLoader.FileOpener opener) {
        this.file = file;
        this.opener = opener;
    }

    @Override
    public Class getDataClass() {
        return opener.getDataClass();
    }

    @Override
    public void cleanup() {
        if (data != null) {
            try {
                opener.close(data);
            } catch (IOException e) {
                // 关闭失败时忽略
            }
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public void loadData(Priority priority, DataCallback callback) {
        try {
            data = opener.open(file);
            callback.onDataReady(data);
        } catch (FileNotFoundException e) {
            if (Log.isLoggable("FileLoader", Log.DEBUG)) {
                Log.d("FileLoader", "Failed to open file", e);
            }
            callback.onLoadFailed(e);
        }
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
