/*
 * Setting selected copies its value into showBackground. Because selected is declared in the body,
 * equals and copy ignore it.
 */
package model

import java.io.File

/**
 * 裁剪页底部缩略图列表的一项：type 0 为图片（file），type 1 为末尾“添加图片”的占位项；
 * showDelete 显示删除按钮，showBackground 显示选中边框，selected 为当前正在裁剪的图片
 */
data class CropImageBean(
    val type: Int = 0,
    val file: File? = null,
    var showDelete: Boolean = true,
    var showBackground: Boolean = false,
) {
    var selected: Boolean = false
        set(value) {
            field = value
            showBackground = value
        }
}
