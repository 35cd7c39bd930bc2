/*
 * Scans a QR code through the legacy Camera API. The camera is opened in onResume once the CAMERA
 * permission is held (the permission is requested otherwise) and released in onPause. Either the
 * preview surface or the camera may be ready first, so whichever arrives second attaches the
 * preview display. Every preview frame goes through decode, which runs a ZXing QRCodeReader over
 * the frame's luminance; the first successful decode stops the camera and returns the text.
 */
package com.cyveto.oruVattomKoodi.barcodereader;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.dcbooks.oruvattamkoodi.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a QR code from the camera preview. Started for a result (request code 9001) with the
 * boolean extras AutoFocus and UseFlash; on a decoded frame it finishes with RESULT_OK and the
 * code's text in the extra "Barcode". Back leaves with RESULT_CANCELED.
 */
public class BarcodeCaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final String AutoFocus = "AutoFocus";
    public static final String UseFlash = "UseFlash";
    public static final String BarcodeObject = "Barcode";

    /**
     * Request code for the camera permission dialog; onRequestPermissionsResult ignores results
     * that carry any other code.
     */
    private static final int RC_HANDLE_CAMERA_PERM = 2;

    /**
     * A single reader reused for every frame; decode resets it after each attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();
    /**
     * Decoding hints applied to every frame; only TRY_HARDER is set, in onCreate.
     */
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    /**
     * Non-null exactly while the camera is open: startCamera sets it and stopCamera clears it.
     */
    private Camera camera;
    /**
     * The preview surface while it exists; null before surfaceCreated and after surfaceDestroyed.
     */
    private SurfaceHolder surfaceHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barcode_capture);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        SurfaceView preview = findViewById(R.id.sv_barcode_preview);
        preview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // startCamera returns early when the camera is already held, so being reached both from
        // here and from onRequestPermissionsResult opens it only once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, RC_HANDLE_CAMERA_PERM);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera whenever the activity leaves the foreground; onResume reopens it.
        stopCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != RC_HANDLE_CAMERA_PERM) {
            return;
        }
        // An empty grantResults array, as when the request is interrupted, counts as a denial. The
        // user is told, and the activity finishes without setting a result, which the caller
        // receives as RESULT_CANCELED.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            Toast.makeText(this, R.string.audio_camera_denied, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Opens the back camera, applies the AutoFocus and UseFlash extras where the camera supports
     * them, and starts the preview with this activity receiving the frames.
     */
    private void startCamera() {
        // Guard against opening a second time while the camera is already held.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() returns null when there is no back-facing camera and throws a
            // RuntimeException when the camera cannot be connected; both cases end up in the null
            // check below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            Toast.makeText(this, R.string.audio_camera_unavailable, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // A mode is set only when the camera lists it, so setParameters is never handed a mode the
        // device lacks. A missing extra defaults to false and leaves the camera's default mode in
        // place.
        if (getIntent().getBooleanExtra(AutoFocus, false)
                && supports(parameters.getSupportedFocusModes(), Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        if (getIntent().getBooleanExtra(UseFlash, false)
                && supports(parameters.getSupportedFlashModes(), Camera.Parameters.FLASH_MODE_TORCH)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        }
        camera.setParameters(parameters);
        // Frames start arriving in onPreviewFrame once startPreview runs.
        camera.setPreviewCallback(this);
        // If the surface is not ready yet, surfaceCreated attaches it when it arrives.
        if (surfaceHolder != null) {
            showPreviewOn(surfaceHolder);
        }
        camera.startPreview();
    }

    private void stopCamera() {
        if (camera != null) {
            // The callback is cleared before the preview stops and the camera is released, so no
            // frame for a released camera reaches this activity.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private static boolean supports(List<String> modes, String mode) {
        // The Camera API returns a null list when a feature is absent, and that counts as
        // unsupported here.
        return modes != null && modes.contains(mode);
    }

    private void showPreviewOn(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            // A failed attach is only logged; the camera keeps running without a visible preview.
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Kept so that startCamera can attach a surface created before the camera opened.
        surfaceHolder = holder;
        if (camera != null) {
            showPreviewOn(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera itself is not touched here; onPause releases it.
        surfaceHolder = null;
    }

    /**
     * Each preview frame (NV21 by default, whose first width x height bytes are the luminance) is
     * searched for a QR code; the first one found ends the activity with its text.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        // Frames can still arrive after a code has been found and finish() has been called;
        // isFinishing drops them, so the result is set only once.
        if (data == null || isFinishing()) {
            return;
        }
        // The size is read from the camera that delivered the frame, so width and height match the
        // buffer.
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        String code = decode(data, size.width, size.height);
        if (code != null) {
            Intent result = new Intent();
            result.putExtra(BarcodeObject, code);
            setResult(RESULT_OK, result);
            // The camera is stopped before finish so that no more frames are decoded while the
            // activity winds down.
            stopCamera();
            finish();
        }
    }

    private String decode(byte[] data, int width, int height) {
        try {
            // The crop covers the whole frame (left 0, top 0, full width and height) with no
            // horizontal flip. Example: a 640 by 480 preview is read as its first 307200 bytes of
            // luminance; the chroma bytes after them are ignored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        } finally {
            // Runs on success and failure alike, so the reused reader starts clean for the next
            // frame.
            reader.reset();
        }
    }
}
