// Stand-in for the WeChat app (package com.tencent.mm), which does not exist under Robolectric:
// it answers the requests the served WeChat open SDK sends it, through the SDK's own intent channel.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

import java.util.Arrays;
import java.util.UUID;

public class WeChatApp {
    public static final String PKG = "com.tencent.mm";
    // Set by a test's own call only: until then every payment is answered unpaid.
    public static boolean payPaid;

    // Installs com.tencent.mm with the metadata the SDK reads (pay entry class, supported API).
    public static void install(Application app) {
        PackageInfo p = new PackageInfo();
        p.packageName = PKG;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = PKG;
        p.applicationInfo.metaData = new Bundle();
        p.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", PKG + ".plugin.pay.PayEntryActivity");
        p.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        shadowOf(app.getPackageManager()).installPackage(p);
    }

    // Takes the latest started intent if it is addressed to WeChat, answers it and starts the
    // requesting app's entry activity with the answer; false if there was no such request.
    public static boolean answer(Application app) {
        ShadowApplication sa = shadowOf(app);
        Intent in = sa.peekNextStartedActivity();
        if (in == null || in.getComponent() == null || !PKG.equals(in.getComponent().getPackageName())) {
            return false;
        }
        sa.getNextStartedActivity();
        Bundle x = in.getExtras();
        String pkg = x.getString(ConstantsAPI.APP_PACKAGE);
        // The SDK's checksum ties content, version and sender together.
        byte[] sum = com.tencent.mm.opensdk.channel.a.a.a(x.getString(ConstantsAPI.CONTENT), x.getInt(ConstantsAPI.SDK_VERSION), pkg);
        if (pkg == null || !Arrays.equals(sum, x.getByteArray(ConstantsAPI.CHECK_SUM))) {
            throw new IllegalStateException("request not from the WeChat SDK: " + in);
        }
        BaseResp resp;
        String entry;
        switch (x.getInt("_wxapi_command_type")) {
            case ConstantsAPI.COMMAND_SENDAUTH: {
                SendAuth.Req q = new SendAuth.Req(x);
                SendAuth.Resp r = new SendAuth.Resp();
                r.code = UUID.randomUUID().toString().replace("-", "");
                r.state = q.state;
                r.transaction = q.transaction;
                resp = r;
                entry = ".wxapi.WXEntryActivity";
                break;
            }
            case ConstantsAPI.COMMAND_PAY_BY_WX: {
                PayReq q = new PayReq();
                q.fromBundle(x);
                PayResp r = new PayResp();
                r.errCode = payPaid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
                r.prepayId = q.prepayId;
                r.extData = q.extData;
                r.transaction = q.transaction;
                resp = r;
                entry = ".wxapi.WXPayEntryActivity";
                break;
            }
            default:
                throw new UnsupportedOperationException("request type " + x.getInt("_wxapi_command_type"));
        }
        MMessageActV2.Args a = new MMessageActV2.Args();
        a.targetPkgName = pkg;
        a.targetClassName = pkg + entry;
        a.content = "weixin://sendresp";
        a.launchMode = 0;
        a.bundle = new Bundle();
        resp.toBundle(a.bundle);
        a.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // The SDK stamps the sender's package into the channel extras: send as WeChat.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return PKG;
            }
        }, a);
        Intent out = sa.getNextStartedActivity();
        try {
            Robolectric.buildActivity(Class.forName(out.getComponent().getClassName()).asSubclass(Activity.class), out).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no entry activity " + a.targetClassName, e);
        }
        return true;
    }
}
