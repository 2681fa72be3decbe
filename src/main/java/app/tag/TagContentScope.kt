/*
 * Builds the scrollable body of the tag selection screen inside a parent column: a wrapping row of
 * tag chips, then a tappable "manage/sort" row. TagContentScope lays out the body, TagListContent
 * fills the wrapping row with the default item followed by one item per tag from the view model,
 * and ManageTagsAction opens the management screen with the current tags. The showRight state is
 * only passed through to the default item.
 */
package app.tag

import app.tag.TagManageFragment
import com.nortator.fapiaohezi.tag.allTags
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.util2.ColumnSpacer
import app.util2.RowSpacer
import app.util2.fpSp
import com.google.accompanist.flowlayout.FlowRow
import com.nortator.fapiaohezi.R
import valbevik.fpClickable
import ui.theme.Blue1

class TagContentScope(
    private val columnScope: ColumnScope,
    private val fragment: TagSelectFragment,
    private val showRight: MutableState<Boolean>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The column scope is needed for weight(); weight(1f) gives this body the height left in
        // the parent column, and verticalScroll lets it scroll when the tags overflow that height.
        with(columnScope) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
            ) {
                // Chips wrap onto new lines, with 4 dp between chips on a line and 12 dp between
                // lines.
                FlowRow(
                    modifier = Modifier
                        .padding(start = 12.dp, end = 12.dp)
                        .fillMaxWidth(),
                    mainAxisSpacing = 4.dp,
                    crossAxisSpacing = 12.dp,
                    content = { TagListContent(fragment, showRight).invoke() }
                )
                ColumnSpacer(12.dp)
                // fpClickable comes before padding in the chain, so the padded area is part of the
                // click target too.
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .fpClickable(onClick = ManageTagsAction(fragment))
                        .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "管理/排序",
                        color = Blue1,
                        fontSize = 14.fpSp
                    )
                    RowSpacer(4.dp)
                    Image(
                        painter = painterResource(id = R.drawable.icon_next_item),
                        contentDescription = null
                    )
                }
                ColumnSpacer(24.dp)
            }
        }
    }
}

private class TagListContent(
    private val fragment: TagSelectFragment,
    private val showRight: MutableState<Boolean>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The default item always comes first, ahead of the user's tags in view model order.
        fragment.defaultTagItem(showRight)
        fragment.tagViewModel.allTags.forEach { data ->
            fragment.userTagItem(data)
        }
    }
}

private class ManageTagsAction(private val fragment: TagSelectFragment) : () -> Unit {

    override fun invoke() {
        // Reads the tag list at click time, so the management screen gets the tags as they are
        // then.
        val carrier = TagManageFragment.Companion.create(fragment.tagViewModel.allTags)
        carrier.showInFragment(fragment)
    }
}
