package com.evsaza.bestface.model;

import java.io.Serializable;

/**
 * Files picked for sending.
 */
public class FileModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A file on this device, by its path.
     */
    public static class LocalFile implements Serializable {

        private static final long serialVersionUID = 1L;

        public String path;
    }
}
