/*
 * Compose filter panel for the reimbursement-set tab. It draws a dimmed backdrop holding a sheet
 * with status chips, tag chips and a start/end date pair. Each choice is written straight into
 * InvoiceState as it is made. Confirm closes the panel and calls onConfirm. Reset clears the four
 * filter fields but leaves the panel open. Tapping the backdrop closes the panel without calling
 * onConfirm. Tags are requested from ReimbursementTagViewModel each time the panel appears.
 */
package selector

import android.app.DatePickerDialog
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.dialog.FPHorizontalDivider
import app.fapiao.search.InvoiceState
import app.util2.fpSp
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagBean
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagViewModel
import reimbursement.ui.ReimbursementStatus
import ui.theme.Black1
import ui.theme.Black2
import ui.theme.Black4
import ui.theme.Blue1
import ui.theme.BottomHalfRounded10dp
import ui.theme.Rounded4dp
import ui.theme.White
import valbevik.fpClickable
import valbevik.noRippleClickable
import java.util.Calendar
import java.util.Locale

/**
 * 搜索页“报销集”页签的筛选栏：报销状态、报销单标签、创建日期。
 * 选择结果记在 searchViewModel（reimbursementStatus、selectedTags、startDate、endDate），点“确定”后收起并回调 onConfirm。
 */
@Composable
fun ReimbursementTopSelectorMenu(
    mainViewModel: MainViewModel,
    searchViewModel: InvoiceState,
    reimbursementTagViewModel: ReimbursementTagViewModel,
    onConfirm: () -> Unit,
) {
    // Returning before LaunchedEffect takes the effect out of composition while the panel is
    // hidden, so the tag list is requested again each time the panel reappears.
    if (!searchViewModel.showReimbursementFilter) return
    // Keyed on Unit, so it runs once per appearance and not on every recomposition.
    LaunchedEffect(Unit) {
        reimbursementTagViewModel.loadReimbursementTagList()
    }
    // Tapping the translucent backdrop dismisses the panel without confirming. Any selections
    // already written stay in InvoiceState.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color(0x66000000))
            .noRippleClickable { searchViewModel.showReimbursementFilter = false }
    ) {
        // The empty click handler on the sheet consumes taps inside it, so they do not reach the
        // backdrop and close the panel.
        Column(
            Modifier
                .fillMaxWidth()
                .background(White, BottomHalfRounded10dp)
                .noRippleClickable { }
                .padding(top = 12.dp)
        ) {
            Column(Modifier.padding(horizontal = 16.dp)) {
                FilterTitle("报销状态")
                // A null entry is prepended to stand for every status. It is labelled 全部, and
                // picking it sets reimbursementStatus to null, which also highlights it after a
                // reset.
                ChipRows(listOf<ReimbursementStatus?>(null) + ReimbursementStatus.getNormalStatuses()) { status ->
                    FilterChip(status?.desc ?: "全部", searchViewModel.reimbursementStatus == status) {
                        searchViewModel.reimbursementStatus = status
                    }
                }
                // If the list is empty, the whole tag section, including its title, is left out.
                val tags = reimbursementTagViewModel.getTagList()
                if (tags.isNotEmpty()) {
                    FilterTitle("报销单标签")
                    ChipRows(tags.toList()) { tag: ReimbursementTagBean ->
                        val selected = searchViewModel.selectedTags.any { it.id == tag.id }
                        FilterChip(tag.name.orEmpty(), selected) {
                            if (selected) {
                                // removeAll drops every entry with this id, so a tag added more
                                // than once is cleared in one tap.
                                searchViewModel.selectedTags.removeAll { it.id == tag.id }
                            } else {
                                searchViewModel.selectedTags.add(tag)
                            }
                        }
                    }
                }
                FilterTitle("创建日期")
                Row(Modifier.padding(bottom = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Each field writes only its own side of the range and leaves the other date
                    // unchanged.
                    DateField(searchViewModel.startDate, "开始日期") { searchViewModel.startDate = it }
                    Text("至", Modifier.padding(horizontal = 8.dp), color = Black2, fontSize = 13.fpSp)
                    DateField(searchViewModel.endDate, "结束日期") { searchViewModel.endDate = it }
                }
            }
            FPHorizontalDivider()
            Row(Modifier.fillMaxWidth().height(48.dp)) {
                Text(
                    stringResource(R.string.topmenu_filter_reset),
                    modifier = Modifier.weight(1f).fillMaxHeight().fpClickable {
                        // Clears status, tags and both dates without closing the panel or calling
                        // onConfirm.
                        searchViewModel.reimbursementStatus = null
                        searchViewModel.selectedTags.clear()
                        searchViewModel.startDate = null
                        searchViewModel.endDate = null
                    }.padding(top = 14.dp),
                    color = Black2,
                    fontSize = 15.fpSp,
                    textAlign = TextAlign.Center
                )
                Text(
                    stringResource(R.string.topmenu_filter_confirm),
                    modifier = Modifier.weight(1f).fillMaxHeight().background(Blue1).fpClickable {
                        // The panel is hidden before onConfirm runs, so the callback already sees
                        // showReimbursementFilter as false.
                        searchViewModel.showReimbursementFilter = false
                        onConfirm()
                    }.padding(top = 14.dp),
                    color = White,
                    fontSize = 15.fpSp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

@Composable
private fun FilterTitle(text: String) {
    Text(text, Modifier.padding(bottom = 8.dp), color = Black1, fontSize = 14.fpSp, fontWeight = FontWeight.Medium)
}

/**
 * Chip with a Blue1 border and Blue1 text when selected, and a Black4 border with Black2 text
 * otherwise. Because of the modifier order, the outer 8dp gap is not clickable, while the inner
 * padding is part of the tap area.
 */
@Composable
private fun FilterChip(text: String, selected: Boolean, onClick: () -> Unit) {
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

/** 每行四个 */
@Composable
private fun <T> ChipRows(items: List<T>, chip: @Composable (T) -> Unit) {
    // Splits the items into rows of at most four. For example, 6 items give a row of 4 followed by
    // a row of 2.
    items.chunked(4).forEach { row ->
        Row { row.forEach { chip(it) } }
    }
}

/** 日期（yyyy-MM-dd），点击用系统日期选择框选择 */
@Composable
private fun DateField(date: String?, hint: String, onDateSelected: (String) -> Unit) {
    // Captured during composition because the click lambda runs outside composition and cannot
    // read LocalContext there.
    val context = LocalContext.current
    Text(
        date ?: hint,
        modifier = Modifier
            .border(1.dp, Black4, Rounded4dp)
            .fpClickable {
                // The picker always opens on the current date, not on the date already chosen.
                val calendar = Calendar.getInstance()
                // DatePickerDialog reports months from 0, hence month + 1. With zero padding,
                // month 0 and day 5 are written as -01-05 after the four-digit year.
                DatePickerDialog(
                    context,
                    { _, year, month, day ->
                        onDateSelected(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day))
                    },
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
                ).show()
            }
            .padding(horizontal = 10.dp, vertical = 6.dp),
        color = if (date == null) Black4 else Black1,
        fontSize = 13.fpSp
    )
}
