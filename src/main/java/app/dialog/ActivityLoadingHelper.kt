/*
 * Loading-indicator calls usable from any Activity or Fragment: the Activity versions act only
 * when the page is a BaseActivity and otherwise do nothing, and the Fragment versions forward to
 * their activity, doing nothing while detached.
 */
package app.dialog

import android.app.Activity
import androidx.fragment.app.Fragment
import base.BaseActivity
import com.nortator.fapiaohezi.R

/** 能显示加载框的页面，即 [BaseActivity] */
typealias ActivityLoadingHelper = BaseActivity

// 在任意 Activity / Fragment 上显示、隐藏所在页面的加载框

fun Activity.showLoading(msg: String = getString(R.string.message_on_loading)) {
    (this as? BaseActivity)?.showLoading(msg)
}

fun Activity.hideLoading() {
    (this as? BaseActivity)?.hideLoading()
}

fun Activity.dismissLoading() {
    (this as? BaseActivity)?.dismissLoading()
}

/**
 * Without a msg the text is read from the fragment's resources, which needs the fragment to be
 * attached.
 */
fun Fragment.showLoading(msg: String = getString(R.string.message_on_loading)) {
    activity?.showLoading(msg)
}

fun Fragment.hideLoading() {
    activity?.hideLoading()
}

fun Fragment.dismissLoading() {
    activity?.dismissLoading()
}
