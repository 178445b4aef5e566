/*
 * Renders text as a black-and-white QR code bitmap of exactly the requested size, optionally with
 * a logo scaled into its centre. ZXing's QRCodeWriter returns a module matrix already scaled to
 * width by height, which is copied pixel by pixel into an ARGB bitmap before the logo is drawn
 * over it.
 */
package com.evdeza.rlqb.zxing.encode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码
 */
public class QrCodeEncoder {

    /**
     * 生成二维码，logo 不为空时画在中间（占宽度的五分之一）
     *
     * @return 二维码图片，失败时返回 null
     */
    public static Bitmap createQrCode(String content, int width, int height, Bitmap logo) {
        // Null or empty content, or a non-positive size, returns null before any encoding.
        if (content == null || content.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // High error correction keeps the code readable under the logo.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A margin of 1 keeps a one-module quiet zone around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The array is row-major, so pixel (x, y) sits at y * width + x; set modules
                // become opaque black and the rest opaque white.
                pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            // Example: a 500x500 code gets a 100x100 logo at left 200, top 200. The whole logo is
            // stretched into that rectangle, covering a twenty-fifth of the area.
            int logoWidth = width / 5;
            int logoHeight = height / 5;
            int left = (width - logoWidth) / 2;
            int top = (height - logoHeight) / 2;
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(logo, null, new Rect(left, top, left + logoWidth, top + logoHeight), null);
        }
        return bitmap;
    }
}
