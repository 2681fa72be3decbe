/*
 * Click action that opens a fixed tutorial page in the common web view, using the fragment's
 * context and a fixed title.
 */
package app.email.resendsetting

import navigation.AppNavigator
import kotlin.jvm.internal.Lambda

class OpenTutorialAction(
    private val fragment: AutoResendSettingFragment
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        AppNavigator.openCommonWebView(fragment.context, "https://aakit.cn/s/282N1BR8R", "自动转发设置教程")
    }
}
