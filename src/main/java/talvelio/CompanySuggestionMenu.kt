/*
 * Fills the company dropdown column with one clickable row per entry, with a divider between rows.
 * Entries come from companyTitleList when it has any, otherwise from companyList. Each row's click
 * runs an action built for that entry. invoke passes the dropdown's ColumnScope to
 * renderSuggestions.
 */
package talvelio

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.dialog.FPHorizontalDivider
import app.util2.fpSp
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import valbevik.fpClickable
import ui.theme.Black1

class CompanySuggestionMenu(
    private val model: TalveLioViewModel
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(p1: ColumnScope) {
        renderSuggestions(p1)
    }

    @Composable
    fun renderSuggestions(dropdownScope: ColumnScope) {
        dropdownScope.run {
            // companyTitleList takes priority. companyList is shown only when the title list is
            // empty, and nothing is emitted when both are empty.
            if (model.companyTitleList.isNotEmpty()) {
                // Each row shows company_name, or empty text when it is null, and clicking it runs
                // SelectSuggestionAction built with the model and that entry.
                model.companyTitleList.forEachIndexed { index, companyInfo ->
                    Text(
                        companyInfo.company_name.orEmpty(),
                        modifier = Modifier.fillMaxWidth()
                            .fpClickable(action = SelectSuggestionAction(model, companyInfo))
                            .padding(start = 8.dp, end = 8.dp, top = 8.dp, bottom = 8.dp),
                        color = Black1,
                        fontSize = 12.fpSp,
                        textAlign = TextAlign.End
                    )
                    // Dividers go only between rows. For 3 entries, indices 0 and 1 get one and
                    // index 2, the lastIndex, does not.
                    if (index != model.companyTitleList.lastIndex) {
                        FPHorizontalDivider()
                    }
                }
            } else if (model.companyList.isNotEmpty()) {
                // Fallback rows come from companyList and run SelectCompanyAction with the clicked
                // bean instead of SelectSuggestionAction.
                model.companyList.forEachIndexed { index, bean ->
                    Text(
                        bean.company_name.orEmpty(),
                        modifier = Modifier.fillMaxWidth()
                            .fpClickable(action = SelectCompanyAction(model, bean))
                            .padding(start = 8.dp, end = 8.dp, top = 8.dp, bottom = 8.dp),
                        color = Black1,
                        fontSize = 12.fpSp,
                        textAlign = TextAlign.End
                    )
                    // The divider rule is the same as above, checked against companyList's own
                    // lastIndex.
                    if (index != model.companyList.lastIndex) {
                        FPHorizontalDivider()
                    }
                }
            }
        }

    }
}

/** 点击选择联想项 */
private fun Modifier.fpClickable(action: () -> Unit): Modifier = fpClickable(onClick = action)
