/*
 * Shows a sort selector: a tappable row with the current sort's description and an arrow, plus a
 * dropdown listing every SortType. The current sort is read from MainViewModel on each
 * composition, and the menu's open state is local remembered state. Opening the menu is gated by a
 * login check. Picking a different type updates the view model and then calls onSortSelected. On
 * first launch a toast shows the current sort's message once.
 */
package app.topmenu

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import app.dialog.fpToast
import app.login.LoginInterceptorChain
import app.sort.SortType
import app.util2.fpSp
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.R
import valbevik.fpClickable
import ui.theme.Black2
import ui.theme.Blue1
import ui.theme.Rounded8dp
import ui.theme.White

@Composable
fun TopMenuSort(mainViewModel: MainViewModel, modifier: Modifier = Modifier, onSortSelected: (SortType) -> Unit) {
    val context = LocalContext.current
    // Held with remember, so it survives recomposition but starts closed again whenever this
    // composable re-enters composition.
    val showMenu = remember { mutableStateOf(false) }

    // The effect is keyed on the flag; if it reruns after the flag is cleared, the inner check
    // fails, so the toast appears only once.
    LaunchedEffect(mainViewModel.isFirstLaunch()) {
        if (mainViewModel.isFirstLaunch()) {
            fpToast(mainViewModel.getSortType().toast)
            mainViewModel.setFirstLaunch(false)
        }
    }

    // The caller's modifier is applied first, then full width is added on top of it.
    Box(modifier = Modifier.then(modifier).fillMaxWidth(), contentAlignment = Alignment.Center) {
        Row(modifier = Modifier.fillMaxHeight().fpClickable(onClick = {
            // Runs only after the login check passes; an open popup is closed instead of toggling the menu.
            LoginInterceptorChain.from(context).requireLogin().onPassed {
                if (mainViewModel.isPopupShowing()) {
                    mainViewModel.setPopupShowing(false)
                } else {
                    showMenu.value = !showMenu.value
                }
            }.start()
        }), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            Text(text = mainViewModel.getSortType().desc, color = Black2, fontSize = 14.fpSp)
            // Animates between 0 and 180 degrees, so the down arrow turns over while the menu is
            // open and returns when it closes.
            val rotation by animateFloatAsState(targetValue = if (showMenu.value) 180.0F else 0.0F, label = "")
            Image(painter = painterResource(id = R.drawable.icon_arrow_down), contentDescription = "sort", modifier = Modifier.padding(start = 4.dp).rotate(degrees = rotation))
        }

        // Tapping outside the menu closes it through onDismissRequest.
        DropdownMenu(showMenu.value, onDismissRequest = { showMenu.value = false }, modifier = Modifier.background(White, Rounded8dp), offset = DpOffset(8.dp, 8.dp)) {
            SortType.all().forEach { type ->
                val selected = mainViewModel.getSortType() == type
                // Every tap closes the menu, but tapping the type that is already selected changes
                // nothing and skips the callback.
                val cbk = {
                    showMenu.value = false
                    if (!selected) {
                        mainViewModel.changeSortType(type)
                        onSortSelected(type)
                    }
                }
                // The click handler sits before the padding, so the 14 dp left inset is tappable
                // too.
                Row(modifier = Modifier.size(width = 110.dp, height = 40.dp).fpClickable(onClick = cbk).padding(start = 14.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The selected entry is drawn in Blue1 bold and the others in Black2 normal;
                    // entries use filterDesc while the header uses desc.
                    Text(text = type.filterDesc, color = if (selected) Blue1 else Black2, fontSize = 14.fpSp, fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal)
                }
            }
        }
    }
}
