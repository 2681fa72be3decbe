/*
 * Asks for camera and media-image permissions and, once both are granted, opens the scanner screen
 * with the scan settings this object carries. The class is itself a no-argument function, so it
 * can be passed wherever a () -> Unit action is expected, and calling it runs
 * requestCameraPermission. XXPermissions reports a grant to onGranted and a refusal to onDenied,
 * which offers a settings-redirect dialog only for a permanent refusal. The router callback only
 * logs how opening the scanner turned out.
 */
package app.videopreview

import android.Manifest
import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.dialog.MessageDialog
import com.xiaojinzi.component.impl.RouterErrorResult
import com.xiaojinzi.component.impl.RouterRequest
import com.xiaojinzi.component.impl.RouterResult
import com.xiaojinzi.component.support.CallbackAdapter
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import app.videopreview.ImagePicker.CameraOrGallerySettingsRedirect
import navigation.AppNavigator

/**
 * scanSource, scanMode, allowMultiple and allowCrop go unchanged to AppNavigator.openScanner;
 * activity hosts the request and the dialog, while context is used only by the settings redirect.
 */
class CameraPermissionRequest(
    private val activity: FragmentActivity,
    val scanSource: String?,
    val scanMode: Int,
    val allowMultiple: Boolean,
    val allowCrop: Boolean,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        requestCameraPermission()
    }

    fun requestCameraPermission() {
        XXPermissions.with(activity)
            .permission(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                    // A partial grant opens nothing and shows nothing, so the user has to trigger
                    // the action again.
                    if (allGranted) {
                        AppNavigator.openScanner(
                            activity, scanSource,
                            scanMode, allowMultiple, allowCrop,
                            object : CallbackAdapter() {
                                // Every router outcome, whether error, success, event or cancel,
                                // is only written to the debug log; nothing is returned to the
                                // caller.
                                override fun onError(errorResult: RouterErrorResult) {
                                    Log.d("bruce_scan", "等等等onSuccess: ${errorResult}")
                                }

                                override fun onSuccess(result: RouterResult) {
                                    Log.d("bruce_scan", "等等等onSuccess: ${result}")
                                }

                                override fun onEvent(
                                    result: RouterResult?,
                                    errorResult: RouterErrorResult?
                                ) {
                                    Log.d("bruce_scan", "等等等onSuccess: ${result}, ${errorResult}")
                                }

                                override fun onCancel(request: RouterRequest?) {
                                    Log.d("bruce_scan", "等等等onSuccess: ${request}")
                                }
                            }
                        )


                    }
                }

                override fun onDenied(permissions: List<String>, doNotAsk: Boolean) {
                    // Matching either permission means a refusal of just one of them still reaches
                    // the permanent-denial test.
                    if (permissions.contains(Manifest.permission.CAMERA) || permissions.contains(Manifest.permission.READ_MEDIA_IMAGES)) {

                        // A refusal that can still be asked again ends silently; only a permanent
                        // one shows the dialog, whose positive button leads to the settings
                        // redirect.
                        if (XXPermissions.isPermanentDenied(
                                activity,
                                Manifest.permission.READ_MEDIA_IMAGES,
                                Manifest.permission.CAMERA
                            )
                        ) {
                            MessageDialog.Builder(activity)
                                .setTitle("权限提醒")
                                .setMessage(
                                    "获取权限失败，请手动授予相机、相册权限"
                                )
                                .withPositiveButton(text = "前往授权")
                                .setOnPositiveClick(CameraOrGallerySettingsRedirect(context))
                                .withNegativeButton(
                                    text = "取消",
                                )
                                .build()
                                .show()
                        }

                    }
                }


            })
    }
}
