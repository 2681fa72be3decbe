/*
 * Draws the category and more-filter headers of the top menu and their dropdown panels. Each
 * header reads flags from MainViewModel to colour its label and rotate its arrow, and its click
 * only takes effect through the login interceptor's success path. Each dropdown copies the stored
 * filter into remembered local state and edits only that copy while the user taps. The copy is
 * written back to MainViewModel (and TagViewModel) on confirm, while reset clears the local copy
 * alone. Private helpers lay out section titles, amount fields, chips in rows of three and the
 * reset/confirm bar.
 */
package app.topmenu

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.dialog.FPHorizontalDivider
import app.login.LoginInterceptorChain
import app.util2.fpSp
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.tag.TagViewModel
import com.nortator.fapiaohezi.tag.allTags
import app.util2.swapList
import ui.theme.Black1
import ui.theme.Black2
import ui.theme.Black4
import ui.theme.Blue1
import ui.theme.Blue2
import ui.theme.BottomHalfRounded10dp
import ui.theme.Rounded4dp
import ui.theme.White
import valbevik.fpClickable

// 顶部菜单的「分类」「筛选」两项及其下拉内容（「抬头」见 TopMenuTitleKt）

@Composable
fun TopMenuCategory(mainViewModel: MainViewModel, modifier: Modifier = Modifier) {
    // Read during composition because the click lambda runs outside it, where LocalContext can't
    // be read.
    val context = LocalContext.current
    // The arrow animates between 0 and 180 degrees as isSavingFapiao flips.
    val rotation = animateFloatAsState(if (mainViewModel.isSavingFapiao) 180f else 0f, label = "")
    TopMenuHeaderItem(
        text = stringResource(R.string.topmenu_category_menu_name),
        active = mainViewModel.isSavingFapiao || mainViewModel.hasFilterResult,
        rotation = rotation.value,
        modifier = modifier.fpClickable {
            LoginInterceptorChain.forContext(context).withLogin().onSuccess {
                // Order matters: a pending hasNewPopup, or a set companyVersion, is cleared first
                // and consumes the tap. Only when neither is set does the tap set titleType to
                // CATEGORY and flip isSavingFapiao. Example: with companyVersion true, the first
                // tap only clears it, and a second tap flips isSavingFapiao.
                when {
                    mainViewModel.hasNewPopup -> mainViewModel.hasNewPopup = false
                    mainViewModel.companyVersion -> mainViewModel.companyVersion = false
                    else -> {
                        mainViewModel.titleType = TopMenuItem.CATEGORY
                        mainViewModel.isSavingFapiao = !mainViewModel.isSavingFapiao
                    }
                }
            }.build()
        },
    )
}

@Composable
fun TopMenuMore(mainViewModel: MainViewModel, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // This header's arrow follows companyVersion, not isSavingFapiao.
    val rotation = animateFloatAsState(if (mainViewModel.companyVersion) 180f else 0f, label = "")
    // Highlighted while companyVersion is set, or while isLoadingMore is set, which the more
    // panel's confirm does when any filter is non-empty.
    TopMenuHeaderItem(
        text = stringResource(R.string.topmenu_more_menu_name),
        active = mainViewModel.companyVersion || mainViewModel.isLoadingMore,
        rotation = rotation.value,
        modifier = modifier.fpClickable {
            // The toggle is handed to MoreMenuToggleAction and runs only on login success.
            LoginInterceptorChain.forContext(context).withLogin().onSuccess(MoreMenuToggleAction(mainViewModel)).build()
        },
    )
}

@Composable
private fun TopMenuHeaderItem(text: String, active: Boolean, rotation: Float, modifier: Modifier) {
    Row(
        modifier = modifier.fillMaxHeight(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // active chooses Blue1/Blue2 or Black2/Black4 for label and icon together; rotation
        // applies to the icon only.
        Text(text = text, color = if (active) Blue1 else Black2, fontSize = 14.fpSp)
        Icon(
            painter = painterResource(R.drawable.tb_taitou),
            contentDescription = null,
            modifier = Modifier.padding(start = 6.dp).rotate(rotation),
            tint = if (active) Blue2 else Black4
        )
    }
}

/** 分类多选：确定后按所选分类筛选 */
@Composable
fun TopMenuCategoryDropdownContent(mainViewModel: MainViewModel, onCategorySelected: () -> Unit) {
    // remember has no key, so this snapshot of selectedCategories is taken once per composition of
    // the panel. Taps change only this copy until confirm.
    val selected = remember { mutableStateListOf(*mainViewModel.selectedCategories.toTypedArray()) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(White, BottomHalfRounded10dp)
            .clip(BottomHalfRounded10dp)
    ) {
        // Capped at 256dp and scrollable, so a long category list can't push the buttons off the
        // panel.
        Column(Modifier.fillMaxWidth().heightIn(max = 256.dp).verticalScroll(rememberScrollState())) {
            // Selection is matched by id, not by instance, so categories reloaded as new objects
            // still show as selected.
            mainViewModel.categoryData.forEach { category ->
                val isSelected = selected.any { it.id == category.id }
                Text(
                    text = category.name.orEmpty(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .fpClickable(onClick = CategorySyncAction(isSelected, selected, category))
                        .padding(start = 40.dp, top = 12.dp, end = 32.dp, bottom = 12.dp),
                    color = if (isSelected) Blue1 else Black1,
                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                    fontSize = 14.fpSp
                )
                // A divider follows every entry, the last one included.
                FPHorizontalDivider(endMargin = 40.dp)
            }
        }
        // Reset empties only the local list, and the view model keeps its old choice until
        // confirm. Confirm replaces selectedCategories wholesale with the local list, clears
        // isSavingFapiao, then calls onCategorySelected.
        FilterButtons(
            onReset = { selected.clear() },
            onConfirm = {
                mainViewModel.selectedCategories.clear()
                mainViewModel.selectedCategories.addAll(selected)
                mainViewModel.isSavingFapiao = false
                onCategorySelected()
            }
        )
    }
}

/** 更多筛选：金额、消费日期、特殊选项、标签 */
@Composable
fun TopMenuMoreDropdownContent(
    mainViewModel: MainViewModel,
    tagViewModel: TagViewModel,
    onTagManageClicked: () -> Unit,
    onMoreSelected: () -> Unit,
) {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    // Local copies of the stored filter: the minimum amount comes from searchFieldValue, the
    // maximum from titleFieldValue, the start date from pageTitle and the end date from
    // fileNameHint. Null dates become empty strings, which the chips below treat as unset.
    val minAmount = remember { mutableStateOf(mainViewModel.searchFieldValue) }
    val maxAmount = remember { mutableStateOf(mainViewModel.titleFieldValue) }
    val startDate = remember { mutableStateOf(mainViewModel.pageTitle.orEmpty()) }
    val endDate = remember { mutableStateOf(mainViewModel.fileNameHint.orEmpty()) }
    // period always starts at RECENT_ONE_MONTH rather than being restored, and a preset chip shows
    // as selected only while a start date is also set.
    val period = remember { mutableStateOf(RecentPeriod.RECENT_ONE_MONTH) }
    // addIngressedPath holds a comma-joined list. Null is read as an empty string before
    // splitting, and pieces for which InvoiceType.fromOption returns null are dropped.
    val options = remember {
        mutableStateListOf(*mainViewModel.addIngressedPath.orEmpty().split(",").mapNotNull { InvoiceType.fromOption(it) }.toTypedArray())
    }
    val tags = remember { mutableStateListOf(*tagViewModel.tags.toTypedArray()) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(White, BottomHalfRounded10dp)
            .clip(BottomHalfRounded10dp)
            .pointerInput(Unit, TopMenuMoreDropdownCollector(focusManager))
    ) {
        // Capped at 360dp with scrolling; the padding comes after verticalScroll, so it scrolls
        // along with the content.
        Column(Modifier.fillMaxWidth().heightIn(max = 360.dp).verticalScroll(rememberScrollState()).padding(16.dp)) {
            FilterTitle(stringResource(R.string.topmenu_filter_amount))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Each field writes raw text straight into its local state; nothing is parsed or
                // range-checked here.
                AmountField(minAmount.value, { minAmount.value = it }, Modifier.weight(1f))
                Text(" - ", color = Black2, fontSize = 14.fpSp)
                AmountField(maxAmount.value, { maxAmount.value = it }, Modifier.weight(1f))
            }
            FilterTitle(stringResource(R.string.topmenu_filter_date))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // An empty date shows the placeholder label as an unselected chip. The picker
                // action is given the state holder to write the chosen date into.
                FilterChip(startDate.value.ifEmpty { stringResource(R.string.topmenu_filter_start_date) }, startDate.value.isNotEmpty(), StartDatePickerAction(context, startDate))
                Text(" - ", color = Black2, fontSize = 14.fpSp)
                FilterChip(endDate.value.ifEmpty { stringResource(R.string.topmenu_filter_end_date) }, endDate.value.isNotEmpty(), EndDatePickerAction(context, endDate))
            }
            // The selected look requires both a matching period and a non-empty start date, so
            // after a reset no preset looks chosen even though period keeps its value.
            ChipRows(RecentPeriod.getAll()) { preset ->
                FilterChip(preset.period, period.value == preset && startDate.value.isNotEmpty(), RecentRangePresetAction(preset, period, endDate, startDate))
            }
            FilterTitle(stringResource(R.string.topmenu_filter_options))
            ChipRows(InvoiceType.getAll()) { option ->
                val isSelected = options.contains(option)
                // isSelected was read for this chip during composition, so a tap removes or adds
                // exactly this option in the local list.
                FilterChip(option.desc, isSelected) { if (isSelected) options.remove(option) else options.add(option) }
            }
            Text(
                stringResource(R.string.topmenu_filter_tags),
                modifier = Modifier.padding(top = 16.dp).fpClickable {
                    // companyVersion is cleared before onTagManageClicked. The local amount, date,
                    // option and tag edits are not saved on this path.
                    mainViewModel.companyVersion = false
                    onTagManageClicked()
                },
                color = Blue1,
                fontSize = 14.fpSp
            )
            // Chips list every tag from allTags, while selection lives in the local tags list and
            // is matched by id. Removal drops every entry with that id.
            ChipRows(tagViewModel.allTags.toList()) { tag ->
                val isSelected = tags.any { it.id == tag.id }
                FilterChip(tag.name.orEmpty(), isSelected) { if (isSelected) tags.removeAll { it.id == tag.id } else tags.add(tag) }
            }
        }
        // Reset clears only local state and leaves period as it is. Confirm writes the amounts
        // back, stores empty dates as null and joins the options with commas through
        // OptionLabelMapper, null when there are none. It then replaces TagViewModel.tags, sets
        // isLoadingMore if any filter is non-empty, clears companyVersion and calls
        // onMoreSelected. Example: only a maximum of "100" gives isLoadingMore true and
        // addIngressedPath null.
        FilterButtons(
            onReset = {
                tags.clear()
                minAmount.value = androidx.compose.ui.text.input.TextFieldValue()
                maxAmount.value = androidx.compose.ui.text.input.TextFieldValue()
                startDate.value = ""
                endDate.value = ""
                options.clear()
            },
            onConfirm = {
                mainViewModel.searchFieldValue = minAmount.value
                mainViewModel.titleFieldValue = maxAmount.value
                mainViewModel.pageTitle = startDate.value.ifEmpty { null }
                mainViewModel.fileNameHint = endDate.value.ifEmpty { null }
                mainViewModel.addIngressedPath = options.joinToString(",", transform = OptionLabelMapper).ifEmpty { null }
                tagViewModel.tags.swapList(tags)
                mainViewModel.isLoadingMore = minAmount.value.text.isNotEmpty() || maxAmount.value.text.isNotEmpty() ||
                    startDate.value.isNotEmpty() || endDate.value.isNotEmpty() || options.isNotEmpty() || tags.isNotEmpty()
                mainViewModel.companyVersion = false
                onMoreSelected()
            }
        )
    }
}

@Composable
private fun FilterTitle(text: String) {
    Text(text, modifier = Modifier.padding(top = 12.dp, bottom = 8.dp), color = Black1, fontSize = 14.fpSp, fontWeight = FontWeight.Medium)
}

@Composable
private fun AmountField(
    value: androidx.compose.ui.text.input.TextFieldValue,
    onValueChange: (androidx.compose.ui.text.input.TextFieldValue) -> Unit,
    modifier: Modifier
) {
    // The decimal keyboard is only an input hint, so onValueChange can still receive any text;
    // singleLine keeps Enter from adding lines.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.border(1.dp, Black4, Rounded4dp).padding(horizontal = 8.dp, vertical = 6.dp),
        singleLine = true,
        textStyle = TextStyle(color = Black1, fontSize = 14.fpSp),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
    )
}

@Composable
private fun FilterChip(text: String, selected: Boolean, onClick: () -> Unit) {
    // The first padding spaces chips apart outside the border. The padding after fpClickable lies
    // inside the border, so the whole bordered box is tappable.
    Text(
        text,
        modifier = Modifier
            .padding(end = 8.dp, bottom = 8.dp)
            .border(1.dp, if (selected) Blue1 else Black4, Rounded4dp)
            .fpClickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        color = if (selected) Blue1 else Black2,
        fontSize = 13.fpSp
    )
}

/** 每行三个 */
@Composable
private fun <T> ChipRows(items: List<T>, chip: @Composable (T) -> Unit) {
    // chunked(3) leaves a shorter last row, so 7 items give rows of 3, 3 and 1; an empty list
    // draws nothing.
    items.chunked(3).forEach { row ->
        Row { row.forEach { chip(it) } }
    }
}

@Composable
private fun FilterButtons(onReset: () -> Unit, onConfirm: () -> Unit) {
    FPHorizontalDivider()
    // The two buttons split the 48dp bar equally. Their top padding comes after fpClickable, so
    // each full half stays tappable while the text sits lower.
    Row(Modifier.fillMaxWidth().height(48.dp)) {
        Text(
            stringResource(R.string.topmenu_filter_reset),
            modifier = Modifier.weight(1f).fillMaxHeight().fpClickable(onClick = onReset).padding(top = 14.dp),
            color = Black2,
            fontSize = 15.fpSp,
            textAlign = androidx.compose.ui.text.style.TextAlign.Center
        )
        // The background is set before the click modifier, so the whole confirm half is filled
        // blue, not just its text.
        Text(
            stringResource(R.string.topmenu_filter_confirm),
            modifier = Modifier.weight(1f).fillMaxHeight().background(Blue1).fpClickable(onClick = onConfirm).padding(top = 14.dp),
            color = White,
            fontSize = 15.fpSp,
            textAlign = androidx.compose.ui.text.style.TextAlign.Center
        )
    }
}
