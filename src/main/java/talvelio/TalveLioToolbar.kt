/*
 * Renders the top bar of the invoice detail screen. The title follows talveLioViewModel.pageMode,
 * and the back action finishes whichever activity is on top. A menu icon appears only in NORMAL
 * mode when fapiaoBean's status is not "0"; tapping it opens TalveLioEditMenuDialog. The dialog's
 * sort, edit, export and delete callbacks read the view model's current invoice and then open
 * further dialogs or change view model state. Sort, edit and delete are gated by one
 * isOperationEnable result, while export is not gated.
 */
package talvelio

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.ContentScale
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.category.CategorySelectFragment
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.category.CategoryViewModel
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import app.dialog.ActivityLoadingHelper
import app.dialog.FPToolbar
import app.dialog.MessageDialog
import app.dialog.ToastHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import valbevik.fpClickable
import valbevik.orZero
import androidx.compose.foundation.layout.fillMaxHeight
import app.zipfile.ZipFileDialog
import app.zipfile.ZipFileSelectionDialog
import talvelio.EditMode2

/**
 * Description: 发票详情标题
 */
@Composable
fun TalveLioToolbar(
    talveLioViewModel: TalveLioViewModel,
    categoryViewModel: CategoryViewModel,
    focusRequester: FocusRequester
) {
    // These composition locals and the remembered scope are captured here so the menu callbacks,
    // which run later outside composition, can use them.
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    val softwareKeyboard = LocalSoftwareKeyboardController.current
    val coroutineScope = rememberCoroutineScope()
    // The title resource is picked per page mode, so switching pageMode (as the edit action does)
    // also changes the title on the next recomposition.
    val title = when (talveLioViewModel.pageMode) {
        EditMode2.NORMAL -> stringResource(id = R.string.label_fapiao_detail)
        EditMode2.EDIT -> stringResource(id = R.string.label_fapiao_detail_edit)
        EditMode2.CREATE -> stringResource(id = R.string.label_fapiao_detail_create)
    }
    // If no activity is on top, getTopActivity() yields null and the back click does nothing.
    FPToolbar(
        title = title,
        onBackClick = {
            ActivityUtils.getTopActivity()?.finish()
        },
        content = {
            // 普通模式下显示更多操作
            if (talveLioViewModel.pageMode == EditMode2.NORMAL && talveLioViewModel.fapiaoBean?.status != "0") {
                Image(
                    painter = painterResource(id = R.drawable.ic_edit_filemore_16),
                    contentDescription = null,
                    modifier = Modifier
                        .fpClickable {
                            // This is evaluated once per icon tap, so every gated action uses the
                            // result captured when the menu opened. The first value is the allow
                            // flag and the second is the toast message shown when it is false.
                            val operationEnable = isOperationEnable(talveLioViewModel.fapiaoBean)
                            TalveLioEditMenuDialog.newInstance(talveLioViewModel.fapiaoBean)
                                .setOnSort {
                                    // When the action is refused, only the toast is shown and the
                                    // category picker never opens.
                                    if (!operationEnable.first) {
                                        ToastHelper.fpToast(operationEnable.second)
                                        return@setOnSort
                                    }
                                    // The picker gets a single-element list of the invoice id
                                    // (orZero gives 0 when fapiaoId is null), plus the current
                                    // category, the category data from categoryViewModel, and the
                                    // invoice's company name and tax number.
                                    CategorySelectFragment
                                        .create(
                                            arrayListOf(talveLioViewModel.fapiaoId.orZero()),
                                            talveLioViewModel.fapiaoBean?.category,
                                            categoryViewModel.getCategoryResponse(),
                                            talveLioViewModel.fapiaoBean?.id,
                                            talveLioViewModel.fapiaoBean?.company_name,
                                            talveLioViewModel.fapiaoBean?.company_tax_no
                                        )
                                        .withChangeCategoryAction { fapiaoId, category ->
                                            if (talveLioViewModel.pageMode == EditMode2.CREATE) {
                                                // In CREATE mode, the new category is applied to a
                                                // copy of fapiaoBean that replaces the view model's
                                                // object, and categoryViewModel is not called. If
                                                // fapiaoBean is null, it stays null.
                                                talveLioViewModel.fapiaoBean =
                                                    talveLioViewModel.fapiaoBean?.copy()?.apply {
                                                        this.category = category
                                                    }
                                            } else {
                                                // In other modes, the change goes through
                                                // categoryViewModel, using the id and category that
                                                // the picker reports back.
                                                categoryViewModel.changeCategory(
                                                    fapiaoId,
                                                    category
                                                )
                                            }
                                        }
                                        .show(ActivityUtils.getTopActivity())
                                }
                                .setOnEdit {
                                    if (!operationEnable.first) {
                                        ToastHelper.fpToast(operationEnable.second)
                                        return@setOnEdit
                                    }
                                    // 2: 其他 Tab
                                    if (talveLioViewModel.selectedTab == 2) {
                                        // The edit action stops here with a toast instead of
                                        // switching the page to edit mode.
                                        ToastHelper.fpToast(R.string.fapiao_detail_edit_others_without_ocr)
                                    } else {
                                        // Focus is cleared before the mode switch, so the old
                                        // focus owner releases its focus first.
                                        coroutineScope.launch {
                                            focusManager.clearFocus()
                                            talveLioViewModel.pageMode = EditMode2.EDIT
                                            // The 250 ms pause gives the edit-mode UI time to
                                            // compose the field tied to focusRequester before
                                            // focus is requested on it and the keyboard is shown.
                                            delay(250)
                                            focusRequester.requestFocus()
                                            softwareKeyboard?.show()
                                        }
                                        // This success toast is shown right away, while the
                                        // launched coroutine is still waiting out its delay.
                                        ToastHelper.fpToast(R.string.fapiao_detail_edit_success)
                                    }
                                }
                                .setOnExportFile {
                                    // Export needs a loaded invoice; when fapiaoBean is null,
                                    // nothing opens.
                                    talveLioViewModel.fapiaoBean?.let {
                                        // The selection dialog receives a one-item list. Its
                                        // confirm callback forwards the chosen export modes and
                                        // beans to ZipFileDialog.
                                        ZipFileSelectionDialog.newInstance(listOf(it))
                                            .setConfirmAction { fileExportModes, fapiaoBeans ->
                                                ZipFileDialog.newInstance(fileExportModes, fapiaoBeans)
                                                    .showInActivity(ActivityUtils.getTopActivity())
                                            }
                                            .showFromActivity(ActivityUtils.getTopActivity())
                                    }
                                }
                                .setOnDelete {
                                    // Delete uses the same gate as sort and edit, so a refused
                                    // invoice never reaches the confirmation dialog.
                                    if (!operationEnable.first) {
                                        ToastHelper.fpToast(operationEnable.second)
                                        return@setOnDelete
                                    }
                                    // The deletion itself is attached to the negative button,
                                    // which is labelled as delete and drawn in red. No handler is
                                    // attached here to the positive "yes" button.
                                    MessageDialog.Builder(ActivityUtils.getTopActivity())
                                        .setTitle(R.string.fapiao_detail_delete_title)
                                        .setMessage(R.string.fapiao_detail_delete_content)
                                        .setPositiveButton(R.string.button_yes)
                                        .setNegativeButton(
                                            R.string.fapiao_detail_delete,
                                            R.color.red_light_mode
                                        )
                                        .setOnNegativeClick {
                                            (context as? ActivityLoadingHelper)?.showLoading(
                                                context.resources.getString(R.string.fapiao_detail_delete_ing)
                                            )
                                            // The loading message is shown only when the context
                                            // implements ActivityLoadingHelper. The invoice id is
                                            // converted to Long and sent as a one-element list to
                                            // deleteFapiao.
                                            talveLioViewModel.fapiaoBean?.id?.let {
                                                talveLioViewModel.deleteFapiao(arrayListOf(it.toLong()))
                                            }
                                        }
                                        .build()
                                        .show()
                                }
                                .showEditMenu(ActivityUtils.getTopActivity())
                        }
                        .fillMaxHeight()
                        .padding(end = 10.dp, start = 16.dp),
                    contentScale = ContentScale.Inside
                )
            }
        })
}
