/*
 * Builds the Compose UI for invoice lists: the empty-list placeholder, which can turn into a video
 * card; a card for one invoice; a header for each date group; and a card that always shows the
 * video. FapiaoItem and FapiaoItemHeader both read the selection list from fapiaoListState(), so
 * the item border and the group checkbox reflect the same shared selection. Each video card holds
 * its VideoView in an AtomicReference that is passed to the card content, a lifecycle
 * DisposableEffect and the close action. The file-level suppression lets it call library members
 * that Kotlin visibility would otherwise hide, such as MultiMeasureLayout and Measurer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.nortator.fapiaohezi.talvelio

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.MultiMeasureLayout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.rememberConstraintLayoutMeasurePolicy
import androidx.lifecycle.LifecycleOwner
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.category.CategoryBean
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.FapiaoThirdResponse
import common.clickableNoRipple
import common.fapiaoDetailUrl
import common.fapiaoListState
import common.singleClickable
import dimens.textSize
import home.EmptyScene
import router.Router
import theme.ColorCardBackground
import theme.ColorPageBackground
import theme.ColorPrimary
import theme.ColorTextHint
import theme.ColorTextPrimary
import theme.ColorTextSecondary
import theme.ShapeFapiaoCard
import theme.ShapeVideoCard
import xyz.doikki.videoplayer.player.VideoView
import java.util.concurrent.atomic.AtomicReference

@Composable
fun EmptyCard(
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    emptyScene: EmptyScene,
    modifier: Modifier,
    showVideoButton: Boolean = false,
    canAddReimbursement: (() -> Boolean)? = null,
    onVideoVisibleChange: ((Boolean) -> Unit)? = null,
) {
    // This flag is remembered, so it survives recomposition. Setting it to true swaps the
    // placeholder column for the video branch, and the close action receives the flag so it can
    // switch back.
    val showVideoState = remember { mutableStateOf(false) }
    // Keyed on the flag's value, so the effect restarts on each change and reports the new value.
    // It also runs once on first composition, reporting false.
    LaunchedEffect(showVideoState.value) {
        onVideoVisibleChange?.invoke(showVideoState.value)
    }
    Box(Modifier.fillMaxWidth()) {
        if (showVideoState.value) {
            BoxWithConstraints(
                Modifier
                    .fillMaxSize()
                    .padding(bottom = 120.dp)
            ) {
                // One reference is shared by the card content, the lifecycle effect and the close
                // action, so all three see the same VideoView once the content stores it.
                val videoView = AtomicReference<VideoView?>()
                // The effect is keyed only on lifecycleOwner, so it restarts, with the previous
                // run disposed, only when the owner changes, not when videoView changes.
                DisposableEffect(lifecycleOwner, FapiaoItemEmptyCardClosure2x1x1(lifecycleOwner, videoView))
                // The video area keeps a 360:480 aspect ratio
                val videoWidth = maxWidth - 24.dp
                // The width subtracts the card's 12dp start and end padding. For example, a
                // maxWidth of 384dp gives videoWidth 360dp and videoHeight 480 × 360 / 360 =
                // 480dp.
                val videoHeight = 480 * videoWidth / 360
                Card(
                    modifier = Modifier
                        .padding(start = 12.dp, top = 16.dp, end = 12.dp)
                        .fillMaxWidth(),
                    shape = ShapeVideoCard,
                    elevation = 2.dp,
                    content = EmptyCardContent(videoWidth, videoHeight, videoView, showVideoState),
                )
                // The outer padding lies outside the click area and the inner 16dp lies inside it,
                // so the tap target is larger than the drawn image.
                Image(
                    painter = painterResource(2131231204),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 12.dp, top = 12.dp, end = 16.dp, bottom = 16.dp)
                        .clickableNoRipple(onClick = EmptyCardReleaseAction(videoView, showVideoState))
                        .padding(16.dp),
                )
            }
        } else {
            // The caller's modifier applies only to the placeholder column, not to the video
            // branch.
            Column(
                modifier = Modifier.then(modifier).fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(painter = painterResource(2131231056), contentDescription = null)
                Text(
                    text = emptyScene.title,
                    modifier = Modifier.padding(top = 12.dp),
                    color = ColorTextHint,
                    fontSize = textSize(12),
                )
                // showVideoButton defaults to false, so callers must opt in to this entry point to
                // the video.
                if (showVideoButton) {
                    Image(
                        painter = painterResource(2131231180),
                        contentDescription = null,
                        modifier = Modifier
                            .clickableNoRipple(onClick = { showVideoState.value = true })
                            .padding(10.dp),
                    )
                }
                // In the reimbursement scene, tapping this image opens the video only when
                // canAddReimbursement is supplied and returns false. If it is null or returns
                // true, the tap does nothing here.
                if (emptyScene == EmptyScene.REIMBURSEMENT) {
                    Image(
                        painter = painterResource(2131231030),
                        contentDescription = null,
                        modifier = Modifier
                            .clickableNoRipple(onClick = {
                                if (canAddReimbursement != null && !canAddReimbursement()) {
                                    showVideoState.value = true
                                }
                            })
                            .padding(10.dp),
                    )
                }
            }
        }
    }
}

@Composable
fun FapiaoItem(
    fapiaoBean: FapiaoBean,
    mainViewModel: MainViewModel,
    selectMode: SelectMode,
    onSelectReceipt: () -> Unit,
    onSelectCategory: (Long, CategoryBean) -> Unit,
    onSelectReimbursement: (() -> Unit)? = null,
) {
    val context = LocalContext.current
    val fapiaoSelectionStore = fapiaoListState()
    // contains uses FapiaoBean equality, so a selected bean matches only if it is equal to this
    // one.
    val isSelected = fapiaoSelectionStore.getSelectedList().contains(fapiaoBean)
    // Tapping the card opens the detail route built from the invoice id, passing the view model's
    // detail mode. When the invoice is not selected, the 1dp border takes the card background
    // colour, so the card keeps the same size when selection changes.
    Card(
        modifier = Modifier
            .padding(start = 10.dp, end = 10.dp, bottom = 10.dp)
            .fillMaxWidth()
            .clickableNoRipple(onClick = {
                Router.open(context, fapiaoDetailUrl(fapiaoBean.id), mainViewModel.getDetailMode())
            }),
        shape = ShapeFapiaoCard,
        backgroundColor = ColorCardBackground,
        border = BorderStroke(1.dp, if (isSelected) ColorPrimary else ColorCardBackground),
    ) {
        // ConstraintLayout set up by hand, its content being FapiaoItemContent
        val measurer = remember { Measurer() }
        // The scope, remeasure flag and measurer are remembered, so the measure policy keeps the
        // same helpers across recompositions.
        val scope = remember { ConstraintLayoutScope() }
        val remeasureRequesterState = remember { mutableStateOf(false) }
        val (measurePolicy, onHelpersChanged) =
            rememberConstraintLayoutMeasurePolicy(257, scope, remeasureRequesterState, measurer)
        // The content draws at 0.6 alpha while getDetailMode() returns 2, and fully opaque
        // otherwise.
        MultiMeasureLayout(
            modifier = Modifier
                .fillMaxWidth()
                .alpha(if (mainViewModel.getDetailMode() == 2) 0.6F else 1.0F)
                .semantics(properties = ItemSemanticsTag(measurer)),
            content = FapiaoItemContent(
                scope,
                0,
                onHelpersChanged,
                mainViewModel,
                isSelected,
                fapiaoBean,
                selectMode,
                fapiaoSelectionStore,
                context,
                onSelectReimbursement,
                onSelectCategory,
                onSelectReceipt,
            ),
            measurePolicy = measurePolicy,
        )
    }
}

@Composable
fun FapiaoItemHeader(
    fapiaoThirdResponse: FapiaoThirdResponse,
    mainViewModel: MainViewModel,
) {
    val context = LocalContext.current
    val fapiaoSelectionStore = fapiaoListState()
    // A null list is treated as empty, and containsAll of an empty list is true, so a group
    // without entries shows as all selected.
    val allSelected = fapiaoSelectionStore.getSelectedList().containsAll(fapiaoThirdResponse.lists ?: emptyList())
    ConstraintLayout(
        Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(ColorPageBackground)
    ) {
        // Three refs are created: the check image, the date text and the count text. The two texts
        // are constrained relative to checkRef.
        val (checkRef, dateRef, countRef) = createRefs()
        // Both the icon and the tap action depend on allSelected, so a tap acts on the state shown
        // when the header was composed.
        Image(
            painter = if (allSelected) painterResource(2131230989) else painterResource(2131230990),
            contentDescription = "group_check",
            modifier = Modifier
                .constrainAs(checkRef, ItemCheckConstraints)
                .fillMaxHeight()
                .singleClickable(
                    onClick = BatchSelectionAction(allSelected, fapiaoSelectionStore, fapiaoThirdResponse, context)
                )
                .padding(start = 17.dp, end = 17.dp)
                .size(16.dp),
        )
        // The date is followed by the postfix of the current date grouping type, so the label
        // changes with the grouping.
        Text(
            text = "${fapiaoThirdResponse.date_format}${mainViewModel.getDateGroupType().postFix}",
            modifier = Modifier.constrainAs(dateRef, ItemStartAndAboveConstraints(checkRef)),
            color = ColorTextPrimary,
            fontSize = textSize(17),
        )
        // This line shows the group's invoice count and total amount, taken straight from the
        // response.
        Text(
            text = "${fapiaoThirdResponse.count}张发票 / ${fapiaoThirdResponse.total_amount}元",
            modifier = Modifier.constrainAs(countRef, ItemStartAndBelowParentConstraints2(checkRef)),
            color = ColorTextSecondary,
            fontSize = textSize(14),
        )
    }
}

/**
 * Unlike EmptyCard, this card shows the video area at once. Closing it calls onClose, not a local
 * flag.
 */
@Composable
fun VideoGuideEmptyCard(
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    onClose: () -> Unit,
    onVideoVisibleChange: ((Boolean) -> Unit)? = null,
) {
    BoxWithConstraints(
        Modifier
            .fillMaxSize()
            .background(ColorPageBackground)
    ) {
        val showVideoState = remember { mutableStateOf(false) }
        // The effect restarts whenever the flag's value changes. Its block receives the callback
        // and the state.
        LaunchedEffect(showVideoState.value, VideoGuideVisibilityCollector(onVideoVisibleChange, showVideoState))
        val videoView = AtomicReference<VideoView?>()
        // As in EmptyCard, this effect restarts only when lifecycleOwner changes.
        DisposableEffect(lifecycleOwner, FapiaoItemVideoGuideEmptyCardClosure1x2(lifecycleOwner, videoView))
        // The video area keeps a 360:480 aspect ratio
        val videoWidth = maxWidth - 24.dp
        // With a maxWidth of 324dp, the width is 300dp and the height is 480 × 300 / 360 = 400dp.
        val videoHeight = 480 * videoWidth / 360
        Card(
            modifier = Modifier
                .padding(start = 12.dp, top = 16.dp, end = 12.dp)
                .fillMaxWidth(),
            shape = ShapeVideoCard,
            elevation = 2.dp,
            content = VideoGuideContent(videoWidth, videoHeight, showVideoState, videoView),
        )
        // The close action receives both the VideoView reference and onClose, so the caller
        // decides what replaces this card.
        Image(
            painter = painterResource(2131231204),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 12.dp, top = 12.dp, end = 16.dp, bottom = 16.dp)
                .clickableNoRipple(onClick = VideoGuideDisposeAction(videoView, onClose))
                .padding(16.dp),
        )
    }
}
