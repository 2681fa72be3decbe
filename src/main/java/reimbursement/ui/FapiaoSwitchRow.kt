/*
 * Lays out a title, a hint and a switch inside a ConstraintLayout scope supplied by the caller.
 * The title and hint are stacked on the start edge, while the switch sits on the end edge,
 * centered vertically. The switch shows fragment.switchChecked. Toggling it writes the new value
 * back to the fragment and then reloads the fapiao list in the switch page state.
 */
package reimbursement.ui

import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.util2.fpSp
import com.nortator.fapiaohezi.base.PageStateSwitch
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.Modifier
import ui.theme.Black1
import ui.theme.Black3
import ui.theme.Black5
import ui.theme.Blue1
import ui.theme.Blue5
import ui.theme.White
import androidx.compose.ui.text.font.FontWeight

class FapiaoSwitchRow(
    private val scope: ConstraintLayoutScope,
    private val fragment: FapiaoSelectFragment
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        with(scope) {
            // Destructuring takes the first three refs from createRefs, one for each child below.
            val (titleRef, hintRef, switchRef) = createRefs()
            // A packed chain keeps the title and hint together as one block, centered vertically
            // in the parent rather than spread apart.
            createVerticalChain(titleRef, hintRef, chainStyle = ChainStyle.Packed)
            // The positional arguments map to text, modifier, color and font size.
            Text(
                stringResource(2131821134),
                Modifier.constrainAs(titleRef) { start.linkTo(parent.start) },
                Black1,
                16.fpSp,
                fontWeight = FontWeight.ExtraBold
            )
            Text(
                stringResource(2131821135),
                Modifier.constrainAs(hintRef) { start.linkTo(parent.start) },
                Black3,
                12.fpSp
            )
            // The fragment field is written before the reload, so that field holds the new value
            // by the time loadFapiaoList runs.
            Switch(
                checked = fragment.switchChecked,
                onCheckedChange = { checked ->
                    fragment.switchChecked = checked
                    fragment.mainViewModel.loadFapiaoList(
                        PageStateSwitch,
                        fragment.isEditing,
                        fragment.keyword,
                        reimbursementId = fragment.reimbursement?.id
                    )
                },
                modifier = Modifier.constrainAs(switchRef) {
                    end.linkTo(parent.end)
                    centerVerticallyTo(parent)
                },
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Blue1,
                    checkedTrackColor = Blue5,
                    uncheckedThumbColor = White,
                    uncheckedTrackColor = Black5
                )
            )
        }
    }
}
