@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.nortator.fapiaohezi.talvelio

import android.content.Context

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope

import app.util2.FPText

import coil.compose.AsyncImage

import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.category.CategoryBean
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.FapiaoFirstResponse
import com.nortator.fapiaohezi.network.response.FileBean
import com.nortator.fapiaohezi.network.response.ProductBean
import com.nortator.fapiaohezi.network.response.ReceiptBean

import component.AppDivider

import ext.ModifierExt
import ext.NullableExt

import app.fapiao.detail.DisplayMode
import state.FapiaoListState

import ui.theme.AppColors
import ui.theme.AppShapes

import widget.FapiaoSelectionStore

class FapiaoItemContent(
    private val scope: ConstraintLayoutScope,
    private val changedFlags: Int,
    private val onChanged: () -> Unit,
    private val viewModel: MainViewModel,
    private val isChecked: Boolean,
    private val fapiao: FapiaoBean,
    private val selectMode: SelectMode,
    private val listState: FapiaoListState,
    private val context: Context,
    private val onToggle: () -> Unit,
    private val onCategoryClick: Function2<*, *, *>,
    private val onCheck: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        composeFapiaoItem()
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    fun composeFapiaoItem() {
        with(scope) {
            val startRestartGroup = scope.helpersHashCode
            scope.reset()
            val (component1, component2, component3, component4, component5, component6, component7, component8,
                component9, component10) = scope.createRefs()
            val m0 = Modifier
            if (viewModel.itemMode != 0) {
                val placeholder = m0.constrainAs(component1, PlaceholderConstraints)
                Spacer(
                    placeholder
                        .padding(12.dp, 16.dp, 12.dp, 16.dp)
                        .size(16.dp)
                )
            } else {
                val iconRes: Int
                if (isChecked) {
                    iconRes = R.drawable.ic_check_20
                } else {
                    iconRes = R.drawable.ic_check_empty_20
                }
                val painterResource = painterResource(iconRes)
                val arrangement = ModifierExt.clickableNoRipple(
                    m0.constrainAs(component1, CheckIconConstraints),
                    onClick = SelectionToggleAction(selectMode, listState, fapiao, context, onToggle)
                )
                Image(
                    painterResource,
                    "check",
                    arrangement
                        .padding(12.dp, 16.dp, 12.dp, 16.dp)
                        .size(16.dp)
                )
            }
            val builder = AnnotatedString.Builder()
            val response: FapiaoFirstResponse? = viewModel.firstResponse
            val isNew: Boolean? = response?.new_fapiao_ids?.contains(fapiao.id)
            if (NullableExt.orFalse(isNew)) {
                val pushStyle = builder.pushStyle(
                    SpanStyle(color = AppColors.newTag(), fontWeight = FontWeight.Bold)
                )
                try {
                    builder.append("[\u65b0]")
                } finally {
                    builder.pop(pushStyle)
                }
            }
            builder.append(fapiao.company_name ?: "")
            val talkTitle = builder.toAnnotatedString()
            val titleConstraints = remember(component1, component5) { BottomConstraints(component1, component5) }
            val titleModifier = m0.constrainAs(component2, titleConstraints)
            val textColor = AppColors.titleText()
            val fontSize = FapiaoSelectionStore.textSize(13)
            Text(
                talkTitle, titleModifier, color = textColor, fontSize = fontSize,
                overflow = TextOverflow.Ellipsis, maxLines = 1
            )
            val seller_name = fapiao.seller_name ?: ""
            val sellerConstraints = remember(component2, component5) { ItemStartAndEndConstraints(component2, component5) }
            Text(
                seller_name, m0.constrainAs(component3, sellerConstraints),
                color = AppColors.titleText(), fontSize = FapiaoSelectionStore.textSize(13),
                overflow = TextOverflow.Ellipsis, maxLines = 1
            )
            val builder2 = AnnotatedString.Builder()
            val amountStyle = builder2.pushStyle(
                SpanStyle(fontSize = FapiaoSelectionStore.textSize(12))
            )
            try {
                builder2.append("\uffe5")
            } finally {
                builder2.pop(amountStyle)
            }
            builder2.append(fapiao.total_amount ?: "")
            val annotated = builder2.toAnnotatedString()
            val amountConstraints = remember(component2, component7) { ItemStartAndBelowConstraints(component2, component7) }
            Text(
                annotated, m0.constrainAs(component5, amountConstraints), color = AppColors.amountText(),
                fontSize = FapiaoSelectionStore.textSize(20), fontWeight = FontWeight.Bold
            )
            val position = painterResource(R.drawable.ic_arrow_right_7)
            val arrowConstraints = remember(component5) { ItemStartAndBelowParentConstraints(component5) }
            Image(position, "arrow", m0.constrainAs(component7, arrowConstraints))
            val date = fapiao.date ?: ""
            val dateConstraints = remember(component3) { TitleConstraints(component3) }
            Text(
                date, m0.constrainAs(component8, dateConstraints), color = AppColors.secondaryText(),
                fontSize = FapiaoSelectionStore.textSize(11),
                overflow = TextOverflow.Ellipsis, maxLines = 1
            )
            val products: ArrayList<ProductBean>? = fapiao.products
            val productName = products?.joinToString(",", transform = ProductNameTransform) ?: ""
            val productsConstraints = remember(component3, component5) { DetailRowConstraints(component3, component5) }
            Text(
                productName, m0.constrainAs(component4, productsConstraints),
                color = AppColors.secondaryText(), fontSize = FapiaoSelectionStore.textSize(11),
                overflow = TextOverflow.Ellipsis, maxLines = 2
            )
            if (viewModel.displayMode == DisplayMode.COMPLEX) {
                val attachmentsConstraints = remember(component4) { BelowAnchorConstraints(component4) }
                val attachmentsModifier = m0.constrainAs(component6, attachmentsConstraints)
                // Row of attachment thumbnails
                Row(attachmentsModifier) {
                    val filePath: FileBean? = fapiao.file
                    if (filePath != null) {
                        val formatted_thumb_pic_url = filePath.formatted_thumb_pic_url
                        val contentScale = ContentScale.FillBounds
                        AsyncImage(
                            formatted_thumb_pic_url,
                            null,
                            ModifierExt.clickableWithInterval(
                                m0.clip(AppShapes.thumbnail()).size(60.dp, 42.dp)
                                    .border(1.dp, AppColors.border(), AppShapes.thumbnail()),
                                onClick = PreviewClickAction(viewModel, context, fapiao, filePath)
                            ),
                            contentScale = contentScale
                        )
                        FapiaoSelectionStore.horizontalSpace(6.dp)
                    }
                    val xml_path = fapiao.xml_path?.takeIf { it.length > 0 }
                    if (xml_path != null) {
                        Image(
                            painterResource(R.drawable.ic_file_download_7),
                            "xml",
                            ModifierExt.clickableWithInterval(
                                m0.clip(AppShapes.thumbnail()).size(40.dp),
                                onClick = ShareClickAction(xml_path, fapiao, context)
                            ),
                            contentScale = ContentScale.FillBounds
                        )
                        FapiaoSelectionStore.horizontalSpace(6.dp)
                    }
                    fapiao.receipts?.forEachIndexed { index, receipt: ReceiptBean ->
                        val formatted_thumb_pic_url2 = receipt.formatted_thumb_pic_url
                        val contentScale = ContentScale.FillBounds
                        AsyncImage(
                            formatted_thumb_pic_url2,
                            null,
                            ModifierExt.clickableWithInterval(
                                m0.clip(AppShapes.thumbnail()).size(40.dp)
                                    .border(1.dp, AppColors.border(), AppShapes.thumbnail()),
                                onClick = ReceiptPreviewClickAction(viewModel, context, fapiao, receipt, index)
                            ),
                            contentScale = contentScale
                        )
                        FapiaoSelectionStore.horizontalSpace(6.dp)
                    }
                }
            }
            AppDivider.draw(
                m0.constrainAs(component9, AmountConstraints(viewModel, component6, component4))
            )
            val bottomConstraints = remember(component9) { TrailingConstraints(component9) }
            val bottomRowModifier = m0.constrainAs(component10, bottomConstraints).height(44.dp)
            val centerVertically = Alignment.CenterVertically
            // Bottom row: category pill, missing-ticket badge and receipt count
            Row(bottomRowModifier, verticalAlignment = centerVertically) {
                val weightRowModifier = m0.weight(1.0f).fillMaxHeight()
                Row(weightRowModifier, verticalAlignment = Alignment.CenterVertically) {
                    val pillWeight = m0.weight(1.0f, false)
                    val category: CategoryBean? = fapiao.category
                    // A category with id 0 is shown with the uncategorized colors
                    val pillBackground = pillWeight.background(
                        if (category != null && category.id == 0L) AppColors.uncategorizedBackground() else AppColors.categoryBackground(),
                        AppShapes.pill()
                    )
                    val category1: CategoryBean? = fapiao.category
                    val pillClickable = ModifierExt.clickableNoRipple(
                        pillBackground.border(
                            1.dp,
                            if (category1 != null && category1.id == 0L) AppColors.border() else AppColors.categoryBorder(),
                            AppShapes.pill()
                        ), onClick = CategoryClickAction(viewModel, context, fapiao, onCategoryClick)
                    )
                    val pillModifier = pillClickable.padding(12.dp, 4.dp, 10.dp, 4.dp)
                    Row(pillModifier, verticalAlignment = Alignment.CenterVertically) {
                        val category2: CategoryBean? = fapiao.category
                        val name: String? = category2?.name
                        val categoryName = name ?: ""
                        val nameModifier = m0.weight(1.0f, false)
                        val category3: CategoryBean? = fapiao.category
                        Text(
                            categoryName, nameModifier,
                            color = if (category3 != null && category3.id == 0L) AppColors.secondaryText() else AppColors.categoryText(),
                            fontSize = FapiaoSelectionStore.textSize(12),
                            overflow = TextOverflow.Ellipsis, maxLines = 1
                        )
                        val categoryArrow = painterResource(2131231047)
                        val categoryArrowModifier = m0.padding(start = 5.dp)
                        val category4: CategoryBean? = fapiao.category
                        Icon(
                            categoryArrow, "arrow", categoryArrowModifier,
                            tint = if (category4 != null && category4.id == 0L) AppColors.uncategorizedIcon() else AppColors.categoryText()
                        )
                    }
                    val file: FileBean? = fapiao.file
                    val url: CharSequence? = file?.url
                    val missingFile = url == null || url.length == 0
                    if (missingFile) {
                        FPText(
                            text = "\u7f3a\u7968",
                            modifier = m0.padding(start = 6.dp)
                                .size(32.dp, 24.dp)
                                .background(AppColors.warningBackground(), AppShapes.pill())
                                .border(1.dp, AppColors.warning(), AppShapes.pill()),
                            color = AppColors.warning(),
                            fontSize = FapiaoSelectionStore.textSize(12),
                            contentAlignment = Alignment.Center
                        )
                    }
                }
                val receiptsClickable = ModifierExt.clickableWithInterval(
                    m0.fillMaxHeight(),
                    onClick = CheckClickAction(viewModel, context, fapiao, onCheck)
                )
                val receiptsRowModifier = receiptsClickable.padding(start = 16.dp, end = 16.dp)
                Row(receiptsRowModifier, verticalAlignment = Alignment.CenterVertically) {
                    val receipts: Collection<ReceiptBean>? = fapiao.receipts
                    val receiptsLabel: String
                    if (receipts == null || receipts.isEmpty()) {
                        receiptsLabel = "\u65e0\u9644\u5355"
                    } else {
                        val receipts1: ArrayList<ReceiptBean>? = fapiao.receipts
                        receiptsLabel = StringBuilder()
                            .append(NullableExt.orZero(receipts1?.size))
                            .append("\u5f20\u9644\u5355")
                            .toString()
                    }
                    Text(
                        receiptsLabel, color = AppColors.secondaryText(),
                        fontSize = FapiaoSelectionStore.textSize(12)
                    )
                    Image(
                        painterResource(R.drawable.ic_arrow_down_8), null,
                        m0.padding(start = 4.dp)
                    )
                }
            }
            // Notify the layout when the constraint helpers changed during composition
            if (scope.helpersHashCode != startRestartGroup) {
                onChanged()
            }
        }
    }
}
