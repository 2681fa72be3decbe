/*
 * Upload-success callback that imports the single returned URL as a one-element list through the
 * talveLio view model.
 */
package com.nortator.fapiaohezi.reimbursement

class FapiaoUrlSelectedLambda(
    private val activity: ReimbursementActivity
) : (String) -> Unit {
    override fun invoke(url: String) {
        val fineNameList = listOf(url)
        activity.talveLioViewModel().importFapiaoUrls(fineNamesList = fineNameList)
    }
}
