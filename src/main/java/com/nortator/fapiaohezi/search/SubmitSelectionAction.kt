/*
 * Checks a selection before submitting it: more than one xml-bearing item or more than one
 * fapiao-bearing item shows a toast, and otherwise loading is shown and the list is submitted.
 */
package com.nortator.fapiaohezi.search

import com.nortator.fapiaohezi.network.response.FapiaoBean
import app.dialog.ActivityLoadingHelper
import app.dialog.fpToast

class SubmitSelectionAction(
    private val xmlCount: Int,
    private val fapiaoCount: Int,
    private val activity: SearchActivity,
    private val fapiaoBeanList: List<FapiaoBean>
) : Function0<Unit> {
    override fun invoke() {
        // The xml check comes first, so xmlCount 2 with fapiaoCount 2 shows only the xml message.
        when {
            xmlCount > 1 -> {
                "仅可选择1个包含xml文件的费用项，请检查".fpToast()
            }

            fapiaoCount > 1 -> {
                "包含发票的费用项只能选择一个".fpToast()
            }

            else -> {
                // Loading appears before submit is called.
                ActivityLoadingHelper.show(activity)
                activity.mainViewModel.submit(fapiaoList = fapiaoBeanList)
            }
        }
    }
}
