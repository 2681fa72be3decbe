/*
 * On init, writes the device model into AppSettings only while the stored value is empty, so a
 * saved model is kept and a null model is stored as empty text.
 */
package setup

import android.app.Application
import app.util2.AppSettings
import com.blankj.utilcode.util.DeviceUtils

/**
 * 行为统计初始化：行为日志（app.tracking）以设备型号为事件来源，首次启动时记下型号。
 */
object AnalyticsStartup {
    fun init(app: Application) {
        if (AppSettings.modelName.isEmpty()) {
            AppSettings.modelName = DeviceUtils.getModel().orEmpty()
        }
    }
}
