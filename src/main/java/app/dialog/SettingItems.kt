package app.dialog

import a1.Text
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.R
import app.util2.getFpSp
import c3.TextOverflow
import d3.dp
import j2.ContentScale
import valbevik.debounceClickable
import o2.painterResource
import o2.stringResource
import p0.Image
import p0.background
import q1.Alignment
import q1.Modifier
import s0.Box
import s0.Row
import s0.RowScope
import s0.fillMaxHeight
import s0.fillMaxWidth
import s0.height
import s0.padding
import ui.theme.Black1
import ui.theme.Blue1
import ui.theme.Blue5
import w2.FontWeight

@Composable
fun FPToolbar(title: String,
              color: Color = Blue1,
              modifier: Modifier = Modifier,
              backAction:() -> Unit,
              actions: @Composable() (RowScope.() -> Unit)? = null) {
    Box(modifier = Modifier.then(modifier)
        .fillMaxWidth().height(48.dp)
        .background(color = color)) {
        Image(
            painter = painterResource(id = R.drawable.icon_back),
            modifier = Modifier
                .fillMaxHeight()
                .debounceClickable { backAction() }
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
    FPToolbar(title = stringResource(id = titleId), color, modifier, backAction, actions)
}

@Composable
fun FPToolbarBlack(title: String,
                   color: Color = Blue5,
                   modifier: Modifier = Modifier,
                   backAction:() -> Unit,
                   actions: @Composable() (RowScope.() -> Unit)? = null) {
    Box(modifier = Modifier.then(modifier)
        .fillMaxWidth().height(48.dp).background(color = color)) {
        Image(
            painter = painterResource(id = R.drawable.icon_back_black),
            modifier = Modifier
                .fillMaxHeight()
                .debounceClickable { backAction() }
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
                .debounceClickable { backAction() }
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

        Image(
            painter = painterResource(id = R.drawable.icon_menu_3),
            modifier = Modifier
                .align(alignment = Alignment.CenterEnd)
                .fillMaxHeight()
                .debounceClickable {
                    onMenuClicked()
                }
                .padding(start = 16.dp, end = 10.dp),
            contentDescription = null,
            contentScale = ContentScale.Inside,
        )
    }
}
