package app.util;

import android.content.Context;
import android.util.Log;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static CrashHandler instance = new CrashHandler();
    public Thread.UncaughtExceptionHandler previousHandler;

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * Replaces the default handler for all threads, keeping the previous one to hand on to.
     */
    public void register(Context context) {
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Logs, then lets the previous handler end the process as it would have.
        Log.e("CrashHandler", "some uncaughtException happend" + ex.getMessage());
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        }
    }
}
