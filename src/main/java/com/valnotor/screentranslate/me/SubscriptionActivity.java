/*
 * Shows a subscription screen: it fetches a product list from the server, lets the user pick one
 * of three plan rows, places a WeChat Pay order for the chosen product and then polls the server
 * until the payment is confirmed. onCreate builds the views and the progress dialog first, then
 * loads products, which also creates the ApiService that the order and query calls reuse. The
 * selected row is kept in selectedIndex, which is also the index into products. A
 * MessagePaySuccess event from EventBus starts queryPayResult, which retries through the
 * main-thread Handler and, once payment is confirmed, stores member data in SharedPrefs and closes
 * the screen.
 */
package com.valnotor.screentranslate.me;

import api.ApiService;

import app.http.HttpManager;
import app.http.ResultCallback;

import prefs.SharedPrefs;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.valnotor.screentranslate.R;
import com.valnotor.screentranslate.databinding.ActivitySubscriptionBinding;
import com.valnotor.screentranslate.http.bean.ApiResponse;
import com.valnotor.screentranslate.http.bean.ProductBean;
import com.valnotor.screentranslate.http.bean.WxOrder;
import com.valnotor.screentranslate.http.bean.WxPaySuccess;
import com.valnotor.screentranslate.http.live.BaseObserver;
import com.valnotor.screentranslate.translate.model.MessagePaySuccess;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscriptionActivity extends AppCompatActivity {

    /**
     * WeChat SDK entry point, created and registered in onCreate; payByWeChat hands it the signed
     * PayReq.
     */
    public IWXAPI wxApi;

    /**
     * Order number of the most recent order, set when createWxOrder succeeds and sent by every
     * queryPayResult call.
     */
    public String outTradeNo;

    public ActivitySubscriptionBinding binding;

    public ProgressDialog progressDialog;

    /**
     * Colours for the terms link; they are resolved in initViews before buildTermsSpan reads them,
     * so that order must be kept.
     */
    public int normalColor, pressedColor, attrDividerColorB, attrDividerColorA;

    /**
     * 0 marks footerLayout, 1 optionLayout and 2 planLayout as selected, and payByWeChat uses it
     * directly as the index into products.
     */
    public int selectedIndex = 0;

    public ApiService apiService;

    public final List<ProductBean> products = new ArrayList<>();

    /**
     * Counts queryPayResult calls in the current polling run; queryPayResult resets it to 0 when
     * the cap is hit.
     */
    public int queryAttempts = 0;

    /**
     * Runs on the main looper, so the delayed retry calls queryPayResult on the UI thread, where
     * it can show and dismiss the dialog.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message code 1 is the retry posted by queryPayResult when the server has not yet
            // confirmed payment.
            if (msg.what == 1) {
                queryPayResult();
            }
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so pay events reach only a live instance.
        EventBus.getDefault().register(this);
        binding = ActivitySubscriptionBinding.inflate(getLayoutInflater());
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        setContentView(binding.getRoot());

        // initViews must run first: it creates the progress dialog that loadProducts shows right
        // away. loadProducts in turn assigns apiService, which the pay click needs.
        initViews();
        loadProducts();
        initListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessagePaySuccess(MessagePaySuccess messagePaySuccess) {
        // Runs on the main thread, so the dialog and Handler calls inside queryPayResult are made
        // on the UI thread.
        queryPayResult();
    }

    /**
     * Not cancelable by back press or outside touch, so the dialog closes only through the dismiss
     * calls in the request callbacks.
     */
    public final void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle(getString(R.string.text_now_loading));
        progressDialog.setMessage(getString(R.string.text_now_loading_content));
    }

    public final void loadProducts() {
        // The dialog stays up until the request either succeeds or fails.
        progressDialog.show();
        apiService = HttpManager.getInstance().createService("https://api.subscription.example/", ApiService.class);
        apiService.fetchProducts().observe(this, new BaseObserver<>(new ResultCallback<ApiResponse<List<ProductBean>>>() {
            @Override
            public void onSuccess(ApiResponse<List<ProductBean>> result) {
                progressDialog.dismiss();
                // A response that is not successful leaves the previous list in place, which is
                // empty on first load.
                if (result.isSuccess()) {
                    products.clear();
                    products.addAll(result.getData());
                    // Product 0 fills the subtitle and button; products 1 and 2 are shown as
                    // price/name, e.g. price "30" and name "month" give "30/month".
                    if (!products.isEmpty()) {
                        binding.subtitleText.setText(products.get(0).getPname());
                        binding.buttonText.setText(products.get(0).getPprice());
                        binding.descriptionText.setText(products.get(1).getPprice() + "/" + products.get(1).getPname());
                        binding.periodText.setText(products.get(2).getPprice() + "/" + products.get(2).getPname());
                    }
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                progressDialog.dismiss();
                // A failed load closes the screen, because no plan could be bought without
                // products.
                finish();
            }
        }));

    }

    public void initViews() {
        initProgressDialog();
        // selectedIndex is 0 on the first call, so footerLayout starts highlighted with arrowImage
        // checked, matching selectYearlyPlan.
        if (selectedIndex == 0) {
            binding.optionLayout.setBackgroundResource(R.drawable.dialog_bg);
            binding.optionLayout.setElevation(0);
            binding.badgeImage.setImageResource(R.drawable.circle_emptdy_bg);
            binding.arrowImage.setImageResource(R.drawable.circle_check_bg);
            binding.footerLayout.setBackgroundResource(R.drawable.footer_item_bg);
            binding.footerLayout.setElevation(3);
        } else {
            binding.footerLayout.setBackgroundResource(R.drawable.dialog_bg);
            binding.footerLayout.setElevation(0);
            binding.badgeImage.setImageResource(R.drawable.circle_check_bg);
            binding.arrowImage.setImageResource(R.drawable.circle_emptdy_bg);
            binding.optionLayout.setBackgroundResource(R.drawable.footer_item_bg);
            binding.optionLayout.setElevation(3);
        }
        normalColor = ContextCompat.getColor(this, R.color.blue_100);
        pressedColor = ContextCompat.getColor(this, R.color.blue_700);
        // The same theme attribute is used for both background colours, so the link background
        // does not change when pressed.
        attrDividerColorB = AttrUtils.resolveAttrColor(this, androidx.appcompat.R.attr.actionBarDivider);
        attrDividerColorA = AttrUtils.resolveAttrColor(this, androidx.appcompat.R.attr.actionBarDivider);
        String textB = binding.titleText.getText().toString();
        // Without LinkMovementMethod the TextView would not pass touches on to the ClickableSpan.
        binding.titleText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.titleText.setText(buildTermsSpan(textB));
    }

    public void initListeners() {
        binding.priceText.setOnClickListener(this::payByWeChat);
        binding.iconImage.setOnClickListener(this::close);
        binding.optionLayout.setOnClickListener(this::selectMonthlyPlan);
        binding.footerLayout.setOnClickListener(this::selectYearlyPlan);
        binding.planLayout.setOnClickListener(this::selectLifetimePlan);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Wraps every occurrence of the phrase in a ColorClickableSpan; text without the phrase comes
     * back with no spans.
     */
    public final SpannableString buildTermsSpan(String text) {
        String targetString = "subscription terms";
        SpannableString spannableString = new SpannableString(text);
        int startIndex = text.indexOf(targetString);
        // Each search restarts at the previous match's end, so matches never overlap; e.g. in "see
        // subscription terms" the span covers 4 to 22.
        while (startIndex > -1) {
            int endIndex = startIndex + targetString.length();
            ClickableSpan color = new ColorClickableSpan(normalColor, pressedColor, attrDividerColorB, attrDividerColorA) {
                @Override
                public void onSpanClick(View v) {

                }
            };
            // INCLUSIVE_EXCLUSIVE lets text inserted at the start of the match join the span, but
            // text inserted at its end does not.
            spannableString.setSpan(color, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            startIndex = text.indexOf(targetString, endIndex);
        }
        return spannableString;
    }

    /**
     * Link span with separate text and background colours for the normal and pressed states.
     * Subclasses supply the click action through onSpanClick.
     */
    public abstract class ColorClickableSpan extends ClickableSpan {

        public int normalTextColor;
        public int normalBgColor;
        public int pressedTextColor;
        public int pressedBgColor;

        public boolean underlineText = false;
        public boolean pressed;

        /**
         * Argument order is text, pressed text, background, pressed background, which differs from
         * the order of the fields above.
         */
        public ColorClickableSpan(int normalTextColor, int pressedTextColor, int normalBgColor, int pressedBgColor) {
            this.normalTextColor = normalTextColor;
            this.pressedTextColor = pressedTextColor;
            this.normalBgColor = normalBgColor;
            this.pressedBgColor = pressedBgColor;
        }

        @Override
        public final void onClick(View widget) {
            // Skips the action if the view was detached from its window before the click was
            // delivered.
            if (ViewCompat.isAttachedToWindow(widget)) {
                onSpanClick(widget);
            }
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            // The pressed flag decides which colour pair is drawn, and the underline is off by
            // default.
            tp.setColor(this.pressed ? this.pressedTextColor : this.normalTextColor);
            tp.bgColor = this.pressed ? this.pressedBgColor : this.normalBgColor;
            tp.setUnderlineText(this.underlineText);
        }

        public abstract void onSpanClick(View view);

    }

    public static class AttrUtils {

        public static int resolveAttrColor(Context context, int resId) {
            TypedValue typedValue = new TypedValue();
            // Passing true follows resource references, so a theme attribute that points to a
            // colour yields its ARGB value in data.
            context.getTheme().resolveAttribute(resId, typedValue, true);
            return typedValue.data;
        }
    }

    /**
     * Each selector highlights one of the three rows with background and elevation, clears the
     * other two and moves the check icon.
     */
    private void selectMonthlyPlan(View v) {
        binding.planLayout.setBackgroundResource(R.drawable.dialog_bg);
        binding.planLayout.setElevation(0);
        binding.footerLayout.setBackgroundResource(R.drawable.dialog_bg);
        binding.footerLayout.setElevation(0);
        binding.optionLayout.setBackgroundResource(R.drawable.footer_item_bg);
        binding.optionLayout.setElevation(3);

        binding.badgeImage.setImageResource(R.drawable.circle_check_bg);
        binding.arrowImage.setImageResource(R.drawable.circle_emptdy_bg);
        binding.checkImage.setImageResource(R.drawable.circle_emptdy_bg);
        // Index 1 makes payByWeChat charge for products.get(1).
        selectedIndex = 1;
    }

    private void selectYearlyPlan(View v) {
        binding.planLayout.setBackgroundResource(R.drawable.dialog_bg);
        binding.planLayout.setElevation(0);
        binding.optionLayout.setBackgroundResource(R.drawable.dialog_bg);
        binding.optionLayout.setElevation(0);
        binding.footerLayout.setBackgroundResource(R.drawable.footer_item_bg);
        binding.footerLayout.setElevation(3);

        binding.badgeImage.setImageResource(R.drawable.circle_emptdy_bg);
        binding.arrowImage.setImageResource(R.drawable.circle_check_bg);
        binding.checkImage.setImageResource(R.drawable.circle_emptdy_bg);

        // Index 0 matches the state that initViews sets up on launch.
        selectedIndex = 0;
    }

    private void selectLifetimePlan(View v) {
        binding.planLayout.setBackgroundResource(R.drawable.footer_item_bg);
        binding.planLayout.setElevation(3);
        binding.optionLayout.setBackgroundResource(R.drawable.dialog_bg);
        binding.optionLayout.setElevation(0);
        binding.badgeImage.setImageResource(R.drawable.circle_emptdy_bg);
        binding.arrowImage.setImageResource(R.drawable.circle_emptdy_bg);
        binding.checkImage.setImageResource(R.drawable.circle_check_bg);
        binding.footerLayout.setBackgroundResource(R.drawable.dialog_bg);
        binding.footerLayout.setElevation(0);
        selectedIndex = 2;
    }

    private void close(View v) {
        finish();
    }

    /**
     * Needs loadProducts to have set apiService and to have filled products past selectedIndex.
     */
    private void payByWeChat(View v) {
        Map<String, String> params = new HashMap<>();
        ProductBean selectedProduct = products.get(selectedIndex);
        params.put("payWay", "2");
        // The openid stored by an earlier successful payment is sent, or an empty string if there
        // is none.
        params.put("openId", SharedPrefs.getString("openid", ""));
        params.put("smId", selectedProduct.getId() + "");
        params.put("payAmount", selectedProduct.getPprice());
        params.put("body", selectedProduct.getPname());
        apiService.createWxOrder(params).observe(this, new BaseObserver<>(new ResultCallback<ApiResponse<WxOrder>>() {

            @Override
            public void onSuccess(ApiResponse<WxOrder> result) {
                if (result != null && result.getData() != null) {
                    WxOrder data = result.getData();
                    // Kept so queryPayResult can later ask the server about this order.
                    outTradeNo = data.getOutTradeNo();
                    PayReq request = new PayReq();
                    request.appId = data.getAppId();
                    request.nonceStr = data.getNonceStr();
                    request.packageValue = data.getPackageValue();
                    request.prepayId = data.getPrepayId();
                    request.timeStamp = data.getTimeStamp();
                    request.partnerId = data.getPartnerId();
                    request.sign = data.getSign();
                    // Sends the server-signed order to the WeChat app; the fields are copied over
                    // unchanged.
                    wxApi.sendReq(request);
                }
            }
        }));
    }

    /**
     * Saves the member fields returned for the paid order, then closes the screen.
     */
    public final void savePaySuccessInfo(WxPaySuccess data) {
        SharedPrefs.put("openid", data.getOpenId());
        SharedPrefs.put("NICKNAME", data.getNickname());
        SharedPrefs.put("memberStatus", data.getMemberStatus());
        SharedPrefs.put("expireTime", data.getExpireTime());
        finish();
    }

    /**
     * Polls the payment state for outTradeNo. On a failed check it posts a Handler retry one
     * second later.
     */
    public final void queryPayResult() {
        progressDialog.show();
        // The post-increment lets the calls with counts 0, 1 and 2 through, so at most three
        // queries run; the fourth call resets the count, hides the dialog and stops.
        if (queryAttempts++ == 3) {
            queryAttempts = 0;
            progressDialog.dismiss();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("outTradeNo", outTradeNo);
        apiService.queryWxPay(params).observe(this, new BaseObserver<>(new ResultCallback<ApiResponse<WxPaySuccess>>() {
            @Override
            public void onSuccess(ApiResponse<WxPaySuccess> response) {
                if (response.isSuccess()) {
                    savePaySuccessInfo(response.getData());
                } else {
                    // Message 1 comes back through the Handler as another queryPayResult call,
                    // which counts as one more attempt.
                    handler.sendMessageDelayed(handler.obtainMessage(1), 1 * 1000);
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // A transport error ends polling with no retry and leaves queryAttempts at its
                // current value.
                progressDialog.dismiss();
            }
        }));
    }

}
