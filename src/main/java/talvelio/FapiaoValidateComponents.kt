/*
 * Draws a clickable chip that shows an invoice's validation status as an icon and a label.
 * FapiaoValidateStatusButton picks the label for each ValidateStatus and takes the colors and icon
 * from resolveStatusStyle. ButtonStyle then switches between a pill-shaped OUTLINE look with a
 * border and a flat look with 4 dp rounded corners. resolveStatusStyle is a plain function, not a
 * composable, so the color mapping can also be used outside composition.
 */
package talvelio

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.util2.RowSpacer
import app.util2.fpSp
import com.nortator.fapiaohezi.R
import valbevik.fpClickable
import ui.theme.Black3
import ui.theme.Black5
import ui.theme.Gold1
import ui.theme.Orange1
import ui.theme.Orange4
import ui.theme.Rounded4dp
import validate.ValidateStatus

@Composable
fun FapiaoValidateStatusButton(
    status: ValidateStatus,
    style: ButtonStyle,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    val uiStyle = resolveStatusStyle(status)
    // This when has no else branch, so a new ValidateStatus value stops this from compiling until
    // the value gets a label.
    val label = when (status) {
        ValidateStatus.UNVERIFIED -> stringResource(R.string.invoice_validate_status_unverified)
        ValidateStatus.UNSUPPORTED -> stringResource(R.string.invoice_validate_status_unsupported)
        ValidateStatus.VERIFIED -> stringResource(R.string.invoice_validate_status_verified)
        ValidateStatus.SUSPICIOUS -> stringResource(R.string.invoice_validate_status_suspicious)
    }
    // RoundedCornerShape(50) means 50 percent of the size, which gives fully round ends; every
    // style other than OUTLINE falls back to the 4 dp shape.
    val shape = if (style == ButtonStyle.OUTLINE) RoundedCornerShape(50) else Rounded4dp
    val border = if (style == ButtonStyle.OUTLINE) 1.dp else 0.dp
    val backgroundColor = uiStyle.fillColor
    val textStyle = if (style == ButtonStyle.OUTLINE) 12.fpSp else 14.fpSp
    // This value is used as the vertical padding, 4 dp for OUTLINE and 3 dp otherwise; the gap
    // beside the icon is the separate RowSpacer(2.dp).
    val iconSpacing = if (style == ButtonStyle.OUTLINE) 4.dp else 3.dp

    Row(
        modifier = modifier
            .defaultMinSize(minHeight = if (style == ButtonStyle.OUTLINE) 24.dp else 20.dp)
            .background(backgroundColor, shape)
            .then(
                if (border.value > 0) {
                    Modifier.border(
                        width = border,
                        color = uiStyle.textColor,
                        shape = shape
                    )
                } else {
                    Modifier
                }
            )
            .fpClickable { onClick() }
            .padding(horizontal = 8.dp, vertical = iconSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = uiStyle.iconRes),
            contentDescription = null,
            modifier = Modifier.size(width = 12.dp, height = 14.dp)
        )
        RowSpacer(2.dp)
        Text(
            text = label,
            color = uiStyle.textColor,
            fontSize = textStyle
        )
    }
}

/**
 * Maps each status to a text color, a fill color and an icon; the when covers every ValidateStatus
 * value, so each status has a style.
 */
fun resolveStatusStyle(status: ValidateStatus): FapiaoValidateButtonColors {
    return when (status) {
        ValidateStatus.UNVERIFIED -> FapiaoValidateButtonColors(
            textColor = Black3,
            fillColor = Black5,
            iconRes = R.drawable.icon_invoice_status_unverified
        )

        ValidateStatus.UNSUPPORTED -> FapiaoValidateButtonColors(
            textColor = Gold1,
            fillColor = Color(0xFFF6EDE1),
            iconRes = R.drawable.icon_invoice_status_unsupported
        )

        ValidateStatus.VERIFIED -> FapiaoValidateButtonColors(
            textColor = Color(0xFF25A38C),
            fillColor = Color(0xFFEEFFF8),
            iconRes = R.drawable.icon_invoice_status_verified
        )

        ValidateStatus.SUSPICIOUS -> FapiaoValidateButtonColors(
            textColor = Orange1,
            fillColor = Orange4,
            iconRes = R.drawable.icon_invoice_status_suspicious
        )
    }
}
