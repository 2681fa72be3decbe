/*
 * Composes one selectable row inside a ConstraintLayout: a selection image, a title, a description
 * under it and a trailing icon. Each element is placed by its own constraint-block class. Each
 * visual choice compares selected with item, so the image, text colors and icon switch together.
 * The layout scope is reset and its references are recreated on each pass. The helper hash is then
 * compared to decide whether onClick runs.
 */
package app.consume

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.util2.getFpSp
import talvelio.ImportMode
import kotlin.jvm.internal.Lambda
import ui.theme.Black1
import ui.theme.Black2
import ui.theme.Black3
import ui.theme.Blue1

class ItemCardContent(
    private val constraintState: ConstraintLayoutScope,
    private val changed: Int,
    private val onClick: () -> Unit,
    private val selected: ImportMode,
    private val item: ImportMode
) : Lambda<Unit>(2), @Composable () -> Unit {

    @Composable
    fun content() {
        // This is read before reset so that the final check compares this pass's helpers with the
        // previous pass's.
        val hashBefore = constraintState.helpersHashCode
        constraintState.reset()
        val state = constraintState
        // The holder is destructured in order into image, title, desc and icon, and each is bound
        // exactly once below through constrainAs.
        val composableMod = state.createRefs()
        val image = composableMod.component1()
        val title = composableMod.component2()
        val desc = composableMod.component3()
        val icon = composableMod.component4()
        // The chain stacks title and desc vertically as one group, and DescConstraint adds a 2dp
        // gap between them.
        state.createVerticalChain(title, desc, chainStyle = ChainStyle.b())
        // The barrier sits at whichever of title or desc ends further right, so a longer
        // description still pushes the icon past it.
        val arrow = state.createEndBarrier(title, desc)

        // The same selected == item test drives the choices below. When the modes match, the row
        // uses icon_select_xz, Blue1, Black1 and drawableRes. Otherwise it uses the normal, Black
        // and gray variants.
        val imageVector = if (selected == item) {
            R.drawable.icon_select_xz
        } else {
            R.drawable.icon_select_normal
        }

        val print = painterResource(imageVector)

        val imageFilter = ImageConstraint(title)
        Image(
            painter = print,
            contentDescription = null,
            modifier = with(state) { Modifier.constrainAs(image, imageFilter) }.size(16.dp)
        )

        val textValue = item.title
        val titleFilter = TitleConstraint(image)
        val textColorValue = if (selected == item) {
            Blue1
        } else {
            Black2
        }

        Text(
            text = textValue,
            modifier = with(state) { Modifier.constrainAs(title, titleFilter) },
            color = textColorValue,
            fontSize = getFpSp(16),
            fontWeight = FontWeight.c()
        )

        val descValue = item.desc
        val descFilter = DescConstraint(title)
        val descColor = if (selected == item) {
            Black1
        } else {
            Black3
        }

        Text(
            text = descValue,
            modifier = with(state) { Modifier.constrainAs(desc, descFilter) },
            color = descColor,
            fontSize = getFpSp(14)
        )

        val iconRes = if (selected == item) {
            item.drawableRes
        } else {
            item.grayDrawableRes
        }
        val arrowIcon = painterResource(iconRes)

        val arrowFilter = IconConstraint(arrow)
        Image(
            painter = arrowIcon,
            contentDescription = null,
            modifier = with(state) { Modifier.constrainAs(icon, arrowFilter) },
            contentScale = ContentScale.f()
        )

        // Helpers (chain, barrier) changed during this pass: let the layout know
        if (constraintState.helpersHashCode != hashBefore) {
            onClick()
        }
    }

    @Composable
    override fun invoke() {
        content()
    }
}
