/*
 * Keeps generated QR images as PNG files in the app's cache directory, keyed by their data, size
 * and color code. addToCache writes a file, and checkCache finds it later by building the same
 * name again.
 */
package com.ixvorix.stvv.qr;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class QRCache {

    /**
     * Checks to see if a file exists in the cache
     */
    public Uri checkCache(Context context , String codeData, int colorCode, int dimension) {
        // The name must match the one built in addToCache; for codeData "abc", dimension 200 and
        // colorCode 1 it is "abc_200_1".
        String fileName = codeData + "_" + dimension + "_" + colorCode;
        File file = new File(context.getCacheDir(), fileName);
        if (file.exists()) {
            return Uri.fromFile(file);
        }

        // Only the file's existence is checked, so a missing file gives null.
        return null;
    }

    /**
     * Adds a QR image to the file cache
     */
    public boolean addToCache(Context context , String codeData, int colorCode, int dimension, Bitmap qrImage) {
        String fileName = codeData + "_" + dimension + "_" + colorCode;
        File file = new File(context.getCacheDir(), fileName);

        try{
            FileOutputStream fos = new FileOutputStream(file);
            qrImage.compress(Bitmap.CompressFormat.PNG, 100 /*ignored for PNG*/, fos);
            fos.flush();
            fos.close();
        }catch (FileNotFoundException fe){
            Log.e("ClubApp", "QRCache: " + fe.getMessage());
        }catch (IOException ie){
            Log.e("ClubApp", "QRCache: " + ie.getMessage());
        }catch (Exception e){
            Log.e("ClubApp", "QRCache: " + e.getMessage());
        }

        return true;
    }
}
