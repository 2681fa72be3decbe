/*
 * Renders a sample receipt card for one DisplayMode inside a ConstraintLayout, filling every text
 * from previewBean and drawing the card blue when the view model's current view mode equals that
 * mode. Content places each element by linking it to earlier ones. The header has the check
 * circle, the mode description, the amount and an arrow. Company, seller, date and products sit
 * below it, then an optional image row, a dashed divider and the category/receipt row. Tags and
 * memo come last and appear only in RICH. The display mode alone decides which of these sections
 * exist and what the divider hangs from, so layout changes usually mean editing both the if-blocks
 * and the divider's top link.
 */
package app.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.Image
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.ProductBean
import com.nortator.fapiaohezi.setting.CommonSettingViewModel
import app.fapiao.detail.DisplayMode
import app.dialog.FPDashDivider
import app.util2.FPText
import app.util2.fpSp
import app.util2.RowSpacer
import valbevik.orZero
import ui.theme.Black1
import ui.theme.Black2
import ui.theme.Black2_5
import ui.theme.Black3
import ui.theme.Black4
import ui.theme.Black5
import ui.theme.Blue1
import ui.theme.Blue2
import ui.theme.Blue4
import ui.theme.Rounded4dp
import ui.theme.Rounded12dp
import kotlin.collections.joinToString

/**
 * Pairs the settings view model with one DisplayMode. Each instance draws the card for its own
 * mode and compares it with the model's current mode to decide whether it looks selected.
 */
class ReceiptCardContent(
    private val model: CommonSettingViewModel,
    private val displayMode: DisplayMode
) {

    // Content of the preview card's ConstraintLayout.
    @Composable
    fun ConstraintLayoutScope.Content() {
        // createRefs hands out references that destructure through component1 onward; thirteen are
        // taken here, one per element. categoryRowRef is attached only in BALANCE and RICH, and
        // tagsRef and memoRef only in RICH.
        val refs = createRefs()

        val checkRef = refs.component1()
        val descRef = refs.component2()
        val companyRef = refs.component3()
        val sellerRef = refs.component4()
        val productsRef = refs.component5()
        val categoryRowRef = refs.component6()
        val guideRef = refs.component7()
        val arrowRef = refs.component8()
        val dateRef = refs.component9()
        val dashLineRef = refs.component10()
        val receiptsRef = refs.component11()
        val tagsRef = refs.component12()
        val memoRef = refs.component13()

        // The check icon and every Blue/Black color choice below depend on this flag.
        val isSelected = model.getViewMode() == displayMode

        // Padding is applied after constrainAs, so the 16dp icon sits in a 12+16+12 = 40dp wide by
        // 16+16+16 = 48dp tall box. The description centers vertically against that whole box.
        Image(
            painter = painterResource(if (isSelected) R.drawable.icon_select_circle else R.drawable.icon_circle),
            contentDescription = "check",
            modifier = Modifier
                .constrainAs(checkRef) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                }
                .padding(start = 12.dp, top = 16.dp, end = 12.dp, bottom = 16.dp)
                .size(16.dp))
        // Top and bottom are both linked to the check box, and start and end to the check's end
        // and the amount's start. The title is centered in that space rather than pinned left.
        Text(
            text = displayMode.desc,
            modifier = Modifier.constrainAs(descRef) {
                top.linkTo(checkRef.top)
                start.linkTo(checkRef.end)
                end.linkTo(guideRef.start)
                bottom.linkTo(checkRef.bottom)
            },
            fontSize = 16.fpSp,
            fontWeight = FontWeight.Bold,
            color = if (isSelected) Blue1 else Black1
        )

        // Fills from the check's end to the amount's start, so a long name ellipsizes on one line
        // instead of pushing the amount. A null name shows as empty text.
        Text(
            text = previewBean.company_name ?: "",
            modifier = Modifier
                .constrainAs(companyRef) {
                    start.linkTo(checkRef.end)
                    top.linkTo(descRef.bottom)
                    end.linkTo(guideRef.start)
                    width = Dimension.fillToConstraints
                },
            fontSize = 13.fpSp,
            color = Black2,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        // Takes the same left edge and right boundary as the company line, so both lines truncate
        // at the same point.
        Text(
            text = previewBean.seller_name ?: "",
            modifier = Modifier
                .constrainAs(sellerRef) {
                    start.linkTo(companyRef.start)
                    top.linkTo(companyRef.bottom)
                    end.linkTo(guideRef.start)
                    width = Dimension.fillToConstraints
                },
            fontSize = 13.fpSp,
            color = Black2,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        // This amount text is the right-hand anchor (guideRef) that the description, company,
        // seller and products lines align to. Its start links to the company's end while the
        // company's end links to its start, so the two share the row width. preferredWrapContent
        // lets the amount keep its natural width but still shrink between the company line and the
        // arrow.
        Text(
            text = buildAnnotatedString {
                withStyle(
                    SpanStyle(
                        fontSize = 12.fpSp
                    )
                ) {
                    // The currency sign is drawn at 12sp ahead of the 20sp amount. For example,
                    // total_amount "128.00" reads ￥128.00 with a smaller sign.
                    append("￥")
                }
                append(previewBean.total_amount ?: "")
            },
            modifier = Modifier.constrainAs(guideRef) {
                start.linkTo(companyRef.end, margin = 8.dp)
                top.linkTo(companyRef.top)
                bottom.linkTo(companyRef.bottom)
                width = Dimension.preferredWrapContent
                end.linkTo(arrowRef.start, margin = 8.dp)
            },
            fontSize = 20.fpSp,
            fontWeight = FontWeight.Bold,
            color = if (isSelected) Blue1 else Black1,
        )

        // Pinned to the parent's right edge and centered vertically on the amount.
        Image(
            painter = painterResource(R.drawable.ic_arrow_right),
            modifier = Modifier
                .constrainAs(arrowRef) {
                    end.linkTo(parent.end)
                    start.linkTo(guideRef.end, margin = 8.dp)
                    top.linkTo(guideRef.top)
                    bottom.linkTo(guideRef.bottom)
                },
            contentDescription = "arrow"
        )

        // Sits right of the seller line, centered on it, and runs to the parent's end. It wraps to
        // its content but ellipsizes if that space is too narrow.
        Text(
            text = previewBean.date ?: "",
            modifier = Modifier
                .constrainAs(dateRef) {
                    start.linkTo(sellerRef.end)
                    bottom.linkTo(sellerRef.bottom)
                    top.linkTo(sellerRef.top)
                    end.linkTo(parent.end)
                    width = Dimension.preferredWrapContent
                },
            fontSize = 11.fpSp,
            color = Black3,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        // Product descriptions are joined with commas, so two products "A" and "B" give "A,B", and
        // a null list gives "". The text runs from the seller's left edge to the amount's right
        // edge, up to two lines.
        Text(
            text = previewBean.products?.joinToString(",", transform = ProductBean::bean_desc) ?: "",
            modifier = Modifier
                .constrainAs(productsRef) {
                    start.linkTo(sellerRef.start)
                    top.linkTo(sellerRef.bottom)
                    end.linkTo(guideRef.end)
                    width = Dimension.fillToConstraints
                },
            fontSize = 11.fpSp,
            color = Black3,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )

        if (displayMode != DisplayMode.BRIEF) {
            // The sample image row is shown only for BALANCE and RICH.
            if (displayMode == DisplayMode.BALANCE || displayMode == DisplayMode.RICH) {
                Row(
                    modifier = Modifier
                        .constrainAs(categoryRowRef) {
                            start.linkTo(productsRef.start)
                            top.linkTo(productsRef.bottom, margin = 12.dp)
                            end.linkTo(productsRef.end)
                        },
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Three fixed sample thumbnails: 60x42dp, then two 40x40dp images with 6dp
                    // gaps, for 60+6+40+6+40 = 152dp in total. Each is clipped before being sized
                    // and bordered, so image and border share the 4dp rounded corners.
                    Image(
                        painterResource(R.drawable.receipt_card_df),
                        contentDescription = null,
                        modifier = Modifier
                            .clip(Rounded4dp)
                            .size(60.dp, 42.dp)
                            .border(1.dp, Black4, Rounded4dp),
                        contentScale = ContentScale.FillBounds
                    )
                    RowSpacer(width = 6.dp)
                    Image(
                        painterResource(R.drawable.receipt_card_backup_1),
                        contentDescription = null,
                        modifier = Modifier
                            .clip(Rounded4dp)
                            .size(40.dp)
                            .border(1.dp, Black4, Rounded4dp),
                        contentScale = ContentScale.FillBounds
                    )
                    RowSpacer(width = 6.dp)
                    Image(
                        painterResource(R.drawable.receipt_card_backup_2),
                        contentDescription = null,
                        modifier = Modifier
                            .clip(Rounded4dp)
                            .size(40.dp)
                            .border(1.dp, Black4, Rounded4dp),
                        contentScale = ContentScale.FillBounds
                    )
                }
            }
        }

        FPDashDivider(modifier = Modifier.constrainAs(dashLineRef) {
            start.linkTo(parent.start, margin = 12.dp)
            end.linkTo(parent.end, margin = 12.dp)
            // In BRIEF there is no image row, so the divider hangs 8dp below the products text.
            // Other modes hang it below the category row.
            top.linkTo(
                if (displayMode == DisplayMode.BRIEF) productsRef.bottom else categoryRowRef.bottom,
                margin = 8.dp
            )
            width = Dimension.fillToConstraints
        })

        // The 44dp height is set both as the constraint dimension and as a modifier. SpaceBetween
        // pushes the category chip to the left and the receipt count to the right.
        Row(
            Modifier
                .constrainAs(receiptsRef) {
                    start.linkTo(parent.start)
                    top.linkTo(dashLineRef.bottom, margin = 8.dp)
                    height = Dimension.value(44.dp)
                    width = Dimension.fillToConstraints
                }
                .height(44.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight with fill = false lets the chip stay as narrow as its content but shrink when
            // the category name is long, keeping room for the receipt count.
            Row(
                modifier = Modifier
                    .weight(1f, fill = false)
                    .background(
                        if (isSelected) Blue4 else Black5,
                        Rounded12dp
                    )
                    .border(1.dp, if (isSelected) Blue2 else Black4, Rounded12dp)
                    .padding(start = 12.dp, top = 4.dp, end = 10.dp, bottom = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The name's own non-filling weight makes it give up space first, so it ellipsizes
                // while the down-arrow icon stays visible.
                Text(
                    text = previewBean.category?.name ?: "",
                    modifier = Modifier.weight(1f, fill = false),
                    color = if (isSelected) Blue1 else Black3,
                    fontSize = 12.fpSp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_down),
                    contentDescription = "arrow",
                    modifier = Modifier.padding(start = 5.dp),
                    tint = if (isSelected) Blue1 else Black2_5
                )
            }

            Row(
                modifier = Modifier
                    .height(44.dp)
                    .padding(start = 16.dp, end = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null or empty receipts list shows the no-receipt label. Otherwise the count is
                // prefixed, so three receipts read "3张附单".
                Text(
                    text = if (previewBean.receipts.isNullOrEmpty()) "无附单" else "${previewBean.receipts?.size.orZero()}张附单",
                    color = Black3,
                    fontSize = 12.fpSp
                )
                Image(
                    painter = painterResource(R.drawable.receipt_card_expand),
                    contentDescription = null,
                    modifier = Modifier.padding(start = 4.dp)
                )
            }
        }

        // Only RICH adds the tags row and the memo box beneath the receipt row.
        if (displayMode == DisplayMode.RICH) {
            val tagRef = tagsRef

            Row(modifier = Modifier.constrainAs(tagRef) {
                top.linkTo(receiptsRef.bottom, margin = 8.dp)
                start.linkTo(receiptsRef.start)
                end.linkTo(receiptsRef.end)
                width = Dimension.fillToConstraints
            }) {
                // The tag strip takes all width left beside the memo label and scrolls
                // horizontally. Any number of tags therefore fits without pushing the label off
                // the card.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .horizontalScroll(rememberScrollState()),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Each tag is a rounded chip of the tag_ball string followed by the tag name.
                    // A 10dp spacer follows every chip, including the last. A null tags list draws
                    // an empty strip.
                    previewBean.tags?.forEach {
                        Row(
                            modifier = Modifier
                                .background(Blue4, Rounded4dp)
                                .padding(horizontal = 8.dp, vertical = 3.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = stringResource(R.string.tag_ball),
                                color = Blue2,
                                fontSize = 14.fpSp
                            )
                            Text(
                                text = it.name ?: "",
                                color = Blue1,
                                fontSize = 14.fpSp,
                                fontWeight = FontWeight.Medium,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                        RowSpacer(width = 10.dp)
                    }
                }
                Text(
                    text = stringResource(R.string.memo),
                    color = Black3,
                    fontSize = 14.fpSp,
                    modifier = Modifier.padding(start = 6.dp)
                )
            }
            // The modifier order sets the memo box size. The outer padding adds 6dp above and 12dp
            // below, height fixes the bordered box at 36dp, and the last padding indents the text
            // 10dp inside the border. Total height is 6+36+12 = 54dp.
            FPText(
                text = previewBean.memo ?: "",
                color = Black3,
                fontSize = 14.fpSp,
                modifier = Modifier
                    .constrainAs(memoRef) {
                        start.linkTo(tagsRef.start)
                        end.linkTo(tagsRef.end)
                        top.linkTo(tagsRef.bottom, margin = 8.dp)
                        width = Dimension.fillToConstraints
                    }
                    .padding(top = 6.dp, bottom = 12.dp)
                    .height(36.dp)
                    .border(1.dp, Black4, Rounded4dp)
                    .padding(start = 10.dp, end = 10.dp),
                contentAlignment = Alignment.CenterStart,
            )
        }
    }

}
