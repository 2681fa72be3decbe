/*
 * Bundles the options for generating a reimbursement PDF. The read-only aliases below return the
 * same constructor values under the names different callers use, so reading either name gives the
 * same object. uploading is the only mutable field; everything else is fixed at construction.
 */
package app.util2

import app.fapiao.detail.ImageQuality
import app.fapiao.detail.PdfType
import app.fapiao.detail.PrintLayout
import com.nortator.fapiaohezi.reimbursement.FormStyleBean

/**
 * 生成报销单 PDF 的配置：主 PDF / 附件 PDF、排版、清晰度、报销单样式（含是否附审批记录）、
 * 发票可否编辑、是否按分组展示。各调用方对同一项用了不同的名字，下面的别名指向同一个值。
 */
class PdfConfiguration(
    val pdfType: PdfType,
    val modeConfig: PrintLayout,
    val qualityConfig: ImageQuality,
    val formStyle: FormStyleBean,
    val editable: Boolean = true,
    val showGroup: Boolean = true,
    var uploading: Boolean = false,
) {
    val type: PdfType
        get() = pdfType

    val modeSetting: PrintLayout
        get() = modeConfig

    val qualitySetting: ImageQuality
        get() = qualityConfig

    val formStyleBean: FormStyleBean
        get() = formStyle

    /** 是否附审批记录看报销单样式里的 showAuditLog */
    val auditConfig: FormStyleBean
        get() = formStyle
}
