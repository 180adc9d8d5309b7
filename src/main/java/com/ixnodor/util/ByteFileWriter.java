/*
 * Writes the whole array to path, returning true on success and false on null arguments or an I/O
 * error; an existing file is truncated, not appended to.
 */
package com.ixnodor.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bytes to a file, making its folder first and replacing what was there.
 */
public class ByteFileWriter {

    public static boolean write(byte[] data, String path) {
        if (data == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // The mkdirs result is not checked; if the folder cannot be made, opening the stream fails
        // and the catch returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }
}
