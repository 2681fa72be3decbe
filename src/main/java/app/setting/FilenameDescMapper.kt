/*
 * Maps an ExportFilenameSettingBean to its desc text, as a one-argument function value.
 */
package app.setting

import com.nortator.fapiaohezi.setting.ExportFilenameSettingBean

object FilenameDescMapper: Function1<ExportFilenameSettingBean, CharSequence> {

    override fun invoke(bean: ExportFilenameSettingBean): CharSequence {
        return bean.desc
    }
}
