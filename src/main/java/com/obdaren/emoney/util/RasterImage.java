/*
 * Converts a caller-filled bitmap into one ESC/POS GS v 0 raster command: an 8-byte header, then
 * width/8 bytes per row at one bit per pixel. Before toRasterBytes, callers set bitmap, width,
 * height and a rasterBuffer of at least width/8 bytes. Columns past the last multiple of 8 are
 * dropped.
 */
package com.obdaren.emoney.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Ubah bitmap menjadi perintah raster printer (GS v 0).
 */
public final class RasterImage {
    public Canvas canvas = null;
    public Paint paint = null;
    public Bitmap bitmap = null;
    public int width;
    public float height = 0;

    public byte[] rasterBuffer = null;

    public final int getPrintHeight() {
        // Adds 20 rows below the drawn height, so height 100.4 prints 120 rows; a bitmap shorter
        // than this makes createBitmap throw.
        return (int) height + 20;
    }

    public final byte[] toRasterBytes() {
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, width, getPrintHeight());
        // Width 384 and print height 120 give 48 bytes per row and 8 + 120 * 48 = 5768 bytes.
        byte[] codeRaster = new byte[8 + getPrintHeight() * (width / 8)];
        codeRaster[0] = 0x1D;
        codeRaster[1] = 0x76;
        codeRaster[2] = 0x30;
        codeRaster[3] = 0x00;
        codeRaster[4] = (byte) (width / 8);
        codeRaster[5] = 0x00;
        // The row count is stored little-endian, so 300 rows become 44 and 1.
        codeRaster[6] = (byte) (getPrintHeight() % 256);
        codeRaster[7] = (byte) (getPrintHeight() / 256);
        int nCount = 7;
        for(int nRow = 0; nRow < getPrintHeight(); nRow++) {
            for(int i = 0; i < width / 8; i++) {
                // Only pure white counts as blank. Any other pixel prints as a dot, with the
                // leftmost pixel in the high bit.
                int bits = bmp.getPixel(i * 8, nRow) == Color.WHITE ? 0 : 1;
                bits = (bits << 1) + (bmp.getPixel((i * 8) + 1, nRow) == Color.WHITE ? 0 : 1);
                bits = (bits << 1) + (bmp.getPixel((i * 8) + 2, nRow) == Color.WHITE ? 0 : 1);
                bits = (bits << 1) + (bmp.getPixel((i * 8) + 3, nRow) == Color.WHITE ? 0 : 1);
                bits = (bits << 1) + (bmp.getPixel((i * 8) + 4, nRow) == Color.WHITE ? 0 : 1);
                bits = (bits << 1) + (bmp.getPixel((i * 8) + 5, nRow) == Color.WHITE ? 0 : 1);
                bits = (bits << 1) + (bmp.getPixel((i * 8) + 6, nRow) == Color.WHITE ? 0 : 1);
                bits = (bits << 1) + (bmp.getPixel((i * 8) + 7, nRow) == Color.WHITE ? 0 : 1);
                rasterBuffer[i] = (byte) bits;
            }
            // nCount starts at 7, so the first pre-increment writes right after the header at
            // index 8.
            for(int i = 0; i < width / 8; i++) {
                codeRaster[++nCount] = rasterBuffer[i];
            }
        }
        return codeRaster;
    }

}
