/*
 * Drives the Me tab of HomeActivity under Robolectric: the logged-out page with usage figures,
 * week ticks and the agreement dialog, then WeChat login and logout, subscription payments, and
 * the request signing and callback routing of HttpManager. openMePage keeps the built HomeActivity
 * in the home field. Later steps pause and resume it so the Me page shows new login or membership
 * state. Started activities are read one at a time from the application shadow's queue, so tests
 * clear that queue before the click they check. In payment steps, pay waits for a new order number
 * before StandInServer.markPaid and WeChatApp.answer act on it.
 */
package com.valnotor.screentranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;
import androidx.navigation.fragment.NavHostFragment;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.valnotor.screentranslate.http.bean.ApiResponse;
import com.valnotor.screentranslate.http.bean.ProductBean;
import com.valnotor.screentranslate.http.live.BaseObserver;
import com.valnotor.screentranslate.login.LoginActivity;
import com.valnotor.screentranslate.me.MeFragment;
import com.valnotor.screentranslate.me.SubscriptionActivity;
import com.valnotor.screentranslate.widget.weeks.AchievementWeeks;
import com.valnotor.screentranslate.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import api.ApiService;
import app.http.HttpManager;
import app.http.ResultCallback;
import app.util.LanguageHelper;
import app.util.PreferenceStore;
import okhttp3.FormBody;
import okhttp3.Request;
import prefs.SharedPrefs;
import standin.StandInServer;
import standin.WeChatApp;

public class MeTest extends AppTestCase {
    /**
     * Set only by openMePage; tests that never open the Me page leave it null, and those that do
     * reuse it for pause and resume.
     */
    Application app;
    ActivityController<HomeActivity> home;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Selecting nav_me only queues the navigation, so idle(0) runs the looper until the Me
     * destination exists. The primary navigation fragment of the NavHostFragment's child manager
     * is the destination on screen. The cast to MeFragment therefore fails if another tab is
     * showing.
     */
    MeFragment openMePage() {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().binding.bottomNavigation.setSelectedItemId(R.id.nav_me);
        idle(0);
        NavHostFragment host = (NavHostFragment) home.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return (MeFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Pops the next intent the application shadow recorded, so each call sees a later start. An
     * explicit intent yields its class name; an implicit one yields action, a space and the data
     * path, e.g. "android.intent.action.VIEW /project/service.html" for a browser link. Call it
     * only after a click that starts something, since an empty queue gives no intent to read.
     */
    String nextStarted() {
        Intent i = shadowOf(app).getNextStartedActivity();
        return i.getComponent() != null ? i.getComponent().getClassName() : i.getAction() + " " + i.getData().getPath();
    }

    /** Presses a button of the dialog last shown; its listener runs from the looper. */
    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(0);
    }

    @Test
    public void loggedOutMePageShowsUsageWeekAgreementAndOpensLogin() {
        PreferenceStore settings = LanguageHelper.getSettings(app);
        // Seven uses and an install time three days and one hour back lead to the "7 次" and "3 天"
        // texts checked below. The extra hour keeps the elapsed time at about 3.04 days, clear of
        // the whole-day boundary.
        settings.putInt("use_count", 7);
        settings.putLong("install_time", System.currentTimeMillis() - 3 * 86_400_000L - 3_600_000L);
        MeFragment me = openMePage();
        assertEquals("7 次", me.binding.upgradeText.getText().toString());
        assertEquals("3 天", me.binding.statusText.getText().toString());
        assertEquals(View.GONE, me.binding.logoutLayout.getVisibility());

        // days of this week before today are ticked, the last of them highlighted without a tick
        AchievementWeeks w = me.binding.weeksView;
        ImageView[] ticks = {w.dayIcon1, w.dayIcon2, w.dayIcon3, w.dayIcon4, w.dayIcon5, w.dayIcon6, w.dayIcon7};
        // Today is read in GMT+8, and DAY_OF_WEEK (Sunday 1 to Saturday 7) is shifted down by one.
        // Icon i must be visible only when i < today - 1. On a Thursday, today is 4, so icons 1 to
        // 3 are visible; on a Sunday or Monday none are.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
        int today = c.get(Calendar.DAY_OF_WEEK) - 1;
        for (int i = 0; i < 7; i++) {
            assertEquals("day " + i, i < today - 1 ? View.VISIBLE : View.INVISIBLE, ticks[i].getVisibility());
        }

        // Drops the intents queued while HomeActivity set up, so the next nextStarted call returns
        // the avatar's start.
        shadowOf(app).clearNextStartedActivities();
        me.binding.avatarImage.performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted());
        me.binding.headerText.performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted());
        me.binding.profileLayout.performClick();
        // The profile row opens a web page, so the check is on the ACTION_VIEW intent's path
        // rather than on a class.
        assertEquals(Intent.ACTION_VIEW + " /translation/index.html", nextStarted());

        // The settings row shows the agreement dialog, and its two links start browser intents for
        // the service and privacy pages.
        me.binding.settingsLayout.performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(R.id.tv_service_agreement).performClick();
        assertEquals(Intent.ACTION_VIEW + " /project/service.html", nextStarted());
        agreement.findViewById(R.id.tv_privacy_policy).performClick();
        assertEquals(Intent.ACTION_VIEW + " /project/privacy3.html", nextStarted());
        // Declining dismisses the dialog and leaves the "agreement" flag false; only a second open
        // followed by the positive button stores it as true.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(agreement.isShowing());
        assertFalse(settings.getBoolean("agreement"));
        me.binding.settingsLayout.performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(settings.getBoolean("agreement"));
    }

    @Test
    public void weChatLoginSavesTheSessionShownOnTheMePageUntilLogout() {
        // On a logged-out page the avatar starts LoginActivity. The test builds that activity from
        // the queued intent, so it receives the same extras.
        MeFragment me = openMePage();
        shadowOf(app).clearNextStartedActivities();
        me.binding.avatarImage.performClick();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Without WeChat installed, the tap only toasts tips_no_installed_wechat and leaves
        // nothing for WeChatApp.answer to reply to.
        login.get().binding.contentLayout.performClick();
        assertEquals(app.getString(R.string.tips_no_installed_wechat), ShadowToast.getTextOfLatestToast());
        assertFalse(WeChatApp.answer(app));
        // Once WeChat is installed, the same tap leaves a request that WeChatApp.answer replies
        // to. The login then completes off the main thread, hence the wait on isLoggedIn.
        WeChatApp.install(app);
        login.get().binding.contentLayout.performClick();
        assertTrue(WeChatApp.answer(app));
        waitFor(LanguageHelper::isLoggedIn);
        assertTrue(SharedPrefs.getString("NICKNAME", "").startsWith("WeChat user "));
        // LoginActivity finishes itself on resume once a session exists, so the pause and resume
        // is what triggers that check.
        login.pause().resume();
        assertTrue(login.get().isFinishing());

        // The Me page refreshes its views on resume; without this the logout row would still be
        // gone.
        home.pause().resume();
        assertEquals(View.VISIBLE, me.binding.logoutLayout.getVisibility());
        assertEquals(View.VISIBLE, me.binding.headerText.getVisibility());
        // Logout asks for confirmation, and only the positive button clears the session and hides
        // the row again.
        me.binding.logoutLayout.performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(LanguageHelper.isLoggedIn());
        assertEquals(View.GONE, me.binding.logoutLayout.getVisibility());
    }

    @Test
    public void cancelledDeniedOrRefusedWeChatLoginLeavesTheUserLoggedOut() {
        // Each error code gets a fresh WXEntryActivity, and each activity finishes itself, which
        // the wait observes. With an empty code, even ERR_OK must end logged out.
        for (int err : new int[]{BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_OK}) {
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = err;
            resp.code = ""; // the OAuth server refuses an empty code
            entry.onResp(resp);
            waitFor(entry::isFinishing);
            assertFalse(LanguageHelper.isLoggedIn());
        }
        // Only the latest toast is checked, the one from the last pass, ERR_OK with an empty code.
        assertEquals(app.getString(R.string.wechat_login_no_answer), ShadowToast.getTextOfLatestToast());
    }

    /** Taps pay and waits for the backend's order, which goes to WeChat. */
    static String pay(SubscriptionActivity sub) {
        // outTradeNo keeps the previous order after a payment. Waiting for non-null alone would
        // return at once on the second and third calls, so the wait is for a different number.
        String before = sub.outTradeNo;
        sub.binding.priceText.performClick();
        waitFor(() -> sub.outTradeNo != null && !sub.outTradeNo.equals(before));
        return sub.outTradeNo;
    }

    @Test
    public void onlyAPaidWeChatAnswerForAPaidOrderMakesTheUserAMember() {
        // An installed WeChat and a stored openid make the header click open the subscription
        // screen; on the logged-out page the same click opens login.
        WeChatApp.install(app);
        SharedPrefs.put("openid", "o-subscriber");
        MeFragment me = openMePage();
        shadowOf(app).clearNextStartedActivities();
        me.binding.headerText.performClick();
        SubscriptionActivity sub = Robolectric.buildActivity(SubscriptionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Products load asynchronously. Once three have arrived, the four texts joined by spaces
        // must read exactly as the asserted line.
        waitFor(() -> sub.products.size() == 3);
        assertEquals("Yearly 98.00 18.00/Monthly 198.00/Lifetime", sub.binding.subtitleText.getText() + " " + sub.binding.buttonText.getText()
                + " " + sub.binding.descriptionText.getText() + " " + sub.binding.periodText.getText());

        // WeChat says unpaid, though the backend has the order paid
        sub.binding.optionLayout.performClick();
        // pay returns the new order number, which markPaid records as paid. WeChatApp.payPaid is
        // still false, so after a second of idling there is still no membership.
        StandInServer.markPaid(pay(sub));
        assertTrue(WeChatApp.answer(app));
        idle(1000);
        assertFalse(LanguageHelper.isMemberValid());
        // WeChat says paid, the backend does not know the payment
        WeChatApp.payPaid = true;
        sub.binding.footerLayout.performClick();
        pay(sub);
        assertTrue(WeChatApp.answer(app));
        idle(3000);
        assertFalse(LanguageHelper.isMemberValid());
        assertFalse(sub.isFinishing());

        // the lifetime plan paid: a member for 100 years
        sub.binding.planLayout.performClick();
        // Both sides now agree for the lifetime plan. Membership appears, and the subscription
        // screen finishes itself.
        StandInServer.markPaid(pay(sub));
        assertTrue(WeChatApp.answer(app));
        waitFor(LanguageHelper::isMemberValid);
        assertTrue(sub.isFinishing());
        // expireTime starts with a four-digit year. Requiring at least the current year plus 99
        // leaves one year of slack against exactly 100.
        int expires = Integer.parseInt(SharedPrefs.getString("expireTime", "").substring(0, 4));
        assertTrue(expires >= Calendar.getInstance().get(Calendar.YEAR) + 99);
        // After resume, a member's page hides the header and shows the stored expireTime verbatim
        // in nameText.
        home.pause().resume();
        assertEquals(View.GONE, me.binding.headerText.getVisibility());
        assertEquals(SharedPrefs.getString("expireTime", "-"), me.binding.nameText.getText().toString());
    }

    /**
     * Parses a form-encoded body into an ordered map. Pairs split on '&', each on its first '=',
     * and values are URL-decoded as UTF-8, so the encoded space of "n 1" comes back. LinkedHashMap
     * keeps field order, which the toString comparison relies on. Every pair must contain '=', or
     * p[1] throws.
     */
    static Map<String, String> form(Request r) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String kv : HttpManager.bodyToString(r.body()).split("&")) {
            String[] p = kv.split("=", 2);
            fields.put(p[0], URLDecoder.decode(p[1], StandardCharsets.UTF_8));
        }
        return fields;
    }

    @Test
    public void backendRequestsKeepTheirFormAndAddTheSignatureFields() throws Exception {
        // A POST to a path ending in queryWxPay, with one form field, goes through signRequest.
        HttpManager http = HttpManager.getInstance();
        long before = System.currentTimeMillis();
        Request signed = http.signRequest(new Request.Builder().url("http://h/app/queryWxPay")
                .post(new FormBody.Builder().add("outTradeNo", "n 1").build()).build());
        Map<String, String> f = form(signed);
        // iSign and iTimestamp change per call and the two device fields per machine, so they are
        // removed before comparing. What remains must be the original field first, then the added
        // fields in exactly this order, with currentMethod equal to the last path segment.
        String iSign = f.remove("iSign"), ts = f.remove("iTimestamp");
        f.remove("appDeviceBrand");
        f.remove("appDeviceSystemVersion");
        assertEquals("{outTradeNo=n 1, sId=5, spId=10, scId=28, appType=0, currentMethod=queryWxPay, appVersion=1.3.2}", f.toString());
        // iTimestamp is in epoch milliseconds, so it must fall between the time read before
        // signing and now.
        assertTrue(Long.parseLong(ts) >= before && Long.parseLong(ts) <= System.currentTimeMillis());
        // The expected sign embeds the lowercase MD5 hex of timestamp plus method name; %032x
        // restores leading zeros that BigInteger drops. iSign must be five lowercase letters or
        // digits, that digest, then 5 to 10 more, i.e. 42 to 47 characters in all.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest((ts + "queryWxPay").getBytes(StandardCharsets.UTF_8))));
        assertTrue(iSign, iSign.matches("[a-z0-9]{5}" + md5 + "[a-z0-9]{5,10}"));
        // without a body the fields come first
        assertTrue(HttpManager.bodyToString(http.signRequest(new Request.Builder().url("http://h/app/productList").build()).body()).startsWith("iTimestamp="));
    }

    /** What a BaseObserver of the call hands its callback. */
    static <T extends ApiResponse<?>> List<String> observe(LiveData<T> call) {
        List<String> seen = new ArrayList<>();
        // observeForever needs no lifecycle owner, so the observer stays attached for the rest of
        // the test. Each entry records which callback ran and with what message.
        call.observeForever(new BaseObserver<>(new ResultCallback<T>() {
            @Override
            public void onSuccess(T r) {
                seen.add("ok " + r.getMessage());
            }

            @Override
            public void onError(String message) {
                seen.add("error " + message);
            }

            @Override
            public void onFinish() {
                seen.add("finish");
            }
        }));
        // Every answer must yield exactly two entries, success or error followed by finish; a call
        // yielding only one would leave waitFor waiting.
        waitFor(() -> seen.size() == 2);
        return seen;
    }

    @Test
    public void backendAnswersReachSuccessOrErrorAndFailedCallsBecomeCodeOne() {
        HttpManager http = HttpManager.getInstance();
        // The same service answers success for the product list, and an error carrying the
        // server's message for an unknown order number, each followed by finish.
        ApiService backend = http.createService("https://api.example/", ApiService.class);
        assertEquals(List.of("ok success", "finish"), observe(backend.fetchProducts()));
        assertEquals(List.of("error unknown order", "finish"), observe(backend.queryWxPay(Map.of("outTradeNo", "none"))));
        // A base URL under a path the server does not serve makes the call fail. The failure
        // reaches onError with the message 系统繁忙!.
        ApiService missing = http.createRetrofit(System.getProperty("screentranslate.server") + "none/", http.createHttpClient()).create(ApiService.class);
        assertEquals(List.of("error 系统繁忙!", "finish"), observe(missing.fetchProducts()));

        // Nothing is expected to listen on loopback port 1, so no HTTP answer arrives. The
        // LiveData still holds an unsuccessful ApiResponse with a non-null message, and onError
        // receives that same message.
        LiveData<ApiResponse<List<ProductBean>>> failed = http.createRetrofit("http://127.0.0.1:1/", http.createHttpClient())
                .create(ApiService.class).fetchProducts();
        List<String> seen = observe(failed);
        assertFalse(failed.getValue().isSuccess());
        assertNotNull(failed.getValue().getMessage());
        assertEquals(List.of("error " + failed.getValue().getMessage(), "finish"), seen);
    }
}
