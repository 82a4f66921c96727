/*
 * Handles the result of a WeChat sign-in and turns it into an app login. onResp receives the
 * authorization code, and fetchAccessToken trades it for an access token and openid. fetchUserInfo
 * then loads the profile, and loginWithUserInfo sends it to ApiService and stores the returned
 * account fields in SharedPrefs. Both HTTP steps run on OkHttp worker threads and return to the UI
 * thread through runOnUiThread before touching views or starting the next step. One progress
 * dialog is shown at the start of the token step, and every ending path, success or failure,
 * dismisses it and finishes the activity.
 */
package com.valnotor.screentranslate.wxapi;

import api.ApiService;

import app.http.HttpManager;
import app.http.ResultCallback;

import prefs.SharedPrefs;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valnotor.screentranslate.R;
import com.valnotor.screentranslate.http.bean.ApiResponse;
import com.valnotor.screentranslate.http.bean.SignInAccount;
import com.valnotor.screentranslate.http.bean.UserBean;
import com.valnotor.screentranslate.http.live.BaseObserver;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    /**
     * Created and registered in onCreate, then used once to dispatch the launching intent to
     * onResp.
     */
    public IWXAPI wxApi;
    public ApiService apiService;
    /**
     * Shared parser for both JSON replies; Gson maps keys to fields by name, so SignInAccount
     * fields such as openid and access_token must match the reply keys.
     */
    public final Gson gson = new Gson();
    /**
     * Assigned by showProgressDialog; later steps call dismiss on it, so they rely on
     * fetchAccessToken having run first.
     */
    public ProgressDialog progressDialog;

    /**
     * Not cancelable, so the user can't back out while the request chain runs; each ending path
     * dismisses it.
     */
    public final void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("登录中，请稍后");
        progressDialog.show();
    }

    /**
     * First network step: shows the dialog, then requests a token for the one-time code as an
     * asynchronous GET. The method returns at once, and the rest happens in the callbacks.
     */
    public final void fetchAccessToken(final String code) {
        showProgressDialog();
        OkHttpClient httpClient = new OkHttpClient();
        String url = HttpManager.endpoint("https://api.weixin.qq.com/") + "sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code";
        Call call = httpClient.newCall(new Request.Builder().url(url).get().build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's worker thread; string() consumes the body, so it can be read
                // only once.
                String data = response.body().string();
                final SignInAccount signInAccount = gson.fromJson(data, SignInAccount.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result or empty openid counts as a failed exchange, for example
                        // an error reply without token fields; the user gets the no-answer toast.
                        if (signInAccount != null && !TextUtils.isEmpty(signInAccount.openid)) {
                            fetchUserInfo(signInAccount.access_token, signInAccount.openid);
                        } else {
                            Toast.makeText(WXEntryActivity.this, getString(R.string.wechat_login_no_answer), Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                            finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * Second step, entered on the UI thread with the token and openid from fetchAccessToken; the
     * dialog stays up across it.
     */
    public final void fetchUserInfo(String accessToken, final String openId) {
        String url = HttpManager.endpoint("https://api.weixin.qq.com/") + "sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
        OkHttpClient httpClient = new OkHttpClient();
        Call call = httpClient.newCall(new Request.Builder().url(url).get().build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                final SignInAccount.UserInfo info = gson.fromJson(data, SignInAccount.UserInfo.class);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a profile that carries an openid goes on to the app login; anything
                        // else ends silently.
                        if (info != null && !TextUtils.isEmpty(info.openid)) {
                            loginWithUserInfo(openId, info);
                        } else {
                            progressDialog.dismiss();
                            finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * Final step: maps the profile to the login fields and observes the result with this activity
     * as lifecycle owner, which ties the callback to the activity's lifecycle.
     */
    public final void loginWithUserInfo(String openId, SignInAccount.UserInfo info){
        // Saved before the login call, so the avatar URL stays stored even if the login fails.
        SharedPrefs.put("headimgurl", info.headimgurl);
        Map<String, String> params = new HashMap<>();
        params.put("uid", info.openid);
        params.put("nickname", info.nickname);
        params.put("portrait", info.headimgurl);
        // Appending to "" turns sex into its text form, for example 1 becomes "1".
        params.put("sex", info.sex + "");
        params.put("accountType", "3");
        params.put("sourceNo", "1");
        apiService.loginByThird(params).observe(this,
                new BaseObserver<>(new ResultCallback<ApiResponse<UserBean>>() {
                    @Override
                    public void onSuccess(ApiResponse<UserBean> response) {
                        progressDialog.dismiss();
                        // The four account fields are stored only for a successful reply that has
                        // data; the activity finishes either way.
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            SharedPrefs.put("openid", response.getData().getOpenId());
                            SharedPrefs.put("NICKNAME", response.getData().getNickname());
                            SharedPrefs.put("memberStatus", response.getData().getMemberStatus());
                            SharedPrefs.put("expireTime", response.getData().getExpireTime());
                        }
                        finish();
                    }

                    @Override
                    public void onError(String message) {
                        // Runs ResultCallback's own error handling before the local cleanup.
                        super.onError(message);
                        progressDialog.dismiss();
                        finish();
                    }
                })
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        apiService = HttpManager.getInstance().createService("https://api.example/", ApiService.class);
        // Full-screen window for this pass-through activity.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Dispatching last means wxApi and apiService are both set before onResp can start the
        // login chain.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // On success the response is cast to the sign-in reply type to read its one-time
                // code; the activity stays open until the network chain ends.
                SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                String code = authResp.code;
                fetchAccessToken(code);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            // Cancel, denial and any other code all close the activity with no feedback.
            default:
                finish();
                break;
        }
    }
}
