/*
 * Holds a composable lambda that shows a single guide image on a blue background with rounded top
 * corners, inside a column that scrolls vertically.
 */
package talvelio

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.util2.ColumnSpacer
import com.nortator.fapiaohezi.R
import ui.theme.Blue9
import ui.theme.TopHalfRounded10dp
internal val AlipayGuideLambda: @Composable () -> Unit = {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Blue9, TopHalfRounded10dp)
            .verticalScroll(rememberScrollState())
    ) {
        // FillWidth scales the drawable to the column width and keeps its aspect ratio, so a tall
        // image runs past the screen and is reached by scrolling.
        Image(
            painter = painterResource(R.drawable.img_publish_alipay),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )
        // Adds 120 dp of empty scrollable space below the image.
        ColumnSpacer(120.dp)
    }
}
