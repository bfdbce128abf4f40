package com.quaronix.hivemobile.activity.scan;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.quaronix.hivemobile.Hive;
import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.activity.ActivityBase;

import java.io.IOException;

/**
 * Reads a barcode from the camera's preview frames and returns its text in the "barcodeData"
 * extra with RESULT_OK. Back returns without data.
 */
public class ScanActivity extends ActivityBase implements Camera.PreviewCallback {

    private final MultiFormatReader reader = new MultiFormatReader();
    Camera camera;
    private SurfaceHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        SurfaceView preview = findViewById(R.id.scanPreview);
        holder = preview.getHolder();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Hive.alertDialog(this, null, "The camera can't be opened: " + e.getMessage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Each preview frame is NV21, whose first width x height bytes are the luminance plane that
     * ZXing decodes. A frame with no barcode is skipped and the next one tried.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            Intent intent = new Intent();
            intent.putExtra("barcodeData", result.getText());
            setResult(RESULT_OK, intent);
            finish();
        } catch (ReaderException e) {
            // No barcode in this frame.
        } finally {
            reader.reset();
        }
    }
}
