// Stand-in for the device screen under Robolectric (NATIVE graphics): a MediaProjection whose
// virtual display shows the PNG named by the system property screentranslate.screen.
package standin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.view.Surface;

import java.io.FileInputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(MediaProjection.class)
public class ShadowScreenProjection {

    /** Posts one frame to the surface: the image at the top-left (shrunk to fit), white elsewhere. */
    @Implementation
    protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
            Surface surface, VirtualDisplay.Callback callback, Handler handler) throws IOException {
        // A missing file fails the call (ScreenCapturer catches it); decodeFile is avoided, as its
        // close needs java.io opened to Robolectric on Java 17.
        Bitmap screen;
        try (FileInputStream in = new FileInputStream(System.getProperty("screentranslate.screen"))) {
            screen = BitmapFactory.decodeStream(in);
        }
        Canvas canvas = surface.lockHardwareCanvas(); // lockCanvas gives a 0x0 canvas on SDK 35 here
        canvas.drawColor(Color.WHITE);
        if (screen != null) {
            float scale = Math.min(1f, Math.min((float) width / screen.getWidth(),
                    (float) height / screen.getHeight()));
            canvas.scale(scale, scale);
            canvas.drawBitmap(screen, 0, 0, null);
        }
        surface.unlockCanvasAndPost(canvas);
        return null;
    }

    @Implementation
    protected void stop() {
    }

    /** Grants a projection for an OK permission result with data, as the real manager does. */
    @Implements(MediaProjectionManager.class)
    public static class Manager {
        @Implementation
        protected MediaProjection getMediaProjection(int resultCode, Intent resultData) {
            return resultCode == Activity.RESULT_OK && resultData != null
                    ? Shadow.newInstanceOf(MediaProjection.class) : null;
        }
    }
}
