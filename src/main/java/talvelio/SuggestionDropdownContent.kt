/*
 * Fills a dropdown with company suggestions from one of two view model lists. It draws
 * companyTitleList when that list has entries and falls back to companyList otherwise; with both
 * empty it draws nothing. Tapping a title entry clears the company-selected flag and fetches
 * details by its token. Tapping a companyList entry clears the flag, marks it pending and fills
 * the name and tax number fields directly.
 */
package talvelio

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import app.dialog.FPHorizontalDivider
import app.util2.getFpSp
import valbevik.noRippleClickable
import valbevik.orZero
import ui.theme.Black1
import com.nortator.fapiaohezi.talvelio.setCompanySelected
import com.nortator.fapiaohezi.talvelio.setCompanyName
import com.nortator.fapiaohezi.talvelio.setCompanyTaxNo
import androidx.compose.ui.text.style.TextAlign

class SuggestionDropdownContent(
    private val model: TalveLioViewModel,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(p1: ColumnScope) {
        // 提示视图
        if (model.companyTitleList.isNotEmpty()) {
            // Here the tap hands only the token to getCompanyInfo, with a null token sent as an
            // empty string, rather than writing the fields itself.
            model.companyTitleList.forEachIndexed { index, suggestion ->
                Text(text = suggestion.company_name ?: "",
                    color = Black1,
                    fontSize = getFpSp(12),
                    modifier = Modifier
                        .fillMaxWidth()
                        .noRippleClickable {
                            model.setCompanySelected(false)
                            model.getCompanyInfo(suggestion.token ?: "", true)
                        }
                        .padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
                    textAlign = TextAlign.Start)
                // A divider goes between entries but not after the last, so three suggestions give
                // two dividers.
                if (index != model.companyTitleList.size - 1) {
                    FPHorizontalDivider()
                }
            }
        } else if (model.companyList.isNotEmpty()) {
            // Because padding follows noRippleClickable in the modifier chain, the 8 dp margin
            // around each name is part of the tap area, as in the list above.
            model.companyList.forEachIndexed { index, companyBean ->
                Text(text = companyBean.company_name ?: "",
                    color = Black1,
                    fontSize = getFpSp(12),
                    modifier = Modifier
                        .fillMaxWidth()
                        .noRippleClickable {
                            model.setCompanySelected(false)
                            model.setPendingCompany(companyBean)
                            // The cursor is placed after the last character, so a 4-character name
                            // gets TextRange(4); a null name becomes empty text.
                            model.setCompanyName(
                                TextFieldValue(
                                    text = companyBean.company_name ?: "",
                                    selection = TextRange(companyBean.company_name?.length.orZero())
                                )
                            )
                            model.setCompanyTaxNo(
                                TextFieldValue(
                                    text = companyBean.company_tax_no ?: "",
                                    selection = TextRange(companyBean.company_tax_no?.length.orZero())
                                )
                            )
                        }
                        .padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
                    textAlign = TextAlign.Start)
                if (index != model.companyList.size - 1) {
                    FPHorizontalDivider()
                }
            }
        }
    }
}
