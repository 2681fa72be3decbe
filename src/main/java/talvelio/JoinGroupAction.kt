/*
 * Launches the join-group WeChat mini program page, marked with an android platform parameter,
 * then turns team mode off.
 */
package talvelio

import com.nortator.fapiaohezi.MainViewModel
import share.ShareType
import wechat.WechatHelper

class JoinGroupAction(
    private val model: MainViewModel
) : (() -> Unit) {
    override fun invoke() {
        val path = "pages/fphz_join_group/index?platform=android"
        WechatHelper.launchMiniProgram(path = path, type = ShareType.NON_FUNCTIONAL)
        model.isTeamModeEnabled = false
    }
}
