package app.util;

import android.content.Context;
import android.util.Log;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static CrashHandler instance = new CrashHandler();

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * Replaces the default handler for all threads. The previous handler is not kept.
     */
    public void register(Context context) {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Only logs.
        Log.e("CrashHandler", "some uncaughtException happend" + ex.getMessage());
    }
}
