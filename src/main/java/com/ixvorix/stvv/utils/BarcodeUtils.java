package com.ixvorix.stvv.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Renders ZXing bit matrices as ARGB bitmaps, black for set modules and white otherwise.
 */
public class BarcodeUtils {

    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;

    /**
     * Encode a barcode into a bitmap.
     *
     * @param contents       The text to encode
     * @param format         The format of the barcode; see {@link BarcodeFormat} for a list of the supported formats
     * @param img_width      The width of the new bitmap
     * @param img_height     The height of the new bitmap
     * @return The new encoded bitmap, or null if the contents are null or the format is unsupported
     * @throws WriterException if encoding fails
     */
    public static Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int img_width, int img_height) throws WriterException {
        if (contents == null) {
            return null;
        }

        // Null means no hint, so the writer keeps its default character set.
        String characterSet = guessAppropriateEncoding(contents);

        Map<EncodeHintType, Object> hints = null;
        if (characterSet != null) {
            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, characterSet);
        }

        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        try {
            // A format MultiFormatWriter does not handle raises IllegalArgumentException, mapped
            // to a null return.
            result = writer.encode(contents, format, img_width, img_height, hints);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            return null;
        }
        // The bitmap takes the matrix size rather than img_width and img_height, so the pixel
        // array always matches the matrix.
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++) {
            // Row-major layout: pixel (x, y) sits at y * width + x, the stride passed to setPixels
            // below.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Returns "UTF-8" only when some char is above 0xFF, for example "€" (0x20AC); "é" (0xE9) or
     * plain ASCII returns null.
     */
    private static String guessAppropriateEncoding(CharSequence contents) {
        // Any character beyond Latin-1 requires UTF-8
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }
}
