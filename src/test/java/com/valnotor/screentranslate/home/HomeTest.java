/*
 * Robolectric tests for the home tab's HomeFragment, each opening it through HomeActivity and
 * driving its bound views by clicks. Each test reads results back from LanguageHelper's preference
 * store, EventBus events and Robolectric's record of started activities, services and dialogs.
 * Several tests call open() a second time to check that stored values are shown again on a new
 * fragment. The field activity always refers to the last opened activity, which nextActivity()
 * reads from. Language choices pass through the static LanguageHelper.selectedSource and
 * selectedTarget, so a test that sets them changes what the fragment sees on its next click.
 */
package com.valnotor.screentranslate.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.projection.MediaProjectionManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valnotor.screentranslate.AppTestCase;
import com.valnotor.screentranslate.HomeActivity;
import com.valnotor.screentranslate.MainApplication;
import com.valnotor.screentranslate.R;
import com.valnotor.screentranslate.me.SubscriptionActivity;
import com.valnotor.screentranslate.service.ScreenShotService;
import com.valnotor.screentranslate.translate.model.LanguageSource;
import com.valnotor.screentranslate.translate.model.LanguageTarget;
import com.valnotor.screentranslate.translate.model.UpdateSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import app.applist.AppInfo;
import app.util.LanguageHelper;
import app.util.PreferenceStore;
import prefs.SharedPrefs;

import static com.valnotor.screentranslate.StartTest.home;
import static com.valnotor.screentranslate.StartTest.sessionTime;
import static com.valnotor.screentranslate.StartTest.tab;

public class HomeTest extends AppTestCase {

    /**
     * Counts UpdateSettings events once registered on the default EventBus, so a test can check
     * that each settings change is announced exactly once.
     */
    public static class Updates {
        public int count;

        @Subscribe
        public void on(UpdateSettings event) {
            count++;
        }
    }

    HomeActivity activity;

    /**
     * Opens a new HomeActivity and replaces the activity field, so later nextActivity() calls read
     * the intents started from this newest activity.
     */
    HomeFragment open() {
        activity = home(null);
        return (HomeFragment) tab(activity);
    }

    /**
     * The order matches the keys array in the settings test: index i here is the checkbox that
     * stores keys[i].
     */
    CheckBox[] boxes(HomeFragment f) {
        return new CheckBox[]{f.binding.firstCheckBox, f.binding.secondCheckBox, f.binding.thirdCheckBox,
                f.binding.fourthCheckBox, f.binding.fifthCheckBox, f.binding.sixthCheckBox, f.binding.seventhCheckBox};
    }

    /**
     * Gives the class name for explicit intents and the action for implicit ones such as the
     * overlay permission screen. An activity must have been started since the last call, because
     * getNextStartedActivity returns null when the queue is empty.
     */
    String nextActivity() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    /**
     * Reads, through the Robolectric shadow, the resource id the icon's drawable was loaded from,
     * so a test can compare it with R.drawable ids.
     */
    int drawableOf(View icon) {
        return shadowOf(((ImageView) icon).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void overlaySettingsAreSavedAnnouncedAndShownAgain() {
        Updates updates = new Updates();
        EventBus.getDefault().register(updates);
        HomeFragment f = open();
        // Before any change the colour swatch is black, the width caption 31 and the text size
        // caption 14.
        assertEquals(Color.BLACK, ((ColorDrawable) f.binding.divider.getBackground()).getColor());
        assertEquals("31", f.binding.thirdCaption.getText().toString());
        assertEquals("14", f.binding.fourthCaption.getText().toString());

        // Six icon clicks in all: width and text size each end one step above their start (31 to
        // 32, 14 to 15).
        f.binding.firstIcon.performClick();
        f.binding.firstIcon.performClick();
        f.binding.thirdIcon.performClick();
        f.binding.secondIcon.performClick();
        f.binding.secondIcon.performClick();
        f.binding.fourthIcon.performClick();
        f.binding.divider.performClick();
        // The colour dialog's item at index 3 stores Color.RED, as the check below shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        PreferenceStore settings = LanguageHelper.getSettings(f.requireContext());
        String[] keys = {"cbDoubleTap", "cbHideIcon", "cbHideSourceText", "cbLowerCase", "cbOneLine", "cbPositionResult", "cbVerticalText"};
        for (int i = 0; i < 7; i++) {
            boxes(f)[i].performClick();
            assertTrue(keys[i], settings.getBoolean(keys[i]));
        }
        // Unchecks indexes 0, 2, 4 and 6 again, so only the odd indexes stay true.
        for (int i = 0; i < 7; i += 2) {
            boxes(f)[i].performClick();
            assertFalse(keys[i], settings.getBoolean(keys[i]));
        }
        // 18 = 6 icon clicks + 1 colour pick + 7 checks + 4 unchecks, so each change posts one
        // UpdateSettings.
        assertEquals(18, updates.count);
        assertEquals(32, settings.getInt("resultWidth"));
        assertEquals(15, settings.getInt("textSize"));
        assertEquals(Color.RED, settings.getInt("textColor"));

        // A new fragment must read every value back from storage: captions, swatch colour, and the
        // checked boxes at indexes 1, 3 and 5.
        f = open();
        assertEquals("32", f.binding.thirdCaption.getText().toString());
        assertEquals("15", f.binding.fourthCaption.getText().toString());
        assertEquals(Color.RED, ((ColorDrawable) f.binding.divider.getBackground()).getColor());
        for (int i = 0; i < 7; i++) {
            assertEquals(keys[i], i % 2 == 1, boxes(f)[i].isChecked());
        }
    }

    @Test
    public void settingsRowExpandsAndCollapsesTheOptions() {
        HomeFragment f = open();
        assertEquals(View.GONE, f.binding.optionsLayout.getVisibility());
        // The fourth row toggles the options panel, and the footer is hidden while the options are
        // open.
        f.binding.fourthRowLayout.performClick();
        assertEquals(View.VISIBLE, f.binding.optionsLayout.getVisibility());
        assertEquals(View.GONE, f.binding.footerText.getVisibility());
        f.binding.fourthRowLayout.performClick();
        assertEquals(View.GONE, f.binding.optionsLayout.getVisibility());
        assertEquals(View.VISIBLE, f.binding.footerText.getVisibility());
    }

    @Test
    public void otherAppsLoadFilteredAndATapOpensTheStore() {
        HomeFragment f = open();
        waitFor(() -> f.binding.contentLayout.getVisibility() == View.VISIBLE);
        frames(activity);
        // English to English keeps only the apps for all languages, without this app.
        assertEquals(2, f.binding.recyclerView.getAdapter().getItemCount());
        // Position 1 is the second of the two kept apps; the check needs its view holder to exist,
        // hence the wait and frames above.
        View row = f.binding.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Example Notes", ((TextView) row.findViewById(R.id.app_name)).getText().toString());
        row.performClick();
        assertEquals("market://details?id=com.example.notes", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void filterKeepsAppsForEitherLanguageOrAllButNeverThisApp() {
        List<AppInfo> apps = new ArrayList<>();
        // The source is Korean and the target Chinese - Simplified. a.jk is kept because its list
        // has Korean, a.all for 'ALL', and a.zh for the target. a.fr is dropped, and so is this
        // app's own package even though it is marked 'All'.
        for (String line : new String[]{
                "{languageTarget:'Japanese,Korean',packageName:'a.jk'}", "{languageTarget:'French',packageName:'a.fr'}",
                "{languageTarget:'ALL',packageName:'a.all'}", "{languageTarget:'Chinese - Simplified',packageName:'a.zh'}",
                "{languageTarget:'All',packageName:'com.valnotor.screentranslate'}"}) {
            apps.add(new Gson().fromJson(line, AppInfo.class));
        }
        LanguageHelper.selectedSource = new LanguageSource("Korean", 1, 1);
        LanguageHelper.selectedTarget = new LanguageTarget("Chinese - Simplified", 1);
        StringBuilder kept = new StringBuilder();
        for (AppInfo app : new HomeFragment().filterTargetApps(apps)) {
            kept.append(app.getPackageName()).append(' ');
        }
        // The kept apps come out in input order, each followed by a space.
        assertEquals("a.jk a.all a.zh ", kept.toString());
    }

    @Test
    public void membersSeeUpgradedOthersTheirCountsAndUpgradeRowsOpenPremium() {
        PreferenceStore settings = LanguageHelper.getSettings(MainApplication.appContext);
        // A non-member's labels show the stored ads and use counts through the format strings.
        settings.putInt("ads", 3);
        settings.putInt("use", 15);
        HomeFragment f = open();
        assertEquals(f.getString(R.string.ads_summary, 3), f.binding.firstLabel.getText().toString());
        assertEquals(f.getString(R.string.use_summary, 15), f.binding.secondLabel.getText().toString());
        assertEquals(View.VISIBLE, f.binding.thirdRowLayout.getVisibility());
        // Both the third and second rows lead to SubscriptionActivity for a non-member.
        f.binding.thirdRowLayout.performClick();
        assertEquals(SubscriptionActivity.class.getName(), nextActivity());
        f.binding.secondRowLayout.performClick();
        assertEquals(SubscriptionActivity.class.getName(), nextActivity());

        // openid, memberStatus 1 and an expiry from sessionTime(24) make a member. The reopened
        // fragment shows "upgraded" on both labels and hides the first and third rows.
        SharedPrefs.put("openid", "oid-1");
        SharedPrefs.put("memberStatus", 1);
        SharedPrefs.put("expireTime", sessionTime(24));
        f = open();
        assertEquals(f.getString(R.string.upgraded), f.binding.firstLabel.getText().toString());
        assertEquals(f.getString(R.string.upgraded), f.binding.secondLabel.getText().toString());
        assertEquals(View.GONE, f.binding.firstRowLayout.getVisibility());
        assertEquals(View.GONE, f.binding.thirdRowLayout.getVisibility());
    }

    @Test
    public void floatingTranslatorNeedsTheOverlayPermissionThenStartsAndStops() {
        Application app = MainApplication.instance;
        // With the overlay permission off, the fifth row shows a dialog instead of starting the
        // service.
        ShadowSettings.setCanDrawOverlays(false);
        HomeFragment f = open();
        f.binding.fifthRowLayout.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(f.getString(R.string.display_over_apps_disabled), shadowOf(dialog).getMessage().toString());
        // The positive button leads to the system overlay settings. idle(100) lets the start run
        // first, and no service is started on this path.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextActivity());
        assertEquals(null, shadowOf(app).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        // With the permission on, the service is started and the screen-capture consent request is
        // launched.
        f.binding.fifthRowLayout.performClick();
        assertEquals(ScreenShotService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(app.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent().getComponent(), capture.getComponent());
        Intent consent = new Intent();
        // Returning RESULT_OK stores the consent intent in LanguageHelper.launchIntent for later
        // starts.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, consent);
        assertEquals(consent, LanguageHelper.launchIntent);
        // Creating the service and idling lets the fragment show the running icon ic_width.
        ServiceController<ScreenShotService> service = Robolectric.buildService(ScreenShotService.class).create();
        idle(100);
        assertEquals(R.drawable.ic_width, drawableOf(f.binding.fifthIcon));

        // A click while running stops the service, shows ic_replay and starts nothing new.
        f.binding.fifthRowLayout.performClick();
        assertEquals(ScreenShotService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(R.drawable.ic_replay, drawableOf(f.binding.fifthIcon));
        assertEquals(null, shadowOf(app).getNextStartedService());

        // Once stopped, the stored consent is used again without asking.
        service.destroy();
        // No new consent activity follows, because launchIntent still holds the earlier consent.
        f.binding.fifthRowLayout.performClick();
        assertEquals(ScreenShotService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sixthIconSwapsTheLanguagesAndARefusedSwapShowsNotSupported() {
        HomeFragment f = open();
        LanguageHelper.selectedTarget = new LanguageTarget("Japanese", 1);
        f.binding.sixthIcon.performClick(); // Japanese as a source needs uses left or membership
        assertEquals(f.getString(R.string.application_not_supported), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // German and Portuguese can be swapped, and the two captions show the new order.
        LanguageHelper.selectedSource = new LanguageSource("German", 0, 1);
        LanguageHelper.selectedTarget = new LanguageTarget("Portuguese", 1);
        f.binding.sixthIcon.performClick();
        assertEquals("Portuguese German", f.binding.firstCaption.getText() + " " + f.binding.secondCaption.getText());
        // The swap is stored, so a new fragment shows the same order.
        f = open();
        assertEquals("Portuguese German", f.binding.firstCaption.getText() + " " + f.binding.secondCaption.getText());
        LanguageHelper.selectedSource = null; // not cached: both are read back from storage
        f.binding.sixthIcon.performClick();
        assertEquals("German Portuguese", f.binding.firstCaption.getText() + " " + f.binding.secondCaption.getText());
    }
}
