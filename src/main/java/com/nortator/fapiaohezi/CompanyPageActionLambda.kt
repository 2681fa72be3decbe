/*
 * Callback that opens the company page first and then sets the given flag to false.
 */
package com.nortator.fapiaohezi

import androidx.compose.runtime.MutableState

/** 打开企业页面后关闭开关 */
internal class CompanyPageActionLambda(
    private val activity: MainActivity,
    private val flag: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        activity.openCompanyPage()
        MainActivity.setBooleanState(flag, false)
    }
}
