// Stand-in for the ad service, which is not rebuilt: it shows no ad.
package ads;

import android.app.Activity;
import android.util.Log;

public class AdService {
    public static void showInterstitial(Activity activity) {
        Log.i("AdService", "stand-in: no ad shown");
    }
}
