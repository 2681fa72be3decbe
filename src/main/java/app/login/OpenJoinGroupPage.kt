/*
 * Singleton callback that opens the join-group mini-program page and passes android as the
 * platform query parameter.
 */
package app.login

import miniprogram.MiniProgramNavigator
import share.ShareType

object OpenJoinGroupPage : Function0<Unit> {
    override fun invoke() {
        MiniProgramNavigator.open(
            path = "pages/fphz_join_group/index?platform=android",
            shareType = ShareType.NON_FUNCTIONAL
        )
    }
}
