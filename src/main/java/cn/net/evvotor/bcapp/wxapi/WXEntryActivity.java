/*
 * Receives WeChat's callback intent. The shared API object parses it and calls back onReq or
 * onResp on this activity, and then the activity closes without showing anything. Only a
 * successful SendAuth response is passed on, with its code, to WebAPI.onWXCode.
 */
package cn.net.evvotor.bcapp.wxapi;

import android.app.Activity;
import android.os.Bundle;

import cn.net.evvotor.bcapp.contract.WebAPI;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Called back by WeChat. A successful auth response hands its code to WebAPI.onWXCode.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebAPI.getWXApi(getApplicationContext()).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A cancelled or denied auth, and every other response type, is ignored.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            WebAPI.onWXCode(((SendAuth.Resp) resp).code);
        }
    }
}
