package com.valnotor.screentranslate;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.util.LanguageHelper;
import standin.StandInServer;
import standin.WeChatApp;

/**
 * Robolectric keeps static state between tests, the app's own included: each test starts from a
 * clean LanguageHelper and event bus, with the stand-in server up.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void resetStatics() throws Exception {
        // Retrofit answers on the main looper, as on a device, only where it takes the VM for
        // Android; it decides once, when its Platform class loads in this sandbox.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        Class.forName("retrofit2.Platform");
        System.setProperty("java.vm.name", vm);
        LanguageHelper.settingsStore = null;
        LanguageHelper.selectedSource = null;
        LanguageHelper.selectedTarget = null;
        LanguageHelper.serviceRunning = false;
        LanguageHelper.launchIntent = null;
        LanguageHelper.projectionManager = null;
        LanguageHelper.pagerHeight = 0;
        LanguageHelper.pagerWidth = 0;
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        StandInServer.revokedKeys.clear();
        WeChatApp.payPaid = false;
    }

    /** Lets the main looper run for the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper until the condition holds, for answers that arrive from other threads
     * (HTTP calls, Tesseract); fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            idle(25);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    /** Draws a few frames of the window, as the screen would, so scrolls and animations end. */
    public static void frames(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 4; i++) {
            idle(500);
            decor.draw(new Canvas(bitmap));
        }
    }
}
