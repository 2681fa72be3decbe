package app.util2

// home: for app.fapiao.detail.ShowReceiptImportAction（TalveLioViewModel.getReceiptList() 为 MutableList）
@JvmName("swapMutableList")
fun <T> MutableList<T>.swapList(newList: List<T>) {
    clear()
    addAll(newList)
}
