// Stand-in for the rest of the vendor SMS-auth SDK (Aliyun-style, com.pellalix.prd.sms.auth; not served by any registry, a
// sign-in service, not rebuilt), written from this app's copies of SmsAuthHelper.java, SmsManager.java and TokenManager.java.
package com.pellalix.prd.sms.auth;

/** 发送验证码的结果, 在主线程回调 */
public interface SmsCallback {
    void onResult(Ret ret);
}
