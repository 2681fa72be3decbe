/*
 * Wraps two tag fragments behind private constructors, so callers build them only through
 * newInstance. The tag-select wrapper forwards a change callback to its fragment, and both
 * wrappers show their fragment in an activity.
 */
package tagdialog

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.tag.TagManageFragment
import app.tag.TagSelectFragment
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.tag.TagBean

/**
 * 给选中的发票打标签（即 app.tag.TagSelectFragment）
 */
class FapiaoTagDialog private constructor(private val fragment: TagSelectFragment) {

    companion object {
        fun newInstance(title: String, fapiaoList: List<FapiaoBean>, tags: List<TagBean>): FapiaoTagDialog =
            FapiaoTagDialog(TagSelectFragment.newInstance(title, fapiaoList, tags))
    }

    /**
     * Returns this, so the callback can be chained between newInstance and show; the fragment
     * supplies the invoice list the action receives.
     */
    fun setOnTagsUpdated(action: (List<FapiaoBean>) -> Unit): FapiaoTagDialog {
        fragment.setOnChangeTagAction(action)
        return this
    }

    fun show(activity: Activity) = fragment.show(activity)
}

/**
 * 按标签筛选：标签的选择与管理（即 app.tag.TagManageFragment）
 */
class TagFilterDialog private constructor(private val fragment: TagManageFragment) {

    companion object {
        fun newInstance(tags: List<TagBean>): TagFilterDialog = TagFilterDialog(TagManageFragment.create(tags))
    }

    /**
     * Needs a FragmentActivity, while the tag-select dialog accepts any Activity.
     */
    fun show(activity: FragmentActivity) = fragment.showInActivity(activity)
}
