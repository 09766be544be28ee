/*
 * Glide data fetcher that opens the local file held by its ImageLoaderFactory. The URL it receives
 * serves only as the fetch id. cleanup closes the stream that loadData opened.
 */
package com.evsaza.bestface;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

class FileDataFetcher implements DataFetcher {
    final ImageLoaderFactory factory;
    final String url;
    private InputStream stream;

    FileDataFetcher(ImageLoaderFactory factory, String url) {
        this.factory = factory;
        this.url = url;
    }

    @Override
    public void cleanup() {
        // Close errors are ignored and the field is cleared, so a second cleanup call does
        // nothing.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
            stream = null;
        }

    }

    @Override
    public String getId() {
        // Glide builds its cache key for this fetch from this URL, not from the file path.
        return url;
    }

    @Override
    public Object loadData(Priority priority) throws FileNotFoundException {
        stream = openStream(priority);
        return stream;
    }

    @Override
    public void cancel() {

    }

    public InputStream openStream(Priority priority) throws FileNotFoundException {
        // 本地图片
        return new FileInputStream(factory.file);
    }
}
