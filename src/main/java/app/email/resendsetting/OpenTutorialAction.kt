package app.email.resendsetting

import navigation.WebNavigator
import kotlin.jvm.internal.Lambda

class OpenTutorialAction(
    private val fragment: AutoResendSettingFragment
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        WebNavigator.open(fragment.context, "https://aakit.cn/s/282N1BR8R")
    }
}
