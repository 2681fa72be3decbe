/*
 * Holds the forwards behind the fapiao detail page's upload callbacks and result collection.
 * appendFapiao and extractConsumeFromFile reach ImportLogAttachmentViewModel, and uploadReceipts
 * renames its arguments for TalveLioViewModel. Three getX functions give Java-style callers a
 * ComponentActivity's view model store, default factory and creation extras. Small helpers set or
 * read a MutableState<Boolean>.
 */
package com.nortator.fapiaohezi.talvelio

/*
 * 单据详情页的上传回调、结果收集和视频引导卡片用到的写法（不依赖首页 MainViewModel）。
 */

/** 识别结果追加到当前发票（ResultCollectScope 的参数名：fapiaoBean / force = 重复发票也导入） */
fun com.nortator.fapiaohezi.email.import_log.ImportLogAttachmentViewModel.appendFapiao(
    fapiaoId: Long?,
    typeId: Int?,
    fapiaoBean: com.nortator.fapiaohezi.network.response.FapiaoBean?,
    force: Boolean = false,
) = appendFapiao(fapiaoId, typeId, fapiaoBean, force)

// Activity 的 ViewModelStore / 默认工厂 / CreationExtras（Java 写法的 getX()）
fun androidx.activity.ComponentActivity.getViewModelStore(): androidx.lifecycle.ViewModelStore = viewModelStore

/**
 * Reads the activity's property, so an override of defaultViewModelProviderFactory in a Hilt base
 * class is what this returns.
 */
fun androidx.activity.ComponentActivity.getDefaultViewModelProviderFactory(): androidx.lifecycle.ViewModelProvider.Factory =
    defaultViewModelProviderFactory

fun androidx.activity.ComponentActivity.getDefaultViewModelCreationExtras(): androidx.lifecycle.viewmodel.CreationExtras =
    defaultViewModelCreationExtras

// 空状态卡片 / 视频引导的显示状态
internal fun androidx.compose.runtime.MutableState<Boolean>.updateVideoGuideState(visible: Boolean) {
    value = visible
}

internal fun androidx.compose.runtime.MutableState<Boolean>.updateBooleanState(visible: Boolean) {
    value = visible
}

internal fun androidx.compose.runtime.MutableState<Boolean>.readBooleanState(): Boolean = value

/** 上传附单（上传回调的参数名） */
fun TalveLioViewModel.uploadReceipts(fapiaoId: Long, fileInfos: List<com.nortator.fapiaohezi.imageselector.OssFileInfo>) =
    uploadReceipts(id = fapiaoId, ossFileInfoList = fileInfos)

/** 从上传后的文件（微信选的文件）提取发票；importMethodId：导入方式，随结果带回 */
fun com.nortator.fapiaohezi.email.import_log.ImportLogAttachmentViewModel.extractConsumeFromFile(
    url: String,
    importMethodId: Int?,
    filename: String?,
) = importFromUrl(url, importMethodId, filename)
