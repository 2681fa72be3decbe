package app.util2

import android.os.Build
import android.provider.Settings
import com.blankj.utilcode.util.DeviceUtils
import splitties.init.appCtx
/**
 * Get application id
 */
public inline fun getApplicationID(): String = "com.example.ledgerapp"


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

public inline fun getVersionCode(): Int = 1950

/**
 * get application version name
 */
public inline fun getVersionName(): String = "1.95.0"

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

public inline fun getDeviceId(): String = DeviceIdUtils.getUniqueId()
