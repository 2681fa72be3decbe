package reimbursement.ui

import base.BaseActivity

/** 显示带提示文字 [msg] 的加载框（请求结束时 hideLoading） */
fun BaseActivity.showMessage(msg: String) = showLoading(msg)
