/*
 * Builds the pieces of a payment-match detail view: a dashed placeholder card showing an amount
 * and a record time when there is no fapiao, a zoomable image, and amount text formatting. The
 * zoomable image keeps its scale and offsets in remembered state. It passes that state to both
 * gesture listeners and reads it back in graphicsLayer to draw the transform.
 */
package pelvizo

import com.nortator.fapiaohezi.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import app.dialog.dashedBorder
import ui.theme.Black3
import ui.theme.Black5
import ui.theme.Border2
import app.util2.fpSp
import java.util.Locale

@Composable
fun EmptyFapiaoLayout(
    amount: String,
    recordTime: String,
) {
    // The bare Modifier is reused for the Spacer, so the spacer gets none of the column's border,
    // padding or background.
    val companion: Modifier = Modifier
    val modifier: Modifier = companion
        .fillMaxWidth()
        .padding(1.dp)
        .dashedBorder(1.dp, Border2, RectangleShape, 3.dp, 1.dp)
        .background(Black5)
    val center: Alignment.Horizontal = Alignment.CenterHorizontally
    val arrangementCenter: Arrangement.Vertical = Arrangement.Center
    Column(
        modifier = modifier,
        verticalArrangement = arrangementCenter,
        horizontalAlignment = center,
    ) {
        Image(painter = painterResource(R.drawable.ic_fapiao), contentDescription = null)
        Spacer(companion.height(10.dp))
        Text(stringResource(R.string.payment_match_no_fapiao), color = Black3, fontSize = 14.fpSp)
        Text("\u91d1\u989d\uff1a$amount", color = Black3, fontSize = 14.fpSp)
        // An empty or whitespace-only record time is shown as "--" after the label.
        Text(
            "\u8bb0\u8d26\u65f6\u95f4\uff1a" + (if (recordTime.isBlank()) "--" else recordTime),
            color = Black3,
            fontSize = 14.fpSp,
        )
    }
}

@Composable
fun ZoomableImage(
    model: Any?,
    onZoomChanged: (Boolean) -> Unit,
) {
    // The state is keyed on model, so switching to another image resets the scale to 1 and both
    // offsets to 0.
    val scale = remember(model) { mutableStateOf(1f) }
    val offsetX = remember(model) { mutableStateOf(0f) }
    val offsetY = remember(model) { mutableStateOf(0f) }
    AsyncImage(
        model = model,
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .pointerInput(model) {
                // Both pointerInput blocks are also keyed on model, so their detectors restart
                // with the fresh state objects when the image changes.
                detectTapGestures(onDoubleTap = ZoomDoubleTapListener(onZoomChanged, scale, offsetX, offsetY))
            }
            .pointerInput(model) {
                detectTransformGestures(onGesture = ZoomTransformListener(onZoomChanged, scale, offsetX, offsetY))
            }
            .graphicsLayer(
                scaleX = scale.value,
                scaleY = scale.value,
                translationX = offsetX.value,
                translationY = offsetY.value,
            ),
        contentScale = ContentScale.Fit,
    )
}

// Prefers the given total (suffixed with the currency unit), else the extracted amount, else "--".
private fun formatAmount(totalAmount: String?, extractedAmount: Double?): String = formatAmountYuan(totalAmount, extractedAmount)

fun formatAmountYuan(totalAmount: String?, extractedAmount: Double?): String {
    // A non-blank total wins even when an extracted amount exists. For example, "12.5" gains the
    // unit suffix, while a total that already ends with the suffix is returned unchanged, so the
    // suffix is never doubled.
    if (!totalAmount.isNullOrBlank()) {
        return if (!totalAmount.endsWith("\u5143")) totalAmount + "\u5143" else totalAmount
    }
    return if (extractedAmount != null) {
        // Locale.CHINA keeps the decimal point a dot whatever the device locale. For example,
        // 3.456 is rounded to "3.46" before the suffix is added.
        String.format(Locale.CHINA, "%.2f\u5143", extractedAmount)
    } else {
        "--"
    }
}
