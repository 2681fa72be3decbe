/*
 * Exposes the two indicator lambdas from the search package under fixed names; both are the same
 * instances defined there and take one Int.
 */
package searchui

import androidx.compose.runtime.Composable
import app.fapiao.search.orangeSpacerLambda
import app.fapiao.search.spacerLambda

/** 搜索页页签下方的指示条：每个页签下 40dp 宽，选中的一条为橙色（见 app.fapiao.search.SearchActivityComposables） */
object SearchIndicatorItems {

    val normalItem: @Composable (Int) -> Unit = spacerLambda

    val selectedItem: @Composable (Int) -> Unit = orangeSpacerLambda
}
