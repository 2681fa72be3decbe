/*
 * Checks two selection counts before the chosen fapiao list is submitted through the main view
 * model, showing a toast and stopping when either count exceeds one.
 */
package com.nortator.fapiaohezi

import com.nortator.fapiaohezi.network.response.FapiaoBean
import app.dialog.fpToast
import app.dialog.showLoading

class FapiaoSelectionValidator(
    private val count: Int,
    private val reimCount: Int,
    private val activity: MainActivity,
    private val fapiaoList: List<FapiaoBean>,
) : () -> Unit {
    override fun invoke() {
        validateAndSubmit()
    }

    private fun validateAndSubmit() {
        // Checks run in order: with count 2 and reimCount 2 only the first toast appears; values
        // of zero or one pass both checks.
        if (count > 1) {
            "仅可选择1个包含xml文件的费用项，请检查".fpToast()
            return
        }
        if (reimCount > 1) {
            "包含发票的费用项只能选择一个".fpToast()
            return
        }
        activity.showLoading()
        activity.mainViewModel.submitSelectedFapiao(fapiaoList)
    }
}
