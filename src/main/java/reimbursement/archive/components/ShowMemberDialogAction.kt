package reimbursement.archive.components

import app.vip.VIPAlertDialog

/**
 * 显示会员弹窗回调
 * 用于显示会员提示弹窗
 */
object ShowMemberDialogAction : Function1<Int, Unit> {
    override fun invoke(it: Int) {
        val builder = r2.d_2.a_2()
        builder.d("基础版仅可导出单个报销集Excel\n升级会员解锁合并导出Excel")
        VIPAlertDialog.create(
            "解锁合并导出Excel",
            "基础版仅可导出单个报销集Excel",
            "升级会员解锁合并导出Excel",
            null,
            listOf(builder.m()),
            "会员弹窗|无限Excel导出"
        ).showFromActivity(com.blankj.utilcode.util.a_2.d())
    }
}
