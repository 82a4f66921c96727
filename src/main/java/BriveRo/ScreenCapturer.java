/*
 * Takes one screenshot through MediaProjection into an ImageReader, crops it to a chosen rectangle
 * and posts the crop on the default EventBus. The constructor measures the screen. setCropRect
 * stores the bounds and calls setupVirtualDisplay, which rebuilds the reader, replaces the
 * projection using LanguageHelper's stored result and queues captureFrame 300 ms later on the
 * main-looper handler. captureFrame converts the frame, posts the crop and then queues
 * stopProjection. The projection field is static, so every instance stops and replaces the same
 * one.
 */
package BriveRo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.valnotor.screentranslate.R;
import com.valnotor.screentranslate.translate.model.MessageEventBus;

import java.nio.ByteBuffer;

import org.greenrobot.eventbus.EventBus;
import app.util.LanguageHelper;

/**
 * Captures a single frame via MediaProjection + ImageReader,
 * crops it to the selected region, and broadcasts the cropped Bitmap
 * through {@link EventBus}.
 */
public class ScreenCapturer {

    // ── Media-projection ─────────────────────────────────────────────────────
    public static MediaProjection mediaProjection;

    // ── Screen geometry ──────────────────────────────────────────────────────
    public int screenWidth;
    /**
     * Real display size in pixels, set by updateScreenMetrics. Together with screenWidth it sizes
     * the ImageReader, the virtual display and the bitmap in captureFrame, and both stay 0 if no
     * WindowManager was given.
     */
    public int screenHeight;
    public int screenDensity;

    // ── Crop bounds ──────────────────────────────────────────────────────────
    public int cropLeft;
    /**
     * Crop bounds in screen pixels, with right and bottom exclusive. captureFrame needs 0 <= left
     * < right <= bitmap width and 0 <= top < bottom <= screenHeight; otherwise Bitmap.createBitmap
     * throws and the error toast is shown.
     */
    public int cropTop;
    public int cropRight;
    public int cropBottom;

    // ── Infrastructure ───────────────────────────────────────────────────────
    public final Context   context;
    public final WindowManager windowManager;
    /**
     * Bound to the main looper, so the virtual display callbacks, the delayed capture and the stop
     * all run on the UI thread.
     */
    public final Handler       handler       = new Handler(Looper.getMainLooper());

    /**
     * Recreated by every setupVirtualDisplay call, and holds at most one image at a time.
     */
    public ImageReader imageReader;


    // ── Constructor ──────────────────────────────────────────────────────────

    public ScreenCapturer(Context context, WindowManager windowManager) {
        this.context       = context;
        this.windowManager = windowManager;

        // Must run before setupVirtualDisplay, which sizes the reader and the virtual display from
        // these fields.
        updateScreenMetrics();
    }

    private void showToast() {
        Toast.makeText(context, context.getString(R.string.capture_error), Toast.LENGTH_SHORT).show();
    }

    // ── Public helpers ───────────────────────────────────────────────────────

    public static void stopProjection() {
        // Does nothing when no projection has been created yet. The field keeps the stopped
        // instance until setupVirtualDisplay replaces it.
        if (mediaProjection != null) {
            mediaProjection.stop();
            Log.e("abch","media:"+mediaProjection);
        }
    }
    @SuppressLint("WrongConstant")
    public final void setupVirtualDisplay() {
        // Closing the previous reader releases its surface before a new one of the current screen
        // size takes its place.
        if (imageReader != null) imageReader.close();
        // RGBA_8888 with maxImages 1 matches the ARGB_8888 bitmap built in captureFrame, at four
        // bytes per pixel.
        imageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 1);
        Log.e("abcg","......smedia:"+mediaProjection);
        // Stops any earlier projection before a new one is requested from the result code and
        // intent stored in LanguageHelper.
        if(mediaProjection != null) mediaProjection.stop();
        try{
            mediaProjection = LanguageHelper.projectionManager.getMediaProjection(LanguageHelper.projectionResultCode,LanguageHelper.launchIntent);
            // The display renders into the reader's surface at full screen size and density, with
            // its callbacks delivered on the main-thread handler.
            mediaProjection.createVirtualDisplay("screencap", screenWidth, screenHeight, screenDensity,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC|DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY,
                    imageReader.getSurface(), null, handler);
            scheduleCapture();
        }catch (Exception e){
            // Any exception while obtaining the projection or creating the display shows its
            // message, and no capture is scheduled.
            Toast.makeText(context, "Failed Please try again! \n" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        Log.e("enn", "createVirtualDisplay Screenshot");
    }

    /** Re-measure screen dimensions. */
    public void updateScreenMetrics() {
        // Density is read even without a WindowManager; width and height then keep their earlier
        // values.
        screenDensity = context.getResources().getDisplayMetrics().densityDpi;
        if (windowManager == null) {
            Toast.makeText(context, "Failed, Please try again!!", Toast.LENGTH_SHORT).show();
        }else {
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            // getRealSize includes the system bars, so the size covers the full frame the virtual
            // display renders.
            display.getRealSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
            Log.e("enn", "onActivityResult Screenshot");
        }
    }

    /**
     * Sets the crop rectangle and starts a new capture.
     */
    public void setCropRect(int left, int top, int right, int bottom) {
        cropLeft   = left;
        cropTop    = top;
        cropRight  = right;
        cropBottom = bottom;
        // Every new rectangle starts a full capture cycle with a fresh reader and projection.
        setupVirtualDisplay();
    }

    // ── Capture steps ────────────────────────────────────────────────────────

    public final void captureFrame() {
        Image image = null;
        try {
            // If no frame has arrived yet, this returns null and the next line throws, which lands
            // in the catch and shows the error toast.
            image = imageReader.acquireLatestImage();
            Image.Plane[] planes = image.getPlanes();
            ByteBuffer buffer = planes[0].getBuffer();
            int pixelStride = planes[0].getPixelStride();
            // Row stride can exceed the visible row. For example, width 1080, pixel stride 4 and
            // row stride 4352 give 32 padding bytes, so the bitmap is 1088 pixels wide and
            // copyPixelsFromBuffer fills it row by row.
            int rowPadding = planes[0].getRowStride() - pixelStride * screenWidth;

            Bitmap bitmap = Bitmap.createBitmap(
                    screenWidth + rowPadding / pixelStride,
                    screenHeight,
                    Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(buffer);
            Log.e("view","bitmap: w"+ bitmap.getWidth()+" h:"+bitmap.getHeight()+" x1:"+cropLeft+" x2:"+cropRight
                    +" y1:"+cropTop+" y2:"+cropBottom);
            // Crop to selected region
            Bitmap cropped = Bitmap.createBitmap(bitmap, cropLeft, cropTop,
                    cropRight - cropLeft, cropBottom - cropTop);

            // Subscribers receive only the cropped bitmap, not the full frame.
            EventBus.getDefault().post(new MessageEventBus(cropped));
            // The projection is stopped only after a successful post; if anything above throws, it
            // keeps running.
            scheduleStop();
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(this::showToast);
        } finally {
            // Closing the image frees the reader's single slot on both the success and the failure
            // path.
            if (image != null) image.close();
        }
    }

    public final void scheduleStop() {
        handler.post(ScreenCapturer::stopProjection);
    }

    public final void scheduleCapture() {
        // The 300 ms delay gives the new virtual display time to deliver a frame before
        // acquireLatestImage is called.
        handler.postDelayed(this::captureFrame, 300);
    }
}
