/*
 * Backs a form-style chooser for one reimbursement: it loads the selectable styles, picks the one
 * matching the reimbursement's saved attachment settings, and renders the built-in styles to PDF
 * files. Callers set the reimbursement first through setReimbursement, because both
 * getCustomReimbursementsList and generateFormStylePDF read it when their coroutines run. The
 * style list, page state and audit-log flag are Compose snapshot state, so screens reading them
 * recompose when they change. formStyleFiles holds eight file slots in the order the PDFs are
 * generated, and formStyleFile maps a built-in style plus the signature flag onto that index.
 */
package com.nortator.fapiaohezi.reimbursement.form_style

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import android.content.Context
import navigation.AppNavigator
import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import app.util2.PdfGenerator
import app.util2.swapList
import com.blankj.utilcode.util.UriUtils
import com.blankj.utilcode.util.PathUtils
import com.nortator.fapiaohezi.JobCacheViewModel
import com.nortator.fapiaohezi.base.PageMessageState
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.rizzi.bouquet.ResourceType
import com.nortator.fapiaohezi.reimbursement.FormStyleBean
import talvelio.FapiaoRepository
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import valbevik.NumberUtils
import pdfpreview.PdfZoomState
import reimbursement.ui.FormStyle

class ReimbursementFormStyleViewModel constructor(
    val repository: FapiaoRepository
) : JobCacheViewModel() {

    /**
     * Plain field, not snapshot state: assigning it, as selectFormStyle and the loader do, does
     * not by itself make composables reading selectedFormStyle recompose.
     */
    var currentFormStyle: FormStyleBean? = null
    /**
     * Snapshot-backed flag that chooses between the plain and signature PDFs in formStyleFile;
     * toggleShowAuditLog flips it and a successful load resets it from the attachment.
     */
    var showAuditLog: Boolean by mutableStateOf(false)

    /**
     * Read by both coroutine launchers at the time they run; null makes generateFormStylePDF stop
     * and makes the loader's matching fall back to the vertical default.
     */
    var reimbursement: ReimbursementBean? = null
    /**
     * Eight independent zoom states created at construction, one per viewer; nothing in this class
     * ties them to the generated files.
     */
    val pdfZoomState1 =
        PdfZoomState(ResourceType.Local(UriUtils.file2Uri(File(""))))
    val pdfZoomState2 =
        PdfZoomState(ResourceType.Local(UriUtils.file2Uri(File(""))))
    val pdfZoomState3 =
        PdfZoomState(ResourceType.Local(UriUtils.file2Uri(File(""))))
    val pdfZoomState4 =
        PdfZoomState(ResourceType.Local(UriUtils.file2Uri(File(""))))
    val pdfZoomState5 =
        PdfZoomState(ResourceType.Local(UriUtils.file2Uri(File(""))))
    val pdfZoomState6 =
        PdfZoomState(ResourceType.Local(UriUtils.file2Uri(File(""))))
    val pdfZoomState7 =
        PdfZoomState(ResourceType.Local(UriUtils.file2Uri(File(""))))
    val pdfZoomState8 =
        PdfZoomState(ResourceType.Local(UriUtils.file2Uri(File(""))))

    /**
     * Backing snapshot state starts as loading, so a read before getCustomReimbursementsList runs
     * already reports loading.
     */
    private var _pageState: PageMessageState by mutableStateOf(PageMessageState.LoadingStatus())
    var pageState: PageMessageState
        set(value) {
            _pageState = value
        }
        get() = _pageState

    val formStyleList = mutableStateListOf<FormStyleBean>()





    // Renders every built-in form style, each without and with signature, for the current reimbursement.
    fun generateFormStylePDF(
    ) {


        // The eight renders run one after another in a single coroutine. Each step re-checks
        // reimbursement and returns from the whole launch if it is null, so a null at the start
        // makes no generatePdf call and a null later skips the remaining ones.
        viewModelScope.launch {
            //file1
            val file1 =
                PathUtils.getInternalAppFilesPath() + "/fapiao/usercontent/files/reimbursements/attachments//" + "${NumberUtils.toSafeString(reimbursement?.id)}_vertical_form.pdf"
            PdfGenerator.generatePdf(
                reimbursement ?: return@launch, file1,
                FormStyleBean(FormStyle.DEFAULT1_A4_VERTICAL, false),
                FormStyleFileSetterA(this@ReimbursementFormStyleViewModel),
            )
            //file2
            val file2 =
                PathUtils.getInternalAppFilesPath() + "/fapiao/usercontent/files/reimbursements/attachments//" + "${NumberUtils.toSafeString(reimbursement?.id)}_vertical_form_signature.pdf"
            PdfGenerator.generatePdf(
                reimbursement ?: return@launch, file2,
                FormStyleBean(FormStyle.DEFAULT1_A4_VERTICAL, true),
                FormStyleFileSetterB(this@ReimbursementFormStyleViewModel),
            )
            //file3
            val file3 =
                PathUtils.getInternalAppFilesPath() + "/fapiao/usercontent/files/reimbursements/attachments//" + "${NumberUtils.toSafeString(reimbursement?.id)}_horizontal_form.pdf"
            PdfGenerator.generatePdf(
                reimbursement ?: return@launch, file3,
                FormStyleBean(FormStyle.DEFAULT1_A4_HORIZONTAL, false),
                FormStyleFileSetterC(this@ReimbursementFormStyleViewModel),
            )
            //file4
            val file4 =
                PathUtils.getInternalAppFilesPath() + "/fapiao/usercontent/files/reimbursements/attachments//" + "${NumberUtils.toSafeString(reimbursement?.id)}_horizontal_form_signature.pdf"
            PdfGenerator.generatePdf(
                reimbursement ?: return@launch, file4,
                FormStyleBean(FormStyle.DEFAULT1_A4_HORIZONTAL, true),
                FormStyleFileSetterD(this@ReimbursementFormStyleViewModel),
            )
            //file5
            val file5 =
                PathUtils.getInternalAppFilesPath() + "/fapiao/usercontent/files/reimbursements/attachments//" + "${NumberUtils.toSafeString(reimbursement?.id)}_vertical_memo_form.pdf"
            PdfGenerator.generatePdf(
                reimbursement ?: return@launch, file5,
                FormStyleBean(FormStyle.WITH_MEMO_VERTICAL, false),
                FormStyleFileSetterE(this@ReimbursementFormStyleViewModel),
            )
            //file6
            val file6 =
                PathUtils.getInternalAppFilesPath() + "/fapiao/usercontent/files/reimbursements/attachments//" + "${NumberUtils.toSafeString(reimbursement?.id)}_vertical_memo_form_signature.pdf"
            PdfGenerator.generatePdf(
                reimbursement ?: return@launch, file6,
                FormStyleBean(FormStyle.WITH_MEMO_VERTICAL, true),
                FormStyleFileSetterF(this@ReimbursementFormStyleViewModel),
            )
            //file7
            val file7 =
                PathUtils.getInternalAppFilesPath() + "/fapiao/usercontent/files/reimbursements/attachments//" + "${NumberUtils.toSafeString(reimbursement?.id)}_horizontal_memo_form.pdf"
            PdfGenerator.generatePdf(
                reimbursement ?: return@launch, file7,
                FormStyleBean(FormStyle.WITH_MEMO_HORIZONTAL, false),
                FormStyleFileSetterG(this@ReimbursementFormStyleViewModel),
            )
            //file8
            val file8 =
                PathUtils.getInternalAppFilesPath() + "/fapiao/usercontent/files/reimbursements/attachments//" + "${NumberUtils.toSafeString(reimbursement?.id)}_horizontal_memo_form_signature.pdf"
            PdfGenerator.generatePdf(
                reimbursement ?: return@launch, file8,
                FormStyleBean(FormStyle.WITH_MEMO_HORIZONTAL, true),
                FormStyleFileSetterH(this@ReimbursementFormStyleViewModel),
            )


        }
    }

    fun getCustomReimbursementsList() {
        // Loading is set synchronously before the request so the UI shows it at once; every branch
        // below ends in BlankStatus.
        pageState = PageMessageState.LoadingStatus()
        viewModelScope.launch {
            when (val respond = repository.getCustomReimbursementsList()) {
                is ApiResult.Success -> {
                    // The five built-ins always come first, so index 0 of formStyleList is NO_FORM
                    // after any Success, Failure or Error.
                    val initList = listOf(
                        //native template
                        FormStyleBean(FormStyle.NO_FORM),
                        FormStyleBean(FormStyle.DEFAULT1_A4_VERTICAL),
                        FormStyleBean(FormStyle.DEFAULT1_A4_HORIZONTAL),
                        FormStyleBean(FormStyle.WITH_MEMO_VERTICAL),
                        FormStyleBean(FormStyle.WITH_MEMO_HORIZONTAL),
                    )

                    // A null at any level of data, cover_list or data leaves just the five
                    // built-ins; each cover becomes a CUSTOM bean carrying it.
                    val newList = initList + (respond.data?.cover_list?.data?.map {
                        //custom template
                        FormStyleBean(FormStyle.CUSTOM, coverBean = it)
                    } ?: listOf())

                    // Example: if the attachment's list_template equals CUSTOM.listTemplate and
                    // cover_id is 7, the custom entry whose cover id is 7 is picked; otherwise the
                    // first entry whose listTemplate equals the saved one wins, and no match gives
                    // a fresh vertical default.
                    currentFormStyle = newList.find {
                        if (reimbursement?.attachment?.list_template == FormStyle.CUSTOM.listTemplate) {
                            it.coverBean?.id == reimbursement?.attachment?.cover_id
                        } else {
                            it.formStyle.listTemplate == reimbursement?.attachment?.list_template
                        }

                    } ?: FormStyleBean(FormStyle.DEFAULT1_A4_VERTICAL)

                    //分组报销单单据模板，不支持备注
                    if (currentFormStyle?.formStyle == FormStyle.WITH_MEMO_VERTICAL || currentFormStyle?.formStyle == FormStyle.WITH_MEMO_HORIZONTAL) {
                        // Group reimbursements (is_group == 1) cannot keep a memo style, so either
                        // memo match is replaced by the vertical default; any other is_group value
                        // keeps it.
                        if (reimbursement?.is_group == 1) {
                            //默认使用包括明细的单据模板
                            currentFormStyle = FormStyleBean(FormStyle.DEFAULT1_A4_VERTICAL)
                        }
                    }
                    // The list is published before the two-second wait, so during that wait the
                    // choices exist while pageState still reports loading.
                    formStyleList.swapList(newList)
                    delay(2_000)
                    // Only the value 1 turns the flag on; a null attachment or any other value
                    // turns it off.
                    showAuditLog = reimbursement?.attachment?.show_audit_log == 1
                    pageState = PageMessageState.BlankStatus


                }

                is ApiResult.Failure -> {
                    val initList = listOf(
                        //native template
                        FormStyleBean(FormStyle.NO_FORM),
                        FormStyleBean(FormStyle.DEFAULT1_A4_VERTICAL),
                        FormStyleBean(FormStyle.DEFAULT1_A4_HORIZONTAL),
                        FormStyleBean(FormStyle.WITH_MEMO_VERTICAL),
                        FormStyleBean(FormStyle.WITH_MEMO_HORIZONTAL),
                    )
                    // On Failure the saved selection is not consulted and showAuditLog is left
                    // unchanged.
                    currentFormStyle = FormStyleBean(FormStyle.DEFAULT1_A4_VERTICAL)
                    formStyleList.swapList(initList)
                    pageState = PageMessageState.BlankStatus

                }

                is ApiResult.Error -> {
                    val initList = listOf(
                        //native template
                        FormStyleBean(FormStyle.NO_FORM),
                        FormStyleBean(FormStyle.DEFAULT1_A4_VERTICAL),
                        FormStyleBean(FormStyle.DEFAULT1_A4_HORIZONTAL),
                        FormStyleBean(FormStyle.WITH_MEMO_VERTICAL),
                        FormStyleBean(FormStyle.WITH_MEMO_HORIZONTAL),
                    )
                    // Error is handled the same way as Failure.
                    currentFormStyle = FormStyleBean(FormStyle.DEFAULT1_A4_VERTICAL)
                    formStyleList.swapList(initList)
                    pageState = PageMessageState.BlankStatus
                }

                else -> {
                    // Any other ApiResult leaves the previous list and selection as they were.
                    pageState = PageMessageState.BlankStatus
                }
            }
        }
    }


    // reimb: for FormStyleFileSetterA..H
    // 生成好的 8 份单据 PDF（依次：竖版、竖版带签名、横版、横版带签名、备注竖版、备注竖版带签名、备注横版、备注横版带签名）
    val formStyleFiles: List<MutableState<File?>> = List(8) { mutableStateOf<File?>(null) }
    /**
     * Fixed-index accessors; the index order matches the list in the comment above and the file1
     * to file8 order of generateFormStylePDF.
     */
    fun firstFormStyleFile(): MutableState<File?> = formStyleFiles[0]
    fun secondFormStyleFile(): MutableState<File?> = formStyleFiles[1]
    fun thirdFormStyleFile(): MutableState<File?> = formStyleFiles[2]
    fun fourthFormStyleFile(): MutableState<File?> = formStyleFiles[3]
    fun fifthFormStyleFile(): MutableState<File?> = formStyleFiles[4]
    fun sixthFormStyleFile(): MutableState<File?> = formStyleFiles[5]
    fun seventhFormStyleFile(): MutableState<File?> = formStyleFiles[6]
    fun eighthFormStyleFile(): MutableState<File?> = formStyleFiles[7]

    // 单据样式弹窗（ReimbursementFormStyleDialog）使用的名称

    /** 可选的单据样式：内置样式 + 自定义模板 */
    val formStyles: SnapshotStateList<FormStyleBean> get() = formStyleList

    /** 当前选中的单据样式 */
    val selectedFormStyle: FormStyleBean? get() = currentFormStyle

    /**
     * Only changes the selection; it neither regenerates PDFs nor touches showAuditLog.
     */
    fun selectFormStyle(formStyle: FormStyleBean) {
        currentFormStyle = formStyle
    }

    /** 样式列表的加载状态 */
    val pageLoadState: PageMessageState get() = pageState

    /**
     * The public var reimbursement already compiles to a JVM setter
     * setReimbursement(ReimbursementBean), so this explicit function needs a different JVM name to
     * avoid a signature clash; Kotlin callers still call setReimbursement.
     */
    @JvmName("updateReimbursement")
    fun setReimbursement(bean: ReimbursementBean?) {
        reimbursement = bean
    }

    /** 按当前报销单重新生成各内置样式的 PDF 预览 */
    fun reload() = generateFormStylePDF()

    /** 切换“展示审批流程&签名”；不用报销单时没有可展示的单据 */
    fun toggleShowAuditLog(page: Int) {
        // page indexes formStyleList; an index outside the list gives null and the flag still
        // toggles, while page 0 after loading is NO_FORM and is ignored.
        if (formStyleList.getOrNull(page)?.formStyle == FormStyle.NO_FORM) return
        showAuditLog = !showAuditLog
    }

    /** 打开企业版介绍页 */
    fun openEnterpriseIntro(context: Context) {
        AppNavigator.openCommonWebView(context, "https://links.example/s/qVw2aX47x", "企业版")
    }

    /** 内置样式 [formStyle] 生成好的 PDF（[showAuditLog] 时为带签名的版本），尚未生成或没有内置 PDF 时为 null */
    fun formStyleFile(formStyle: FormStyle, showAuditLog: Boolean): File? {
        // Each built-in style owns two adjacent slots, plain then signature. Example:
        // WITH_MEMO_VERTICAL with showAuditLog true gives 4 + 1 = 5, the sixth slot; NO_FORM and
        // CUSTOM return null.
        val base = when (formStyle) {
            FormStyle.DEFAULT1_A4_VERTICAL -> 0
            FormStyle.DEFAULT1_A4_HORIZONTAL -> 2
            FormStyle.WITH_MEMO_VERTICAL -> 4
            FormStyle.WITH_MEMO_HORIZONTAL -> 6
            else -> return null
        }
        // Returns the slot's current value, which stays null until something stores a file there.
        return formStyleFiles[base + if (showAuditLog) 1 else 0].value
    }
}
