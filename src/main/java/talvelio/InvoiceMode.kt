/*
 * Maps each invoice mode to an integer code plus string ids for title and description, and orange
 * and gray icon drawables.
 */
package talvelio

import com.nortator.fapiaohezi.R

/**
 * For all three constants, mode equals the ordinal, so reordering or inserting constants breaks
 * that match unless the codes change too.
 */
enum class InvoiceMode(val mode: Int, val title: Int, val desc: Int, val drawableRes: Int, val grayDrawableRes: Int) {
    FAPIAO(
        0,
        R.string.take_photo,
        R.string.take_photo_desc,
        R.drawable.icon_boss_mode_photo_orange,
        R.drawable.icon_boss_mode_photo_gray
    ),
    RECEIPT(
        1,
        R.string.take_pic,
        R.string.take_pic_desc,
        R.drawable.icon_boss_mode_pic_orange,
        R.drawable.icon_boss_mode_pic_gray
    ),
    XML(
        2,
        R.string.import_xml,
        R.string.import_xml_desc,
        R.drawable.icon_boss_mode_xml_orange,
        R.drawable.icon_boss_mode_xml_gray
    )
}
