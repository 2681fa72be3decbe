/*
 * Gates image, PDF/OFD, QR-scan and camera entry points behind runtime permissions checked with
 * XXPermissions. Each entry point acts at once when the permissions are already held. Otherwise it
 * shows a PermissionDialog whose confirm action requests them, and it repeats the same action only
 * when every requested permission is granted. A permanent denial instead opens a MessageDialog
 * that can lead to the app's permission settings. Document pickers hand an ACTION_OPEN_DOCUMENT
 * intent to a launcher the caller registered, so their results arrive in the caller's activity
 * result callback, while gallery picks go through openGallery2 and come back as LocalFileInfo
 * lists.
 */
package app.videopreview

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.animators.AnimationType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.BottomNavBarStyle
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.utils.MediaUtils
import com.luck.picture.lib.utils.PictureFileUtils
import com.nortator.fapiaohezi.imageselector.LocalFileInfo
import com.xiaojinzi.component.support.CallbackAdapter
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import app.dialog.MessageDialog
import navigation.AppNavigator
import splitties.init.appCtx
import colorutils.ColorUtils
import permission.PermissionDialog
import permission.PermissionMode
import app.setting.create

/**
 * 图片选择工具类
 */
object ImagePicker {

    /**
     * Nothing is returned; the picked URIs reach whoever registered the launcher. If launcher is
     * null, the intent is never sent, in both the granted branch and the post-request branch.
     */
    fun pickImageDocuments(context: Context, launcher: ActivityResultLauncher<Intent>?) {
        // Only READ_MEDIA_IMAGES is checked. When it is already granted, no dialog is shown and
        // the picker opens immediately.
        if (XXPermissions.isGranted(context, Manifest.permission.READ_MEDIA_IMAGES)){
            // 使用Storage Access Framework选择多个图片文档
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            // With multiple selection allowed, the result may carry several URIs, so the
            // launcher's callback must handle a multi-item result as well as a single data URI.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true) // 允许多选
            intent.putExtra(
                Intent.EXTRA_MIME_TYPES, arrayOf(
                    "image/png",
                    "image/jpeg",
                ))
            // CATEGORY_OPENABLE limits results to documents the app can open as streams.
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.setType("*/*")
            launcher?.launch(intent)
        }else{
            // Showing the explanation dialog and requesting permissions need a FragmentActivity;
            // any other context makes the call return silently with no callback.
            val activity = context as? FragmentActivity ?: return
            // The system permission request only starts after the user confirms this dialog;
            // dismissing it leads to no request and no result.
            PermissionDialog.create(PermissionMode.DOCUMENT).setConfirmAction {
                XXPermissions.with(activity)
                    .permission(Manifest.permission.READ_MEDIA_IMAGES)
                    .request(object : OnPermissionCallback {
                        // A plain denial does nothing visible; only a permanent denial produces
                        // the settings prompt.
                        override fun onDenied(
                            permissions: List<String>,
                            permanentlyDenied: Boolean,
                        ) {
                            // The cast succeeds here because this code is reached only after
                            // context passed the FragmentActivity check above.
                            if (XXPermissions.isPermanentDenied(
                                    context as FragmentActivity,
                                    Manifest.permission.READ_MEDIA_IMAGES
                                )
                            ) {
                                MessageDialog.Builder(context)
                                    .setTitle("权限提醒")
                                    .setMessage("获取权限失败，请手动授予权限")
                                    .setPositiveButton("前往授权")
                                    .setOnPositiveClick {
                                        // The settings page result is not observed, so after
                                        // returning the user has to start the pick again.
                                        XXPermissions.startPermissionActivity(context as Activity)
                                    }
                                    .setNegativeButton("取消")
                                    .build()
                                    .show()
                            }
                        }

                        // The intent built below repeats the granted-branch intent exactly; both
                        // copies must be changed together.
                        override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                            // Returns without launching unless every requested permission was
                            // granted.
                            if (!allGranted) return
                            // 使用Storage Access Framework选择多个图片文档
                            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true) // 允许多选
                            intent.putExtra(
                                Intent.EXTRA_MIME_TYPES, arrayOf(
                                    "image/png",
                                    "image/jpeg",
                                ))
                            intent.addCategory(Intent.CATEGORY_OPENABLE)
                            intent.setType("*/*")
                            launcher?.launch(intent)
                        }

                    })
            }.showPermissionDialog(activity)
        }
    }


    /**
     * Performs no permission check, so callers must hold media (and camera, if displayCamera)
     * permissions first. It builds a PictureSelector style, opens an image-only gallery and
     * converts the selection into LocalFileInfo objects for onSuccess.
     */
    fun openGallery2(
        context: Context,
        onSuccess: (List<LocalFileInfo>) -> Unit,
        onCancel: () -> Unit,
        displayCamera: Boolean,
        maxSelectNum: Int) {
        // The bottom bar style sets the preview "select" text colour and the drawable used for
        // selection numbers.
        val mSelectorUIStyle = BottomNavBarStyle()
        mSelectorUIStyle.bottomPreviewSelectTextColor = ColorUtils.color(appCtx, 2131100647)
        mSelectorUIStyle.bottomSelectNumResources = 2131230858
        // 图片选择页面相关ui
        val selectMainStyle = SelectMainStyle()
        // 选择开启选择相册数字风格
        selectMainStyle.isSelectNumberStyle = true
        // 预览开启选择相册数字风格
        selectMainStyle.isPreviewSelectNumberStyle = true
        // 选择数字背景
        selectMainStyle.selectBackground = 2131230859
        // 已完成字体颜色
        selectMainStyle.selectTextColor = ColorUtils.color(appCtx, 2131099700)
        // Both partial styles must be attached to this container, because only it is passed to
        // setSelectorUIStyle.
        val mSelectorStyle = PictureSelectorStyle()
        mSelectorStyle.bottomBarStyle = mSelectorUIStyle
        mSelectorStyle.selectMainStyle = selectMainStyle
        // Images only, at most maxSelectNum items. isMaxSelectEnabledMask greys out the remaining
        // items once the limit is reached, and isDisplayCamera controls the in-grid camera tile.
        PictureSelector.create(context)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(ImageEngine())
            .setSelectorUIStyle(mSelectorStyle)
            .setMaxSelectNum(maxSelectNum)
            .isMaxSelectEnabledMask(true)
            .isDisplayCamera(displayCamera)
            .setRecyclerAnimationMode(AnimationType.SLIDE_IN_BOTTOM_ANIMATION)
            .forResult(object : OnResultCallbackListener<LocalMedia> {

                // A null result produces an empty list, and onSuccess is still called with it.
                override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                    val fileList = ArrayList<LocalFileInfo>()
                    // Items keep the selector's order; the index is not used.
                    result?.forEachIndexed { _, localMedia ->
                        // 宽高缺失时从文件读取图片尺寸
                        if (localMedia.width == 0
                            || localMedia.height == 0) {
                            // When either dimension is 0, for example 1080x0, both values are
                            // replaced by the size read from the file at localMedia.path before
                            // being logged.
                            MediaUtils.getImageSize(
                                context, localMedia.path).run {
                                localMedia.width = width
                                localMedia.height = height
                            }
                        }
                        // One block of diagnostic log lines under the tag "devtag" is written for
                        // every selected item.
                        Log.i("devtag", "文件名: " + localMedia.fileName)
                        Log.i("devtag", "是否压缩:" + localMedia.isCompressed)
                        Log.i("devtag", "压缩:" + localMedia.compressPath)
                        Log.i("devtag", "初始路径:" + localMedia.path)
                        Log.i("devtag", "绝对路径:" + localMedia.realPath)
                        Log.i("devtag", "是否裁剪:" + localMedia.isCut)
                        Log.i("devtag", "裁剪路径:" + localMedia.cutPath)
                        Log.i("devtag", "是否开启原图:" + localMedia.isOriginal)
                        Log.i("devtag", "原图路径:" + localMedia.originalPath)
                        Log.i("devtag", "沙盒路径:" + localMedia.sandboxPath)
                        Log.i("devtag", "水印路径:" + localMedia.watermarkPath)
                        Log.i("devtag", "视频缩略图:" + localMedia.videoThumbnailPath)
                        Log.i("devtag", "原始宽高: " + localMedia.width + "x" + localMedia.height)
                        Log.i("devtag", "裁剪宽高: " + localMedia.cropImageWidth + "x" + localMedia.cropImageHeight)
                        Log.i("devtag", "文件大小: " + PictureFileUtils.formatAccurateUnitFileSize(localMedia.size))
                        Log.i("devtag", "文件时长: " + localMedia.duration)
                        // Only the file name, realPath and size are kept. Cut, compressed,
                        // original and sandbox paths are logged but not passed on.
                        fileList.add(LocalFileInfo(
                            localMedia.fileName,
                            localMedia.realPath,
                            localMedia.size))
                    }
                    // Called once, after all items are converted, never per item.
                    onSuccess(fileList)
                }

                // Forwards the selector's cancel to the caller's onCancel callback.
                override fun onCancel() {
                    onCancel.invoke()
                }
            })
    }

    /**
     * 带权限检查的选择图片（支持自由选择数量）
     */
    fun pickImagesWithPermission(
        context: Context,
        onSuccess: (List<LocalFileInfo>) -> Unit,
        onCancel: () -> Unit,
        displayCamera: Boolean = true,
        maxSelectNum: Int = 1,
    ) {
        // 检查权限
        if (XXPermissions.isGranted(
                context,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.CAMERA
        )) {
            // 已有权限，直接打开图库
            openGallery2(context, onSuccess, onCancel, displayCamera, maxSelectNum)
        } else {
            // Without a FragmentActivity, the request cannot be made, so the function returns and
            // neither onSuccess nor onCancel is called.
            val activity = context as? FragmentActivity?: return
            // Uses the CAMERA mode of the explanation dialog, because both camera and media
            // permissions are requested together.
            PermissionDialog.create(PermissionMode.CAMERA).setConfirmAction {
                XXPermissions.with(activity)
                    .permission(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
                    .request(object: OnPermissionCallback{
                        // Reacts only if CAMERA or READ_MEDIA_IMAGES appears among the denied
                        // permissions, and then only with a prompt when XXPermissions reports
                        // permanent denial.
                        override fun onDenied(permissions: List<String>, permanentlyDenied: Boolean) {
                            if (permissions.contains(Manifest.permission.CAMERA) ||
                                permissions.contains(Manifest.permission.READ_MEDIA_IMAGES)) {
                                if (XXPermissions.isPermanentDenied(
                                        context as FragmentActivity,
                                        Manifest.permission.READ_MEDIA_IMAGES,
                                        Manifest.permission.CAMERA
                                    )){
                                    // The prompt names both the camera and album permissions,
                                    // because the request asked for both.
                                    MessageDialog.Builder(context)
                                        .setTitle("权限提醒")
                                        .setMessage("获取权限失败，请手动授予相机、相册权限")
                                        .setPositiveButton("前往授权")
                                        .setOnPositiveClick {
                                            // Opens the app's permission page; the gallery does
                                            // not reopen automatically afterwards.
                                            XXPermissions.startPermissionActivity(context as Activity)
                                        }
                                        .setNegativeButton("取消")
                                        .build()
                                        .show()
                                }
                            }
                        }

                        // A partial grant, such as media allowed but camera refused, ends here
                        // without opening the gallery.
                        override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                            if (!allGranted) return
                            // activity is the same object as context, already cast, and the
                            // original callbacks and limits are carried through.
                            openGallery2(activity, onSuccess, onCancel, displayCamera, maxSelectNum)
                        }

                    })
            }.showPermissionDialog(activity)
        }
    }

    /**
     * Same flow as pickImageDocuments, but the MIME list is PDF and OFD. The permission gate is
     * still READ_MEDIA_IMAGES.
     */
    fun pickPdfDocuments(context: Context, launcher: ActivityResultLauncher<Intent>?) {
        if (XXPermissions.isGranted(context, Manifest.permission.READ_MEDIA_IMAGES)){
            // 使用Storage Access Framework选择多个PDF/OFD文档
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true) // 允许多选
            intent.putExtra(
                Intent.EXTRA_MIME_TYPES, arrayOf(
                    "application/pdf",
                    "application/ofd",
                ))
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.setType("*/*")
            launcher?.launch(intent)
        }else{
            // A context that is not a FragmentActivity returns silently when the permission is
            // missing.
            val activity = context as? FragmentActivity ?: return
            PermissionDialog.create(PermissionMode.DOCUMENT).setConfirmAction {
                XXPermissions.with(activity)
                    .permission(Manifest.permission.READ_MEDIA_IMAGES)
                    .request(object : OnPermissionCallback {
                        override fun onDenied(
                            permissions: List<String>,
                            permanentlyDenied: Boolean,
                        ) {
                            // Only a permanent denial of READ_MEDIA_IMAGES leads to the
                            // manual-grant prompt.
                            if (XXPermissions.isPermanentDenied(
                                    context as FragmentActivity,
                                    Manifest.permission.READ_MEDIA_IMAGES
                                )
                            ) {
                                // The prompt names no specific permission, unlike the camera
                                // flows.
                                MessageDialog.Builder(context)
                                    .setTitle("权限提醒")
                                    .setMessage("获取权限失败，请手动授予权限")
                                    .setPositiveButton("前往授权")
                                    .setOnPositiveClick {
                                        // The result of the settings page is not tracked, so the
                                        // caller must invoke the picker again afterwards.
                                        XXPermissions.startPermissionActivity(context as Activity)
                                    }
                                    .setNegativeButton("取消")
                                    .build()
                                    .show()
                            }
                        }

                        override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                            // The intent below duplicates the granted branch and must stay
                            // identical to it.
                            if (!allGranted) return
                            // 使用Storage Access Framework选择多个PDF/OFD文档
                            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true) // 允许多选
                            intent.putExtra(
                                Intent.EXTRA_MIME_TYPES, arrayOf(
                                    "application/pdf",
                                    "application/ofd",
                                ))
                            intent.addCategory(Intent.CATEGORY_OPENABLE)
                            intent.setType("*/*")
                            launcher?.launch(intent)
                        }

                    })
            }.showPermissionDialog(activity)
        }
    }

    /**
     * 扫描二维码
     */
    fun scanQrCode(context: Context?) {
        // A null context ends the call with no dialog and no navigation.
        context?: return
        // The scanner opens only when both media and camera permissions are held.
        if (XXPermissions.isGranted(
                context,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.CAMERA
            )) {
            AppNavigator.openQRCodeScanner(context)
        } else{
            PermissionDialog.create(PermissionMode.QRCODE).setConfirmAction {
                // Unlike the other flows, the request is made on the plain Context, with no
                // FragmentActivity cast.
                XXPermissions.with(context)
                    .permission(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
                    .request(object : OnPermissionCallback {
                        override fun onDenied(permissions: List<String>, permanentlyDenied: Boolean) {
                            if (permissions.contains(Manifest.permission.CAMERA) ||
                                permissions.contains(Manifest.permission.READ_MEDIA_IMAGES)) {
                                // Permanent denial is checked against the current top activity
                                // from ActivityUtils, not against the passed context.
                                if (XXPermissions.isPermanentDenied(
                                    ActivityUtils.getTopActivity(),
                                    Manifest.permission.READ_MEDIA_IMAGES,
                                    Manifest.permission.CAMERA)) {
                                    MessageDialog.Builder(context)
                                        .setTitle("权限提醒")
                                        .setMessage("获取权限失败，请手动授予相机、相册权限")
                                        .setPositiveButton("前往授权")
                                        .setOnPositiveClick {
                                            // The context is passed to XXPermissions directly
                                            // here, with no Activity cast.
                                            XXPermissions.startPermissionActivity(context)
                                        }
                                        .setNegativeButton("取消")
                                        .build()
                                        .show()
                                }
                            }
                        }

                        // The scanner opens only when every requested permission is granted; a
                        // partial grant does nothing.
                        override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                            if (!allGranted) return
                            AppNavigator.openQRCodeScanner(context)
                        }

                    })
            }
                .showPermissionDialog(context)
        }
    }

    /**
     * 带权限检查的打开相机
     * @param context 上下文
     * @param path 图片路径
     * @param scanType 扫描模式
     * @param allowGallery 是否允许从相册选择
     * @param allowCompress 是否允许压缩图片
     */
    fun openCamera(
        context: Context,
        path: String? = null,
        scanType: Int = 1,
        allowGallery: Boolean = false,
        allowCompress: Boolean = false,
    ) {
        // 检查权限
        val hasPermission = XXPermissions.isGranted(
            context,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.CAMERA)
        // Both permissions must already be granted for the direct path; otherwise the permission
        // dialog path below runs.
        if (hasPermission) {
            // 已有权限，直接打开相机
            val activity = context as? FragmentActivity ?: return
            // allowGallery is passed as isBatch and allowCompress as showGuide. The callback is an
            // empty CallbackAdapter, so no scan result is handled here.
            AppNavigator.openScanner(
                activity,
                cropImagePath = path,
                scanType = scanType,
                isBatch = allowGallery,
                showGuide = allowCompress,
                callback = object : CallbackAdapter() {

                }
            )
        } else {
            // 没有权限，显示权限对话框并请求权限
            val activity = context as? FragmentActivity ?: return
            // The confirm action is a CameraPermissionRequest object built from the same arguments
            // plus the original context, rather than an inline lambda.
            PermissionDialog.create(PermissionMode.CAMERA).setConfirmAction(
                CameraPermissionRequest(
                    activity,
                    path,
                    scanType,
                    allowGallery,
                    allowCompress,
                    context
                )).showPermissionDialog(activity)
        }
    }

    /**
     * Implements () -> Unit, so an instance can be passed wherever a no-argument action is
     * expected; invoking it opens the app's permission settings.
     */
    class CameraOrGallerySettingsRedirect(private val context: Context) : () -> Unit {
        override fun invoke() {
            openAppSettings()
        }

        fun openAppSettings() {
            // The cast requires an Activity context; any other Context throws ClassCastException.
            XXPermissions.startPermissionActivity(context as android.app.Activity)
        }
    }

    // talvelioA: for talvelio/ShowPickerDialog (选择附单图片，最多 maxCount 张)
    fun pickImagesWithPermission(
        context: Context,
        onSuccess: (MutableList<LocalFileInfo>) -> Unit,
        onCancel: () -> Unit,
        maxCount: Int,
    ) = pickImagesWithPermission(context, { onSuccess(it.toMutableList()) }, onCancel, maxSelectNum = maxCount)

    // talvelioA: for talvelio/ImportFromGalleryAction (选图结果回调 onResult)
    fun pickImagesWithPermission(
        context: Context,
        onResult: (List<LocalFileInfo>) -> Unit,
        onCancel: () -> Unit,
    ) = pickImagesWithPermission(context, onSuccess = onResult, onCancel = onCancel)
}
