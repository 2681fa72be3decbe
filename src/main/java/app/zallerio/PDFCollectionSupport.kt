package app.zallerio

import com.nortator.fapiaohezi.reimbursement.CoverBean
import com.nortator.fapiaohezi.reimbursement.FormStyleBean
import reimbursement.ui.FormStyle

/** 报销单样式：自定义样式带封面数据 */
operator fun FormStyleBean.Companion.invoke(formStyle: FormStyle, coverData: CoverBean?): FormStyleBean =
    FormStyleBean(formStyle, coverBean = coverData)
