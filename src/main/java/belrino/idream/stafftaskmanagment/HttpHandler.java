/*
 * Fetches a URL with an HTTP GET and reads the whole response body into memory, decoding it as
 * UTF-8.
 */
package belrino.idream.stafftaskmanagment;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain GET of a URL, returning the response body as a String, or null when the call fails.
 */
public class HttpHandler {
    private static final String TAG = HttpHandler.class.getSimpleName();

    public String makeServiceCall(String reqUrl) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setRequestMethod("GET");
            // getInputStream throws an IOException for error status codes as well as for
            // connection failures, so both end in the null return below.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // Copies the body in 4096-byte chunks until read returns -1 at end of stream; for
            // example, a 10000-byte body takes reads of 4096, 4096 and 1808 bytes.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            // Only the exception message is logged under this class's simple name; the stack trace
            // is dropped.
            Log.e(TAG, "Exception: " + e.getMessage());
            return null;
        }
    }
}
