/*
 * Builds pieces of a top bar in Compose: a strip showing the filter result count with a reset
 * action, an overlay with a dimmed backdrop and one dropdown panel, and the 44dp menu row. Each
 * composable reads its state straight from mainViewModel. Dropdown visibility depends on the
 * importing, moving and submitting flags. Which panel appears depends on titleType. The dropdown
 * callbacks are passed to the overlay, not to the menu row.
 */
package app.topmenu

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.Image
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.tag.TagViewModel
import app.dialog.FPHorizontalDivider
import app.dialog.FPVerticalDivider
import app.sort.SortType
import app.topmenu.TopMenuItem
import app.util2.RowSpacer
import app.util2.fpSp
import ui.theme.Rounded8dp
import ui.theme.Black
import ui.theme.Black4
import ui.theme.Blue1
import ui.theme.Blue5
import valbevik.orZero
import valbevik.fpClickable

@Composable
fun TopSelectResult(mainViewModel: MainViewModel, tagViewModel: TagViewModel, onCancel: () -> Unit) {

    // The remember has no keys, so the derived value follows only the state read inside it. The
    // strip shows while any one of the three flags is true.
    val shouldShow by remember {
        derivedStateOf {
            mainViewModel.hasActiveFilter || mainViewModel.isLoadingMore || mainViewModel.hasFilterResult
        }
    }

    // AnimatedVisibility keeps the content composed during the exit animation, so the strip still
    // reads the response while it fades and shrinks away.
    AnimatedVisibility(
        shouldShow,
        enter = fadeIn() + expandVertically(),
        exit = fadeOut() + shrinkVertically(),
    ) {

        val response = mainViewModel.fapiaoListResponse
        // Modifier order matters here. The background covers the padded area, the 36dp height
        // applies inside the 10dp/14dp padding, and the border is drawn on that inner box. The
        // strip is therefore 36 + 14 + 14 = 64dp tall.
        Row(
            modifier = Modifier
                .background(Blue5)
                .padding(10.dp, 14.dp, 10.dp, 14.dp)
                .fillMaxWidth()
                .height(36.dp)
                .border(1.dp, Blue1, Rounded8dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // When the response is null, the safe call yields null, which passes through orZero
            // before being turned into text.
            Text(
                response?.fapiao_count.orZero().toString() + "个筛选结果",
                modifier = Modifier.padding(start = 10.dp),
                color = Blue1,
                fontSize = 14.fpSp,
            )
            // fpClickable comes before padding, so the 12dp side padding lies inside the clickable
            // bounds. The full-height row enlarges the tap area around the label and icon.
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .fpClickable(onClick = ResetFormAction(mainViewModel, tagViewModel, onCancel))
                    .padding(start = 12.dp, end = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    stringResource(R.string.delete_selected),
                    color = Blue1,
                    fontSize = 14.fpSp
                )
                RowSpacer(5.dp)
                Image(
                    painter = painterResource(R.drawable.ic_top_close),
                    contentDescription = null,
                )
            }
        }
    }
}

@Composable
fun TopSelectorDropDownMenu(
    mainViewModel: MainViewModel,
    tagViewModel: TagViewModel,
    modifier: Modifier = Modifier,
    onTaitouSelected: () -> Unit,
    onCategorySelected: () -> Unit,
    onTagManageClicked: () -> Unit,
    onMoreSelected: () -> Unit,
) {

    Box(modifier = Modifier.then(modifier)) {
        // This is recomputed on every composition with no remember, so the backdrop and panel
        // follow the flags directly.
        val showMenu = mainViewModel.isImporting || mainViewModel.isMoving || mainViewModel.isSubmitting
        // The backdrop alpha animates toward 0.4 when any flag is set and back toward 0 when all
        // are cleared.
        val containerAlpha by animateFloatAsState(
            if (showMenu) 0.4f else 0f,
            label = "",
        )
        // The backdrop stays composed until the fade-out reaches exactly 0. It fades away instead
        // of vanishing the moment the flags clear.
        val containerVisible by remember {
            derivedStateOf {
                containerAlpha != 0f
            }
        }

        if (containerVisible) {
            // Dimmed backdrop; tapping it clears the flags
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(containerAlpha)
                    .background(Black)
                    .fpClickable {
                        mainViewModel.setBusyFlags(false)
                    },
            )
        }

        // The panel is chosen by titleType. Any value other than the three listed shows an empty
        // animated container.
        AnimatedVisibility(showMenu, enter = expandVertically(), exit = shrinkVertically()) {
            when (mainViewModel.titleType) {
                TopMenuItem.TITLE -> TopMenuTitleDropdownContent(mainViewModel, onTaitouSelected)
                TopMenuItem.CATEGORY -> TopMenuCategoryDropdownContent(mainViewModel, onCategorySelected)
                TopMenuItem.MORE -> TopMenuMoreDropdownContent(mainViewModel, tagViewModel, onTagManageClicked, onMoreSelected)
                else -> {}
            }
        }
    }
}

@Composable
fun TopSelectorMenu(
    mainViewModel: MainViewModel,
    modifier: Modifier = Modifier,
    onSortSelected: (SortType) -> Unit,
) {

    Column(modifier = Modifier
        .fillMaxWidth()
        .height(44.dp)) {
        // The row takes weight 1 inside the 44dp column, so it fills whatever height the
        // horizontal divider below leaves. The caller's modifier is applied before the weight.
        Row(modifier = Modifier
            .then(modifier)
            .weight(1f),) {
            // The weights 114, 81, 81 and 114 sum to 390. The unweighted vertical divider is
            // measured first, and the sort entry then gets 114/390, about 29%, of the remaining
            // width.
            TopMenuSort(mainViewModel, modifier = Modifier.weight(114f), onSortSelected = onSortSelected)
            FPVerticalDivider(color = Black4, padding = 4.dp)
            TopMenuTitle(mainViewModel, modifier = Modifier.weight(81f))
            TopMenuCategory(mainViewModel, modifier = Modifier.weight(81f))
            TopMenuMore(mainViewModel, modifier = Modifier.weight(114f))
        }
        FPHorizontalDivider()
    }
}
