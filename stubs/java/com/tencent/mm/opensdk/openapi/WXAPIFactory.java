/* Stand-in for the WeChat open SDK's WXAPIFactory (the WeChat app is not on this host, so this plays its part, with a
   signed-in account): WeChat is installed; a sign-in request is granted (ERR_OK) with a fresh one-time code and the
   request's state, and a payment answers unpaid (ERR_USER_CANCEL), each by starting the app's own
   wxapi.WXEntryActivity / wxapi.WXPayEntryActivity with the answer in the extras, which handleIntent turns back into a
   SendAuth.Resp / PayResp. The code is exchanged at WeChat's sign-in web service, which the backend stand-in plays. */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.UUID;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // appId and checkSignature are ignored here; the WeChat SDK verifies the app's signature
        // when checkSignature is true.
        return new WXApi(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    private static final class WXApi implements IWXAPI {
        private static final String COMMAND = "wx_command";
        private static final String ERR_CODE = "wx_err_code";
        private static final String ERR_STR = "wx_err_str";
        private static final String TRANSACTION = "wx_transaction";
        private static final String OPEN_ID = "wx_open_id";
        private static final String STATE = "wx_auth_state";
        private static final String CODE = "wx_auth_code";
        private static final String PREPAY_ID = "wx_prepay_id";
        private static final String EXT_DATA = "wx_ext_data";

        private final Context context;

        WXApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            // Always true and records nothing, while the WeChat SDK registers the app ID with the
            // WeChat app.
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Intent intent = new Intent();
            if (req instanceof SendAuth.Req) {
                intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
                intent.putExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
                intent.putExtra(CODE, UUID.randomUUID().toString().replace("-", ""));
                intent.putExtra(STATE, ((SendAuth.Req) req).state);
            } else if (req instanceof PayReq) {
                intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.putExtra(ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
                intent.putExtra(ERR_STR, "用户取消");
                intent.putExtra(PREPAY_ID, ((PayReq) req).prepayId);
                intent.putExtra(EXT_DATA, ((PayReq) req).extData);
            } else {
                // Other request types, such as message sharing, return false and start nothing
                // here; the WeChat SDK sends them to WeChat.
                return false;
            }
            intent.putExtra(COMMAND, req.getType());
            intent.putExtra(TRANSACTION, req.transaction);
            intent.putExtra(OPEN_ID, req.openId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            // Only answers reach the handler here; the WeChat SDK also passes requests from WeChat
            // to onReq.
            if (intent == null || !intent.hasExtra(COMMAND)) return false;
            BaseResp resp;
            switch (intent.getIntExtra(COMMAND, 0)) {
                case ConstantsAPI.COMMAND_SENDAUTH:
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(CODE);
                    auth.state = intent.getStringExtra(STATE);
                    resp = auth;
                    break;
                case ConstantsAPI.COMMAND_PAY_BY_WX:
                    PayResp pay = new PayResp();
                    pay.prepayId = intent.getStringExtra(PREPAY_ID);
                    pay.extData = intent.getStringExtra(EXT_DATA);
                    resp = pay;
                    break;
                default:
                    return false;
            }
            resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.errStr = intent.getStringExtra(ERR_STR);
            resp.transaction = intent.getStringExtra(TRANSACTION);
            resp.openId = intent.getStringExtra(OPEN_ID);
            handler.onResp(resp);
            return true;
        }
    }
}
