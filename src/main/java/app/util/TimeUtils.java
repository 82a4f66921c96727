/*
 * Parses a date string in a given pattern into epoch milliseconds, returning 0 for empty input or
 * a parse failure, and gives the current time in milliseconds.
 */
package app.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * parseTime("yyyy-MM-dd HH:mm:ss", "1970-01-01 08:00:00");
     *                输出毫秒
     */
    public static long parseTime(String format, String dateString) {
        // Null and empty strings give 0, the same value as a failed parse.
        if (TextUtils.isEmpty(dateString)) {
            return 0;
        }
        try {
            // The formatter uses the default time zone, so the example "1970-01-01 08:00:00" gives
            // 0 only when that zone is UTC+8.
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
            Date date = sdf.parse(dateString);
            return date != null ? date.getTime() : 0;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * @return 获取当前毫秒时间戳
     */
    public static long now() {
        return new Date().getTime();
    }
}
