/*
 * Wraps the default uncaught-exception handler so each crash is logged first and then passed on to
 * whichever handler was installed before.
 */
package setup

import android.app.Application
import android.util.Log

/**
 * 运行监控：未捕获的异常先记日志，再交给原来的处理器。
 */
object MonitorStartup {
    fun init(app: Application) {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // Returning when a CrashLogger is already installed keeps repeated init calls from
        // chaining loggers that would log one crash several times.
        if (previous is CrashLogger) return
        Thread.setDefaultUncaughtExceptionHandler(CrashLogger(previous))
    }

    private class CrashLogger(private val previous: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(t: Thread, e: Throwable) {
            Log.e("MonitorStartup", "uncaught exception in ${t.name}", e)
            // When there was no earlier handler, the exception is only logged.
            previous?.uncaughtException(t, e)
        }
    }
}
