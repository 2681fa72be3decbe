/*
 * Maps a StaffBean to its name, giving an empty string when the name is null, as
 * StaffNameExtractor does.
 */
package app.processdialog

import com.nortator.fapiaohezi.network.response.StaffBean

/**
 * 员工名称映射
 */
object StaffNameMapper : (StaffBean) -> CharSequence {
  override fun invoke(it: StaffBean): CharSequence {
    // 将员工名称映射为字符序列
    return it.name ?: ""
  }
}
