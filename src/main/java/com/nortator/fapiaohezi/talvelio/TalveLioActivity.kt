/*
 * Shows the detail page for a single fapiao record, used both to create a record and to view or
 * edit one. The activity reads its launch extras into TalveLioViewModel, which holds the page
 * mode, the form bean and the receipt list, and then hands every view model to the TalveLioContent
 * composable. Files come in two ways: through the system picker result handled by
 * filePickerLauncher, and through AppConfig.pickedFiles, which onResume reads. Each file goes
 * either to OCR import or to the receipt-attachment upload, depending on importMode. Events from
 * the shared FapiaoViewModel then update or reload the form.
 */
package com.nortator.fapiaohezi.talvelio

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.category.CategoryOperation
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.UriUtils
import com.blankj.utilcode.util.FileUtils
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.category.CategoryBean
import com.nortator.fapiaohezi.category.CategoryViewModel
import com.nortator.fapiaohezi.email.import_log.ImportLogAttachmentViewModel
import com.nortator.fapiaohezi.imageselector.LocalFileInfo
import com.nortator.fapiaohezi.inittask.router.interceptor.LoginInterceptor
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.tag.TagViewModel
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.support.ParameterSupport
import app.dialog.MessageDialog
import app.dialog.fpToast
import base.BaseActivity.Companion.showLoading
import base.BaseActivity
import talvelio.TalveLioContent
import talvelio.FapiaoOperation
import talvelio.OssUploader
import talvelio.EditMode2
import talvelio.showFapiaoDuplicateDialog
import java.io.File
import kotlinx.coroutines.launch
import valbevik.applicationViewModels
import valbevik.isNotNullOrZero
import valbevik.isNullOrZero
import valbevik.orFalse
import valbevik.orZero
import dialog.OCRDialog
import reimbursement.ui.ReimbursementInterceptor
import app.fapiao.detail.AppConfig
import app.fapiao.detail.ImportMethod
import app.fapiao.detail.ImportTipType
import app.fapiao.detail.FapiaoViewModel
import app.fapiao.detail.getFilenameFromUri
import ui.theme.Blue1
import androidx.compose.ui.graphics.Color

//单据详情页

@RouterAnno(
    hostAndPath = "fp/fapiao/detail",
    interceptors = [LoginInterceptor::class]
)
/**
 * Router entry "fp/fapiao/detail"; LoginInterceptor runs before the page opens. Extras are read
 * with the PARAM_ keys from the companion object, and createIntent builds the matching Intent.
 */
class TalveLioActivity : BaseActivity() {

    val detailViewModel by viewModels<TalveLioViewModel>()
    val categoryViewModel by viewModels<CategoryViewModel>()
    val tagViewModel by viewModels<TagViewModel>()
    val mainViewModel by viewModels<MainViewModel>()
    val importLogViewModel by viewModels<ImportLogAttachmentViewModel>()
    /**
     * Obtained through applicationViewModels, not the activity-scoped viewModels. Its LiveData,
     * event streams and sideEffect flow are the cross-screen signals observed in onCreate.
     */
    val eventViewModel by applicationViewModels<FapiaoViewModel>()

    /**
     * Bean passed in the launch extras. It seeds the create form and is also handed straight to
     * TalveLioContent.
     */
    private var fapiaoBean: FapiaoBean? = null
    /**
     * Only chooses which "new record" toast appears in create mode.
     */
    private var isFapiao: Boolean = false

    /**
     * Stays null until registerForActivityResult runs in onCreate.
     */
    private var filePickerLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Asks for confirmation before leaving when there is unsaved work: an EDIT page with dirty
     * form data, or any CREATE page. Example: pageMode CREATE and isEditing false, so the dialog
     * shows. The negative button sets isEditing to true and calls finish() again. That second call
     * fails the first check and reaches super.finish(). No click handler is set here on the
     * positive button.
     */
    override fun finish() {
        if (detailViewModel.isEditing.not() && (detailViewModel.pageMode == EditMode2.EDIT && detailViewModel.isDirty() || detailViewModel.pageMode == EditMode2.CREATE)) {
            MessageDialog.Builder(this).setTitle(R.string.app_fapiao_leave).setMessage(R.string.app_fapiao_leave_desc)
                .setPositiveButton(R.string.half_fapiao__some_think).setNegativeButton(R.string.cancel, R.color.color_2A72F5)
                .setOnNegativeClick {
                    // Must be set before the re-entrant finish(), or the dialog would open again
                    // in a loop.
                    detailViewModel.isEditing = true
                    finish()
                }.build().show()
        } else {
            super.finish()
        }
    }

    /**
     * Runs in this order: parse extras and pick the page mode, set the Compose UI, register the
     * keyboard listener and the picker launcher, subscribe to shared events and flows, then start
     * the initial loads of categories, tags and user titles.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        detailViewModel.fapiaoId = ParameterSupport.getLong(intent, PARAM_FAPIAO_ID)
        fapiaoBean = ParameterSupport.getParcelable(intent, PARAM_FAPIAO_BEAN)
        // A missing extra becomes false.
        isFapiao = ParameterSupport.getBoolean(intent, PARAM_IS_FAPIAO).orFalse()
        // PARAM_FAPIAO_STATUS feeds selectedTab, with 0 when absent. The next line fills
        // isReimbursed from PARAM_FORCE_IMPORT.
        detailViewModel.selectedTab = ParameterSupport.getInt(intent, PARAM_FAPIAO_STATUS).orZero()
        detailViewModel.isReimbursed =
            ParameterSupport.getBoolean(intent, PARAM_FORCE_IMPORT).orFalse()
        // Stored as read, with no default, so it can stay null.
        detailViewModel.selectedIndex = ParameterSupport.getInt(intent, PARAM_TYPE_ID)

        // A null or 0 id means a new record. The form is filled from the passed bean, which may
        // itself be null.
        if (detailViewModel.fapiaoId.isNullOrZero()) {//单据创建
            detailViewModel.pageMode = EditMode2.CREATE
            if (isFapiao) {
                fpToast(R.string.fp_detail_new_fapiao)
            } else {
                fpToast(R.string.fp_detail_new_attachment)
            }
            detailViewModel.showTalveLio(this@TalveLioActivity, fapiaoBean)
        } else {
            // Only the EMPTY_FAPIAO_ID sentinel is handled here. Any other real id leaves pageMode
            // as the view model holds it, and onResume loads the form when that mode is NORMAL.
            when (detailViewModel.fapiaoId) {
                EMPTY_FAPIAO_ID -> {
                    detailViewModel.pageMode = EditMode2.CREATE
                    // Create mode with category 0, named "其他费用", forced onto the passed bean. A
                    // new FapiaoBean is built when none was passed.
                    detailViewModel.showTalveLio(
                        this@TalveLioActivity, (fapiaoBean?.copy(
                            category = CategoryBean(0L, name = "其他费用")
                        ) ?: FapiaoBean(
                            category = CategoryBean(0L, name = "其他费用")
                        ))
                    )
                }
            }
        }

        setContent {
            rememberSystemUiController().setStatusBarColor(Blue1)
            rememberSystemUiController()
                .setNavigationBarColor(Color.Transparent)
            // Gets every view model plus the launch bean and the launcher, so the composable can
            // drive edits and start the picker.
            TalveLioContent(
                detailViewModel,
                mainViewModel,
                categoryViewModel,
                importLogViewModel,
                tagViewModel,
                fapiaoBean,
                filePickerLauncher
            )
        }

        // A height of 0 means the soft keyboard is hidden. isSaving is cleared then, so a save
        // state set while typing does not outlast the keyboard.
        KeyboardUtils.registerSoftInputChangedListener(this@TalveLioActivity) { softInputHeight ->
            Log.d("dev_keyboard", "KeyboardUtils.OnSoftInputChangedListener: $softInputHeight")
            if (softInputHeight == 0) {
                detailViewModel.isSaving = false
            }
        }

        // registerForActivityResult has to be called before the activity reaches STARTED, which is
        // why it is done in onCreate. The callback does nothing unless the result is RESULT_OK.
        filePickerLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // When the picker returns several items they arrive in clipData. That case is
                    // checked first, and data is used only when clipData is null.
                    val clipData: ClipData? = result.data?.clipData
                    val singleUri: Uri? = result.data?.data

                    if (clipData != null) {
                        //多张图片

                        if (detailViewModel.importMode == ImportTipType.IMPORT_FAPIAO) {
                            // In fapiao-import mode only the first picked item is imported, even
                            // when several were chosen.
                            showLoading(resources.getString(R.string.click_again_to_cancel))
                            val singleUri = clipData.getItemAt(0).uri
                            val mimeType = contentResolver.getType(singleUri)

                            val fileName = getFilenameFromUri(contentResolver, singleUri)

                            mainViewModel.importFromUri(
                                singleUri,
                                mimeType,
                                ImportUrlCallback(
                                    this@TalveLioActivity, fileName
                                ),
                                UploadFailureCallback(
                                    this@TalveLioActivity
                                ),
                            )
                        } else {
                            // Attachment mode sorts each picked item by MIME type into PDFs and
                            // PNG/JPEG images. Any other type is dropped without notice.
                            val pdfList =
                                mutableListOf<Uri>() // List to store valid PDF files (Uri)
                            val imageList =
                                mutableListOf<Uri>() // List to store valid image files (Uri)

                            // Iterate over the clipData and check the file type
                            for (i in 0 until clipData.itemCount) {
                                val uri = clipData.getItemAt(i).uri
                                val mimeType = contentResolver.getType(uri)

                                when (mimeType) {
                                    "application/pdf" -> pdfList.add(uri) // Add PDF to list
                                    "image/png", "image/jpeg" -> imageList.add(uri) // Add images to list
                                }
                            }

                            // The warning toast appears only when nothing usable remains. If at
                            // least one file qualifies, the unsupported ones are skipped.
                            if (pdfList.isEmpty() && imageList.isEmpty()) {
                                fpToast("单据上传仅支持pdf和图片")
                            } else {
                                // The receipt limit check gets the projected total: existing
                                // receipts whose id is not -1, plus every new file. Example: 2
                                // such receipts, 1 PDF and 2 images give count 5.
                                // UploadSelectedFilesTask runs only if the interceptor reports
                                // success.
                                ReimbursementInterceptor.from(this@TalveLioActivity)
                                    .withReceiptInterceptor(
                                        count = detailViewModel.receiptList.count { it.id != -1L } + pdfList.size + imageList.size
                                    )
                                    .setOnSuccess(
                                        UploadSelectedFilesTask(
                                            this@TalveLioActivity,
                                            pdfList,
                                            imageList
                                        )
                                    ).build()
                            }
                        }
                    } else if (singleUri != null) {

                        // Single-item result. The MIME type, the File from UriUtils and the
                        // display name are resolved up front. Only the image branch uses the File,
                        // and that File may be null.
                        val mimeType = contentResolver.getType(singleUri)

                        val file: File? = UriUtils.uri2File(singleUri)
                        val fileName = getFilenameFromUri(contentResolver, singleUri)
                        // Fapiao-import mode sends the item to importFromUri for any MIME type.
                        // The type is checked only in attachment mode below.
                        if (detailViewModel.importMode == ImportTipType.IMPORT_FAPIAO) {
                            showLoading(resources.getString(R.string.click_again_to_cancel))
                            mainViewModel.importFromUri(
                                singleUri,
                                mimeType,
                                ImportRemoteUrlCallback(
                                    this@TalveLioActivity, fileName
                                ),
                                ImportFailureCallback(
                                    this@TalveLioActivity
                                ),
                            )
                        } else {
                            when (mimeType) {
                                "application/pdf" -> {
                                    showLoading(resources.getString(R.string.click_again_to_cancel))
                                    // A single PDF attachment skips the receipt count check and
                                    // goes through importFromUri with the dialog callbacks.
                                    mainViewModel.importFromUri(
                                        singleUri, mimeType, UrlDialogCallback(
                                            this
                                        ),
                                        UploadFailureLogCallback(
                                            this
                                        )
                                    )

                                }

                                "image/jpeg", "image/png" -> {
                                    //上传文件
                                    ReimbursementInterceptor.from(this)
                                        .withReceiptInterceptor(
                                            count = detailViewModel.receiptList.count { it.id != -1L } + 1
                                        )
                                        .setOnSuccess(
                                            UploadSingleFileTask(
                                                this,
                                                fileName,
                                                file,
                                                mimeType
                                            )
                                        ).build()
                                }

                                else -> {
                                    fpToast("当前文件类型仅支持pdf和图片")
                                }
                            }
                        }
                    }
                }
            }

        // CHANGE swaps in the chosen category locally. Any other category operation reloads the
        // category list for this record's id, company name and tax number.
        eventViewModel.categoryUpdate.observe(this) {
            when {
                it.operation == CategoryOperation.CHANGE.operation -> {
                    // The copy gets the new category and is then assigned back, so the previously
                    // held bean instance is not changed in place. If no bean is loaded, null is
                    // assigned back.
                    val fapiaoBean = detailViewModel.fapiaoBean?.copy()
                    fapiaoBean?.category = it.categoryBean
                    detailViewModel.fapiaoBean = fapiaoBean
                }

                else -> {
                    categoryViewModel.getFapiaoCategories(
                        detailViewModel.fapiaoBean?.id,
                        detailViewModel.fapiaoBean?.company_name,
                        detailViewModel.fapiaoBean?.company_tax_no
                    )
                }
            }
        }
        // Receipt and attachment changes made on other screens. Operation types not listed here
        // are ignored.
        eventViewModel.fapiaoUpdate.observeEvent(this) {
            when (FapiaoOperation.fromType(it.operationType)) {
                FapiaoOperation.DELETE_FAPIAO_ATTACHMENT -> {
                    // A record not yet saved has nothing to reload, so the attachment is cleared
                    // locally. A saved record is fetched again by id.
                    if (detailViewModel.pageMode == EditMode2.CREATE) {
                        detailViewModel.clearAttachment()
                    } else {
                        detailViewModel.fillFormFromFapiao(
                            this, detailViewModel.fapiaoId.orZero()
                        )
                    }
                }

                // Deleting and adding receipts are handled the same way: the receipt list is
                // rebuilt from the bean the event carries.
                FapiaoOperation.DELETE_RECEIPT -> {
                    detailViewModel.replaceReceiptListWithNewBean(it.fapiaoBean)
                }

                FapiaoOperation.ADD_RECEIPT -> {
                    detailViewModel.replaceReceiptListWithNewBean(it.fapiaoBean)
                }

                else -> {}
            }
        }
        eventViewModel.talveLio.observeEvent(this) {
            detailViewModel.replaceReceiptListWithNewBean(it)
        }

        // Reloads from the server only for a saved record in NORMAL mode. A null, 0 or
        // EMPTY_FAPIAO_ID id is skipped, which keeps unsaved create forms from being overwritten.
        eventViewModel.refreshHomeEvent.observe(this) {
            Log.d("dev_fapiao_detial", "onCreate:refreshHomeEvent,验真刷新 ")
            if (detailViewModel.pageMode == EditMode2.NORMAL && detailViewModel.fapiaoId.isNotNullOrZero() && detailViewModel.fapiaoId != EMPTY_FAPIAO_ID) {
                detailViewModel.fillFormFromFapiao(
                    this@TalveLioActivity, detailViewModel.fapiaoId.orZero()
                )
            }
        }

        lifecycleScope.launch {
            // Collects while the activity is at least CREATED and stops at destroy. A null
            // ShowMessage text is shown as an empty toast.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                eventViewModel.sideEffect.collect {
                    when (it) {
                        is FapiaoViewModel.SideEffect.ShowMessage -> {
                            fpToast(it.message.orEmpty())
                        }

                        is FapiaoViewModel.SideEffect.ShowError -> {
                            fpToast(it.error)
                        }

                        else -> {}
                    }
                }
            }
        }

        lifecycleScope.launch {
            // Both RESUMED collectors are cancelled when the activity pauses and started again on
            // each resume.
            repeatOnLifecycle(
                Lifecycle.State.RESUMED,
                ResultCollectScope(this@TalveLioActivity)
            )
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) { collectJobs(this@TalveLioActivity) }
        }

        eventViewModel.tagUpdate.observe(this) {
            tagViewModel.getUserTags()
        }

        // The initial loads run after every observer is attached, so their results are not missed.
        categoryViewModel.getFapiaoCategories()
        tagViewModel.getUserTags()
        detailViewModel.loadUserTitles()
    }

    /**
     * Handles files left in AppConfig.pickedFiles by another screen, and then reloads a saved
     * record. The reload also runs on every return to this page.
     */
    override fun onResume() {
        super.onResume()
        //OCR识别
        AppConfig.pickedFiles?.let {
            // With more than one file, fapiao import sends only the first one to OCR, while
            // attachment import uploads all of them.
            if (AppConfig.pickedFiles?.size.orZero() > 1) {
                when (detailViewModel.importMode) {
                    ImportTipType.IMPORT_FAPIAO -> {
                        val first = it.first()
                        //显示弹框
                        OCRDialog.create(
                            first.name,
                            first.path,
                            FileUtils.getLength(first).orZero()
                        ).setOnResult { ocrReponse ->
                            AppConfig.pickedFiles = null
                            // In create mode the OCR result replaces the form. The current
                            // receipts and tags are copied onto it so they survive the
                            // replacement.
                            if (detailViewModel.pageMode == EditMode2.CREATE) {
                                detailViewModel.showTalveLio(
                                    this, ocrReponse?.result?.copy(
                                        receipts = detailViewModel.fapiaoBean?.receipts,
                                        tags = detailViewModel.fapiaoBean?.tags,
                                    )
                                )
                            } else {
                                // A duplicate only counts when it is non-null, non-zero and a
                                // different record. Example: if the current id is 42, a duplicate
                                // of 42 goes straight to addNewLog, while 17 opens the duplicate
                                // dialog.
                                val duplicatedFapiaoId = ocrReponse?.duplicated_fapiao_id
                                if (duplicatedFapiaoId.isNotNullOrZero() && detailViewModel.fapiaoId != duplicatedFapiaoId) {
                                    showFapiaoDuplicateDialog(
                                        this,
                                        duplicatedFapiaoId,
                                        OcrResultAddAction(this, ocrReponse)
                                    )
                                } else {
                                    showLoading(this)
                                    // Logs the OCR import against the current record. The import
                                    // method is always ADD_CAMERA here.
                                    importLogViewModel.addNewLog(
                                        fapiaoId = detailViewModel.fapiaoId,
                                        ocrResultId = ocrReponse?.ocr_result_id,
                                        importMethod = ImportMethod.ADD_CAMERA.typeId,
                                        fapiaoBean = ocrReponse?.result
                                    )
                                }
                            }
                        }.showFromActivity(this@TalveLioActivity)
                    }

                    ImportTipType.IMPORT_ATTACHMENT -> {
                        // The count is existing receipts whose id is not -1, plus 1, even though
                        // several files are uploaded in this branch. The upload starts only after
                        // the check succeeds.
                        ReimbursementInterceptor.from(this)
                            .withReceiptInterceptor(
                                count = detailViewModel.receiptList.count { it.id != -1L } + 1
                            )
                            .setOnSuccess {
                                showLoading(resources.getString(R.string.click_again_to_cancel))
                                //上传文件
                                OssUploader.upload(
                                    AppConfig.pickedFiles!!.map { file ->
                                        LocalFileInfo(
                                            fileName = file.name,
                                            filePath = file.path,
                                            fileSize = file.length()
                                        )
                                    },
                                    "fapiao/usercontent/files/attachments/receipts/",
                                    onSuccess = ImageUploadSuccessHandler(this@TalveLioActivity),
                                    onError = ImageUploadErrorHandler(this@TalveLioActivity)
                                )
                            }.setOnError(ErrorDismissHandler)
                            .build()
                    }
                }
            } else {
                // Taken when the list has at most one element. The flow matches the multi-file
                // branch, but only this one file is uploaded, and different handler classes are
                // used.
                val file = it.first()

                when (detailViewModel.importMode) {
                    ImportTipType.IMPORT_FAPIAO -> {
                        //显示弹框
                        OCRDialog.create(
                            file.name,
                            file.path,
                            FileUtils.getLength(file).orZero()
                        ).setOnResult { ocrReponse ->
                            AppConfig.pickedFiles = null
                            // Same create-mode merge as above: the OCR result takes over the form
                            // but keeps the current receipts and tags.
                            if (detailViewModel.pageMode == EditMode2.CREATE) {
                                detailViewModel.showTalveLio(
                                    this, ocrReponse?.result?.copy(
                                        receipts = detailViewModel.fapiaoBean?.receipts,
                                        tags = detailViewModel.fapiaoBean?.tags
                                    )
                                )
                            } else {
                                val duplicatedFapiaoId = ocrReponse?.duplicated_fapiao_id
                                if (duplicatedFapiaoId.isNotNullOrZero() && detailViewModel.fapiaoId != duplicatedFapiaoId) {
                                    showFapiaoDuplicateDialog(
                                        this,
                                        duplicatedFapiaoId,
                                        OcrParseSaveAction(this, ocrReponse)
                                    )
                                } else {
                                    showLoading(this)
                                    importLogViewModel.addNewLog(
                                        fapiaoId = detailViewModel.fapiaoId,
                                        ocrResultId = ocrReponse?.ocr_result_id,
                                        importMethod = ImportMethod.ADD_CAMERA.typeId,
                                        fapiaoBean = ocrReponse?.result
                                    )
                                }
                            }
                        }.showFromActivity(this@TalveLioActivity)
                    }

                    ImportTipType.IMPORT_ATTACHMENT -> {
                        ReimbursementInterceptor.from(this)
                            .withReceiptInterceptor(
                                count = detailViewModel.receiptList.count { it.id != -1L } + 1
                            )
                            .setOnSuccess {
                                showLoading(resources.getString(R.string.click_again_to_cancel))
                                //上传文件
                                OssUploader.upload(
                                    arrayListOf(
                                        LocalFileInfo(
                                            fileName = file.name,
                                            filePath = file.path,
                                            fileSize = file.length()
                                        )
                                    ), "fapiao/usercontent/files/attachments/receipts/",
                                    onSuccess = ImageUploadSuccessListener(this@TalveLioActivity),
                                    onError = ImageUploadFailureListener(this@TalveLioActivity)
                                )
                            }.setOnError(LoginErrorDismissHandler)
                            .build()
                    }
                }
            }
        }

        // Same guard as the refreshHomeEvent handler. It runs after the pickedFiles handling on
        // each resume.
        if (detailViewModel.pageMode == EditMode2.NORMAL && detailViewModel.fapiaoId.isNotNullOrZero() && detailViewModel.fapiaoId != EMPTY_FAPIAO_ID) {
            detailViewModel.fillFormFromFapiao(
                this@TalveLioActivity, detailViewModel.fapiaoId.orZero()
            )
        }
    }

    companion object {
        const val PARAM_IS_FAPIAO = "is_fapiao"
        const val PARAM_FAPIAO_ID = "fapiao_id"
        const val PARAM_FORCE_IMPORT = "force_import"
        const val PARAM_FAPIAO_STATUS = "fapiao_status"
        const val PARAM_TYPE_ID = "type_id"
        const val PARAM_FAPIAO_BEAN = "fapiao_bean"
        /**
         * Sentinel id. Passing it opens create mode with the default category instead of loading a
         * record.
         */
        const val EMPTY_FAPIAO_ID = -999L

        /**
         * Puts every argument into the Intent under the PARAM_ keys that onCreate reads. Leave
         * fapiaoId null or 0 to create a record, pass EMPTY_FAPIAO_ID for create mode with the
         * default category, or pass a real id to open an existing record.
         */
        fun createIntent(
            context: Context,
            fapiaoId: Long? = null,
            fapiaoBean: FapiaoBean? = null,
            isFapiao: Boolean? = null,
            forceImport: Boolean = false, status: Int = 0, typeId: Int? = null
        ) = Intent(context, TalveLioActivity::class.java).apply {
            putExtra(PARAM_FAPIAO_ID, fapiaoId)
            putExtra(PARAM_FAPIAO_BEAN, fapiaoBean)
            putExtra(PARAM_IS_FAPIAO, isFapiao)
            putExtra(PARAM_FORCE_IMPORT, forceImport)
            putExtra(PARAM_FAPIAO_STATUS, status)
            putExtra(PARAM_TYPE_ID, typeId)
        }
    }
}
