/*
 * Top-level adapters that let callers reach existing declarations with different call shapes. They
 * include setter-style functions for the two SelectMode fields, plain-function forms of orZero and
 * millisFormattedTime, and readers for pressed states. There is also a show that accepts a
 * nullable activity, plus ReimbursementInterceptor builder variants that reorder or fill in the
 * proceed flag.
 */
package talvelio

import android.app.Activity
import android.content.Context
import reimbursement.ui.ReimbursementInterceptor
import androidx.compose.runtime.State
import app.category.CategorySelectFragment
import app.util2.millisFormattedTime
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import reimbursement.ui.SelectMode
import valbevik.orZero

/*
 * 票件详情各部件按调用处的写法（参数名、函数式调用、Java 式 setter）接到现有声明上。
 */

/** 报销单详情的选择模式 */
fun ReimbursementViewModel.setDetailMode(mode: SelectMode) {
    detailMode = mode
}

/** 报销单列表的选择模式 */
fun ReimbursementViewModel.setListMode(mode: SelectMode) {
    listMode = mode
}

fun orZero(value: Long?): Long = value.orZero()

fun millisFormattedTime(millis: Long?, pattern: String): String = millis.millisFormattedTime(pattern)


/** 分类选择：在给定的 Activity 上显示 */
fun CategorySelectFragment.show(activity: Activity?) {
    // A null activity makes this a no-op; with a real activity the dialog is shown through show3.
    activity?.let { show3(it) }
}

/** 字段是否被按下（编辑模式守卫读取按压状态） */
fun isThirdFieldPressed(pressed: State<Boolean>): Boolean = pressed.value

fun isFourthFieldPressed(pressed: State<Boolean>): Boolean = pressed.value

/** 附单数量拦截：从当前页面开始 */
fun ReimbursementInterceptor.Companion.from(context: Context?): ReimbursementInterceptor.Builder = fromContext(context)

/**
 * Always passes true as the proceed flag, with count as the receipt count.
 */
fun ReimbursementInterceptor.Builder.withReceiptInterceptor(count: Int): ReimbursementInterceptor.Builder =
    withReceiptInterceptor(true, count)

/**
 * Java callers see this overload as withReceiptInterceptorOf. Its arguments are swapped into the
 * member's (proceed, count) order, and proceed defaults to true.
 */
@JvmName("withReceiptInterceptorOf")
fun ReimbursementInterceptor.Builder.withReceiptInterceptor(receiptCount: Int, proceed: Boolean = true): ReimbursementInterceptor.Builder =
    withReceiptInterceptor(proceed, receiptCount)
