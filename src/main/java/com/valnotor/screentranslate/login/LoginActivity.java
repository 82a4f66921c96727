/*
 * Shows the login layout, registers the WeChat API on creation and sends an authorisation request
 * when the content area is tapped. onResume checks the saved session each time the screen comes to
 * the front. So once WeChat hands control back and the session is stored, the screen closes.
 */
package com.valnotor.screentranslate.login;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valnotor.screentranslate.R;
import com.valnotor.screentranslate.databinding.ActivityLoginBinding;

import app.util.LanguageHelper;

/**
 * WeChat sign-in. The button asks WeChat for authorisation; its answer reaches
 * wxapi.WXEntryActivity, which saves the session. Back here once logged in, this screen closes.
 */
public class LoginActivity extends AppCompatActivity {
    public ActivityLoginBinding binding;
    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The application context is used so the API object does not hold on to this activity. The
        // app is registered here, before any request is sent.
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        binding.contentLayout.setOnClickListener(v -> loginWithWeChat());
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs on first start, so a user who is already logged in sees the screen close
        // at once.
        if (LanguageHelper.isLoggedIn()) {
            finish();
        }
    }

    public void loginWithWeChat() {
        // Without WeChat installed no request can be sent, so only a toast is shown.
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(this, R.string.tips_no_installed_wechat, Toast.LENGTH_SHORT).show();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        wxApi.sendReq(req);
    }
}
