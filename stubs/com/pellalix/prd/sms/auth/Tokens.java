// Stand-in for the rest of the vendor SMS-auth SDK (Aliyun-style, com.pellalix.prd.sms.auth; not served by any registry, a
// sign-in service, not rebuilt), written from this app's copies of SmsAuthHelper.java, SmsManager.java and TokenManager.java.
package com.pellalix.prd.sms.auth;

/** 发送验证码所需的凭证; 字段名即 TokenManager 缓存 (JSONUtils) 里的键 */
public class Tokens {
    private String stsToken;
    private String bizToken;
    private String accessKeyId;
    private String accessKeySecret;
    private long expiredTimeMills;
    private transient boolean fromCache;

    public String getStsToken() {
        return stsToken;
    }

    public String getBizToken() {
        return bizToken;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public long getExpiredTimeMills() {
        return expiredTimeMills;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }
}
