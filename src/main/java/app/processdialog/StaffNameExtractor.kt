/*
 * Maps a StaffBean to its name, returning an empty string when the name is null.
 */
package app.processdialog

import com.nortator.fapiaohezi.network.response.StaffBean

/**
 * 员工名称提取
 */
object StaffNameExtractor : (StaffBean) -> CharSequence {
  override fun invoke(it: StaffBean): CharSequence {
    // 提取员工名称，为空时返回空字符串
    return it.name ?: ""
  }
}
