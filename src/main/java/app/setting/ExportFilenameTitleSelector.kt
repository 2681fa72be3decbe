/*
 * Maps an export-filename setting to the text shown for it.
 */
package app.setting

import com.nortator.fapiaohezi.setting.ExportFilenameSettingBean

/**
 * 格式化展示
 */
object ExportFilenameTitleSelector : (ExportFilenameSettingBean) -> CharSequence {
    /**
     * Takes the text before the first "(", so "A(b)" gives "A"; a title without "(" is returned
     * whole.
     */
    override fun invoke(it: ExportFilenameSettingBean): CharSequence =
        it.title.substringBefore("(") // 只取名称
}
