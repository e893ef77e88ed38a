/*
 * Builds a QR code bitmap off the main thread and stores it in QRCache, returning no result to the
 * caller. Callers find the image later with checkCache, using the same data, color code and
 * dimension.
 */
package com.ixvorix.stvv.qr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;

import com.google.zxing.BarcodeFormat;

public class QRGenerateAsync extends AsyncTask<Void , Void, Void> {

    private Context context;
    private String qrData = "";
    private int qrCodeDimention = 200;
    private int colorCode = 0;

    public QRGenerateAsync(Context context, String qrData, int colorCode ,int qrCodeDimention){
        this.context = context;
        this.qrData = qrData;
        this.colorCode = colorCode;
        this.qrCodeDimention = qrCodeDimention;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            QRCodeEncoder qrgEncoder = new QRCodeEncoder(
                    qrData, null,
                    "TEXT_TYPE",
                    BarcodeFormat.QR_CODE.toString(), qrCodeDimention);
            //setColor
            if(colorCode == 1){
                qrgEncoder.setForegroundColor(Color.RED);
            }else if(colorCode == 2){
                qrgEncoder.setForegroundColor(Color.GREEN);
            }
            qrgEncoder.setMargin(0);

            Bitmap bitmap = qrgEncoder.encodeAsBitmap();

            // The cache key uses the constructor's data, color code and dimension, so the file
            // name matches what checkCache builds.
            if(bitmap != null) {
                new QRCache().addToCache(context, qrData, colorCode, qrCodeDimention, bitmap);
            }
        } catch (Exception e) {
            // Any error from encoding is only logged, and the task ends without writing a file.
            Log.e("ClubApp", "QRGenerateAsync: " + e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onPostExecute(Void aVoid) {

    }

    @Override
    protected void onProgressUpdate(Void... values) {

    }
}
