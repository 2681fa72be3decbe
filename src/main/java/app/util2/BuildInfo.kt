package app.util2

import android.os.Build
import android.provider.Settings
import com.blankj.utilcode.util.DeviceUtils
import splitties.init.appCtx

/**
 * 构建与设备信息：版本号取自应用的包信息（清单），非调试构建。
 */
object BuildInfo {

private val packageInfo by lazy { appCtx.packageManager.getPackageInfo(appCtx.packageName, 0) }

/**
 * Get application id
 */
public fun getApplicationID(): String = appCtx.packageName


/**
 * Is This A Debug build
 */
public inline fun isDebug(): Boolean = "release".equals("debug", true)

/**
 * Is This A Release build
 */
public inline fun isRelease(): Boolean = "release".equals("release", true)

/**
 * Is This A dev-test Release build
 */
public inline fun isDevTestRelease(): Boolean = isDevTestFlavor() && isRelease()

/**
 * Is This A dev-test Debug build
 */
public inline fun isDevTestDebug(): Boolean = isDevTestFlavor() && isDebug()

/**
 * Is This A dev-test build
 */
public inline fun isDevTestFlavor(): Boolean = "local_release".equals("dev_test", true)

/**
 * Is This A Official build
 */
public inline fun isOfficialFlavor(): Boolean = !"local_release".equals("dev_test", true)

/**
 * Is This A Official Release build
 */
public inline fun isOfficialRelease(): Boolean = isOfficialFlavor() && isRelease()

/**
 * Get application version code
 */

@Suppress("DEPRECATION")
public fun getVersionCode(): Int = packageInfo.versionCode

/**
 * get application version name
 */
public fun getVersionName(): String = packageInfo.versionName.orEmpty()

/**
 * get app build flavor
 */
public inline fun getBuildFlavor(): String = "local_release"

public fun getDeviceName(): String {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
        var name = Settings.Global.getString(appCtx.contentResolver, Settings.Global.DEVICE_NAME)
        if (name.isNullOrEmpty()) {
            name = DeviceUtils.getModel()
        }
        name
    } else {
        DeviceUtils.getModel()
    }
}

public fun getDeviceId(): String = DeviceUtils.getUniqueDeviceId()

// misc: for validate.FapiaoValidateFragment (属性写法)
val versionCode: Int
    @JvmName("versionCodeValue") get() = getVersionCode()

val versionName: String
    @JvmName("versionNameValue") get() = getVersionName()

val isDebug: Boolean
    @JvmName("isDebugValue") get() = isDebug()
}
