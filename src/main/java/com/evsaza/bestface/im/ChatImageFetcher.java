/*
 * Gives Glide an input stream for a chat image. Each load opens the file held by the owning loader
 * factory and keeps that stream so cleanup can close it. The model path is reported as the cache
 * id.
 */
package com.evsaza.bestface.im;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

class ChatImageFetcher implements DataFetcher<InputStream> {

    final ChatImageLoaderFactory factory;

    final String path;

    /**
     * Set by loadData and released by cleanup. It is null before a load and after cleanup.
     */
    private InputStream stream;

    ChatImageFetcher(ChatImageLoaderFactory factory, String path) {
        this.factory = factory;
        this.path = path;
    }

    @Override
    public InputStream loadData(Priority priority) throws FileNotFoundException {
        stream = openStream(priority);
        return stream;
    }

    public InputStream openStream(Priority priority) throws FileNotFoundException {
        // Reads factory.file whatever the priority or path, so every fetcher from one factory
        // streams the same file.
        return new FileInputStream(factory.file);
    }

    @Override
    public void cleanup() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
            // Clearing the field makes a second cleanup call do nothing.
            stream = null;
        }
    }

    @Override
    public String getId() {
        // The model string is the cache key, so different paths are cached apart even though they
        // read the same file.
        return path;
    }

    @Override
    public void cancel() {
    }

}
