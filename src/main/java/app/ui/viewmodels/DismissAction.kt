package app.ui.viewmodels

/**
 * 关闭弹窗操作
 * @property fragment TextRecognitionFragment 当前导入弹窗引用
 */
class DismissAction(private val fragment: TextRecognitionFragment) : () -> Unit {
   override fun invoke() = fragment.dismiss()
}
