/*
 * Shows a list of crop image beans in a RecyclerView, optionally followed by a type-1 placeholder
 * item. Callers register delete and click callbacks, then call updateData, which marks one bean
 * selected, replaces the list and redraws everything. Listeners are handed to each holder when it
 * is created, so they must be set before the first holders are inflated.
 */
package app.imagecrop

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.nortator.fapiaohezi.R
import model.CropImageBean

class CropImageAdapter : RecyclerView.Adapter<CropImageViewHolder>() {

    val dataSource: ArrayList<CropImageBean> = ArrayList()

    private var onDeleteListener: ((CropImageBean?) -> Unit)? = null
    private var onItemClickListener: ((CropImageBean?) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CropImageViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_saved_image, parent, false)
        return CropImageViewHolder(itemView, onDeleteListener, onItemClickListener)
    }

    override fun onBindViewHolder(holder: CropImageViewHolder, position: Int) {
        holder.bind(dataSource[position])
    }

    override fun getItemCount(): Int {
        return dataSource.size
    }

    fun updateData(
        dataList: List<CropImageBean>,
        selectedPosition: Int,
        addPlaceholder: Boolean
    ) {
        // Selection flags are written onto the caller's own beans; a selectedPosition outside
        // 0..lastIndex, such as -1, leaves every bean unselected.
        dataList.forEachIndexed { index, bean ->
            bean.selected = index == selectedPosition
        }
        dataSource.clear()
        dataSource.addAll(dataList)
        if (addPlaceholder) {
            // type 1: 末尾的添加图片占位项
            dataSource.add(CropImageBean(1))
        }
        // A full refresh is used because selection flags and the placeholder can change anywhere
        // in the list.
        notifyDataSetChanged()
    }

    fun setOnDeleteListener(listener: (CropImageBean?) -> Unit) {
        onDeleteListener = listener
    }

    fun setOnItemClickListener(listener: (CropImageBean?) -> Unit) {
        onItemClickListener = listener
    }
}
