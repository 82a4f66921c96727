/*
 * Receives WeChat payment results and passes a successful payment on to the rest of the app.
 * onCreate registers the API and hands the launching intent to onResp, and onNewIntent does the
 * same for a result that arrives while the activity is still alive. A successful result is posted
 * as a MessagePaySuccess event on the default EventBus, so this activity needs no reference to
 * whoever waits for the payment.
 */
package com.valnotor.screentranslate.wxapi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.valnotor.screentranslate.translate.model.MessagePaySuccess;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    public IWXAPI wxApi;
    public ProgressDialog progressDialog;

    public int pollCount = 0;
    /**
     * Bound to the main looper; messages with what 1 advance pollCount, and other codes are
     * ignored.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                tickPollCount();
            }
        }
    };

    // Cycles the counter through 0..3
    public final void tickPollCount() {
        // The post-increment compares the old value: at 3 the test passes, the counter goes to 4
        // and is reset to 0, so 2 becomes 3 and 3 becomes 0.
        if (pollCount++ == 3) {
            pollCount = 0;
        }
    }

    public final void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("读取中，请稍后");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        initProgressDialog();
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        wxApi.unregisterApp();
        // Drops pending counter ticks so the handler doesn't act after the activity is destroyed.
        handler.removeMessages(1);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest result.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp != null) {
            Log.d("tag", "wxResp:" + baseResp.toString());
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // The event is posted before finishing so subscribers learn of the payment.
                    EventBus.getDefault().post(new MessagePaySuccess());
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                case BaseResp.ErrCode.ERR_COMM:
                    finish();
                    break;
                // Other error codes leave the activity open without any action.
                default:
                    break;
            }
        } else {
            // A null response just closes the activity.
            finish();
        }
    }
}
