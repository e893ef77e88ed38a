/*
 * Downloads an HTTP response body into a file under the app's external files directory and returns
 * a file Uri for it. downloadFile first resolves and clears the target via getDownloadFile, then
 * connects with the given method, and copies the body through openDownloadFile only on a 200
 * response. Any other status is logged and turned into an exception. The three protected helpers
 * let a subclass change where the file lives, how it is opened and how its Uri is built.
 */
package com.ixvorix.stvv.custom;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SimpleHttpDownloadStrategy
{
  /**
   * Builds a fresh instance without reading anything from the Parcel, since the class has no
   * fields to restore.
   */
  public static final Parcelable.Creator<SimpleHttpDownloadStrategy> CREATOR = new Parcelable.Creator<SimpleHttpDownloadStrategy>() {
    @Override
    public SimpleHttpDownloadStrategy createFromParcel(Parcel in) {
      return new SimpleHttpDownloadStrategy();
    }

    @Override
    public SimpleHttpDownloadStrategy[] newArray(int size) {
      return new SimpleHttpDownloadStrategy[size];
    }
  };

  public Uri downloadFile(Context ctxt, String url, String method, String downloadsFolder, String fileName) throws Exception {
    try
    {

      // Declared before the inner try so the finally block can reach the connection and the return
      // can reach the file.
      File downloadedFile = null;

      HttpURLConnection conn = null;

      try {
        downloadedFile = getDownloadFile(ctxt, downloadsFolder, fileName);
        // Deleting first means a failed request leaves no file from an earlier download at this
        // path, because the file is only rewritten on a 200 response.
        if (downloadedFile != null && downloadedFile.exists()) {
          downloadedFile.delete();
        }

        URL u = new URL(url);
        conn = (HttpURLConnection) u.openConnection();
        conn.setRequestMethod(method);
        conn.setDoInput(true);
        // A chunk length of 0 asks HttpURLConnection to use its default chunk size.
        conn.setChunkedStreamingMode(0);
        // Only the connect phase is limited, to 30 seconds; no read timeout is set.
        conn.setConnectTimeout(30000);
        // Redirects are not followed, so a 3xx status falls into the error branch below.
        conn.setInstanceFollowRedirects(false);
        conn.setUseCaches(false);
        conn.connect();
        final int responseCode = conn.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_OK) {
          final InputStream is = conn.getInputStream();

          final OutputStream os = openDownloadFile(ctxt, downloadedFile);
          byte[] buffer = new byte[4096];
          int chunkSize = 0;
          // Copies 4096 bytes at a time until read reports no more data.
          while ((chunkSize = is.read(buffer)) > 0) {
            os.write(buffer, 0, chunkSize);
          }
          os.close();
          is.close();
        } else {
          // Gathers the error body only for the debug log; getErrorStream can return null when the
          // server sent no body.
          InputStream errorStream = conn.getErrorStream();
          String errorMessage = "";
          if (errorStream != null) {
            byte[] errorBuffer = new byte[512];
            while (errorStream.read(errorBuffer) > 0) {
              errorMessage += new String(errorBuffer);
              errorBuffer = new byte[512];
            }
          }
          Log.d("SCWesterlo", "http response error is " + errorMessage);
          // For example, a 404 status gives the message "Received 404 from server".
          throw new RuntimeException(String.format("Received %d from server", responseCode));
        }
      } finally {
        if (conn != null) {
          // Runs on both success and failure, so the connection is released before returning or
          // rethrowing.
          conn.disconnect();
        }
      }
      return getDownloadUri(ctxt,downloadedFile);

    }
    catch (Exception e)
    {
      Log.e("SCWesterlo", "downloadFile: "+e.getMessage());
      // Rethrows the same exception after logging it, so callers still see the failure.
      throw e;
    }
  }

  /**
   * Creates the folder under the external files directory if needed, and returns null if any step
   * throws.
   */
  protected File getDownloadFile(Context ctxt, String downloadsFolder, String fileName) {
    try
    {
      File root = new File(ctxt.getExternalFilesDir(null), downloadsFolder);
      root.mkdirs();
      return new File(root, fileName);

    }
    catch (Exception e)
    {
      Log.e("SCWesterlo", "getDownloadFile: "+e.getMessage());
      return null;
    }
  }

  /**
   * Overridable hook for opening the output. This version writes the given file directly.
   */
  protected OutputStream openDownloadFile(Context ctxt, File downloadedFile) throws FileNotFoundException {
    return new FileOutputStream(downloadedFile);
  }

  /**
   * Returns null instead of throwing if building the Uri fails.
   */
  protected Uri getDownloadUri(Context ctxt, File downloadedFile) {
    try
    {
      return Uri.fromFile(downloadedFile);
    }
    catch (Exception e)
    {
      Log.e("SCWesterlo", "getDownloadUri: "+e.getMessage());
      return null;
    }
  }
}
