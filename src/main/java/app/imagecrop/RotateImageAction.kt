/*
 * Runs in a coroutine once an image rotation finishes and applies the rotated bitmap to the crop
 * fragment. It clears the crop and stores the bitmap. It then shows the bitmap either through the
 * perspective crop, or by scaling it into the preview holder and refreshing the overlay. Finally
 * it rebuilds the thumbnail list.
 */
package app.imagecrop

import android.graphics.Bitmap
import android.widget.FrameLayout
import android.widget.ImageView
import com.zynksoftware.documentscanner.R
import kotlinx.coroutines.CoroutineScope
import scaling.ImageScaler

/**
 * 旋转完成处理
 */
class RotateImageAction(
    private val fragment: ImageCropFragment,
    private val rotatedBitmap: Bitmap
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Fragment 已移除则不处理
        if (!fragment.isAdded) return

        // 还原裁剪状态
        fragment.resetCrop()

        // 更新当前 Bitmap
        fragment.currentBitmap = rotatedBitmap

        // 根据裁切模式选择显示方式
        val cropMode = fragment.viewModel.images.getOrNull(fragment.currentPosition)?.cropMode
        // A missing image at currentPosition gives a null mode, which takes the fullscreen branch.
        if (cropMode == CropMode.PERSPECTIVE) {
            fragment.applyPerspectiveCrop()
        } else {
            val root = fragment.requireView()
            val holderImageCrop = root.findViewById<FrameLayout>(R.id.holderImageCrop)
            // Scaled to the holder's current width and height.
            val scaledBitmap = ImageScaler.scaledBitmap(fragment.currentBitmap!!, holderImageCrop.width, holderImageCrop.height)
            root.findViewById<ImageView>(R.id.imagePreview).setImageBitmap(scaledBitmap)
            fragment.updateCropOverlay(true)
        }

        // 更新适配器
        fragment.cropAdapter?.updateData(
            fragment.viewModel.images,
            fragment.currentPosition,
            fragment.viewModel.note.isNullOrEmpty()
        )
    }
}
