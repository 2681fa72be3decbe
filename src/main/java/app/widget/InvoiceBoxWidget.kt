/*
 * Draws a home-screen widget with Glance: a header row holding a logo and one shortcut, then a row
 * of three equal-width shortcut images. provideGlance hands drawGlanceContent to provideContent.
 * Every shortcut launches MainActivity and passes a string under the same parameter key to name
 * the screen to open. The class has no fields, so each render builds the same layout.
 */
package app.widget

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.action.ActionParameters
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.action.actionStartActivity
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.padding
import androidx.glance.layout.width
import com.nortator.fapiaohezi.MainActivity
import com.nortator.fapiaohezi.R

class InvoiceBoxWidget : GlanceAppWidget() {
    /**
     * Glance calls this when the widget's content is needed, and provideContent sets
     * drawGlanceContent as the composition to render.
     */
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            drawGlanceContent()
        }
    }

    /**
     * Builds the layout from Glance composables and modifiers (androidx.glance), not Compose UI
     * ones, so that it can render as a remote widget view.
     */
    @Composable
    fun drawGlanceContent() {
        // Each shortcut opens MainActivity with this parameter naming the requested screen
        val startMainAction = ActionParameters.Key<String>("start_main_action")

        // The background is a drawable resource, not a colour, so that drawable sets the widget's
        // backdrop across the whole area.
        Column(
            modifier = GlanceModifier
                .fillMaxSize()
                .background(ImageProvider(R.drawable.bg_invoice_box_widget))
        ) {
            Row(
                modifier = GlanceModifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    modifier = GlanceModifier.padding(start = 14.dp, top = 14.dp, end = 0.dp, bottom = 14.dp),
                    provider = ImageProvider(R.drawable.ic_invoice_box_logo),
                    contentDescription = "发票盒子",
                )
                // This weighted spacer takes up the header's leftover width, which pushes the next
                // image to the right edge.
                Spacer(modifier = GlanceModifier.defaultWeight())
                // Passes "glance_my_fapiao" under "start_main_action", so MainActivity has to read
                // that same key to act on the click.
                Image(
                    modifier = GlanceModifier.clickable(
                        actionStartActivity<MainActivity>(
                            parameters = actionParametersOf(startMainAction to "glance_my_fapiao")
                        )
                    ).padding(start = 0.dp, top = 14.dp, end = 14.dp, bottom = 12.dp),
                    provider = ImageProvider(R.drawable.ic_my_fapiao),
                    contentDescription = "我的发票",
                )
            }
            // defaultWeight gives this row all the height the header leaves, and its 14dp side
            // insets match the header's.
            Row(
                modifier = GlanceModifier.defaultWeight().padding(start = 14.dp, top = 0.dp, end = 14.dp, bottom = 0.dp),
                horizontalAlignment = Alignment.Start,
                verticalAlignment = Alignment.CenterVertically,
            ){
                // All three images carry defaultWeight, so they split the width left after padding
                // and spacers evenly. For example, a 300dp row gives 300 − 28 − 24 = 248dp, about
                // 82.7dp for each image.
                Image(
                    modifier = GlanceModifier.defaultWeight().clickable(
                        actionStartActivity<MainActivity>(
                            parameters = actionParametersOf(startMainAction to "glance_copy_email")
                        )
                    ),
                    provider = ImageProvider(R.drawable.ic_copy_email),
                    contentDescription = "复制收票邮箱",
                )
                Spacer(modifier = GlanceModifier.width(12.dp))
                // Sends "glance_camera" through the same key as the other shortcuts.
                Image(
                    modifier = GlanceModifier.defaultWeight().clickable(
                        actionStartActivity<MainActivity>(
                            parameters = actionParametersOf(startMainAction to "glance_camera")
                        )
                    ),
                    provider = ImageProvider(R.drawable.ic_camera_scan),
                    contentDescription = "拍照扫描",
                )
                Spacer(modifier = GlanceModifier.width(12.dp))
                // Sends "glance_my_title", the last of the four destination values.
                Image(
                    modifier = GlanceModifier.defaultWeight().clickable(
                        actionStartActivity<MainActivity>(
                            parameters = actionParametersOf(startMainAction to "glance_my_title")
                        )
                    ),
                    provider = ImageProvider(R.drawable.ic_title_box),
                    contentDescription = "我的抬头",
                )
            }
        }
    }


}
