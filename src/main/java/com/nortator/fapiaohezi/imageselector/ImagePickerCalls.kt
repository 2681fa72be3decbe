package com.nortator.fapiaohezi.imageselector

import app.videopreview.ImagePicker

/**
 * 扫描页“从相册选择”的调用方式：不显示拍照入口（showRationale），最多选 limit 张
 */
fun ImagePicker.pickImagesWithPermission(
    context: android.content.Context,
    onSuccess: (List<LocalFileInfo>) -> Unit,
    onCancel: () -> Unit,
    showRationale: Boolean,
    limit: Int,
) = pickImagesWithPermission(context, onSuccess, onCancel, displayCamera = showRationale, maxSelectNum = limit)
