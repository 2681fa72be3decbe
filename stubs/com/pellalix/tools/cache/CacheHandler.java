// Stand-in for the vendor SMS-auth SDK helpers com.pellalix.tools (not served by any registry), written from this
// app's callers com/pellalix/prd/sms/auth/SmsAuthHelper.java and TokenManager.java.
package com.pellalix.tools.cache;

/** 一项缓存的读写 */
public interface CacheHandler {

    /** 读出缓存, 没有时为 null */
    String load();

    /** 写入缓存; null 为清除 */
    void save(String content);
}
