/*
 * Downloads the resource at a URL string on an AsyncTask background thread and returns its full
 * body as a byte array, or null on any handled failure. Only the first parameter is read, and a
 * null URL returns null at once. Connect and read each time out after 5000 ms. The body is
 * collected in memory, so an OutOfMemoryError from a large body is caught and also yields null.
 */
package com.ixvorix.stvv.custom;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class GifDataDownloader extends AsyncTask<String, Void, byte[]> {

    @Override
    protected byte[] doInBackground(String... params) {
        String urlString = params[0];
        if (urlString == null) {
            return null;
        }
        try {
            URL url = new URL(urlString);
            // The timeouts apply to this connection, and the bytes are read through it.
            URLConnection connection = url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.connect();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            InputStream stream = null;
            try {
                stream = connection.getInputStream();
                byte[] buffer = new byte[4096];
                int n = 0;
                // The loop ends when read returns -1 at the end of the stream; each pass appends
                // up to 4096 bytes.
                while (0 < (n = stream.read(buffer))) {
                    output.write(buffer, 0, n);
                }
                return output.toByteArray();
            } catch (IOException e) {
                System.err.printf("Failed while reading bytes from %s: %s",
                        url.toExternalForm(), e.getMessage());
                Log.e("SCWesterlo", "GifDataDownloader: " + urlString + " Exception: ", e);
                return null;
            } finally {
                if (stream != null) {
                    stream.close();
                }
            }
        } catch (java.lang.OutOfMemoryError e) {
            Log.e("SCWesterlo", "GifDataDownloader1: " + urlString + " Exception: ", e);
            return null;
        }
        catch (MalformedURLException e) {
            Log.e("SCWesterlo", "GifDataDownloader2: " + urlString + " Exception: ", e);
            return null;
        } catch (IOException e) {
            Log.e("SCWesterlo", "GifDataDownloader3: " + urlString + " Exception: ", e);
            return null;
        }
    }
}
