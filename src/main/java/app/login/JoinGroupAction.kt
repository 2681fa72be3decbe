/*
 * Stateless action that launches the join-group mini program path with a non-functional share type
 * and passes no result handlers.
 */
package app.login

import miniprogram.MiniProgramLauncher
import share.ShareType

object JoinGroupAction : () -> Unit {
    override fun invoke() {
        openJoinGroup()
    }

    fun openJoinGroup() {
        MiniProgramLauncher.launch(
            path = "pages/fphz_join_group/index?platform=android",
            shareType = ShareType.NON_FUNCTIONAL
        )
    }
}
