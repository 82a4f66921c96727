/*
 * Checks app start-up and the LanguageHelper rules that screens rely on. It covers the guide on
 * first launch and its skipping afterwards, seeding of language lists and selections, login and
 * membership against a stored expiry, tab switching, the openPurchase extra, name-to-code mapping,
 * OCR line joining and crash handler chaining. home, tab and sessionTime are public static helpers
 * that build an activity, read the shown tab and format an expiry. Several tests write settings
 * and SharedPrefs directly and then read the helpers' verdicts.
 */
package com.valnotor.screentranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.valnotor.screentranslate.guide.GuideActivity;
import com.valnotor.screentranslate.home.HomeFragment;
import com.valnotor.screentranslate.me.MeFragment;
import com.valnotor.screentranslate.me.SubscriptionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.util.CrashHandler;
import app.util.LanguageHelper;
import app.util.PreferenceStore;
import prefs.SharedPrefs;

public class StartTest extends AppTestCase {

    /**
     * Builds HomeActivity through create, start and resume; a null intent gives Robolectric's
     * default launch intent.
     */
    public static HomeActivity home(Intent intent) {
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /** The fragment the home activity's navigation shows. */
    public static Fragment tab(HomeActivity home) {
        // The idle lets pending navigation transactions commit, so the primary navigation fragment
        // reflects the last tab selection.
        idle(100);
        return home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Session time as login stores it, hours from now. */
    public static String sessionTime(int hours) {
        // hours is multiplied by a long constant, so the product is a long. sessionTime(24) is one
        // day ahead and sessionTime(-1) an hour back, formatted in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + hours * 3_600_000L));
    }

    @Test
    public void firstLaunchShowsTheGuideWhichEndsOnTheHomeScreen() {
        // With nothing stored yet, StartPageActivity starts GuideActivity.
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        Intent guideIntent = shadowOf(start).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        // Each of the first two taps advances the pager one page. frames lets the change settle
        // before the index is read, giving 1 and then 2.
        for (int page = 1; page <= 2; page++) {
            guide.binding.contentLayout.performClick();
            frames(guide);
            assertEquals(page, guide.binding.pager.getCurrentItem());
        }
        // The third tap, on the last page, ends the guide.
        guide.binding.contentLayout.performClick();

        // Ending the guide stores isGuide as true and seeds the use and translation values with 15
        // and 4.
        PreferenceStore settings = LanguageHelper.getSettings(guide);
        assertTrue(settings.getBoolean("isGuide"));
        assertEquals(15, settings.getInt("use"));
        assertEquals(4, settings.getInt("translation"));
        assertEquals(HomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // A second StartPageActivity sees isGuide and goes straight to HomeActivity.
        start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void languageListsSeedOnFirstUse() {
        HomeFragment f = (HomeFragment) tab(home(null));
        // The seeded source list holds 87 entries; the target list holds one entry per
        // comma-separated name in allTargetNames.
        assertEquals(1 + 53 + 21 + 12, LanguageHelper.loadSourceLanguagesSafe(f.requireContext()).size());
        assertEquals(LanguageHelper.allTargetNames.split(", ").length, LanguageHelper.loadTargetLanguagesSafe(f.requireContext()).size());
        // English is the seeded source, the device language (en) the seeded target.
        assertEquals("English", f.binding.firstCaption.getText().toString());
        assertEquals("English", f.binding.secondCaption.getText().toString());
    }

    @Test
    public void loginMakesAMemberUntilExpiryOrLogout() {
        assertFalse(LanguageHelper.isLoggedIn());
        // A stored openid is enough for isLoggedIn; membership also needs memberStatus 1 and an
        // expireTime in the future.
        SharedPrefs.put("openid", "oid-1");
        SharedPrefs.put("memberStatus", 1);
        SharedPrefs.put("expireTime", sessionTime(24));
        assertTrue(LanguageHelper.isLoggedIn());
        assertTrue(LanguageHelper.isMemberValid());

        // An expiry an hour past, an empty string and text that is no date all count as not a
        // member rather than throwing.
        for (String expired : new String[]{sessionTime(-1), "", "soon"}) {
            SharedPrefs.put("expireTime", expired);
            assertFalse(expired, LanguageHelper.isMemberValid());
        }
        SharedPrefs.put("expireTime", sessionTime(24));
        // With memberStatus 0, a future expiry is not enough for membership, while the login
        // remains.
        SharedPrefs.put("memberStatus", 0);
        assertFalse(LanguageHelper.isMemberValid());
        assertTrue(LanguageHelper.isLoggedIn());

        SharedPrefs.put("memberStatus", 1);
        // logout ends both checks even though memberStatus 1 was just stored again.
        SharedPrefs.logout();
        assertFalse(LanguageHelper.isLoggedIn());
        assertFalse(LanguageHelper.isMemberValid());
    }

    @Test
    public void laterLaunchOpensTheHomeTabAndTheBottomBarSwitchesToMe() {
        // A stored isGuide makes StartPageActivity start HomeActivity, and that intent is used to
        // build it.
        LanguageHelper.getSettings(MainApplication.appContext).putBoolean("isGuide", true);
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        HomeActivity home = home(shadowOf(start).getNextStartedActivity());
        assertTrue(tab(home) instanceof HomeFragment);

        // Clicking the menu item views switches destinations; tab idles so each switch has taken
        // effect.
        home.binding.bottomNavigation.findViewById(R.id.nav_me).performClick();
        assertTrue(tab(home) instanceof MeFragment);
        home.binding.bottomNavigation.findViewById(R.id.nav_home).performClick();
        assertTrue(tab(home) instanceof HomeFragment);
    }

    @Test
    public void openPurchaseExtraOpensTheSubscriptionScreen() {
        // An openPurchase extra of 1 makes HomeActivity start SubscriptionActivity during setup.
        HomeActivity home = home(new Intent(MainApplication.appContext, HomeActivity.class).putExtra("openPurchase", 1));
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void languageNamesMapToGoogleAndModelCodes() {
        // Every target name must map to a non-empty Google code.
        for (String name : LanguageHelper.allTargetNames.split(", ")) {
            assertFalse(name, LanguageHelper.toGoogleCode(name).isEmpty());
        }
        // Downloadable OCR models are named by the ISO-3 code.
        for (String name : LanguageHelper.otherScriptNames.split(", ")) {
            assertEquals(name, 3, LanguageHelper.toIso3Code(name).length());
        }
        assertEquals("zh-TW", LanguageHelper.toGoogleCode("Chinese - Traditional"));
        assertEquals("chi_tra", LanguageHelper.toIso3Code("Chinese - Traditional"));
        assertEquals("auto", LanguageHelper.toGoogleCode("Auto (Latin Characters)"));
        assertEquals("gd", LanguageHelper.toGoogleCode("Scots Gaelic"));
        assertEquals("ceb", LanguageHelper.toGoogleCode("Cebuano"));
        assertEquals("el", LanguageHelper.toGoogleCode("Greek"));
        assertEquals("ell", LanguageHelper.toIso3Code("Greek"));
        assertEquals("fr", LanguageHelper.toGoogleCode("French"));
        assertEquals("rus", LanguageHelper.toIso3Code("Russian"));
        // An unknown name maps to an empty string in both methods, not to null.
        assertEquals("", LanguageHelper.toGoogleCode("Nolanguage"));
        assertEquals("", LanguageHelper.toIso3Code("Nolanguage"));
    }

    @Test
    public void seededTargetFallsBackToTheFirstWhenTheDeviceLanguageIsNotListed() {
        // The default locale is process-wide, so the finally block restores it for later tests.
        // "br" has no listed language, so the seeded target falls back to the first entry,
        // Afrikaans.
        Locale device = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("br"));
            assertEquals("Afrikaans", LanguageHelper.loadSelectedTarget(MainApplication.appContext).getLanguageName());
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void wrappedOcrLinesJoinUnlessTheyStartUpperCase() {
        // null gives an empty string. Single line breaks become spaces, while a blank line stays
        // as one break: "Hello\nworld\n\nNext\nline" gives "Hello world\nNext line".
        assertEquals("", LanguageHelper.joinWrappedLines(MainApplication.appContext, null));
        assertEquals("Hello world\nNext line", LanguageHelper.joinWrappedLines(MainApplication.appContext, "Hello\nworld\n\nNext\nline"));
        // With cbOneLine on, paragraphs are joined by a space too, giving a single line.
        LanguageHelper.getSettings(MainApplication.appContext).putBoolean("cbOneLine", true);
        assertEquals("Hello world Next line", LanguageHelper.joinWrappedLines(MainApplication.appContext, "Hello\nworld\n\nNext\nline"));
    }

    @Test
    public void anUncaughtExceptionGoesOnToTheHandlerBefore() throws Exception {
        List<Throwable> seen = new ArrayList<>();
        // The recording handler must be the default before register runs, because CrashHandler
        // passes exceptions on to the handler it finds there.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen.add(e)); // the runtime's, which ends the process
        CrashHandler.getInstance().register(MainApplication.appContext);
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash");
        });
        // The uncaught exception is handled on the crashing thread before that thread ends, so
        // after join the list is already filled.
        crashing.start();
        crashing.join();
        assertEquals("crash", seen.get(0).getMessage());
    }
}
