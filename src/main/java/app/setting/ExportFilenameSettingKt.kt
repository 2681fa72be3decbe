/*
 * Lets the user arrange the parts of an exported file name: a heading, a live preview and a
 * drag-to-reorder list, all reading the exportFilenames list on CommonSettingViewModel. Each drag
 * move rebuilds that list and writes it back through swapList, while saveExportFilenames runs only
 * when a drag ends. The preview joins the selected entries, so it shows both their order and which
 * ones are selected.
 */
package app.setting

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ui.theme.Black2
import ui.theme.Black2_5
import ui.theme.Blue1
import ui.theme.Rounded8dp
import ui.theme.White
import app.util2.ColumnSpacer
import app.util2.fpSp
import app.util2.swapList
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.setting.CommonSettingViewModel
import org.burnoutcrew.reorderable.rememberReorderableLazyListState
import org.burnoutcrew.reorderable.reorderable
import com.nortator.fapiaohezi.setting.exportFilenames

@Composable
fun ExportFilenameSettingContent(commonSettingViewModel: CommonSettingViewModel) {
    // One value, in dp, sets both the side padding and the gaps between the heading, the preview
    // and the list.
    val padding = 10f
    Column(
        modifier = Modifier
            .padding(start = padding.dp, end = padding.dp)
            .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "导出发票原件时使用的文件名格式",
            color = Black2,
            fontSize = 12.fpSp,
        )
        ColumnSpacer(padding.dp)
        ExportFilenameSettingPreviewItem(commonSettingViewModel)
        ColumnSpacer(padding.dp)
        // onMove removes the dragged entry and reinserts it at the target index in a copy. For
        // example, [A,B,C] moved from 0 to 2 becomes [B,C] and then [B,C,A], and the copy goes to
        // swapList. canDragOver refuses an index with no entry and allows a drop only onto entries
        // whose sortable is true.
        val state =
            rememberReorderableLazyListState(
                onMove = { from, to ->
                    Log.d("kai_setting", "onMove: from ${from.index} to ${to.index}")
                    val tmp = commonSettingViewModel.exportFilenames.toMutableList()
                    tmp.add(to.index, tmp.removeAt(from.index))
                    commonSettingViewModel.exportFilenames.swapList(tmp)
                },
                canDragOver = { draggedOver, dragging ->
                    val target = commonSettingViewModel.exportFilenames.getOrNull(draggedOver.index)
                        ?: return@rememberReorderableLazyListState false
                    return@rememberReorderableLazyListState target.sortable
                },
                onDragEnd = { startIndex, endIndex ->
                    // Persist the order only once the drag is dropped
                    commonSettingViewModel.saveExportFilenames()
                }
            )

        // weight(1f) gives the list whatever height the heading and the preview leave, and the
        // list scrolls within that space.
        LazyColumn(
            state = state.listState,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .reorderable(state),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Rows are keyed by title, so titles must be unique, because Compose rejects duplicate
            // keys in a lazy list; a stable key also lets a moved row keep its state.
            val list = commonSettingViewModel.exportFilenames
            items(
                count = list.size,
                key = { index -> list[index].title },
                contentType = ListItemLookup(list),
                itemContent = { ReorderableItemContent2(list, state, commonSettingViewModel).invoke(this, it) }
            )
        }
    }

}

/**
 * Shows, inside a bordered rounded card next to an icon, the file name that the current choices
 * would produce.
 */
@Composable
fun ExportFilenameSettingPreviewItem(commonSettingViewModel: CommonSettingViewModel) {

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, Blue1, Rounded8dp)
            .background(White, Rounded8dp)
            .padding(start = 10.dp, top = 16.dp, end = 10.dp, bottom = 16.dp),
        horizontalArrangement = Arrangement.Start,
    ) {
        Image(
            painter = painterResource(id = R.drawable.icon_export_preview),
            contentDescription = null
        )
        Column(
            modifier = Modifier
                .padding(start = 6f.dp, end = 6f.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = "文件命名预览效果",  color = Black2, fontSize = 14.fpSp, fontWeight = FontWeight.ExtraBold)
            // Only entries with is_selected are kept, in list order, each turned into text by
            // FilenameDescMapper and joined with "-". Two selected entries mapped to X and Y show
            // X-Y.pdf, and with none selected the line reads .pdf.
            val filename = commonSettingViewModel.exportFilenames
                .filter{it.is_selected}
                .joinToString(separator = "-", transform = FilenameDescMapper)
            Text(text = "${filename}.pdf",  color = Black2_5, fontSize = 12.fpSp)
            Text(text = "${filename}.pdf",  color = Black2_5, fontSize = 12.fpSp)
            Text(text = "${filename}.pdf",  color = Black2_5, fontSize = 12.fpSp)
        }


    }
}
