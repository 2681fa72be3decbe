/*
 * These are thin aliases that give AttachmentImportMenuDialog's gallery, camera, record-import,
 * PDF and show members the names that the select-invoice popup calls.
 */
package reimbursement.ui

import android.content.Context
import app.attachment.AttachmentImportMenuDialog

// reimb: 选择发票弹窗里“添加附单”菜单各项的名称

/** 添加附单菜单的各项 */
fun AttachmentImportMenuDialog.setOnAlbumClick(action: () -> Unit) = setOnGallery(action)

fun AttachmentImportMenuDialog.setOnCameraClick(action: () -> Unit) = setOnCamera(action)

/**
 * The callback gets the String that setWechatRecordsImport supplies.
 */
fun AttachmentImportMenuDialog.setOnAppPick(action: (String) -> Unit) = setWechatRecordsImport(action)

fun AttachmentImportMenuDialog.setOnDocumentClick(action: () -> Unit) = setOpenPdfDocument(action)

/**
 * The Context may be null and is passed on to show2 as it is.
 */
fun AttachmentImportMenuDialog.show(context: Context?) = show2(context)
