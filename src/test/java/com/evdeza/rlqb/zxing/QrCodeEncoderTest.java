/*
 * Encodes a short text into a 600×600 QR bitmap with a solid logo, checks that the logo sits in
 * the centre, and decodes the bitmap back with ZXing's reader.
 */
package com.evdeza.rlqb.zxing;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.evdeza.rlqb.zxing.encode.QrCodeEncoder;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Robolectric bitmaps hold real pixels, which getPixel and the decoder
 * need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeEncoderTest {

    @Test
    public void aCodeWithTheLogoInTheMiddleDecodesBackToItsText() throws Exception {
        // The logo is 60×60, a tenth of the code's side.
        Bitmap logo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.BLUE);

        Bitmap code = QrCodeEncoder.createQrCode("messenger:1006:abcdef", 600, 600, logo);

        // The centre pixel (300, 300) is the logo's blue, so the logo is drawn centred over the
        // code.
        assertEquals(Color.BLUE, code.getPixel(300, 300));
        int[] pixels = new int[600 * 600];
        code.getPixels(pixels, 0, 600, 0, 0, 600, 600);
        // The ARGB pixels go to ZXing as a luminance source. Decoding the full text shows the code
        // still reads with its centre covered by the logo.
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(600, 600, pixels)));
        assertEquals("messenger:1006:abcdef", new QRCodeReader().decode(binary).getText());
    }
}
