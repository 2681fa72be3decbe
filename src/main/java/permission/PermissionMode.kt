/*
 * Lists the permission prompts, each holding a drawable resource id, a title and a subtitle that
 * PermissionDialog shows as its icon and text.
 */
package permission

import com.nortator.fapiaohezi.R

/**
 * The icon is passed by position and the texts by name. A \n in a subtitle starts a new line in
 * the centered text.
 */
enum class PermissionMode(
    val icon: Int,
    val title: String,
    val subTitle: String
) {
    CAMERA(
        R.drawable.illustration_fatepass_permission_camera_and_album,
        title = "开启相机、相册访问权限",
        subTitle = "开启后,您可以导入发票图片\n或者拍照扫描上传到发票盒子"
    ),

    DOCUMENT(
        R.drawable.illustration_fatepass_permission_files,
        title = "开启文件存储、访问权限",
        subTitle = "开启后，您可以导入识别发票图片\n或者保存发票文件等"
    ),

    /**
     * Uses the same drawable and title as CAMERA and differs only in its subtitle.
     */
    QRCODE(
        R.drawable.illustration_fatepass_permission_camera_and_album,
        title = "开启相机、相册访问权限",
        subTitle = "开启后,您可以导入图片格式的发票\n也可以用于扫描含有发票的二维码"
    ),
    AUTO_MATCH_PAYMENT(
        R.drawable.ic_camera,
        title = "开启截图相册访问权限",
        subTitle = "开启后，APP将从截图相册中\n自动扫描识别付款截屏\n并匹配已有的费用项数据"
    )
}
