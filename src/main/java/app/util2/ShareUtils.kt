/*
 * Maps share types to numeric scene codes and builds names by appending the current epoch
 * milliseconds to an optional prefix.
 */
package app.util2

import share.ShareType

object ShareUtils {
    fun toShareScene(type: ShareType): Int {
        // 分享类型对应的场景值，不支持的类型返回 -1
        return when (type) {
            ShareType.WX_CHAT -> 0
            ShareType.WX_TIMELINE -> 1
            else -> -1
        }
    }

    /**
     * A null prefix yields only the millisecond digits.
     */
    fun makeUniqueName(prefix: String?): String {
        return if (prefix == null) {
            "${System.currentTimeMillis()}"
        } else {
            prefix + System.currentTimeMillis()
        }
    }

}
