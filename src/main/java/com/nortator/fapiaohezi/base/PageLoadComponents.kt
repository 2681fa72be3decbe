/*
 * Renders a page's load state as a placeholder: FPPageLoadView takes a PageMessageState and shows
 * the caller's content, nothing, or a loading, empty or failed view inside a Box. The int style is
 * passed unchanged to LoadingView, EmptyView and FailedView, and each picks a layout from it.
 * EmptyView and FailedView draw their image-and-text block through ImageTextView, and FailedView
 * adds a RetryButton wired to the caller's onRetry. LoadingView uses LoadingProgress, whose icon
 * turns only between ON_RESUME and ON_PAUSE of the hosting lifecycle.
 */
package com.nortator.fapiaohezi.base

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.nortator.fapiaohezi.R
import app.util2.getFpSp
import ui.theme.Rounded12dp
import ui.theme.Blue1
import ui.theme.Black2_5

/**
 * Theme colour used for every message text drawn below.
 */
private fun getBlack2_5(): Color = Black2_5

/**
 * Returns Color.White; RetryButton uses it as its background.
 */
private fun Color.Companion.e(): Color = Color.White

/**
 * Style codes matched in each view's when; any other int falls to that view's else branch, so an
 * unknown value renders like CustomStyle_Subject in ImageTextView and FailedView but like
 * CustomStyle_Conditional in LoadingView.
 */
const val CustomStyle_Subject = 1
const val CustomStyle_Conditional = 2
const val CustomStyle_Small = -2
const val CustomStyle_Normal = -1

/**
 * UI 状态呈现框架
 */
@Composable
fun <Scope> FPPageLoadView(
    scope: Scope,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    state: PageMessageState?,
    style: Int = CustomStyle_Subject,
    loadingModifier: Modifier = Modifier,
    failedModifier: Modifier = Modifier,
    emptyModifier: Modifier = Modifier,
    onRetry: (() -> Unit)? = null,
    content: (@Composable Scope.() -> Unit)? = null,
) {
    // A null state draws nothing, not even the Box, so modifier and alignment have no effect.
    if (state == null) {
        return;
    }
    // Blank is the only state that shows content, invoked with scope as receiver and placed
    // outside the Box; a null content leaves the area empty.
    if (state is PageMessageState.BlankStatus) {
        content?.invoke(scope)
        return
    }
    Box(
        modifier = modifier,
        contentAlignment = alignment
    ) {
        // Only the modifier matching the status is used, and onRetry reaches only the failed view.
        // Any other PageMessageState subtype leaves an empty Box that still applies modifier.
        when (state) {
            is PageMessageState.LoadingStatus -> {
                LoadingView(state.message, loadingModifier, style)
            }

            is PageMessageState.EmptyStatus -> {
                EmptyView(state.message, emptyModifier, style)
            }

            is PageMessageState.LoadFailedStatus -> {
                FailedView(
                    message = state.message,
                    modifier = failedModifier,
                    style = style,
                    onRetry = onRetry,
                )
            }

            else -> {
            }
        }
    }
}

/**
 * CustomStyle_Subject shows only the message at getFpSp(16) with no image; every other style,
 * unknown ones included, goes through ImageTextView with the no-data image, which draws no image
 * for CustomStyle_Small, so the small empty state is text only.
 */
@Composable
fun EmptyView(message: String, modifier: Modifier, style: Int) {
    when (style) {
        CustomStyle_Normal -> ImageTextView(R.drawable.page_return_no_data, message, modifier, style = style)
        CustomStyle_Conditional, CustomStyle_Small -> ImageTextView(R.drawable.page_return_no_data, message, modifier, style = style)
        CustomStyle_Subject -> Text(
            text = message,
            modifier = modifier,
            fontSize = getFpSp(16),
        )
        else -> ImageTextView(R.drawable.page_return_no_data, message, modifier, style = style)
    }
}

/**
 * CustomStyle_Small and CustomStyle_Normal show only the image and retry button and drop message;
 * all other styles, CustomStyle_Conditional included, show the message through ImageTextView above
 * the button. A null onRetry still shows the button, but clicks do nothing.
 */
@Composable
fun FailedView(
    message: String,
    modifier: Modifier,
    style: Int,
    onRetry: (() -> Unit)?,
) {
    when (style) {
        CustomStyle_Small -> {
            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.page_return_no_data),
                    contentDescription = null,
                    modifier = Modifier.size(36.dp),
                )
                RetryButton(Modifier.padding(start = 10.dp), onRetry)
            }
        }

        CustomStyle_Normal -> {
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(id = R.drawable.page_return_no_data),
                    contentDescription = null,
                    modifier = Modifier.size(100.dp),
                )
                RetryButton(Modifier.padding(top = 10.dp), onRetry)
            }
        }

        else -> {//CustomStyle_Subject
            // modifier goes on this outer column and ImageTextView gets the default Modifier; the
            // passed style is kept, so CustomStyle_Conditional gets a 140dp image here and
            // CustomStyle_Subject a 90dp one.
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ImageTextView(R.drawable.page_return_no_data, message, style = style)
                RetryButton(Modifier.padding(top = 10.dp), onClick = onRetry)
            }
        }
    }
}

/**
 * Style sets the image size and the gap above the text: CustomStyle_Normal gives 78dp with 10dp,
 * CustomStyle_Conditional 140dp with 2dp, and any other style 90dp with 2dp. Text is always 14 via
 * getFpSp in Black2_5.
 */
@Composable
fun ImageTextView(@DrawableRes imageRes: Int, text: String, modifier: Modifier = Modifier, style: Int) {
    when (style) {
        // The small style ignores imageRes and shows only the text.
        CustomStyle_Small -> {
            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = text,
                    color = getBlack2_5(),
                    fontSize = getFpSp(14),
                )
            }
        }

        CustomStyle_Normal -> {
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(id = imageRes),
                    contentDescription = null,
                    modifier = Modifier.size(78.dp),
                )
                Text(
                    text = text,
                    modifier = Modifier.padding(top = 10.dp),
                    color = getBlack2_5(),
                    fontSize = getFpSp(14),
                )
            }
        }

        CustomStyle_Conditional -> {
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(id = imageRes),
                    contentDescription = null,
                    modifier = Modifier.size(140.dp),
                )
                Text(
                    text = text,
                    modifier = Modifier.padding(top = 2.dp),
                    color = getBlack2_5(),
                    fontSize = getFpSp(14),
                )
            }
        }

        else -> {//CustomStyle_Subject
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(id = imageRes),
                    contentDescription = null,
                    modifier = Modifier.size(90.dp),
                )
                Text(
                    text = text,
                    modifier = Modifier.padding(top = 2.dp),
                    color = getBlack2_5(),
                    fontSize = getFpSp(14),
                )
            }
        }

    }
}

/**
 * The spinner rotates only while the hosting lifecycle is resumed, so a paused screen runs no
 * animation frames.
 */
@Composable
fun LoadingProgress() {

    // 生命周期
    val lifeCycle = LocalLifecycleOwner.current
    // 标记是否在屏幕中
    val visible = remember { mutableStateOf(false) }
    // Keyed on the lifecycle owner: if it changes, onDispose removes the old observer before a new
    // one is added. An added observer is replayed events up to the current state, so an already
    // resumed screen delivers ON_RESUME at once and visible becomes true.
    DisposableEffect(key1 = lifeCycle) {
        val observer = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_RESUME -> visible.value = true
                    // Only these two events change visible; all others leave it as is.
                    Lifecycle.Event.ON_PAUSE -> visible.value = false
                    else -> {}
                }
            }
        }
        lifeCycle.lifecycle.addObserver(observer)
        onDispose { lifeCycle.lifecycle.removeObserver(observer) }
    }

    // 线性差值动画
    val progress = if (visible.value) {
        // The transition exists only inside this branch, so when visible turns false it leaves
        // composition, and on the next resume it starts again from 0 degrees rather than where it
        // stopped.
        val infiniteTransition = rememberInfiniteTransition()
        // Linear 0 to 360 over 1000 ms, restarting each turn: at 250 ms the icon is at 90 degrees,
        // and at 1000 ms it jumps back to 0, which looks seamless because 360 and 0 coincide.
        val angle by infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 360f,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = 1000,
                    delayMillis = 0,
                    easing = LinearEasing
                ),
                repeatMode = RepeatMode.Restart
            )
        )
        angle
    } else {
        // While paused the icon is drawn still and upright.
        0f
    }
    Image(
        painter = painterResource(id = R.drawable.icon_loading),
        contentDescription = null,
        modifier = Modifier
            .rotate(degrees = progress)
            .size(28.dp)
    )
}

/**
 * CustomStyle_Normal, Small and Subject put the spinner left of the message with a 10dp gap;
 * CustomStyle_Conditional and any unknown style stack the message 10dp below it. Text is 15 via
 * getFpSp in both layouts.
 */
@Composable
fun LoadingView(
    message: String,
    modifier: Modifier,
    style: Int
) {
    when (style) {
        CustomStyle_Normal,
        CustomStyle_Small,
        CustomStyle_Subject,
        -> {
            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                LoadingProgress()
                Text(
                    text = message,
                    modifier = Modifier.padding(
                        start = 10.dp
                    ),
                    color = getBlack2_5(),
                    fontSize = getFpSp(15),
                )
            }
        }

        else -> {
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                LoadingProgress()
                Text(
                    text = message,
                    modifier = Modifier.padding(top = 10.dp),
                    color = getBlack2_5(),
                    fontSize = getFpSp(15),
                )
            }
        }
    }

}

@Composable
fun RetryButton(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    // Fixed 80 by 24dp with zero content padding, so the label must fit that box; elevation is 0
    // in every state, with a 1dp Blue1 border on white. The button is never disabled, so a null
    // onClick still gives press feedback but runs nothing.
    Button(
        onClick = { onClick?.invoke() },
        modifier = modifier
            .width(80.dp)
            .height(24.dp),
        elevation = ButtonDefaults.elevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp,
            disabledElevation = 0.dp
        ),
        shape = Rounded12dp,
        border = BorderStroke(
            width = 1.dp,
            color = Blue1,
        ),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Color.e(),
        ),
        contentPadding = PaddingValues(0.dp),
        content = {
            Text(
                text = "重试",
                color = Blue1,
            )
        }
    )
}
