/*
 * Runs the photo-import flow of the ticket editor. Once the login chain passes (withLogin(false)),
 * the user picks images and only the first is sent to an OCR dialog. The dialog's confirm result
 * is routed by page mode. In CREATE mode it replaces the shown ticket but keeps the existing
 * receipts and tags. Otherwise, after a duplicate check, it is appended as an attachment to the
 * current ticket through the import view model.
 */
package talvelio

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.email.import_log.ImportLogAttachmentViewModel
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.network.response.FapiaoBean
import app.fapiao.detail.ImportMethod
import app.dialog.ActivityLoadingHelper
import app.dialog.ToastHelper
import valbevik.NumberUtils
import app.login.LoginInterceptorChain
import dialog.OCRDialog
import app.videopreview.ImagePicker
import talvelio.EditMode2

/**
 * Loading is dismissed through a cast of context to ActivityLoadingHelper, so it is dismissed only
 * when the context implements that interface; any other context skips the dismiss silently.
 */
class ImportFromGalleryAction(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val model: TalveLioViewModel,
    private val importModel: ImportLogAttachmentViewModel,
) : () -> Unit {
    /**
     * Lets the action be passed wherever a () -> Unit callback is expected; it only starts
     * importFromGallery.
     */
    override fun invoke() {
        importFromGallery()
    }

    /**
     * Picking, recognition and import all run in the nested callbacks, so callers cannot assume
     * anything was imported when this method returns.
     */
    fun importFromGallery() {
        LoginInterceptorChain.builder(context)
            .withLogin(false)
            .onSuccess(action = {
                ImagePicker.pickImagesWithPermission(
                    context = context,
                    onResult = { localFileInfoList ->
                        val ocrFileInfo = localFileInfoList.firstOrNull() ?: return@pickImagesWithPermission

                        lifecycleOwner.lifecycleScope.launch {
                            // Launched in the owner's lifecycleScope, so the work is tied to that
                            // lifecycle. Name, path and size come from the first picked file only;
                            // extra selections are ignored, and an empty list returns before this
                            // launch.
                            OCRDialog.create(
                                fileName = ocrFileInfo.fileName,
                                filePath = ocrFileInfo.filePath,
                                fileSize = ocrFileInfo.fileSize,
                            )
                                .setConfirmAction(confirmAction = { result ->
                                    if (model.pageMode == EditMode2.CREATE) {
                                        // Copies the OCR bean with receipts and tags from the
                                        // ticket already in the model. If the model has no bean,
                                        // both fields become null even when OCR filled them. If
                                        // the OCR result or its bean is null, fapiaoBean is null
                                        // and that null is passed on.
                                        val fapiaoBean = result?.result?.copy(
                                            receipts = model.fapiaoBean?.receipts,
                                            tags = model.fapiaoBean?.tags,
                                        )
                                        // Shows the merged bean as the ticket being created; no
                                        // attachment is appended in this mode.
                                        model.showTalveLio(
                                            context = context,
                                            fapiao = fapiaoBean
                                        )
                                    } else {
                                        // 非新建模式下导入附件时，先检查是否有重复发票
                                        val duplicatedFapiaoId = result?.duplicated_fapiao_id
                                        
                                        // The duplicate dialog is shown only when
                                        // NumberUtils.isNotNullOrZero accepts the id and it
                                        // differs from the edited ticket. For example, duplicate
                                        // 42 while editing 42 imports directly. Choosing to import
                                        // anyway passes needMerge = true.
                                        if (NumberUtils.isNotNullOrZero(duplicatedFapiaoId) && model.fapiaoId != duplicatedFapiaoId) {
                                            // 如果有重复发票，显示重复发票对话框
                                            showFapiaoDuplicateDialog(
                                                context = context,
                                                id = duplicatedFapiaoId,
                                                forceImport = {
                                                    (context as? ActivityLoadingHelper)?.dismissLoading()
                                                    importModel.appendFapiao(
                                                        targetFapiaoId = model.fapiaoId,
                                                        ocrResultId = result?.ocr_result_id,
                                                        attachmentSource = ImportMethod.ADD_PHOTO.typeId,
                                                        mergeResult = result?.result,
                                                        needMerge = true,
                                                    )
                                                }
                                            )
                                        } else {
                                            // 没有重复发票，直接导入
                                            (context as? ActivityLoadingHelper)?.dismissLoading()
                                            // Same arguments as the forced path, except that
                                            // needMerge keeps its default false. A null OCR result
                                            // makes ocrResultId and mergeResult null.
                                            importModel.appendFapiao(
                                                targetFapiaoId = model.fapiaoId,
                                                ocrResultId = result?.ocr_result_id,
                                                attachmentSource = ImportMethod.ADD_PHOTO.typeId,
                                                mergeResult = result?.result,
                                            )
                                        }
                                    }
                                })
                                .showFromActivity(ActivityUtils.getTopActivity())
                        }
                    },
                    onCancel = {
                        ToastHelper.fpToast("取消选择图片")
                    }
                )
            })
            .build()
    }
}

/** 以识别结果展示票件（新建模式下导入图片） */
fun TalveLioViewModel.showTalveLio(context: Context, fapiao: FapiaoBean?) = showTalveLio(context, bean = fapiao)

/** 识别选中的图片（按本地文件路径） */
fun OCRDialog.Companion.create(fileName: String, filePath: String, fileSize: Long): OCRDialog =
    create(fileName = fileName, localPath = filePath, fileSize = fileSize)

/** 把识别结果并入当前票件（needMerge：重复发票时仍然导入） */
fun ImportLogAttachmentViewModel.appendFapiao(
    targetFapiaoId: Long?,
    ocrResultId: Long?,
    attachmentSource: Int?,
    mergeResult: FapiaoBean?,
    needMerge: Boolean = false,
) = appendFapiao(targetFapiaoId, ocrResultId, attachmentSource, mergeResult, needMerge)
