package navigation

import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.FormStyleBean

/**
 * 打开自由排版页（FreeComposingActivity）时交给它的报销单与报销单样式：
 * 路由参数只带 shareMode，这两项较大，放在这里由页面读取。
 */
object FreeComposingArgs {
    var reimbursement: ReimbursementBean? = null
    var formStyle: FormStyleBean? = null
}
