// Replaces the outside library com.hike.libary (no registry serves it); written from the app's callers alone.
package com.hike.libary.http;

import org.apache.http.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes the reply body into its target file on the background thread (through a temporary file
 * of its own next to it, renamed over the target, so a broken download leaves no partial target
 * and a reader or a second download of the same file never finds it missing or half written),
 * then calls onSuccess(status, headers, file) or onFailure(status, headers, error, file) on the
 * main thread.
 */
public class FileResponseHandler extends ResponseHandler {

    private final File file;

    public FileResponseHandler(File file) {
        this.file = file;
    }

    /** The file the body is written into. */
    public File getTargetFile() {
        return file;
    }

    public void onSuccess(int statusCode, Header[] headers, File file) {
    }

    public void onFailure(int statusCode, Header[] headers, Throwable error, File file) {
    }

    @Override
    Object readResponseBody(int statusCode, Header[] headers, String charset, InputStream body,
                            boolean ok) throws IOException {
        if (!ok || body == null) {
            readBytes(body);
            return file;
        }
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File temp = File.createTempFile("download", ".part", parent);
        OutputStream out = new FileOutputStream(temp);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = body.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            temp.delete();
            throw e;
        } finally {
            out.close();
            body.close();
        }
        if (!temp.renameTo(file)) {
            temp.delete();
            throw new IOException("cannot write " + file);
        }
        return file;
    }

    @Override
    void deliverResult(Result result) {
        if (result.isSuccess()) {
            onSuccess(result.statusCode, result.headers, file);
        } else {
            onFailure(result.statusCode, result.headers, result.error, file);
        }
    }
}
