// Stand-in for the vendor SMS-auth SDK helpers com.pellalix.tools (not served by any registry), written from this
// app's callers com/pellalix/prd/sms/auth/SmsAuthHelper.java and TokenManager.java.
package com.pellalix.tools.core;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** 按 id 管理后台工作线程 (Worker), 并可向主线程投递任务 */
public final class ExecutorManager {

    private static final ExecutorManager INSTANCE = new ExecutorManager();

    private final Map<String, Worker> workers = new ConcurrentHashMap<>();
    private volatile Handler mainHandler;

    private ExecutorManager() {
    }

    public static ExecutorManager getInstance() {
        return INSTANCE;
    }

    /** 为 id 创建一个工作线程 (已存在则不变) */
    public void registerWorker(String id) {
        workers.computeIfAbsent(id, Worker::new);
    }

    /** 结束并移除 id 的工作线程 (已投递的任务执行完后退出) */
    public void quitWorker(String id) {
        Worker worker = workers.remove(id);
        if (worker != null) {
            worker.quit();
        }
    }

    /** id 的工作线程; 未注册或已退出时为 null */
    public Worker getWorker(String id) {
        return workers.get(id);
    }

    /** 在主线程执行 */
    public void postMain(Runnable runnable) {
        Handler handler = mainHandler;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            mainHandler = handler;
        }
        handler.post(runnable);
    }

    /** 不会抛出异常的任务: safeRun 的异常交给 onException, 最后总会调用 onFinal */
    public abstract static class SafeRunnable implements Runnable {

        @Override
        public final void run() {
            try {
                safeRun();
            } catch (Throwable cause) {
                onException(cause);
            } finally {
                onFinal();
            }
        }

        public abstract void safeRun();

        public abstract void onException(Throwable cause);

        public void onFinal() {
        }
    }
}
