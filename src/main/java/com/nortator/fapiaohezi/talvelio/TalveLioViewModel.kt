/*
 * Backs a Compose screen that shows and edits one invoice (fapiao) and its attached receipts,
 * keeping an editable TextFieldValue copy of each form field apart from the loaded FapiaoBean.
 * Loading goes through getTalveLio or showTalveLio, which store the bean, fill the fields and
 * rebuild receiptList. Saving goes through updateTalveLio or createFapiao, which copy the fields
 * back into a bean, call the repository and take the server's reply. Each network action reports
 * its outcome on its own MutableSharedFlow, and most successful changes are also posted to the
 * app-wide SharedViewModel. In EditMode2.CREATE, tags and receipts change only the local bean; the
 * top-level extensions at the end re-expose members under other names and as getX/setX calls.
 */
package com.nortator.fapiaohezi.talvelio

import android.content.Context
import android.util.Log
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import com.nortator.fapiaohezi.JobCacheViewModel
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.imageselector.OssFileInfo
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.FileBean
import com.nortator.fapiaohezi.network.response.ProductBean
import com.nortator.fapiaohezi.network.response.ReceiptBean
import com.nortator.fapiaohezi.network.response.company.CompanyBean
import com.nortator.fapiaohezi.network.response.company.CompanyNameSuggestion
import com.nortator.fapiaohezi.reimbursement.FapiaoAttachmentResponse
import com.nortator.fapiaohezi.tag.TagBean
import valbevik.KoinHelper
import valbevik.orZero
import valbevik.toIntOrDefault
import com.liulishuo.okdownload.DownloadTask
import com.nortator.fapiaohezi.talvelio.enqueue
import talvelio.FapiaoOperation
import talvelio.FapiaoRepository
import talvelio.EditMode2
import talvelio.fapiaoPicMap
import splitties.init.appCtx
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.network.ApiResult
import app.network.MainRepository
import app.pdf.split.PdfSplitResult
import app.fapiao.detail.ImportTipType
import app.fapiao.detail.SharedViewModel
import app.fapiao.detail.getExportName
import app.fapiao.detail.isPdf
import app.login.AccountStore
import app.tag.TagOperationType
import app.util2.AppSettings
import app.util2.nowDate
import app.util2.swapList
import xml.XmlRepository
import java.io.File
import kotlin.random.Random

/**
 * Takes three repositories. FapiaoRepository handles invoice, receipt, tag and suggestion calls,
 * MainRepository is used only for company titles, and XmlRepository only for deleting an invoice's
 * XML. Every coroutine here runs in viewModelScope, so pending requests are cancelled when the
 * ViewModel is cleared. The results are written into Compose snapshot state that the UI reads.
 */
class TalveLioViewModel(val repository: FapiaoRepository,
                            private val mainRepository: MainRepository,
                            private val xmlRepository: XmlRepository) : JobCacheViewModel() {

    /**
     * Resolved through KoinHelper when the ViewModel is built. Successful create, update, delete,
     * receipt and tag changes write into its holders, so other code holding the same instance
     * observes them.
     */
    val sharedViewModel: SharedViewModel = KoinHelper.sharedViewModel()

    /**
     * Not snapshot state, so changing it through setImportMode does not trigger recomposition.
     */
    var importMode = ImportTipType.IMPORT_FAPIAO
    /**
     * CREATE switches updateFPTag, uploadReceiptBeanList and uploadReceipts to local-only edits. A
     * successful update or create, and fillFormFromFapiao, set it back to NORMAL.
     */
    var pageMode by mutableStateOf(EditMode2.NORMAL)
    /**
     * Last loaded or saved invoice. dirtyState compares the form against it, and saving copies the
     * form over it. Some paths change its receipts list and file in place instead of replacing the
     * bean.
     */
    var fapiaoBean by mutableStateOf<FapiaoBean?>(null)
    /**
     * Receipts shown for the invoice. When there are fewer than 20 real receipts, a final
     * ReceiptBean with id -1 is appended as a placeholder (see showTalveLio and applyReceipts).
     */
    val receiptList = mutableStateListOf<ReceiptBean>()
    /**
     * The list the user reorders. updateReceiptOrder drops entries with id -1 or -2 before
     * sending. This class never fills it itself, and displayReceipts and receiptOrders both return
     * this same list.
     */
    val receiptOrderList = mutableStateListOf<ReceiptBean>()
    /**
     * Preview image for the invoice file. For an uncached PDF with no stored preview it stays as
     * it was until the download has been handled. Otherwise showTalveLio sets it from fapiaoPicMap
     * or from the file's big picture URL.
     */
    var picUrl by mutableStateOf<String?>(null)

    /**
     * The result flows carry (status, message) pairs: 1 on success, the server's code on
     * ApiResult.Error and -9999 on ApiResult.Failure. With no replay and no buffer, a result
     * emitted while nobody collects is dropped.
     */
    val receiptResult = MutableSharedFlow<Pair<Int, String>>()

    /**
     * Filled by deleteReceipt. Also exposed as dissociateResult and dismissFlow.
     */
    val deleteReceiptResult = MutableSharedFlow<Pair<Int, String>>()

    /**
     * Filled by updateTalveLio.
     */
    val updateFapiaoResult = MutableSharedFlow<Pair<Int, String>>()

    /**
     * Filled by deleteFapiao.
     */
    val deleteFapiaoResult = MutableSharedFlow<Pair<Int, String>>()

    /**
     * Filled by createFapiao.
     */
    val createFapiaoResult = MutableSharedFlow<Pair<Int, String>>()

    val receiptUploadResult = MutableSharedFlow<Pair<Int, String>>()

    /**
     * Set from reimbursed_status by showTalveLio. Saving ignores it and uses the plain reimbursed
     * flag, sent as "1" or "0".
     */
    var reimbursedStatus by mutableStateOf(0)
    /**
     * Form fields are TextFieldValue so the cursor can be placed. Every refill puts the selection
     * at the end of the text; for example, "12.50" gets TextRange(5).
     */
    var totalAmount by mutableStateOf(TextFieldValue(""))
    /**
     * A plain string. showTalveLio falls back to nowDate when the invoice has no date, while
     * updateTalveLio and fillFormFromFapiao fall back to an empty string.
     */
    var date by mutableStateOf(nowDate)
    var companyName by mutableStateOf(TextFieldValue(""))
    var companyTaxNo by mutableStateOf(TextFieldValue(""))
    var sellerName by mutableStateOf(TextFieldValue(""))
    /**
     * Holds the products joined with commas and cut to their last 1000 characters. On save, any
     * difference from that joined form replaces the whole product list with a single entry.
     */
    var productsText by mutableStateOf(TextFieldValue(""))
    var memo by mutableStateOf(TextFieldValue(""))
    var number by mutableStateOf(TextFieldValue(""))
    var checkCode by mutableStateOf(TextFieldValue(""))
    var pretaxAmount by mutableStateOf(TextFieldValue(""))
    var totalTax by mutableStateOf(TextFieldValue(""))
    /**
     * Plain booleans, not snapshot state. They are also reachable as isEditing and isReimbursed.
     */
    var editing = false
    var reimbursed = false
    /**
     * Snapshot flags changed from outside through setSaving, isSaving and isUploading.
     */
    var saving by mutableStateOf(false)
    var uploading by mutableStateOf(false)

    /**
     * The user's company titles from getUserTitles, replaced wholesale on each successful load.
     */
    val companyList = mutableStateListOf<CompanyBean>()
    /**
     * The company most recently chosen through setPendingCompany or looked up by getCompanyInfo.
     * resolveCurrentCompany prefers it only while its name still equals the typed company name.
     */
    private var pendingCompany: CompanyBean? = null
    /**
     * Written only by resolveCurrentCompany. updateTalveLio and createFapiao take contact and bank
     * account from it, so resolving first keeps those two in line with the typed name.
     */
    var companyInfo: CompanyBean? = null
        private set

    // 表单内容与当前发票是否不一致
    val dirtyState by derivedStateOf {
        // Derived state: re-evaluated whenever a snapshot value it reads changes. It compares the
        // form fields with the matching fields of fapiaoBean, the products in their joined
        // 1000-character form, and picUrl against the file's big picture URL.
        !((fapiaoBean == null || (date == fapiaoBean?.date &&
                totalAmount.text == fapiaoBean?.total_amount &&
                companyName.text == fapiaoBean?.company_name &&
                companyTaxNo.text == fapiaoBean?.company_tax_no &&
                sellerName.text == fapiaoBean?.seller_name &&
                productsText.text == fapiaoBean?.products?.joinToString(",", transform = ProductNameMapper)
                    ?.takeLast(1000))) &&
                memo.text == fapiaoBean?.memo &&
                number.text == fapiaoBean?.number &&
                checkCode.text == fapiaoBean?.check_code &&
                pretaxAmount.text == fapiaoBean?.pretax_amount &&
                totalTax.text == fapiaoBean?.total_tax_fee &&
                picUrl == fapiaoBean?.file?.formatted_big_pic_url)
    }

    /**
     * Read by updateReceiptOrder, importAttachmentFromWechat and attachUrls, and set from outside
     * or by a successful createFapiao. When it is null, updateReceiptOrder sends nothing and the
     * other two use 0 through orZero.
     */
    var fapiaoId: Long? = null

    // 索引
    var selectedIndex: Int? = null

    // 抬头下拉框是否展开（UI状态）
    var companySelected by mutableStateOf(false)

    // 搜索关键字 search keyword （StateFlow 驱动）
    private val searchKeyWord = MutableStateFlow("")

    /**
     * Errors from the suggestion lookup started in init. Also exposed as concreteError.
     */
    val searchResultFlow = MutableSharedFlow<Pair<Int, String>>()

    // search suggestions for company title input
    val companyTitleList = mutableStateListOf<CompanyNameSuggestion>()

    /**
     * Debounces keywords by 200 ms, so typing "abc" quickly yields one lookup rather than three,
     * and mapLatest cancels a lookup still running when a newer keyword arrives. This block must
     * stay below searchKeyWord, companyTitleList and searchResultFlow, because property
     * initializers and init blocks run in source order.
     */
    init {
        NonEmptyStringFlow(searchKeyWord.debounce(200L))
            .mapLatest { keyWord ->
                keyWord to repository.getCompanyNameSuggestions(keyWord)
            }
            .onEach { pair ->
                when (val result = pair.second) {
                    is ApiResult.Success -> {
                        // Replaces the suggestions with the latest result; a null payload clears
                        // the list.
                        companyTitleList.swapList(result.data?.suggestions ?: emptyList())
                        // Opens the dropdown when there is something to show but never closes it
                        // here. An empty result leaves companySelected as it was.
                        if (companyTitleList.isNotEmpty()) {
                            companySelected = true
                        }
                    }

                    is ApiResult.Error -> {
                        searchResultFlow.emit(
                            result.code to result.msg
                        )
                    }

                    is ApiResult.Failure -> {
                        searchResultFlow.emit(
                            -9999 to result.msg
                        )
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    val deleteFapiaoXmlResult = MutableSharedFlow<Pair<Int, String>>()

    val splitPdfResult = MutableSharedFlow<PdfSplitResult>()

    val wechatImportResult = MutableSharedFlow<Pair<Int, String>>()

    val batchTagResult = MutableSharedFlow<Pair<Int, String>>()

    val tagResult = MutableSharedFlow<Pair<Int, String>>()

    val exportFileResult = MutableSharedFlow<Triple<Int, String, File?>>()

    var attachmentResponse by mutableStateOf<FapiaoAttachmentResponse?>(null)

    val attachmentResult = MutableSharedFlow<Pair<Int, String>>()

    /**
     * Fetches the invoice by id and hands it to showTalveLio. Errors and failures are dropped
     * without any emission, so the form keeps its previous values.
     */
    fun getTalveLio(context: Context, id: Long) {
        viewModelScope.launch {
            val result = repository.getTalveLio(id)
            if (result is ApiResult.Success) {
                showTalveLio(context, result.data?.fapiao)
            }
        }
    }

    // 拆分 PDF
    fun uploadPdfs(
        pdfUrlList: List<String>,
        onSuccess: ((PdfSplitResult) -> Unit)? = null,
        onFail: ((PdfSplitResult) -> Unit)? = null
    ) {
        // SplitPdfCoroutine does the work and decides when each callback runs.
        viewModelScope.launch(block = SplitPdfCoroutine(pdfUrlList, this, onFail, onSuccess))
    }

    /**
     * Picks companyInfo in priority order: the pending company if its name equals the field text,
     * then the loaded invoice's buyer details if that name matches, then the first entry with that
     * name in AccountStore.companyItems, and finally a bean holding only the name. For example, a
     * typed name that matches nothing gives CompanyBean(company_name = that text) with no tax
     * number, contact or bank account.
     */
    fun resolveCurrentCompany() {
        companyInfo = if (pendingCompany?.company_name == companyName.text) {
            pendingCompany
        } else {
            if (fapiaoBean?.company_name == companyName.text) {
                CompanyBean(
                    company_name = fapiaoBean?.company_name,
                    company_tax_no = fapiaoBean?.company_tax_no,
                    company_bank_account = fapiaoBean?.company_bank_account,
                    company_contact = fapiaoBean?.company_contact,
                )
            } else {
                AccountStore.companyItems.firstOrNull { it.company_name == companyName.text }
                    ?: CompanyBean(company_name = companyName.text)
            }
        }
    }

    fun setPendingCompany(value: CompanyBean?) {
        pendingCompany = value
    }

    /**
     * In CREATE mode the tags go only into the local bean and no result is emitted. Otherwise the
     * server call decides. On success tag_ids come from the response but tags come from the
     * argument, and the shared tag-change event is posted after the tagResult message.
     */
    fun updateFPTag(id: Long, tags: List<TagBean>) {
        if (pageMode == EditMode2.CREATE) {
            fapiaoBean = fapiaoBean?.copy(
                tag_ids = tags.map { it.id }, tags = tags
            )
        } else {
            viewModelScope.launch {
                when (val result = repository.setFapiaoTags(id, tags)) {
                    is ApiResult.Failure -> {
                        tagResult.emit(-9999 to result.msg)
                    }

                    is ApiResult.Error -> {
                        tagResult.emit(
                            result.code to result.msg
                        )
                    }

                    is ApiResult.Success -> {
                        fapiaoBean = fapiaoBean?.copy(
                            tag_ids = result.data?.fapiao?.tag_ids,
                            tags = tags,
                        )
                        tagResult.emit(1 to appCtx.resources.getString(R.string.fapiao_tag_op_success))
                        sharedViewModel.updateTagResult.value =
                            UpdateTagBean(TagOperationType.CHANGE.operation, 1)
                    }
                }
            }
        }
    }

    /**
     * Sends picUrl as the invoice's attachment. On success it stores the response in
     * attachmentResponse and leaves fapiaoBean and this class's picUrl unchanged.
     */
    fun updateFapiaoAttachment(id: Long, picUrl: String) {
        viewModelScope.launch {
            when (val result = repository.updateFapiaoAttachment(id, picUrl)) {
                is ApiResult.Failure -> {
                    attachmentResult.emit(-9999 to result.msg)
                }

                is ApiResult.Error -> {
                    attachmentResult.emit(
                        result.code to result.msg
                    )
                }

                is ApiResult.Success -> {
                    attachmentResponse = result.data
                    attachmentResult.emit(1 to "更新发票附件成功")
                }
            }
        }
    }

    /**
     * With no loaded invoice the copy is null and the coroutine returns before any request.
     * Otherwise the form values overwrite the bean's fields, contact and bank account come from
     * companyInfo, and reimbursed becomes "1" or "0". The bean is then sent under its id, or 0
     * when it has none.
     */
    fun updateTalveLio() {
        viewModelScope.launch {
            val bean = fapiaoBean?.copy(
                number = number.text,
                check_code = checkCode.text,
                date = date,
                company_name = companyName.text,
                company_tax_no = companyTaxNo.text,
                company_contact = companyInfo?.company_contact,
                company_bank_account = companyInfo?.company_bank_account,
                seller_name = sellerName.text,
                // 商品名称被修改时，以输入内容替换商品列表
                products = if (productsText.text != fapiaoBean?.products?.joinToString(
                        ",", transform = ProductNameSummarizer
                    )?.takeLast(1000)
                ) {
                    // Edited text becomes one product whose name is the whole text and whose
                    // amount is the total amount. Unedited text keeps the original list with its
                    // per-item details.
                    arrayListOf(ProductBean(productsText.text, amount = totalAmount.text))
                } else {
                    fapiaoBean?.products
                },
                total_amount = totalAmount.text,
                total_tax_fee = totalTax.text,
                pretax_amount = pretaxAmount.text,
                memo = memo.text,
                reimbursed_status = if (reimbursed) "1" else "0",
            ) ?: return@launch
            val result = repository.updateFapiao(bean.id.orZero(), bean)
            when (result) {
                is ApiResult.Failure -> {
                    updateFapiaoResult.emit(
                        -9999 to result.msg
                    )
                }

                is ApiResult.Error -> {
                    updateFapiaoResult.emit(result.code to result.msg)
                }

                is ApiResult.Success -> {
                    // Refills every field from the server's copy rather than from what was typed,
                    // so the form and dirtyState both reflect what was saved.
                    val fapiao = result.data?.fapiao
                    fapiaoBean = fapiao
                    totalAmount =
                        TextFieldValue(fapiao?.total_amount ?: "", selection = TextRange(fapiao?.total_amount?.length ?: 0))
                    date = fapiao?.date ?: ""
                    companyName =
                        TextFieldValue(fapiao?.company_name ?: "", selection = TextRange(fapiao?.company_name?.length ?: 0))
                    companyTaxNo =
                        TextFieldValue(fapiao?.company_tax_no ?: "", selection = TextRange(fapiao?.company_tax_no?.length ?: 0))
                    sellerName =
                        TextFieldValue(fapiao?.seller_name ?: "", selection = TextRange(fapiao?.seller_name?.length ?: 0))
                    (fapiao?.products?.joinToString(",", transform = ProductNameFormatter)?.takeLast(1000) ?: "").let {
                        productsText = TextFieldValue(it, selection = TextRange(it.length))
                    }
                    number = TextFieldValue(fapiao?.number ?: "", selection = TextRange(fapiao?.number?.length ?: 0))
                    checkCode =
                        TextFieldValue(fapiao?.check_code ?: "", selection = TextRange(fapiao?.check_code?.length ?: 0))
                    pretaxAmount =
                        TextFieldValue(fapiao?.pretax_amount ?: "", selection = TextRange(fapiao?.pretax_amount?.length ?: 0))
                    totalTax =
                        TextFieldValue(fapiao?.total_tax_fee ?: "", selection = TextRange(fapiao?.total_tax_fee?.length ?: 0))
                    memo = TextFieldValue(fapiao?.memo ?: "", selection = TextRange(fapiao?.memo?.length ?: 0))
                    picUrl = fapiao?.file?.formatted_big_pic_url
                    updateFapiaoResult.emit(1 to appCtx.resources.getString(R.string.fapiao_update_success))
                    // Leaves edit mode only after the success message is emitted. The shared
                    // update event carries the server's invoice.
                    pageMode = EditMode2.NORMAL
                    sharedViewModel.fapiaoUpdate.value = UpdateFapiaoBean(
                        operation = FapiaoOperation.UPDATE_FAPIAO.operationType,
                        result = 1,
                        fapiao = result.data?.fapiao
                    )
                }
            }
        }
    }

    /**
     * Stores the bean and refills every field plus receiptList. A null bean empties the text
     * fields, sets today's date, sets picUrl to an empty string, and leaves receiptList holding
     * only the -1 placeholder.
     */
    fun showTalveLio(context: Context, bean: FapiaoBean?) {
        fapiaoBean = bean
        // Takes the download path only for a non-empty PDF URL whose file_id is not in
        // AppSettings.cachedFileIds. Everything else uses the server's big picture URL, or an
        // empty string when there is none.
        if (!bean?.file?.formatted_url.isNullOrEmpty() && isPdf(url = bean?.file?.formatted_url) &&
            !AppSettings.cachedFileIds.contains(bean?.file?.file_id.toString())
        ) {
            // PDF 附件：没有缓存的预览图时先下载再渲染
            bean?.file?.formatted_url?.takeIf { it.isNotEmpty() && isPdf(url = it) }?.let { url ->
                runCatching {
                    // fapiaoPicMap is keyed by the PDF URL. A stored entry is reused as the
                    // preview and no download is started.
                    if (fapiaoPicMap[url].isNullOrEmpty()) {
                        val fileName = com.blankj.utilcode.util.FileUtils.getFileName(url)
                        Log.d("mira_detail", "getTalveLio: $fileName")
                        val dir = com.blankj.utilcode.util.PathUtils.getInternalAppFilesPath()
                        // Downloads into the app's internal files directory under the URL's file
                        // name, with up to 30 retries and without overwriting an existing file.
                        // FapiaoPicRenderer receives the context, URL, bean and this ViewModel
                        // when the task ends.
                        DownloadTask.Builder(url, dir, fileName).maxRetry(30).overwrite(false).build()?.let { task ->
                            task.enqueue(
                                onTaskEnd = FapiaoPicRenderer(context, url, bean, this@TalveLioViewModel)
                            )
                        }
                    } else {
                        picUrl = fapiaoPicMap[url]
                    }
                }
            }
        } else {
            picUrl = bean?.file?.formatted_big_pic_url ?: ""
        }
        totalAmount =
            TextFieldValue(bean?.total_amount ?: "", selection = TextRange(bean?.total_amount?.length ?: 0))
        date = bean?.date?.takeIf { it.isNotEmpty() } ?: nowDate
        companyName =
            TextFieldValue(bean?.company_name ?: "", selection = TextRange(bean?.company_name?.length ?: 0))
        companyTaxNo =
            TextFieldValue(bean?.company_tax_no ?: "", selection = TextRange(bean?.company_tax_no?.length ?: 0))
        sellerName =
            TextFieldValue(bean?.seller_name ?: "", selection = TextRange(bean?.seller_name?.length ?: 0))
        (bean?.products?.let {
            it.joinToString(",", transform = ProductNameDefault).takeLast(1000)
        } ?: "").let {
            productsText = TextFieldValue(it, selection = TextRange(it.length))
        }
        number = TextFieldValue(bean?.number ?: "", selection = TextRange(bean?.number?.length ?: 0))
        checkCode =
            TextFieldValue(bean?.check_code ?: "", selection = TextRange(bean?.check_code?.length ?: 0))
        pretaxAmount =
            TextFieldValue(bean?.pretax_amount ?: "", selection = TextRange(bean?.pretax_amount?.length ?: 0))
        totalTax =
            TextFieldValue(bean?.total_tax_fee ?: "", selection = TextRange(bean?.total_tax_fee?.length ?: 0))
        // 少于 20 个附件时在末尾追加 id 为 -1 的占位项
        if (bean?.receipts?.size.orZero() < 20) {
            val receipts = ArrayList<ReceiptBean>()
            receipts.addAll(bean?.receipts ?: emptyList())
            receipts.add(ReceiptBean(id = -1))
            receiptList.swapList(
                receipts
            )
        } else {
            receiptList.swapList(
                bean?.receipts ?: emptyList()
            )
        }
        memo = TextFieldValue(bean?.memo ?: "", selection = TextRange(bean?.memo?.length ?: 0))
        reimbursedStatus = bean?.reimbursed_status.toIntOrDefault()
    }

    // 根据发票信息更新其附件信息
    fun applyReceipts(bean: FapiaoBean?) {
        // Same placeholder rule as showTalveLio, but only the bean and receiptList change; the
        // form fields keep whatever has been typed.
        fapiaoBean = bean
        if (bean?.receipts?.size.orZero() < 20) {
            // This local list shadows the receiptList property, hence this.receiptList below. The
            // else branch has no local and reaches the property directly.
            val receiptList = ArrayList<ReceiptBean>()
            receiptList.addAll(bean?.receipts ?: emptyList())
            receiptList.add(ReceiptBean(id = -1))
            this.receiptList.swapList(
                receiptList
            )
        } else {
            receiptList.swapList(
                bean?.receipts ?: emptyList()
            )
        }
    }

    /**
     * Sends the user's order numbered from the top down: receipts A, B, C become (A,3), (B,2),
     * (C,1). Entries with id -1 or -2 are left out of both the request and the saved list.
     */
    fun updateReceiptOrder() {
        // 排除占位项
        val list = receiptOrderList.filter { it.id != -1L && it.id != -2L }
        val orderedList = list.mapIndexed { index, receiptBean -> OrderBean(receiptBean.id, list.size - index) }
        viewModelScope.launch {
            val result = repository.updateReceiptOrder(fapiaoId ?: return@launch, orderedList)
            // The local list is rebuilt only on success, which re-adds the -1 placeholder when
            // fewer than 20 remain. A failure changes nothing and emits nothing.
            if (result is ApiResult.Success) {
                // 发票的附件按保存的顺序排列
                applyReceipts(fapiaoBean?.copy(receipts = ArrayList(list)))
            }
        }
    }

    /**
     * In CREATE mode the receipts are appended to the local bean with no request. Success is
     * reported through onSuccess when given, otherwise through receiptResult, and onFail is not
     * called on this path. In other modes UploadReceiptsCoroutine receives both callbacks.
     */
    fun uploadReceiptBeanList(
        id: Long,
        receiptList: List<ReceiptBean>,
        onSuccess: ((Pair<Int, String>) -> Unit)? = null,
        onFail: ((Pair<Int, String>) -> Unit)? = null
    ) {
        if (pageMode == EditMode2.CREATE) {
            viewModelScope.launch {
                val receipts = fapiaoBean?.receipts
                if (receipts.isNullOrEmpty()) {
                    // A null or empty list is replaced by a copy of the new receipts. A non-empty
                    // one is appended to in place, so the bean's existing list object changes.
                    fapiaoBean?.receipts = ArrayList(receiptList)
                } else {
                    receipts.addAll(receiptList)
                }
                sharedViewModel.fapiaoUpdate.value = UpdateFapiaoBean(
                    operation = FapiaoOperation.ADD_RECEIPT.operationType,
                    result = 1,
                    fapiao = fapiaoBean,
                )
                if (onSuccess != null) {
                    onSuccess.invoke(
                        1 to appCtx.resources.getString(R.string.fapiao_create_back_and_upload_success)
                    )
                } else {
                    receiptResult.emit(
                        1 to appCtx.resources.getString(R.string.fapiao_create_back_and_upload_success)
                    )
                }
            }
        } else {
            viewModelScope.launch(block = UploadReceiptsCoroutine(receiptList, this, id, onFail, onSuccess))
        }
    }

    /**
     * Turns uploaded storage files into receipts. In CREATE mode each becomes a local image/jpeg
     * ReceiptBean with a random id in -1000000..-3, a range that keeps clear of the -1 and -2
     * placeholder ids. Otherwise only each URL and size go to the server; on success the server's
     * invoice is broadcast, and fapiaoBean and receiptList are left as they are.
     */
    fun uploadReceipts(id: Long, ossFileInfoList: List<OssFileInfo>) {
        viewModelScope.launch {
            if (pageMode == EditMode2.CREATE) {
                val receiptBeanList = ArrayList<ReceiptBean>()
                ossFileInfoList.forEach {
                    receiptBeanList.add(
                        ReceiptBean(
                            id = (-1000000L..-3L).random(Random.Default), file = it.ossUrl, type = "image/jpeg",
                            formatted_url = "https://img.cdn.example/" + it.ossUrl,
                            formatted_pic_url = "https://img.cdn.example/" + it.ossUrl,
                            formatted_big_pic_url = "https://img.cdn.example/" + it.ossUrl
                        )
                    )

                }
                val receiptList = fapiaoBean?.receipts
                if (receiptList.isNullOrEmpty()) {
                    fapiaoBean?.receipts = receiptBeanList
                } else {
                    receiptList.addAll(receiptBeanList)
                }
                sharedViewModel.fapiaoUpdate.value = UpdateFapiaoBean(
                    operation = FapiaoOperation.ADD_RECEIPT.operationType,
                    result = 1,
                    fapiao = fapiaoBean,
                )
                receiptResult.emit(
                    1 to appCtx.resources.getString(R.string.fapiao_create_back_and_upload_success)
                )
            } else {
                val receiptRequestBeanList = ArrayList<ReceiptRequestBean>()
                ossFileInfoList.forEach {
                    receiptRequestBeanList.add(ReceiptRequestBean(url = it.ossUrl, size = it.fileSize))
                }
                val requestBody = ReceiptRequestBody(receiptRequestBeanList)
                when (val result = repository.uploadReceipts(id, requestBody)) {
                    is ApiResult.Failure -> {
                        receiptResult.emit(
                            -9999 to result.msg
                        )
                    }

                    is ApiResult.Error -> {
                        receiptResult.emit(result.code to result.msg)
                    }

                    is ApiResult.Success -> {

                        val bean = UpdateFapiaoBean(
                            operation = FapiaoOperation.ADD_RECEIPT.operationType,
                            result = 1,
                            fapiao = result.data?.fapiao,
                        )
                        sharedViewModel.fapiaoUpdate.value = bean
                        receiptResult.emit(
                            1 to appCtx.resources.getString(R.string.fapiao_create_back_and_upload_success)
                        )
                    }
                }
            }
        }
    }

    /**
     * Saves the given invoices in one request and reports only through batchTagResult; no local
     * state changes.
     */
    fun batchAddTags(fapiaoList: List<FapiaoBean>) {
        viewModelScope.launch {
            when (val result = repository.batchSaveFapiaos(fapiaoList)) {
                is ApiResult.Failure -> {
                    batchTagResult.emit(-9999 to result.msg)
                }

                is ApiResult.Error -> {
                    batchTagResult.emit(
                        result.code to result.msg
                    )
                }

                is ApiResult.Success -> {
                    batchTagResult.emit(
                        1 to appCtx.resources.getString(R.string.fapiao_batch_tag_success)
                    )
                }
            }
        }
    }

    // 用当前发票数据回填表单
    fun fillFormFromFapiao() {
        // Discards edits by copying the loaded bean back into the fields and leaving edit mode.
        // With no bean, only the mode changes. Unlike showTalveLio, picUrl and receiptList are not
        // touched, and a missing date becomes an empty string.
        val bean = fapiaoBean
        if (bean != null) {
            totalAmount =
                TextFieldValue(bean.total_amount ?: "", selection = TextRange(bean.total_amount?.length ?: 0))
            date = bean.date ?: ""
            companyName =
                TextFieldValue(bean.company_name ?: "", selection = TextRange(bean.company_name?.length ?: 0))
            companyTaxNo =
                TextFieldValue(bean.company_tax_no ?: "", selection = TextRange(bean.company_tax_no?.length ?: 0))
            sellerName =
                TextFieldValue(bean.seller_name ?: "", selection = TextRange(bean.seller_name?.length ?: 0))
            number =
                TextFieldValue(bean.number ?: "", selection = TextRange(bean.number?.length ?: 0))
            checkCode =
                TextFieldValue(bean.check_code ?: "", selection = TextRange(bean.check_code?.length ?: 0))
            pretaxAmount =
                TextFieldValue(bean.pretax_amount ?: "", selection = TextRange(bean.pretax_amount?.length ?: 0))
            totalTax =
                TextFieldValue(bean.total_tax_fee ?: "", selection = TextRange(bean.total_tax_fee?.length ?: 0))
            (bean.products?.joinToString(
                ",", transform = ProductNameMapper
            )?.takeLast(1000)
                ?: "").let {
                productsText = TextFieldValue(it, selection = TextRange(it.length))
            }
            memo =
                TextFieldValue(bean.memo ?: "", selection = TextRange(bean.memo?.length ?: 0))
        }
        pageMode = EditMode2.NORMAL
    }

    /**
     * Before storing the titles, marks the first one with id 0 as is_verify = 1. An error leaves
     * companyList as it was.
     */
    fun getUserTitles() {
        viewModelScope.launch {
            val result = mainRepository.getCompanyTitles()
            if (result is ApiResult.Success) {
                result.data?.company_title_list?.firstOrNull { it.id == 0L }?.is_verify = 1
                companyList.swapList(
                    result.data?.company_title_list ?: emptyList()
                )
            }
        }
    }

    /**
     * Builds the request like updateTalveLio and adds source as a string. With no loaded bean it
     * sends FapiaoBean() instead of returning. On success the new id and bean are stored and the
     * mode returns to NORMAL, but the form fields are not refilled.
     */
    fun createFapiao(source: Int?) {
        viewModelScope.launch {
            val refreshFapiao = fapiaoBean?.copy(
                number = number.text,
                check_code = checkCode.text,
                date = date,
                company_name = companyName.text,
                company_tax_no = companyTaxNo.text,
                company_contact = companyInfo?.company_contact,
                company_bank_account = companyInfo?.company_bank_account,
                seller_name = sellerName.text,
                // 商品名称被修改时，以输入内容替换商品列表
                products = if (productsText.text != fapiaoBean?.products?.joinToString(
                        ",", transform = ProductNameSelector
                    )?.takeLast(1000)
                ) {
                    arrayListOf(ProductBean(productsText.text, amount = totalAmount.text))
                } else {
                    fapiaoBean?.products
                },
                total_amount = totalAmount.text,
                total_tax_fee = totalTax.text,
                pretax_amount = pretaxAmount.text,
                memo = memo.text,
                reimbursed_status = if (reimbursed) "1" else "0",
                source = source?.toString()
            ) ?: FapiaoBean()
            when (val result = repository.createFapiao(refreshFapiao)) {
                is ApiResult.Failure -> {
                    createFapiaoResult.emit(
                        -9999 to result.msg
                    )

                }

                is ApiResult.Error -> {
                    createFapiaoResult.emit(result.code to result.msg)
                }

                is ApiResult.Success -> {
                    fapiaoId = result.data?.fapiao?.id
                    fapiaoBean = result.data?.fapiao
                    pageMode = EditMode2.NORMAL
                    sharedViewModel.fapiaoUpdate.value = UpdateFapiaoBean(
                        operation = FapiaoOperation.CREATE_FAPIAO.operationType,
                        result = 1,
                        fapiao = result.data?.fapiao,
                    )
                    createFapiaoResult.emit(
                        1 to appCtx.resources.getString(R.string.fapiao_create_success)
                    )
                }
            }
        }
    }

    /**
     * Sorts files by exact MIME type, ignoring anything other than application/pdf and image/jpeg.
     * When any PDF is present, the PDFs are split first and the JPEG list is handed to
     * ImportWechatSplitHandler. Images are uploaded directly only when there are no PDFs.
     */
    fun importAttachmentFromWechat(fileList: List<FileBean>) {
        Log.d("fapiao_mira", "importAttachmentFromWechat: $fileList")
        viewModelScope.launch {
            // Counted before any upload so the new images get ids after the existing receipts:
            // with 2 receipts and 3 images the ids are 2, 3 and 4.
            val receiptsSize = fapiaoBean?.receipts?.size.orZero()
            val pdfFileList = fileList.filter { it.type == "application/pdf" }
            val imageFileList = fileList.filter { it.type == "image/jpeg" }
            if (pdfFileList.isNotEmpty()) {
                uploadPdfs(
                    pdfFileList.map { it.url.orEmpty() },
                    onSuccess = ImportWechatSplitHandler(imageFileList, this@TalveLioViewModel),
                    onFail = SplitResultHandler(this@TalveLioViewModel)
                )
            } else if (imageFileList.isNotEmpty()) {
                val fileList = ArrayList<ReceiptBean>()
                imageFileList.forEachIndexed { index, fileBean ->
                    fileList.add(
                        ReceiptBean(
                            id = (index + receiptsSize).toLong(),
                            file = fileBean.url,
                            type = fileBean.type,
                            size = fileBean.size,
                            formatted_pic_url = "https://img.cdn.example/" + fileBean.url
                        )
                    )
                }
                Log.d("fapiao_mira", "importAttachmentFromWechat: $fileList")
                // Uses fapiaoId, or 0 when unset, and sends both outcomes to the handlers instead
                // of receiptResult.
                uploadReceiptBeanList(
                    fapiaoId.orZero(), fileList,
                    onSuccess = AttachmentHandler(this@TalveLioViewModel),
                    onFail = SecondAttachmentHandler(this@TalveLioViewModel)
                )
            } else {
                // Reached only when none of the files is a PDF or JPEG, including an empty list.
                wechatImportResult.emit(
                    -9999 to "微信导入数据为空"
                )
            }

        }
    }

    /**
     * Deletes all listed ids in one call. On success the message is emitted before the shared
     * event, which carries a null fapiao.
     */
    fun deleteFapiao(
        fapiaoIdList: ArrayList<Long>
    ) {
        viewModelScope.launch {
            when (val result = repository.deleteFapiao(fapiaoIdList)) {
                is ApiResult.Failure -> {
                    deleteFapiaoResult.emit(-9999 to result.msg)
                }

                is ApiResult.Error -> {
                    deleteFapiaoResult.emit(
                        result.code to result.msg
                    )
                }

                is ApiResult.Success -> {
                    deleteFapiaoResult.emit(
                        1 to appCtx.resources.getString(R.string.fapiao_delete_fapiao)
                    )
                    sharedViewModel.fapiaoUpdate.value = UpdateFapiaoBean(
                        operation = FapiaoOperation.DELETE_FAPIAO.operationType,
                        result = 1, fapiao = null
                    )
                }
            }
        }
    }

    fun deleteFapiaoAttachment(id: Long) {
        // DeleteFapiaoAttachmentCoroutine does the work. refreshFapiao calls this method under
        // another name.
        viewModelScope.launch(block = DeleteFapiaoAttachmentCoroutine(id, this))
    }

    fun clearAttachment() {
        // Local only, with no request: the bean's file is removed in place and the preview is
        // cleared.
        fapiaoBean?.file = null
        picUrl = null
    }

    fun deleteFapiaoXML(id: Long?) {
        viewModelScope.launch {
            // A null id returns before any call. On success the server's invoice goes to
            // sharedViewModel.fapiaoXmlUpdate before the message.
            if (id == null) return@launch
            when (val result = xmlRepository.deleteFapiaoXml(id)) {
                is ApiResult.Failure -> {
                    deleteFapiaoXmlResult.emit(
                        -9999 to result.msg
                    )
                }

                is ApiResult.Error -> {
                    deleteFapiaoXmlResult.emit(
                        result.code to result.msg
                    )
                }

                is ApiResult.Success -> {
                    sharedViewModel.fapiaoXmlUpdate.value = result.data?.fapiao
                    deleteFapiaoXmlResult.emit(1 to "删除 XML 成功")
                }
            }
        }
    }

    /**
     * On success only the shared event carries the updated invoice. receiptList is not rebuilt
     * here; it changes only when that invoice is applied back, for example through applyReceipts.
     */
    fun deleteReceipt(id: Long, receiptId: Long) {
        viewModelScope.launch {
            when (val result = repository.deleteReceipt(id, receiptId)) {
                is ApiResult.Failure -> {
                    deleteReceiptResult.emit(-9999 to result.msg)
                }

                is ApiResult.Error -> {
                    deleteReceiptResult.emit(
                        result.code to result.msg
                    )
                }

                is ApiResult.Success -> {
                    sharedViewModel.fapiaoUpdate.value = UpdateFapiaoBean(
                        operation = FapiaoOperation.DELETE_RECEIPT.operationType,
                        result = 1,
                        fapiao = result.data?.fapiao,
                    )
                    deleteReceiptResult.emit(
                        1 to appCtx.resources.getString(R.string.fapiao_delete_receipt)
                    )
                }
            }
        }
    }

    /**
     * Feeds the debounced flow set up in init, so each keystroke can be passed straight in.
     */
    fun setSearchKeyWord(keyWord: String) {
        searchKeyWord.value = keyWord
    }

    /**
     * Skips a missing or empty URL. Otherwise it downloads the invoice file into internal files
     * under the name from getExportName, without overwriting and with up to 30 retries. When the
     * task ends, successfully or not, ExportFapiaoPdfResultCoroutine receives the cause and the
     * task on viewModelScope.
     */
    fun downloadFapiaoFile(fapiaoBean: FapiaoBean) {
        fapiaoBean.file?.formatted_url?.takeIf { it.isNotEmpty() }?.let { url ->
            DownloadTask.Builder(url, com.blankj.utilcode.util.PathUtils.getInternalAppFilesPath(), getExportName(url, fapiaoBean))
                .maxRetry(30).overwrite(false).build()?.let { task ->
                    task.enqueue(onTaskEnd = { downloadTask, cause, _ ->
                        viewModelScope.launch(
                            block = ExportFapiaoPdfResultCoroutine(cause, this@TalveLioViewModel, downloadTask)
                        )
                    })
                }
        }
    }

    /**
     * Works like downloadFapiaoFile for a single receipt, passing index to getExportName as
     * receiptIndex.
     */
    fun downloadReceiptFile(fapiaoBean: FapiaoBean?, receipt: ReceiptBean?, index: Int) {
        receipt?.formatted_url?.takeIf { it.isNotEmpty() }?.let { url ->
            DownloadTask.Builder(
                url, com.blankj.utilcode.util.PathUtils.getInternalAppFilesPath(),
                getExportName(url, fapiaoBean, receipt, receiptIndex = index)
            ).maxRetry(30).overwrite(false).build()?.let { task ->
                task.enqueue(onTaskEnd = { downloadTask, cause, _ ->
                    viewModelScope.launch(
                        block = ExportReceiptPdfResultCoroutine(cause, this@TalveLioViewModel, downloadTask)
                    )
                })
            }
        }
    }

    /**
     * Looks up a company by token and always stores it as pendingCompany on success. isTitle fills
     * the buyer name and tax number; otherwise only the seller name is filled. Errors and failures
     * are ignored without any message.
     */
    fun getCompanyInfo(token: String, isTitle: Boolean) {
        viewModelScope.launch {
            when (val result = repository.getCompanyInfo(token)) {
                is ApiResult.Failure -> {}
                is ApiResult.Error -> {}
                is ApiResult.Success -> {
                    pendingCompany = result.data?.company_info
                    if (isTitle) {
                        companyName = TextFieldValue(
                            result.data?.company_info?.company_name ?: "",
                            selection = TextRange(result.data?.company_info?.company_name?.length ?: 0)
                        )
                        companyTaxNo = TextFieldValue(
                            result.data?.company_info?.company_tax_no ?: "",
                            selection = TextRange(result.data?.company_info?.company_tax_no?.length ?: 0)
                        )
                    } else {
                        sellerName = TextFieldValue(
                            result.data?.company_info?.company_name ?: "",
                            selection = TextRange(result.data?.company_info?.company_name?.length ?: 0)
                        )
                    }
                }
            }

        }
    }

    // 进入详情页时所在的列表 tab（2 = 已报销）
    var selectedTab = 0

    // 已报销
    @set:JvmName("setIsReimbursed")
    var isReimbursed: Boolean
        get() = reimbursed
        set(value) {
            reimbursed = value
        }

    // 已确认离开编辑（不再弹出离开确认）
    @set:JvmName("setIsEditing")
    var isEditing: Boolean
        get() = editing
        set(value) {
            editing = value
        }

    /**
     * JvmName is required because the setter generated for isSaving would be named setSaving, the
     * same JVM name as the setter of saving. isReimbursed, isEditing and isUploading do the same
     * for their vars.
     */
    @set:JvmName("setIsSaving")
    var isSaving: Boolean
        get() = saving
        set(value) {
            saving = value
        }

    @set:JvmName("setIsUploading")
    var isUploading: Boolean
        get() = uploading
        set(value) {
            uploading = value
        }

    // 删除附件等公司/附件操作的结果
    val companyResult = MutableSharedFlow<Pair<Int, String>>()

    // 附件列表的显示内容（有 XML 时首项为 id -2 的占位），即可拖动排序的列表
    val displayReceipts get() = receiptOrderList

    // 附件排序中的列表
    val receiptOrders get() = receiptOrderList

    /**
     * The one-line members from here to loadTalveLio only forward to methods above under other
     * names. Note that fillFormFromFapiao with a context and id reloads from the server, while the
     * no-argument version only copies the cached bean.
     */
    fun isDirty() = dirtyState

    fun isCompanySelected() = companySelected

    fun updateTags(id: Long, tags: List<TagBean>) = updateFPTag(id, tags)

    fun loadUserTitles() = getUserTitles()

    fun replaceReceiptListWithNewBean(bean: FapiaoBean?) = applyReceipts(bean)

    // 重新从服务端读取发票并回填表单
    fun fillFormFromFapiao(context: Context, id: Long) = getTalveLio(context, id)

    /**
     * Differs from deleteFapiaoXML only in letter case; both make the same call.
     */
    fun deleteFapiaoXml(id: Long?) = deleteFapiaoXML(id)

    fun loadFapiaoImage(fapiaoBean: FapiaoBean) = downloadFapiaoFile(fapiaoBean)

    fun loadReceiptImage(fapiaoBean: FapiaoBean?, receipt: ReceiptBean?, index: Int) =
        downloadReceiptFile(fapiaoBean, receipt, index)

    fun uploadReceiptBeans(
        fapiaoId: Long,
        receiptBeans: List<ReceiptBean>,
        onSuccess: ((Pair<Int, String>) -> Unit)? = null,
        onFail: ((Pair<Int, String>) -> Unit)? = null
    ) = uploadReceiptBeanList(fapiaoId, receiptBeans, onSuccess, onFail)

    /** 发票变化的通知（应用级共享 ViewModel） */
    val fapiaoEventBus: SharedViewModel
        get() = sharedViewModel

    // 详情页结果收集（ActionResultCollectJob / ToastCollectJob）用的名字
    /** 附单上传 / 保存的结果 */
    val receiptSaveResult get() = receiptResult

    /** 设置标签的结果（标签已存在等提示） */
    val existTagResult get() = tagResult

    /** 重新读取发票详情 */
    fun loadTalveLio(context: Context, id: Long) = getTalveLio(context, id)

    // 已上传文件的地址作为附单加到当前发票：PDF 先按页拆分再加（同微信导入），图片直接加
    fun attachUrls(urls: List<String>) {
        // Anything isPdf rejects counts as an image, with file size 0 and a file name taken after
        // the last slash: "a/b/c.jpg" gives "c.jpg".
        val pdfUrls = urls.filter { isPdf(url = it) }
        val imageUrls = urls.filterNot { isPdf(url = it) }
        if (imageUrls.isNotEmpty()) {
            uploadReceipts(
                fapiaoId.orZero(),
                imageUrls.map { url -> OssFileInfo(ossUrl = url, fileName = url.substringAfterLast('/'), filePath = "", fileSize = 0L) }
            )
        }
        if (pdfUrls.isNotEmpty()) {
            // Runs in its own coroutine alongside the image upload, so the two results can arrive
            // in either order. The split handler gets no image list because the images were
            // already sent above.
            uploadPdfs(
                pdfUrls,
                onSuccess = ImportWechatSplitHandler(emptyList(), this),
                onFail = SplitResultHandler(this)
            )
        }
    }

}

// 以 Java 风格访问 TalveLioViewModel 属性（getX / setX）的调用者使用的访问函数

fun TalveLioViewModel.setPageMode(mode: EditMode2) {
    // Extensions compile to static functions, so they do not clash with the generated property
    // setters. They give callers setX/getX call syntax on snapshot state without changing
    // behaviour.
    pageMode = mode
}

fun TalveLioViewModel.setCompanySelected(selected: Boolean) {
    companySelected = selected
}

fun TalveLioViewModel.setCompanyName(value: TextFieldValue) {
    companyName = value
}

fun TalveLioViewModel.setCompanyTaxNo(value: TextFieldValue) {
    companyTaxNo = value
}

fun TalveLioViewModel.setFapiaoId(id: Long?) {
    fapiaoId = id
}

fun TalveLioViewModel.setImportMode(mode: ImportTipType) {
    importMode = mode
}

fun TalveLioViewModel.setSaving(value: Boolean) {
    saving = value
}

fun TalveLioViewModel.setPicUrl(url: String?) {
    picUrl = url
}

fun TalveLioViewModel.getFapiaoBean(): FapiaoBean? = fapiaoBean

fun TalveLioViewModel.getPicUrl(): String? = picUrl

/**
 * Returns the live snapshot list, so callers that edit it change what the screen shows.
 */
fun TalveLioViewModel.getReceiptList(): MutableList<ReceiptBean> = receiptList

// search: for ImagePreviewActivity (ObserveFlowsCoroutine, TalveLioLoader)
/** 解除附单关联（删除附单）的结果 */
val TalveLioViewModel.dissociateResult: MutableSharedFlow<Pair<Int, String>> get() = deleteReceiptResult

/** 下载文件后分享的结果（状态、提示、文件） */
val TalveLioViewModel.shareResult: MutableSharedFlow<Triple<Int, String, File?>> get() = exportFileResult

/** 删除发票附件（结果在 companyResult 中） */
fun TalveLioViewModel.refreshFapiao(id: Long) = deleteFapiaoAttachment(id)

// talvelio: for CollectJobs, ErrorCollectJob, SplitPdfCollectJob (详情页的结果收集)
/** 删除附单的结果（关闭加载框并提示） */
val TalveLioViewModel.dismissFlow: MutableSharedFlow<Pair<Int, String>> get() = deleteReceiptResult

/** 附单上传的提示（未指定回调时 UploadReceiptsCoroutine 的结果） */
val TalveLioViewModel.toastFlow: MutableSharedFlow<Pair<Int, String>> get() = batchTagResult

/** 删除发票附件的结果（同图片预览页的 ErrorFlowCollector） */
val TalveLioViewModel.errorFlow: MutableSharedFlow<Pair<Int, String>> get() = companyResult

/** 微信 / PDF 拆分后导入附单的结果 */
val TalveLioViewModel.importFlow: MutableSharedFlow<Pair<Int, String>> get() = wechatImportResult

/** 公司名称联想的错误 */
val TalveLioViewModel.concreteError: MutableSharedFlow<Pair<Int, String>> get() = searchResultFlow

/** 附单列表（不足 20 张时末尾有 id 为 -1 的添加占位项） */
val TalveLioViewModel.receipts: MutableList<ReceiptBean> get() = receiptList

/** 微信选的文件作为附单导入 */
fun TalveLioViewModel.importFiles(files: List<FileBean>) = importAttachmentFromWechat(files)

/** 拆分后的 PDF 页作为附单加到发票 */
fun TalveLioViewModel.resetFapiaoAttachmentCount(id: Long, receipts: List<ReceiptBean>) = uploadReceiptBeanList(id, receipts)
