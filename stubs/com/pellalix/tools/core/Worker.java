// Stand-in for the vendor SMS-auth SDK helpers com.pellalix.tools (not served by any registry), written from this
// app's callers com/pellalix/prd/sms/auth/SmsAuthHelper.java and TokenManager.java.
package com.pellalix.tools.core;

import android.os.Handler;
import android.os.HandlerThread;

/** 一个后台线程, 按投递顺序执行任务 */
public final class Worker {

    private final HandlerThread thread;
    private final Handler handler;

    Worker(String id) {
        thread = new HandlerThread("Worker-" + id);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /** 投递任务; 线程已退出时返回 false */
    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }

    void quit() {
        thread.quitSafely();
    }
}
