/*
 * Opens a fixed join-group page path through XmlRepository with share type NON_FUNCTIONAL.
 */
package app.ui.viewmodels

import miniprogram.XmlRepository
import share.ShareType

object OpenJoinGroupAction : () -> Unit {
    override fun invoke() {
        XmlRepository.openPage(path = "pages/fphz_join_group/index?platform=android",
            type = ShareType.NON_FUNCTIONAL)
    }
}
