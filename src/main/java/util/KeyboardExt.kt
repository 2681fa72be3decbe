package util

import android.app.Activity
import com.blankj.utilcode.util.KeyboardUtils

/** 收起软键盘 */
fun Activity.hideKeyboard() = KeyboardUtils.hideSoftInput(this)
