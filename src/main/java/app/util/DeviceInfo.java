package app.util;

import android.os.Build;

import java.util.Locale;

public class DeviceInfo {

    //just a simple Helper class to get some device/system information

    public static String getOsVersion() {
        // All values come from the running device and default locale at call time.
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getLanguage() {
        // Returns the language code of the default locale, for example "en".
        return Locale.getDefault().getLanguage();
    }
}
