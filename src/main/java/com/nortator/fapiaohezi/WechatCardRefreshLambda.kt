/*
 * Hands the held list of WeChat fapiao card responses to the main view model's importWechatCards
 * each time it is invoked.
 */
package com.nortator.fapiaohezi

import com.nortator.fapiaohezi.network.response.WechatFapiaoCardResponse

class WechatCardRefreshLambda(
    private val activity: MainActivity,
    private val cards: ArrayList<WechatFapiaoCardResponse>,
) : () -> Unit {
    override fun invoke() {
        refreshWechatCards()
    }

    private fun refreshWechatCards() {
        activity.mainViewModel.importWechatCards(cards)
    }
}
