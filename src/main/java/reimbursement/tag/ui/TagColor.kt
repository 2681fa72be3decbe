/*
 * Defines six fixed foreground and background hex color pairs for tags and maps a style bean back
 * to its pair.
 */
package reimbursement.tag.ui

import com.nortator.fapiaohezi.reimbursement.tag.TagStyleBean

/**
 * 标签样式颜色管理
 */
enum class TagColor(val foregroundColor: String, val backgroundColor: String) {
    BLUE("#224CB8", "#DFEAFB"),
    ORANGE("#FF8227", "#FFF2E7"),
    GREEN("#00954D", "#E1F0E9"),
    PURPLE("#9251D9", "#EEDBFF"),
    BROWN("#94563C", "#F4EBE4"),
    PINK("#F98991", "#FFE1E3");

    companion object {
        /**
         * Built once from values(), so each lookup reuses one list in declaration order.
         */
        private val tagStyleList: List<TagColor> = values().toList()

        /**
         * Returns the first entry whose two strings both equal the bean's exactly, case included;
         * a null bean or an unmatched pair gives null.
         */
        fun findByStyle(tagStyleBean: TagStyleBean?): TagColor? {
            return getTagStyleList().firstOrNull {
                it.foregroundColor == tagStyleBean?.foregroundColor &&
                        it.backgroundColor == tagStyleBean?.backgroundColor
            }
        }

        fun colorList(): List<TagColor> = getTagStyleList()

        fun fromStyle(tagStyleBean: TagStyleBean?): TagColor? = findByStyle(tagStyleBean)

        fun getTagStyleList(): List<TagColor> {
            return tagStyleList
        }
    }
}
