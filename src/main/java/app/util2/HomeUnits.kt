package app.util2

import com.blankj.utilcode.util.SizeUtils

// home: for notification.SystemPopupDialog（非 Compose 处按 dp 取像素值，写法 48.getDpInt()）
@JvmName("dpIntOf")
fun Int.getDpInt(): Int = SizeUtils.dp2px(toFloat())

// home: for app.fapiao.detail.ShowReceiptImportAction（TalveLioViewModel.getReceiptList() 为 MutableList）
@JvmName("swapMutableList")
fun <T> MutableList<T>.swapList(newList: List<T>) {
    clear()
    addAll(newList)
}
