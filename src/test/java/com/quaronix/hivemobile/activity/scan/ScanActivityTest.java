/*
 * Feeds preview frames built in the test to ScanActivity through the camera shadow. A blank frame
 * leaves the activity open. A frame holding a Code 128 barcode finishes it with RESULT_OK and the
 * decoded text under barcodeData.
 */
package com.quaronix.hivemobile.activity.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    /** An NV21 preview frame whose luminance plane shows the barcode, or a blank one. */
    private static byte[] frame(Camera.Size size, String text) throws WriterException {
        // NV21 holds a full-size luminance plane followed by a half-size chroma plane, so the
        // buffer is width times height times 3/2 bytes. Only the first width times height bytes
        // are drawn on.
        byte[] data = new byte[size.width * size.height * 3 / 2];
        // 0xFF makes every luminance byte white, so pixels that are not drawn read as background.
        java.util.Arrays.fill(data, (byte) 0xFF);
        if (text != null) {
            // The code is width minus 40 pixels wide and half the height tall. For a 640 by 480
            // preview, it covers columns 20 to 619 and rows 120 to 359, which leaves a white
            // margin all round.
            BitMatrix code = new Code128Writer().encode(text, BarcodeFormat.CODE_128, size.width - 40, size.height / 2);
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    if (code.get(x, y)) {
                        // Each dark module is written as 0 at row y plus height/4 and column x
                        // plus 20 of the luminance plane.
                        data[(y + size.height / 4) * size.width + x + 20] = 0;
                    }
                }
            }
        }
        return data;
    }

    @Test
    public void aFrameWithABarcodeReturnsItsText() throws WriterException {
        ScanActivity scan = Robolectric.setupActivity(ScanActivity.class);
        Camera.Size size = scan.camera.getParameters().getPreviewSize();

        shadowOf(scan.camera).invokePreviewCallback(frame(size, null));
        assertFalse(scan.isFinishing());

        shadowOf(scan.camera).invokePreviewCallback(frame(size, "TAG-1042"));
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("TAG-1042", shadowOf(scan).getResultIntent().getStringExtra("barcodeData"));
    }
}
