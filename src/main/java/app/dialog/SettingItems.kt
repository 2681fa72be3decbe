/*
 * Draws the app's 48dp top bars in Compose. Each bar is a full-width colored Box with a tappable
 * back icon at the start, a one-line centered title, and something at the end. The String-title
 * FPToolbar is the base layout, and the resource-id and onBackClick/content overloads only forward
 * to it. FPToolbarBlack repeats that layout with a dark back icon and a Black1 title on a Blue5
 * default. FPToolbarWithMenu puts a fixed menu icon with its own click callback in the end slot.
 */
package app.dialog

import androidx.compose.material.Text
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.nortator.fapiaohezi.R
import app.util2.getFpSp
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.layout.ContentScale
import valbevik.fpClickable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import ui.theme.Black1
import ui.theme.Blue1
import ui.theme.Blue5
import androidx.compose.ui.text.font.FontWeight

@Composable
fun FPToolbar(title: String,
              color: Color = Blue1,
              modifier: Modifier = Modifier,
              backAction:() -> Unit,
              actions: @Composable() (RowScope.() -> Unit)? = null) {
    // The caller's modifier comes first in the chain. Full width, the 48dp height and the
    // background color are appended after it.
    Box(modifier = Modifier.then(modifier)
        .fillMaxWidth().height(48.dp)
        .background(color = color)) {
        // fpClickable sits before the 20dp horizontal padding, so the padding falls inside the tap
        // area and widens it beyond the icon itself. fillMaxHeight makes the tap area span the
        // whole bar height.
        Image(
            painter = painterResource(id = R.drawable.icon_back),
            modifier = Modifier
                .fillMaxHeight()
                .fpClickable { backAction() }
                .padding(horizontal = 20.dp)
                .align(alignment = Alignment.CenterStart),
            contentDescription = null
        )
        // The 40dp padding on both sides keeps the centered title off the back icon. With maxLines
        // 1 and Ellipsis, a title too long for the remaining width is cut with an ellipsis instead
        // of wrapping.
        Text(
            modifier = Modifier
                .align(alignment = Alignment.Center)
                .padding(start = 40.dp, end = 40.dp),
            text = title,
            color = ui.theme.White,
            fontSize = 17.getFpSp(),
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        // When actions is null, nothing is drawn at the end. Otherwise the lambda runs inside a
        // full-height Row anchored to CenterEnd, so its items line up horizontally against the
        // right edge.
        actions?.let {
            Row(modifier = Modifier
                .fillMaxHeight()
                .align(Alignment.CenterEnd)) {
                actions()
            }
        }
    }
}

@Composable
fun FPToolbar(@StringRes titleId: Int,
              color: Color = Blue1,
              modifier: Modifier = Modifier,
              backAction:() -> Unit,
              actions: @Composable() (RowScope.() -> Unit)? = null) {
    // The string is resolved during composition. The remaining arguments are passed by position,
    // which only works because color, modifier, backAction and actions match the base overload's
    // order.
    FPToolbar(title = stringResource(id = titleId), color, modifier, backAction, actions)
}

@Composable
fun FPToolbarBlack(title: String,
                   color: Color = Blue5,
                   modifier: Modifier = Modifier,
                   backAction:() -> Unit,
                   actions: @Composable() (RowScope.() -> Unit)? = null) {
    // This is the same structure as FPToolbar. Only the defaults and drawables differ: Blue5
    // background, icon_back_black and a Black1 title.
    Box(modifier = Modifier.then(modifier)
        .fillMaxWidth().height(48.dp).background(color = color)) {
        Image(
            painter = painterResource(id = R.drawable.icon_back_black),
            modifier = Modifier
                .fillMaxHeight()
                .fpClickable { backAction() }
                .padding(horizontal = 20.dp)
                .align(alignment = Alignment.CenterStart),
            contentDescription = null
        )
        Text(
            modifier = Modifier
                .align(alignment = Alignment.Center)
                .padding(start = 40.dp, end = 40.dp),
            text = title,
            color = Black1,
            fontSize = 17.getFpSp(),
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        actions?.let {
            Row(modifier = Modifier
                .fillMaxHeight()
                .align(Alignment.CenterEnd)) {
                actions()
            }
        }
    }
}

/**
 * The end slot here takes no caller content. It always shows the menu icon, which reports taps
 * through onMenuClicked.
 */
@Composable
fun FPToolbarWithMenu(title: String,
                      color: Color = Blue1,
                      modifier: Modifier = Modifier,
                      backAction:() -> Unit,
                      onMenuClicked: () -> Unit) {
    Box(modifier = Modifier.then(modifier)
        .fillMaxWidth().height(48.dp)
        .background(color = color)) {
        Image(
            painter = painterResource(id = R.drawable.icon_back),
            modifier = Modifier
                .fillMaxHeight()
                .fpClickable { backAction() }
                .padding(horizontal = 20.dp)
                .align(alignment = Alignment.CenterStart),
            contentDescription = null
        )
        Text(
            modifier = Modifier
                .align(alignment = Alignment.Center)
                .padding(start = 40.dp, end = 40.dp),
            text = title,
            color = ui.theme.White,
            fontSize = 17.getFpSp(),
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        // Padding after fpClickable widens the tap target by 16dp at the start and 10dp at the
        // end. ContentScale.Inside shrinks the icon only if it exceeds its bounds and never
        // enlarges it.
        Image(
            painter = painterResource(id = R.drawable.icon_menu_3),
            modifier = Modifier
                .align(alignment = Alignment.CenterEnd)
                .fillMaxHeight()
                .fpClickable {
                    onMenuClicked()
                }
                .padding(start = 16.dp, end = 10.dp),
            contentDescription = null,
            contentScale = ContentScale.Inside,
        )
    }
}

// talvelioA: for talvelio/TalveLioToolbar (返回键 onBackClick，右侧操作 content)
@Composable
fun FPToolbar(title: String,
              onBackClick: () -> Unit,
              content: @Composable() (RowScope.() -> Unit)? = null) {
    // onBackClick becomes backAction and content becomes actions. Color stays Blue1 and the
    // modifier stays empty, because this overload exposes neither.
    FPToolbar(title = title, backAction = onBackClick, actions = content)
}
