/*
 * Gives DownloadManager a cache key built from an attachment's display name instead of its URL.
 * This lets FileAttachmentClickListener find a file that was saved under that name.
 */
package com.evsaza.bestface.im;

import com.evsaza.utils.download.KeyGenerator;

/**
 * <p/>
 * 使用文件名作为文件的key
 */
class FileNameProvider implements KeyGenerator {

    FileNameProvider(FileAttachmentClickListener fileAttachmentClickListener, String name ) {
        this.parent = fileAttachmentClickListener;
        this.fileName = name;
    }

    private final FileAttachmentClickListener parent;
    private final String fileName;

    @Override
    public String generateKey(String source) {
        // The source argument is unused, so two different links whose files share a base name map
        // to the same key.
        return baseName(fileName);
    }

    private static String baseName(String name) {
        if (name == null) {
            return null;
        }
        // With no separator, cut is -1 and the whole name is kept. "x/y/z.doc" gives "z.doc", and
        // "." becomes "_".
        int cut = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String base = name.substring(cut + 1);
        if (base.equals(".") || base.equals("..")) {
            return base.replace('.', '_');
        }
        return base;
    }

}
