/*
 * Wires a fapiao selection fragment to its two view models by collecting five flows in the scope
 * it is invoked with. A successful import response builds a mini-program path, opens it through a
 * third-party app, and asks for confirmation in a dialog before importing the returned PDFs.
 * Split-PDF results become attachments, tag results refresh the list and show a toast, and plain
 * messages show a toast. Most collectors hide the loading indicator, which the confirm step shows
 * again before importing.
 */
package reimbursement.ui

import android.util.Log
import app.dialog.ToastHelper
import app.dialog.dismissLoading
import app.dialog.showLoading
import com.nortator.fapiaohezi.base.RefreshState
import com.nortator.fapiaohezi.base.RefreshLoad
import thirdapp.launchOpenThirdApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import valbevik.orZero
import thirdapp.OpenThirdAppHelper
import uploader.UploaderLaunchRequestUtils
import share.ShareType

class FapiaoSelectScopeCoroutine(
    private val fragment: FapiaoSelectFragment
) : suspend (CoroutineScope) -> Unit {

    /**
     * Each collector gets its own launch because collect suspends until its flow ends, so
     * collecting in sequence would hold back the later flows.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch {
            fragment.mainViewModel.refreshFlow.collect {
                fragment.dismissLoading()
            }
        }
        scope.launch {
            fragment.mainViewModel.importFlow.collect {
                fragment.dismissLoading()
                if (it.responseCode == 1) {
                    // The path is given the room left under 20 receipts, so with 5 receipts
                    // already held, 15 is passed.
                    val reportCount = 20 - fragment.talveLioViewModel.receiptList.size
                    val miniProgramPath = UploaderLaunchRequestUtils.buildUploaderUrl(
                        it.ossSignStr,
                        "pick_receipt_pdf",
                        reportCount
                    )
                    Log.d("dana_wechat_pdf", "发票选择弹窗 导入附单 miniProgramPath: " + miniProgramPath)
                    OpenThirdAppHelper.launchOpenThirdApp(
                        path = miniProgramPath,
                        flags = ShareType.FUNCTIONAL
                    ) { wechatResp ->
                        val wechatPdfResult = WechatResultParser.parseWechatResp(wechatResp)
                        // The dialog is given the count after import, which is the receipts
                        // already held plus those parsed from the response.
                        SplitPrivilegeExceededDialogFragment.from(fragment)
                            .setFileCount(
                                fileCount = fragment.talveLioViewModel.receiptList.size + wechatPdfResult.size
                            )
                            .onConfirm {
                                // Loading is shown here, and later collectors such as the
                                // split-result failure branch or the toast flow hide it.
                                fragment.showLoading()
                                fragment.talveLioViewModel.importAttachmentFromWechat(wechatPdfResult)
                            }.show()
                    }
                } else {
                    ToastHelper.fpToast(it.responseMsg)
                }
            }
        }
        scope.launch {
            fragment.talveLioViewModel.splitPdfResult.collect {
                if (it.responseCode == 1) {
                    // A null response or a null split list gives an empty list, and that empty
                    // list is still passed on. Unlike the failure branch, this branch leaves the
                    // loading indicator as it is.
                    val receipts = it.response?.split_pdfs?.flatten() ?: emptyList()
                    fragment.talveLioViewModel.addAttachments(
                        fragment.talveLioViewModel.fapiaoId.orZero(),
                        receipts
                    )
                } else {
                    fragment.dismissLoading()
                    ToastHelper.fpToast(it.responseMsg)
                }
            }
        }
        scope.launch {
            fragment.talveLioViewModel.batchTagResult.collect {
                fragment.dismissLoading()
                // The list is reloaded with the fragment's current team version, initial fapiao
                // and reimbursement id, and the id may be null.
                fragment.mainViewModel.refreshFapiaoList(
                    RefreshLoad,
                    fragment.teamVersion,
                    fragment.initialFapiaoId,
                    reimbursementId = fragment.reimbursement?.id
                )
                ToastHelper.fpToast(it.second)
            }
        }
        scope.launch {
            fragment.talveLioViewModel.toastMessages.collect {
                fragment.dismissLoading()
                ToastHelper.fpToast(it.second)
            }
        }
    }
}
