/*
 * Draws one invoice card inside a ConstraintLayout scope. The card holds a delete icon, company
 * and seller names, the amount, a trailing icon, the date, a product summary and a horizontally
 * scrolling strip of attachments. Each child is placed by a constraint object built from the refs
 * of its neighbours. Missing text fields fall back to empty strings rather than hiding their
 * views. Taps on the delete icon and on the thumbnails open the delete dialog, previews or the XML
 * request, using this invoice.
 */
package reimbursement.ui

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import valbevik.fpClickable
import ui.theme.Black1
import ui.theme.Black2
import ui.theme.Black2_5
import ui.theme.Border2
import ui.theme.Rounded4dp
import app.util2.RowSpacer
import app.util2.fpSp
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel

/**
 * 发票详情卡片内容（ConstraintLayout 内容体）。
 */
class TalveLioContent(
    private val bean: FapiaoBean,
    private val context: Context,
    private val model: ReimbursementViewModel,
) : @Composable (ConstraintLayoutScope) -> Unit {
    @Composable
    override fun invoke(state: ConstraintLayoutScope) {
        with(state) {
            // The eight refs are destructured in order, one per child below. The whole attachment
            // row counts as a single child.
            val (deleteRef, companyRef, sellerRef, amountRef, iconRef, dateRef, productsRef, attachmentsRef) =
                createRefs()
            // fpClickable comes before padding, so the tap area includes the padding: 10dp wider
            // on each side and 16dp taller above and below than the icon itself.
            Image(
                painter = painterResource(2131231057),
                contentDescription = null,
                modifier = Modifier
                    .constrainAs(deleteRef, ParentEdgeConstraints)
                    .fpClickable(onClick = ShowDeleteFapiaoDialogAction(context, model, bean))
                    .padding(start = 10.dp, top = 16.dp, end = 10.dp, bottom = 16.dp),
            )
            val companyName = bean.company_name ?: ""
            // Each constraint object is wrapped in remember, keyed by the refs it uses, so it is
            // rebuilt only when one of those refs changes.
            Text(
                text = companyName,
                modifier = Modifier.constrainAs(
                    companyRef,
                    remember(deleteRef, amountRef) { ChainStartConstraints(deleteRef, amountRef) },
                ),
                color = Black2,
                fontSize = 13.fpSp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            val sellerName = bean.seller_name ?: ""
            // The seller line is chained against the company line and the amount. Like the company
            // name, it is cut to one ellipsized line.
            Text(
                text = sellerName,
                modifier = Modifier.constrainAs(
                    sellerRef,
                    remember(companyRef, amountRef) { ChainMiddleConstraints(companyRef, amountRef) },
                ),
                color = Black2,
                fontSize = 13.fpSp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // The amount is bold at 20sp and placed between the delete icon and the trailing icon.
            // It has no maxLines, so it can wrap.
            Text(
                text = "\uffe5" + bean.total_amount,
                modifier = Modifier.constrainAs(
                    amountRef,
                    remember(deleteRef, iconRef) { BelowTitleConstraints(deleteRef, iconRef) },
                ),
                color = Black1,
                fontSize = 20.fpSp,
                fontWeight = FontWeight.Bold,
            )
            Image(
                painter = painterResource(2131231207),
                contentDescription = null,
                modifier = Modifier.constrainAs(iconRef, remember(deleteRef) { TitleEndConstraints(deleteRef) }),
            )
            val stamp = bean.date ?: ""
            Text(
                text = stamp,
                modifier = Modifier.constrainAs(dateRef, remember(amountRef) { FillWidthConstraints(amountRef) }),
                color = Black2_5,
                fontSize = 11.fpSp,
            )
            // A null product list gives empty text. Otherwise each product is mapped through
            // ProductNameSelector and joined with commas, so names A and B show as "A,B" across at
            // most two lines.
            val productStr = bean.products?.joinToString(",", transform = ProductNameSelector) ?: ""
            Text(
                text = productStr,
                modifier = Modifier.constrainAs(
                    productsRef,
                    remember(sellerRef, companyRef) { ReceiptSummaryConstraints(sellerRef, companyRef) },
                ),
                color = Black2,
                fontSize = 13.fpSp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            // The row fills the card width and scrolls sideways, so any number of thumbnails fits.
            Row(
                modifier = Modifier
                    .constrainAs(
                        attachmentsRef,
                        remember(productsRef, companyRef) { ThumbnailConstraints(productsRef, companyRef) },
                    )
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState()),
            ) {
                val info = bean.file?.url
                // The invoice file thumbnail is drawn only when the file has a non-empty url.
                if (!info.isNullOrEmpty()) {
                    val formattedBigPicUrl = bean.file?.formatted_big_pic_url
                    // Fall back to the original file when no preview image exists.
                    val imgUrl = if (formattedBigPicUrl.isNullOrEmpty()) bean.file?.url ?: "" else formattedBigPicUrl
                    // With matchHeightConstraintsFirst set to true, the width is derived from the
                    // fixed height: 40dp × 1.6 gives 64dp wide. The placeholder shows while
                    // loading.
                    AsyncImage(
                        model = imgUrl,
                        contentDescription = null,
                        modifier = Modifier
                            .height(40.dp)
                            .aspectRatio(1.6f, true)
                            .border(1.dp, Border2, Rounded4dp)
                            .clip(Rounded4dp)
                            .fpClickable(onClick = OpenFapiaoPreviewAction(context, bean)),
                        placeholder = painterResource(2131230864),
                    )
                }
                // Each receipt becomes a 40×40dp square, cropped to fill. A 6dp spacer is emitted
                // before every receipt, so the first receipt is indented even when no invoice
                // thumbnail precedes it.
                bean.receipts?.forEach { receipt ->
                    RowSpacer(6.dp)
                    Image(
                        painter = rememberAsyncImagePainter(receipt.formatted_big_pic_url),
                        contentDescription = null,
                        modifier = Modifier
                            .height(40.dp)
                            .aspectRatio(1.0f)
                            .border(1.dp, Border2, Rounded4dp)
                            .clip(Rounded4dp)
                            .fpClickable(onClick = OpenReceiptPreviewAction(context, receipt, bean)),
                        contentScale = ContentScale.Crop,
                    )
                }
                // takeIf turns an empty path into null, so a single null check rejects both cases.
                // Tapping the icon passes the path and the invoice to SendFapiaoRequestAction.
                val xmlPath = bean.xml_path?.takeIf { it.isNotEmpty() }
                if (xmlPath != null) {
                    RowSpacer(6.dp)
                    Image(
                        painter = painterResource(2131231219),
                        contentDescription = "xml",
                        modifier = Modifier
                            .clip(Rounded4dp)
                            .size(40.dp)
                            .fpClickable(onClick = SendFapiaoRequestAction(xmlPath, bean, context)),
                        contentScale = ContentScale.Fit,
                    )
                }
            }
        }
    }
}
