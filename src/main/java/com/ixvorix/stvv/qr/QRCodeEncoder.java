package com.ixvorix.stvv.qr;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Encodes text as a square QR (or other zxing format) bitmap with a chosen margin and foreground
 * colour on a white background.
 */
public class QRCodeEncoder {

    private static final int WHITE = 0xFFFFFFFF;

    private String contents = null;
    private BarcodeFormat format = BarcodeFormat.QR_CODE;
    /**
     * The constructor always replaces this value.
     */
    private int dimension = Integer.MIN_VALUE;
    private int margin = 4;
    private int foregroundColor = Color.BLACK;

    /**
     * Only the "TEXT_TYPE" type is used: the data is encoded as it is. The bundle carries extra
     * data for other types and may be null. An unknown format name falls back to QR_CODE.
     */
    public QRCodeEncoder(String data, Bundle bundle, String type, String format, int dimension) {
        this.dimension = dimension;
        try {
            // valueOf throws on an unknown name, and also on null. Both cases fall back to
            // QR_CODE.
            this.format = BarcodeFormat.valueOf(format);
        } catch (Exception e) {
            this.format = BarcodeFormat.QR_CODE;
        }
        // Blank or whitespace-only data leaves contents null, so encodeAsBitmap returns null. Data
        // that is not blank is kept untrimmed.
        if (data != null && data.trim().length() > 0) {
            this.contents = data;
        }
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setForegroundColor(int foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    /**
     * Returns null when there is nothing to encode.
     */
    public Bitmap encodeAsBitmap() throws WriterException {
        if (contents == null) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // The quiet zone in modules on each side; the default of 4 is the QR minimum.
        hints.put(EncodeHintType.MARGIN, margin);
        // Example: "Café" keeps the default charset because é is 0xE9, but "€" (0x20AC) switches
        // it to UTF-8.
        for (int i = 0; i < contents.length(); i++) {
            // Any character beyond Latin-1 requires UTF-8
            if (contents.charAt(i) > 0xFF) {
                hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                break;
            }
        }
        BitMatrix result;
        try {
            // zxing can return a larger matrix than requested when the code needs more modules, so
            // the size is read back from the result below.
            result = new MultiFormatWriter().encode(contents, format, dimension, dimension, hints);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            return null;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        // Row-major, one ARGB int per pixel: a 300x300 result needs 90,000 ints.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Set modules take the foreground colour and all others are opaque white. The
                // alpha of a translucent foreground is kept in ARGB_8888.
                pixels[offset + x] = result.get(x, y) ? foregroundColor : WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
