/*
 * Binds one crop image bean to an item view. An image item (type 0) gets a rotated 64dp thumbnail
 * decoded from its file, plus an optional delete badge and selection background. A type 1 item
 * shows the add-photo icon with both of those hidden. The holder keeps the last bound bean, so its
 * delete and item click callbacks always report the bean currently shown.
 */
package app.imagecrop

import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.nortator.fapiaohezi.R
import decoder.BitmapUtils
import model.CropImageBean
import rotation.ImageUtils

class CropImageViewHolder(
    itemView: View,
    onDelete: ((CropImageBean?) -> Unit)?,
    onItemClicked: ((CropImageBean?) -> Unit)?
) : RecyclerView.ViewHolder(itemView) {

    private var cropImageBean: CropImageBean? = null
    private val bgLayout: FrameLayout = itemView.findViewById(R.id.flSelectedBg)
    private val imageView: ImageView = itemView.findViewById(R.id.ivImage)
    private val deleteButton: ImageView = itemView.findViewById(R.id.ivClose)

    init {
        imageView.clipToOutline = true

        deleteButton.setOnClickListener {
            onDelete?.invoke(cropImageBean)
        }

        itemView.setOnClickListener {
            onItemClicked?.invoke(cropImageBean)
        }
    }

    fun bind(cropImageBean: CropImageBean) {
        this.cropImageBean = cropImageBean
        // type 0: 图片项, type 1: 添加图片占位项
        if (cropImageBean.type == 0) {
            // An image item without a file returns here, keeping whatever image, delete badge and
            // background the recycled view last showed.
            val file = cropImageBean.file ?: return
            // Requests a 512 by 512 bitmap, which ImageUtils then rotates and extractThumbnail
            // center-crops to a 64dp square.
            val bitmap: Bitmap? = BitmapUtils.decodeSampledBitmap(
                file.absolutePath,
                IMAGE_THUMBNAIL_SIZE,
                IMAGE_THUMBNAIL_SIZE
            )
            // If decoding returns null, the recycled view keeps its previous bitmap.
            bitmap?.let {
                val rotated: Bitmap? = ImageUtils.determineImageRotation(file, it)
                val thumb = ThumbnailUtils.extractThumbnail(rotated, ConvertUtils.dp2px(64f), ConvertUtils.dp2px(64f))
                imageView.setImageBitmap(thumb)
            }

            imageView.setBackgroundResource(R.drawable.zdc_round_corner_8)
            deleteButton.visibility = if (cropImageBean.showDelete) View.VISIBLE else View.INVISIBLE
            bgLayout.visibility = if (cropImageBean.showBackground) View.VISIBLE else View.GONE
        } else if (cropImageBean.type == 1) {
            imageView.setImageResource(R.drawable.zdc_add_photo)
            imageView.background = null
            deleteButton.visibility = View.INVISIBLE
            bgLayout.visibility = View.GONE
        }
    }

    companion object {
        private const val IMAGE_THUMBNAIL_SIZE = 512
    }
}
