/*
 * Declares two capture hooks, one for start and one for finish, whose bodies do nothing.
 */
package BriveRo;

import android.content.Context;

public class ScreenCaptureAdapter {
    public void onCaptureStart(Context c)
    {

    }

    public void onCaptureFinish(Context c, String result, boolean defaultUI)
    {

    }
}
