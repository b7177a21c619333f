package com.calraro.holistichealth.uilts;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files under the external storage root; paths are relative to it (e.g. "jiankang/a.xlsx").
 */
public class FileUtils {

    /**
     * Read once, when the instance is made.
     */
    private final String root = Environment.getExternalStorageDirectory().getPath() + "/";

    public void delete(String path) {
        new File(root + path).delete();
    }

    public boolean isFileExist(String path) {
        return new File(root + path).exists();
    }

    /** Writes the stream to dir/fileName; null when it fails. */
    public File write2SDFromInput(String dir, String fileName, InputStream input) {
        File folder = new File(root + dir);
        // The result is not checked; if the folder can't be made, opening the file fails and null
        // is returned.
        folder.mkdirs();
        File file = new File(folder, fileName);
        // An existing file is overwritten. The output is closed even on failure; the input is left
        // to the caller.
        try (OutputStream output = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) != -1; ) {
                output.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}
