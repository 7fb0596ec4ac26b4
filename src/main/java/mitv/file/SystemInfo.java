/*
 * Reads a whole file into a String using the platform default charset. It returns an empty string
 * if opening or reading fails, and logs each chunk and the content at debug level.
 */
package mitv.file;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;

public class SystemInfo {
    private static String TAG="FileUtils";

    public static String readFile(String fileName) {
        String content = "";
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;

        try {
            bos = new ByteArrayOutputStream();
            fis = new FileInputStream(fileName);
            int read_count = 0;
            // Reads up to 8192 bytes per call until read returns -1. For example, a 20480-byte
            // file takes reads of 8192, 8192 and 4096 bytes.
            byte[] buffer = new byte[1024 * 8];

            while ((read_count = fis.read(buffer, 0, buffer.length)) > 0) {
                Log.d(TAG,"MitvSystem fis.read count " + read_count);
                bos.write(buffer, 0, read_count);
            }

            // Content is assigned only after the whole file has been read, so a failure partway
            // through still returns "".
            content = new String(bos.toByteArray());
            Log.d(TAG,"MitvSystem readFile content " + content);
        } catch (Exception e) {
            Log.i(TAG, "read file: " + fileName + ", exception: ", e);
        } finally {
            // Both streams are closed even on failure; closeQuietly tolerates the null stream left
            // when opening fails.
            closeQuietly(fis);
            closeQuietly(bos);
        }

        Log.d(TAG,"MitvSystem return content " + content);

        return content ;
    }

    /**
     * Ignores null and swallows any IOException thrown by close.
     */
    public static void closeQuietly(Closeable target) {
        try {
            if (target != null) {
                target.close();
            }
        } catch (IOException e) {
        }
    }

}
