/*
 * Click action that opens a mini program page through MiniProgramNavigator, with a fixed path that
 * includes an android platform query and ShareType.NON_FUNCTIONAL.
 */
package app.email.resendsetting

import kotlin.jvm.internal.Lambda
import share.ShareType
import miniprogram.MiniProgramNavigator

object JoinGroupAction : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        MiniProgramNavigator.navigate(
            path = "pages/fphz_join_group/index?platform=android",
            shareType = ShareType.NON_FUNCTIONAL
        )
    }
}
