/*
 * Lays out the category selection body as a composable lambda object bound to a parent column
 * scope and the fragment. A vertically scrolling column holds a wrapping flow row of the category
 * content, then a tappable "管理/排序" row with an icon, then bottom spacing. Both click handlers
 * shown here are built from the fragment, so it is the shared state behind this screen's taps.
 */
package app.category

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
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

internal class CategorySelectScreen(
    private val columnScope: ColumnScope,
    private val fragment: CategorySelectFragment,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = with(columnScope) { Modifier.weight(1.0f) }.fillMaxWidth().verticalScroll(
                state = rememberScrollState(),
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            FlowRow(
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp),
                mainAxisSpacing = 12.dp,
                crossAxisSpacing = 12.dp,
                content = { CategoryListContent(fragment).invoke() },
            )
            Row(
                modifier = Modifier.height(40.dp).fpClickable(onClick = AddCategoryAction(
                    fragment)).padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "管理/排序",
                    color = Blue1,
                    fontSize = 15.fpSp,
                )
                RowSpacer(4.dp)
                Image(painter = painterResource(R.drawable.menu_push_trans), contentDescription = null)
            }
            ColumnSpacer(24.dp)
        }
    }
}
