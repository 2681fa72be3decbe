/*
 * Maps a staff record to its name, giving an empty string when the name is null.
 */
package app.processdialog

import com.nortator.fapiaohezi.network.response.StaffBean

// StaffBean.name -> CharSequence
object StaffNameMapper : Function1<StaffBean, CharSequence> {
    override fun invoke(it: StaffBean): CharSequence {
        return it.name ?: "" // 人员名字
    }
}
