/*
 * Runs a full-screen camera preview and tries to decode every preview frame as a QR code until one
 * succeeds, then returns its text as the result Intent's data URI and finishes. The camera is
 * opened once the preview surface exists, either from the SurfaceHolder callback or from onResume
 * when the surface outlived a pause. It is released on pause, on surface loss, on an open failure
 * and after a decode. A null mCamera marks it as released, which keeps it from being opened or
 * released twice.
 */
package de.melteza.webportal.android;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import de.melteza.logging.Log;

/**
 * Camera token scanner of the web portal registration: shows the camera preview, reads QR codes in
 * its frames and returns the first code's text (the portal's add-device link) as the result's data.
 */
public class ScannerActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private final QRCodeReader mReader = new QRCodeReader();
    private Camera mCamera;
    private SurfaceHolder mHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        mHolder = preview.getHolder();
        mHolder.addCallback(this);
        setContentView(preview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a pause the surface can still be valid, so surfaceCreated is not called again and
        // the camera is reopened here; the null check keeps an open camera from being opened a
        // second time.
        if (mCamera == null && mHolder != null && mHolder.getSurface() != null
                && mHolder.getSurface().isValid()) {
            surfaceCreated(mHolder);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera = Camera.open();
            // This rotates only the on-screen preview for portrait; the frame bytes passed to
            // onPreviewFrame keep the sensor's orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            // Any failure, such as no camera or a camera in use, ends the activity without setting
            // a result, so the caller gets RESULT_CANCELED.
            Log.error("Camera not available: " + e.getMessage(), getClass().getName());
            releaseCamera();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The whole frame is the crop area, and false leaves it unmirrored; the first width*height
        // bytes are read as luminance.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            // Releasing the camera before finishing stops further frames from arriving and
            // producing a second result.
            releaseCamera();
            setResult(RESULT_OK, new Intent().setData(Uri.parse(result.getText())));
            finish();
        } catch (ReaderException e) {
            // no code in this frame: the next one is read
        } finally {
            // Runs for hits and misses alike, so no reader state carries over into the next frame.
            mReader.reset();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
