// Stand-in for the rest of the vendor SMS-auth SDK (Aliyun-style, com.pellalix.prd.sms.auth; not served by any registry, a
// sign-in service, not rebuilt), written from this app's copies of SmsAuthHelper.java, SmsManager.java and TokenManager.java.
package com.pellalix.prd.sms.auth.logger;

import android.content.Context;
import android.util.Log;

import com.pellalix.prd.sms.auth.TokenManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** SDK 的日志与监控上报: 这里没有上报服务, 上报内容写到 Logcat */
public class ReportManager {
    private static final String TAG = "SmsAuthReport";
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<String> pending = new ArrayList<>();

    public ReportManager(Context context, TokenManager tokenManager) {
    }

    public void logInfo(String... parts) {
        Log.i(TAG, String.join("", parts));
    }

    public void logError(String message) {
        Log.e(TAG, message);
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public synchronized void addContent(String content, int type) {
        if (content != null) pending.add(type + ":" + content);
    }

    public synchronized void flush() {
        for (String content : pending) Log.d(TAG, content);
        pending.clear();
    }

    public void release() {
        executor.shutdown();
    }
}
