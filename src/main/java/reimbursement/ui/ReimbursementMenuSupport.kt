/*
 * Small entry points used by the reimbursement menus and cards: aliases for the mark-as-reimbursed
 * dialog and the PDF preview, a lenient count parser, a remove-invoice confirmation, an
 * ImagePreviewBean builder and the name-and-date dialog flow. orDefault trims and then parses, so
 * " 3 " gives 3, while null, "3.0" or "abc" give 0. ImagePreviewBean drops null URLs, so [a, null,
 * b] becomes [a, b]; empty strings are kept. In the dialog flow, picking a date hands that date
 * and the typed name to ModifyInfoConfirmLambda. Confirming writes only the fields that changed.
 */
package reimbursement.ui

import android.app.Activity
import talvelio.MarkAsReimbursedAlertDialog

// reimb: 报销集详情底部菜单、报销集卡片菜单里用的名称

/** 标记为已报销的确认弹窗 */
fun MarkAsReimbursedAlertDialog.Companion.newInstance(reimIdList: List<Long>) = create(reimIdList)

/**
 * show and newInstance both just call create, and neither displays anything.
 */
fun MarkAsReimbursedAlertDialog.Companion.show(reimIdList: List<Long>) = create(reimIdList)

/**
 * A null activity is skipped without error.
 */
fun MarkAsReimbursedAlertDialog.showIn(activity: Activity?) {
    if (activity != null) showIn(activity)
}

/** 报销单里的附件数、附单数（接口返回字符串） */
internal fun String?.orDefault(): Int = this?.trim()?.toIntOrNull() ?: 0

/** 从报销集移出发票前确认 */
fun android.content.Context.showDeleteFapiaoAlertDialog(onConfirm: () -> Unit) {
    // Only an Activity can host the dialog. Any other Context, such as an application or wrapper
    // context, returns with nothing shown.
    val activity = this as? Activity ?: return
    app.dialog.CommonAlertDialog.create(
        title = "移出发票",
        content = "确定将该发票移出报销集吗？",
        positiveBtn = "移出",
    ).withPositiveListener(onConfirm)
        .showIn(activity)
}

/** 报销单 PDF 预览（PrintReimbursementAction 的参数名） */
fun pdfpreview.PDFPreviewFragment.Companion.create(
    filePath: String?,
    fileName: String?,
    pdfType: app.fapiao.detail.PdfType,
    printLayout: app.fapiao.detail.PrintLayout,
    imageQuality: app.fapiao.detail.ImageQuality,
    reimbursement: com.nortator.fapiaohezi.network.response.ReimbursementBean?,
    formStyle2: com.nortator.fapiaohezi.reimbursement.FormStyleBean?,
) = create(filePath, fileName, pdfType, printLayout, imageQuality, reimbursement, formStyle2)

fun pdfpreview.PDFPreviewFragment.showIn(activity: Activity?) {
    if (activity != null) showIn(activity)
}

/** 大图预览的参数（OpenFapiaoPreviewAction / OpenReceiptPreviewAction 的参数名；空地址不显示） */
fun ImagePreviewBean(
    imageUrlList: List<String?>,
    imageType: app.videopreview.ImagePreviewType,
    fapiaoId: Long? = null,
    data: com.nortator.fapiaohezi.network.response.FapiaoBean? = null,
    receipt: com.nortator.fapiaohezi.network.response.ReceiptBean? = null,
) = com.nortator.fapiaohezi.imageselector.ImagePreviewBean(imageUrlList.filterNotNull(), imageType, fapiaoId, data, receipt)

/**
 * 修改报销集名称与填报日期（ShowModifyDialogAction、ModifyInfoConfirmLambda）：点填报日期先选日期，选好后带着
 * 已填的名称重开本弹窗；确认修改时保存改了的名称和日期。
 */
fun showReimbursementInfoModifyDialog(
    model: com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel,
    fieldValue: androidx.compose.ui.text.input.TextFieldValue,
    content: String,
) {
    // No top activity means no dialog and no callbacks.
    val activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity() ?: return
    ReimbursementInfoModifyDialog.newInstance(fieldValue, content)
        .setChangeListener { name, date ->
            app.dialog.DatePickerDialog().show(activity, "请选择填报日期", date) { it?.let(ModifyInfoConfirmLambda(model, name)) }
        }
        .setConfirmListener { name, date ->
            if (date.isNotEmpty() && date != model.customDate) {
                // customDate is set before updateByType runs. An empty date, or one equal to the
                // current customDate, skips both steps.
                model.customDate = date
                model.updateByType(GroupingType.CUSTOM_DATE)
            }
            // A blank name, or one equal to the current title, changes nothing. For example, a
            // name of three spaces is ignored.
            if (name.text.isNotBlank() && name.text != model.reimbursement?.title) {
                // titleValue is written first because renameReimbursement receives only the id.
                model.titleValue = name
                model.renameReimbursement(model.reimbursementId)
            }
        }
        .showIn(activity)
}
