/*
 * Glide stream loader that turns any string model into a fetcher reading the single file given to
 * this factory.
 */
package com.evsaza.bestface.im;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.File;
import java.io.InputStream;

class ChatImageLoaderFactory implements StreamModelLoader<String> {

    final ChatActivity activity;

    final File file;

    ChatImageLoaderFactory(ChatActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(String model, int width, int height) {
        // A new fetcher is made for each request. Width and height are not passed on.
        return new ChatImageFetcher(this, model);
    }

}
