package app.dialog

/**
 * 从右侧滑入的整页弹窗基类（抬头管理从设置页打开时用）：透明窗口背景，内容自己绘制。
 */
open class BaseDialogFragment : BaseAlertDialog()
