package app.adblock;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import androidx.annotation.WorkerThread;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

import okhttp3.HttpUrl;

/**
 * A HostBlocklist // 封锁名单 determines if certain URLs should be blocked by the ad blocker. It does this by checking the URL's hostname
 * (domain) against a blocklist of domains (e.g. "badhost.com"). The blocklist, if it contains "badhost.com" and "example.com", would block
 * "www.badhost.com", "badhost.com", "test.www.example.com" and "example.com" (note the first one! Subdomains are also blocked!).
 */
public class HostBlocklist {
    /**
     * The set of blocked domains, e.g. "badhost.com"
     */
    public static final Set<String> blockedHosts = new HashSet<>();

    /**
     * Loads the blocklist from the assets folder.
     *
     * @param context Context instance used to access assets
     * @throws IOException if reading from the assets file fails.
     */
    @WorkerThread
    public static void loadFromAssets(final Context context) throws IOException {
        // Each line of the asset is stored verbatim as one blocked host, with no trimming or
        // comment skipping. Entries only accumulate in the static set, so loading twice adds
        // nothing new.
        final InputStream input = context.getAssets().open("pgl.yoyo.org.txt");
        final BufferedReader file = new BufferedReader(new InputStreamReader(input));
        String line;
        while ((line = file.readLine()) != null) {
            blockedHosts.add(line);
        }
        // The reader is closed before the underlying stream it wraps.
        file.close();
        input.close();
    }

    /**
     * Checks if a specific host is blocked or not.
     *
     * @param host The host (e.g. "www.badhost.com") to check
     * @return True, if the given host is blocked.
     */
    public static boolean isBlockedHost(final String host) {
        // Null or empty hosts, which include unparseable URLs, are never blocked.
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        final int firstDotIndex = host.indexOf(".");
        if (firstDotIndex < 0) {
            // A host without a dot is never treated as blocked.
            return false;
        }

        // Walks up one label per call. For example, "a.b.example.com" checks "a.b.example.com",
        // then "b.example.com", then "example.com", then stops at "com". So a single-label entry
        // such as "com" never matches.
        if (blockedHosts.contains(host)) {
            return true;
        } else {
            if (firstDotIndex + 1 < host.length()) {
                return isBlockedHost(host.substring(firstDotIndex + 1));
            } else {
                // Nothing follows the dot, so there is no parent domain left to check.
                return false;
            }
        }
    }

    /**
     * Checks if a URL (String instance) is blocked or not.
     *
     * @param url The url to verify
     * @return {@code true}, if the URL is blocked
     */
    public static boolean isBlockedUrl(final String url) {
        // An unparseable URL maps to an empty host, which is never blocked.
        final HttpUrl parsedUrl = HttpUrl.parse(url);
        return isBlockedHost(parsedUrl != null ? parsedUrl.host() : "");
    }

    /**
     * @return A "fake response" wrapping an empty io stream with UTF-8 encoding.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static WebResourceResponse emptyResponse() {
        // The body is zero bytes, so the declared charset has no effect on what the page receives.
        return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream("".getBytes()));
    }

    /**
     * Preloads the blocklist in the background
     *
     * @param context The context to use
     */
    public static void preloadBlocklist(final Context context) {
        // A load failure is swallowed, and lookups keep using whatever lines were already read.
        // That may be none, in which case nothing is blocked.
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(final Void... params) {
                try {
                    loadFromAssets(context);
                } catch (final IOException ignored) {
                    // Ignored
                }
                return null;
            }
        }.execute();
    }
}
