/*
 * Holds the default list of invoice fields offered for export file names. The list is built once
 * and exposed both as a top-level function and as a Java static field, under the
 * ExportFilenameDefaults class name.
 */
@file:JvmName("ExportFilenameDefaults")

package app.setting

import com.nortator.fapiaohezi.setting.ExportFilenameSettingBean

/**
 * Returns the shared list instance rather than a fresh copy, so every caller sees the same
 * read-only list.
 */
fun getDefaultExportFileNameSettingList(): List<ExportFilenameSettingBean> = defaultExportFilenameSettings

/**
 * Entries keep this order. Only NUMBER and SUFFIX use the false, true, true flags. The fields
 * between them all set the first flag to true and the third to false, and differ only in the
 * second flag.
 */
@JvmField
val defaultExportFilenameSettings: List<ExportFilenameSettingBean> = listOf<ExportFilenameSettingBean>(
    ExportFilenameSettingBean(InvoiceField.NUMBER.getTitle(), InvoiceField.NUMBER.getDesc(), false, true, true),
    ExportFilenameSettingBean(InvoiceField.CATEGORY.getTitle(), InvoiceField.CATEGORY.getDesc(), true, true, false),
    ExportFilenameSettingBean(InvoiceField.PRICE.getTitle(), InvoiceField.PRICE.getDesc(), true, true, false),
    ExportFilenameSettingBean(
        InvoiceField.XIAOFANG_TAITOU.getTitle(),
        InvoiceField.XIAOFANG_TAITOU.getDesc(),
        true,
        true,
        false
    ),
    ExportFilenameSettingBean(
        InvoiceField.GOUFANG_TAITOU.getTitle(),
        InvoiceField.GOUFANG_TAITOU.getDesc(),
        true,
        false,
        false
    ),
    ExportFilenameSettingBean(
        InvoiceField.FAPIAO_TYPE.getTitle(),
        InvoiceField.FAPIAO_TYPE.getDesc(),
        true,
        false,
        false
    ),
    ExportFilenameSettingBean(
        InvoiceField.FAPIAO_NUMBER.getTitle(),
        InvoiceField.FAPIAO_NUMBER.getDesc(),
        true,
        false,
        false
    ),
    ExportFilenameSettingBean(
        InvoiceField.FAPIAO_DATE.getTitle(),
        InvoiceField.FAPIAO_DATE.getDesc(),
        true,
        false,
        false
    ),
    ExportFilenameSettingBean(
        InvoiceField.SUFFIX.getTitle(),
        InvoiceField.SUFFIX.getDesc(),
        false,
        true,
        true
    )
)
