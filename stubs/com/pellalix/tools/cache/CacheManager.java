// Stand-in for the vendor SMS-auth SDK helpers com.pellalix.tools (not served by any registry), written from this
// app's callers com/pellalix/prd/sms/auth/SmsAuthHelper.java and TokenManager.java.
package com.pellalix.tools.cache;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** 按名字登记的缓存项 */
public final class CacheManager {

    private static volatile CacheManager instance;

    private final Context context;
    private final Map<String, CacheHandler> handlers = new ConcurrentHashMap<>();

    private CacheManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static CacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) instance = new CacheManager(context);
            }
        }
        return instance;
    }

    /** 登记一项缓存, 返回它的读写器 */
    public CacheHandler registerCacheHandler(String name, SharedPreferenceTemplate template) {
        CacheHandler handler = template.createHandler(context);
        handlers.put(name, handler);
        return handler;
    }

    public void unRegisterCacheHandler(String name) {
        handlers.remove(name);
    }
}
