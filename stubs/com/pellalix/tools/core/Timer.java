// Stand-in for the vendor SMS-auth SDK helpers com.pellalix.tools (not served by any registry), written from this
// app's callers com/pellalix/prd/sms/auth/SmsAuthHelper.java and TokenManager.java.
package com.pellalix.tools.core;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 超时计时器: start() 后 timeout 毫秒内没有被 notTimeoutAndStop() 停下, 就执行 onTimeout (只执行一次)。
 */
public final class Timer {

    private static final int NEW = 0;
    private static final int RUNNING = 1;
    private static final int STOPPED = 2;
    private static final int TIMEOUT = 3;

    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "pellalix-timer");
        t.setDaemon(true);
        return t;
    });

    private final long timeout;
    private final Runnable onTimeout;
    private final AtomicInteger state = new AtomicInteger(NEW);

    public Timer(long timeout, Runnable onTimeout) {
        this.timeout = timeout;
        this.onTimeout = onTimeout;
    }

    public void start() {
        if (state.compareAndSet(NEW, RUNNING)) {
            SCHEDULER.schedule(() -> {
                if (state.compareAndSet(RUNNING, TIMEOUT) && onTimeout != null) {
                    onTimeout.run();
                }
            }, Math.max(0L, timeout), TimeUnit.MILLISECONDS);
        }
    }

    /** 还没超时则停止计时并返回 true; 已超时返回 false */
    public boolean notTimeoutAndStop() {
        while (true) {
            int s = state.get();
            if (s == TIMEOUT) return false;
            if (s == STOPPED || state.compareAndSet(s, STOPPED)) return true;
        }
    }
}
