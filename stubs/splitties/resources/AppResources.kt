// Stand-in for splitties.resources.appStr (Splitties "resources" module by Louis CAD; not served by any registry;
// the served splitties-appctx gives the application Context). Written from its one caller
// (free_composing/ResultCollector.kt).
package splitties.resources

import androidx.annotation.StringRes
import splitties.init.appCtx

/** 应用 Context 下的字符串资源 */
fun appStr(@StringRes stringResId: Int): String = appCtx.getString(stringResId)
