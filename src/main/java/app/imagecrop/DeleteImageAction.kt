/*
 * Removes one image, found by file path, from the fragment's view-model list, then repairs the
 * selection. An emptied list shows the empty page; otherwise the current index is shifted or
 * reselected, its bitmaps reloaded, and the crop adapter refreshed.
 */
package app.imagecrop

import android.graphics.Bitmap
import android.util.Log
import android.widget.FrameLayout
import com.zynksoftware.documentscanner.R
import model.CropImageBean
import rotation.ImageUtils

class DeleteImageAction(
    private val fragment: ImageCropFragment,
    private val cropImageBean: CropImageBean?
) : () -> Unit {

    override fun invoke() {
        deleteImage()
    }
    private fun deleteImage() {
        // 1. 计算 removeIndex
        var removeIndex = -1
        for ((i, crop) in fragment.viewModel.images.withIndex()) {
            // Null paths compare equal, so a null bean matches the first entry lacking a file or
            // path.
            if (crop.file?.path == cropImageBean?.file?.path) {
                removeIndex = i
                break
            }
        }
        Log.d(ImageCropFragment.TAG, "删除图片: $removeIndex, ${cropImageBean?.file?.path}")
        // No match changes nothing.
        if (removeIndex == -1) return
        // 2. 从 ViewModel 列表中删除对应项
        fragment.viewModel.images.removeAt(removeIndex)
        if (fragment.viewModel.images.isEmpty()) {
            // 3. 如果为空，显示空页面
            fragment.showEmpty()
        } else {
            // An earlier removal shifts later indices down: current 3, removed 1, selects 2.
            if (fragment.currentPosition > removeIndex) {
                fragment.selectPosition(fragment.currentPosition - 1)
            } else if (fragment.currentPosition == removeIndex) {
                // Wraps around: with 3 images left and current 2, selects 0.
                val current = (fragment.currentPosition + 1) % fragment.viewModel.images.size
                fragment.selectPosition(current)
                val currentFile = fragment.viewModel.images.getOrNull(fragment.currentPosition)?.file

                // 重新加载图片
                fragment.loadBitmap(currentFile!!)?.let {
                    fragment.currentBitmap = ImageUtils.determineImageRotation(currentFile, it)
                    fragment.originalBitmap = Bitmap.createBitmap(it)
                }

                val root = fragment.requireView()
                val holderImageView = root.findViewById<FrameLayout>(R.id.holderImageView)
                // Posted so the reload runs on the holder view's queue after the new bitmaps are
                // set.
                holderImageView.post {
                    fragment.reloadCurrentImage()
                }
            }

            // 刷新列表显示
            fragment.cropAdapter?.updateData(
                fragment.viewModel.images,
                fragment.currentPosition,
                fragment.viewModel.note.isNullOrEmpty()
            )
        }
    }
}
