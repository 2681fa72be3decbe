// Stand-in for the rest of the vendor SMS-auth SDK (Aliyun-style, com.pellalix.prd.sms.auth; not served by any registry, a
// sign-in service, not rebuilt), written from this app's copies of SmsAuthHelper.java, SmsManager.java and TokenManager.java.
package com.pellalix.prd.sms.auth;

/** 由使用方向自己的服务端取新凭证 (在 SDK 的工作线程上调用) */
public interface TokenUpdater {
    Tokens updateToken();
}
