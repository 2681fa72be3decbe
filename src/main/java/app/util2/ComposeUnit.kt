/*
 * Compose helpers that convert among px, dp and sp with the current LocalDensity, read the screen
 * size in dp from LocalConfiguration, add fixed-size spacers, remember a wrapped fling behavior
 * and replace list contents in place. The conversion and size helpers read composition locals, so
 * they can only be called from composable code, and they pick up density or configuration changes
 * when recomposed.
 */
package app.util2

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

@Composable
fun ColumnSpacer(height: Dp){ Spacer(modifier = Modifier.height(height)) }

@Composable
fun RowSpacer(width: Dp){ Spacer(modifier = Modifier.width(width)) }

// Treats the value as dp and converts it to sp, so the text size ignores the font scale
@Composable
fun getFpSp(value:Int)
= with(LocalDensity.current){ value.dp.toSp() }

// 写法 14.fpSp：数值按 dp 转为 sp，字号不随系统字体缩放
val Int.fpSp: TextUnit
    @Composable @JvmName("fpSp") get() = getFpSp(this)

// 写法 14.getFpSp()，同 14.fpSp
@Composable @JvmName("fpSpOf")
fun Int.getFpSp(): TextUnit = getFpSp(this)

/**
 * Treats the value as pixels and divides by density, so 300 at density 3.0 gives 100.dp.
 */
@Composable
fun getPx2Dp(value:Int)
= with(LocalDensity.current){ value.toDp() }

@Composable
fun getScreenHeight() = LocalConfiguration.current.screenHeightDp.dp

// 写法 screenHeight，同 getScreenHeight()
val screenHeight: Dp
    @Composable @JvmName("screenHeight") get() = getScreenHeight()

@Composable
fun getScreenWidth() = LocalConfiguration.current.screenWidthDp.dp

@Composable
fun getToPxFloat(fpv:Dp)
= with(LocalDensity.current){ fpv.toPx() }

/**
 * toInt truncates toward zero, so 10.5 px becomes 10.
 */
@Composable
fun getToPxInt(fpv:Dp)
= getToPxFloat(fpv).toInt()

@Composable
fun rememberFlingBehaviorMultiplier(
    multiplier: Float,
    baseFlingBehavior: FlingBehavior,
) : FlingBehavior =
    remember(multiplier, baseFlingBehavior) {
        // remember is keyed on both arguments, so a new wrapper is built only when either of them
        // changes.
        FlingBehaviorMultiplier(
            multiplier = multiplier,
            baseFlingBehavior = baseFlingBehavior,
        )
    }

fun <T> SnapshotStateList<T>.swapList(newList: List<T>) {
    clear()
    addAll(newList)
}

/**
 * The Int is read as dp, so 16 at density 2.0 gives 32 px.
 */
@Composable
fun getToPxInt(fpv:Int)
        = with(LocalDensity.current){ getToPxInt(fpv.dp) }

fun <T> ArrayList<T>.swapList(newList: List<T>) {
    // If newList is this same list, clear empties it first and addAll then adds nothing.
    clear()
    addAll(newList)
}

@Composable
fun getPx2Dp(value:Float)
        = with(LocalDensity.current){ value.toDp() }

@Composable
fun getFpSp(value:Float)
        = with(LocalDensity.current){ value.dp.toSp() }

/**
 * The Double is narrowed to Float before the dp-to-sp step, so precision beyond Float is lost.
 */
@Composable
fun getFpSp(value:Double)
        = with(LocalDensity.current){ value.toFloat().dp.toSp() }

// email: for app.consume.RecognitionResultDialog（写法 10.dp.ColumnSpacer()）
@Composable
@JvmName("ColumnSpacerOf")
fun Dp.ColumnSpacer() = ColumnSpacer(this)

// talvelioA: for talvelio/SwapDistinctFapiaoList, talvelio/FapiaoSelectionToggle (函数式调用 swapList(list, newList))
@JvmName("swapListOf")
fun <T> swapList(list: SnapshotStateList<T>, newList: List<T>) = list.swapList(newList)
