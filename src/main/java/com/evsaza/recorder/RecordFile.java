/*
 * Manages the files for one recording: a temporary file named from the output path plus the
 * creation time, and the final output. createTempFile makes the temporary file empty,
 * commitTempFile renames it over the output, and deleteFiles removes both.
 */
package com.evsaza.recorder;

import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 控制temp文件的创建和删除.
 */
public class RecordFile {

    private long timestamp;
    private String tempPath;
    private String outputPath;

    /**
     * create a recorder file object.
     */
    public RecordFile(String outputPath) {
        this.outputPath = outputPath;
        timestamp = System.currentTimeMillis();
        // The time is appended to the full output path, not placed before its extension; e.g.
        // output "out.mp4" at time 123 gives "out.mp4123.temp".
        tempPath = outputPath + timestamp + ".temp";
    }

    /**
     * create a record temp file.
     */
    String createTempFile() throws IOException {
        // TextUtils.isEmpty also treats null as empty, so a missing path fails here before any
        // file work.
        if (TextUtils.isEmpty(outputPath)) {
            throw new FileNotFoundException(
                    "The video output path is error!");
        }

        File file = new File(tempPath);
        if (file.exists()) {
            // A leftover file at the same path is removed so the recording starts from an empty
            // file.
            file.delete();
        }

        file.createNewFile();
        return file.getPath();
    }

    /**
     * delete temp file and output file.
     */
    public void deleteFiles() {
        File temp = new File(tempPath);
        if (temp.exists()) {
            temp.delete();
        }
        File output = new File(outputPath);
        if (output.exists()) {
            output.delete();
        }
    }

    /**
     * get output file path.
     */
    public String getOutputPath() {
        return outputPath;
    }

    /**
     * rename temp file to output file.
     */
    public void commitTempFile() {
        File output = new File(outputPath);
        if (output.exists()) {
            output.delete();
        }
        File temp = new File(tempPath);
        temp.renameTo(new File(outputPath));
        temp.delete();
    }
}
