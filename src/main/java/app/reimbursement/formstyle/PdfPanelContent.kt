/*
 * Draws the dialog's PDF preview inside a BoxWithConstraints. A vertical PDF reader is centred,
 * spans the full width and takes half the box height, showing the custom or default PDF URL from
 * the view model. A transparent box filling the whole area is declared after it, so it is drawn
 * above the reader.
 */
package app.reimbursement.formstyle

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.rizzi.bouquet.VerticalPDFReader
import valbevik.clickable

class PdfPanelContent(private val dialog: ReimbursementFormStyleDialog) : @Composable (BoxWithConstraintsScope) -> Unit {
                                @Composable
                                override fun invoke(boxWithConstraintsScope: BoxWithConstraintsScope) {
                                    drawPdfPanel(boxWithConstraintsScope)
                                }

                                @Composable
                                fun drawPdfPanel(boxWithConstraintsScope: BoxWithConstraintsScope) {
                                    // Half the box's maximum height, e.g. maxHeight 640.dp gives
                                    // 320.dp. Both branches use it as the reader's height.
                                    val rowWeight = boxWithConstraintsScope.maxHeight / 2
                                    // isCustomCover selects customPdfUrl. Otherwise defaultPdfUrl
                                    // is shown with the identical modifier chain.
                                    if (dialog.viewModel.isCustomCover) {
                                        // align needs a BoxScope receiver, so
                                        // with(boxWithConstraintsScope) supplies it before
                                        // fillMaxWidth and height are chained.
                                        VerticalPDFReader(dialog.viewModel.customPdfUrl, with(boxWithConstraintsScope) { Modifier.align(Alignment.Center) }.fillMaxWidth().height(rowWeight))
                                    } else {
                                        VerticalPDFReader(dialog.viewModel.defaultPdfUrl, with(boxWithConstraintsScope) { Modifier.align(Alignment.Center) }.fillMaxWidth().height(rowWeight))
                                    }
                                    // Transparent overlay that swallows touches on the preview
                                    Box(Modifier.fillMaxSize().clickable {})
                                }
                            }
