/*
 * Glide model loader that ignores the requested width and height. It returns a FileDataFetcher
 * that reads this factory's file and passes the model string through as the fetcher's id.
 */
package com.evsaza.bestface;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.File;
import java.io.InputStream;

class ImageLoaderFactory implements StreamModelLoader<String> {
    final ImageLoadListener owner;
    final File file;

    ImageLoaderFactory(ImageLoadListener owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(String model, int width, int height) {
        return new FileDataFetcher(this, model);
    }
}
