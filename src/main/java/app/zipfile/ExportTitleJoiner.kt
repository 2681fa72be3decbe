/*
 * Maps a filename setting to the part of its title before the first '('. A title with no '(' comes
 * back whole, so "A(x)" gives "A" and "B" gives "B".
 */
package app.zipfile

import com.nortator.fapiaohezi.setting.ExportFilenameSettingBean

object ExportTitleJoiner : Function1<ExportFilenameSettingBean, CharSequence> {
    override fun invoke(exportFilenameSettingBean: ExportFilenameSettingBean): CharSequence {
        return exportFilenameSettingBean.title.substringBefore("(")
    }
}
