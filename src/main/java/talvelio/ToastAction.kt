package talvelio

import app.dialog.fpToast

/**
 * 显示操作提示信息。
 */
fun ToastAction(pair: Pair<Boolean, String>): () -> Unit = { fpToast(pair.second) }
