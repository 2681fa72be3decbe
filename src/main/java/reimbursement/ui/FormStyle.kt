/*
 * Lists the reimbursement form layouts. Each has a numeric style, a display title, a list-template
 * key and a preview drawable. findByListTemplate maps a stored template key back to its entry.
 */
package reimbursement.ui

import androidx.annotation.DrawableRes
import com.nortator.fapiaohezi.R

enum class FormStyle(val style: Int, val title: String, val listTemplate: String, @DrawableRes val drawableRes: Int) {
    NO_FORM(0, "不用报销单", "none", R.drawable.ic_form_style_none),
    DEFAULT1_A4_VERTICAL(1, "默认1(A4竖)", "default", R.drawable.ic_form_style_default1_vertical),
    DEFAULT1_A4_HORIZONTAL(2, "默认1(A4横)", "default_horizon", R.drawable.ic_form_style_default1_horizon),
    WITH_MEMO_VERTICAL(3, "带说明竖", "with_memo", R.drawable.ic_form_style_with_memo_vertical),
    WITH_MEMO_HORIZONTAL(4, "带说明横", "with_memo_horizon", R.drawable.ic_form_style_with_memo_horizon),
    /**
     * CUSTOM is the only entry with an empty title and no drawable (0).
     */
    CUSTOM(5, "", "custom", 0),
    ;

    companion object {
        /**
         * Linear scan over all entries; a null or unknown key returns null.
         */
        fun findByListTemplate(listTemplate: String?) = FormStyle.values().find { it.listTemplate == listTemplate }
    }
}
