// Stand-in for the rest of the vendor SMS-auth SDK (Aliyun-style, com.pellalix.prd.sms.auth; not served by any registry, a
// sign-in service, not rebuilt), written from this app's copies of SmsAuthHelper.java, SmsManager.java and TokenManager.java.
package com.pellalix.prd.sms.auth.logger;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public final class MonitorContentUtils {
    private MonitorContentUtils() {
    }

    /** 上报内容的公共部分 (应用与设备), JSON 文本 */
    public static String getCommonContent(Context context) {
        JSONObject common = new JSONObject();
        try {
            common.put("packageName", context.getPackageName());
            common.put("osVersion", Build.VERSION.RELEASE);
            common.put("deviceModel", Build.MODEL);
        } catch (JSONException ignored) {
        }
        return common.toString();
    }
}
