/*
 * Builds the Compose UI of a panel for managing reimbursement tags, with a list page, a create
 * page and an edit page. ReimbursementTagContent switches between these pages by animating on the
 * view model's viewMode. All shared state lives in ReimbursementTagViewModel: the edited text, the
 * chosen TagColor, the selected tag, the tag list and the manage mode (filterStatus). The
 * composables read that state and write it back through the view model's setters, while the
 * create, update and delete actions go out through callbacks supplied by the caller. Tapping the
 * add row or a tag row fills the view model state and then switches the mode. The close icons of
 * the create and edit pages switch back to LIST.
 */
package reimbursement.tag.ui

import android.util.Log
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.forEachGesture
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagBean
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagViewModel
import ui.theme.Black1
import ui.theme.Black2
import ui.theme.Black3
import ui.theme.Blue1
import ui.theme.Blue4
import ui.theme.Blue5
import ui.theme.Border1
import ui.theme.Orange1
import ui.theme.Red1
import ui.theme.White
import ui.theme.BottomHalfRounded8dp
import ui.theme.Rounded8dp
import ui.theme.TopHalfRounded10dp
import ui.theme.TopHalfRounded8dp
import app.category.CategoryPage
import app.dialog.CommonAlertDialog
import app.fapiao.detail.LoadState
import app.util2.FPText
import app.util2.RowSpacer
import app.util2.fpSp
import app.util2.formattedComposeColor
import app.util2.screenHeight
import kotlinx.coroutines.delay
import valbevik.fpClickable
import valbevik.noRippleClickable
import valbevik.orZero
import org.burnoutcrew.reorderable.rememberReorderableLazyListState
import org.burnoutcrew.reorderable.reorderable

/**
 * Preset names shown under the name field in both the create and the edit card. Tapping one
 * replaces the whole field text with that preset; it never appends to what was typed.
 */
val commonTagList = listOf("预支冲销", "个人垫付", "攒票中", "待部门审批")

/**
 * A full-width 52dp white row with an add icon, a label and a trailing arrow. The whole row is the
 * tap target and sets viewMode to CategoryPage.CREATE, which makes ReimbursementTagContent animate
 * to the create card.
 */
@Composable
fun AddNewTagItem(reimbursementTagViewModel: ReimbursementTagViewModel) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .background(color = White, Rounded8dp)
            .fpClickable { reimbursementTagViewModel.setViewMode(CategoryPage.CREATE) }
            .padding(start = 20.dp, end = 20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.add_tag),
            contentDescription = null
        )
        // weight(1f) lets the label take all the width left after the two icons, which pushes the
        // trailing arrow to the end edge.
        Text(
            "新增标记符",
            fontSize = 16.fpSp,
            color = Black1,
            modifier = Modifier
                .padding(start = 8.dp)
                .weight(1f)
        )
        Image(
            painter = painterResource(id = R.drawable.ic_in_bottom),
            contentDescription = null
        )
    }
}

/**
 * Root of the panel, with a height of screenHeight minus 16dp. All three pages share one
 * AnimatedContent keyed on viewMode, so any viewMode change swaps the page with ViewModeTransform,
 * whether it comes from the add row, a tag row or a close icon. The callbacks are only forwarded:
 * the list card gets onDismiss and deleteTag, the create card gets createTag, and the edit card
 * gets updateTag and deleteTag.
 */
@OptIn(ExperimentalAnimationApi::class, ExperimentalComposeUiApi::class)
@Composable
fun ReimbursementTagContent(
    reimbursementTagViewModel: ReimbursementTagViewModel,
    onDismiss: () -> Unit,
    createTag: (String) -> Unit,
    updateTag: (Long) -> Unit,
    deleteTag: (Long) -> Unit
) {
    // The background is painted with TopHalfRounded10dp and clip then uses the same shape, so the
    // animated pages drawn inside cannot paint over the rounded top corners.
    Column(
        modifier = Modifier
            .height(screenHeight - 16.dp)
            .fillMaxWidth()
            .background(
                color = Blue5,
                shape = TopHalfRounded10dp
            )
            .clip(shape = TopHalfRounded10dp),
        verticalArrangement = Arrangement.Top
    ) {
        // weight(1f) gives the animated page all of the column's height.
        // rememberNestedScrollInteropConnection passes nested scroll events from the scrolling
        // pages on to an enclosing Android View that takes part in nested scrolling.
        AnimatedContent(
            targetState = reimbursementTagViewModel.viewMode,
            transitionSpec = ViewModeTransform,
            modifier = Modifier
                .weight(1f)
                .background(color = Blue5)
                .nestedScroll(connection = rememberNestedScrollInteropConnection())
        ) { categoryPage ->
            when (categoryPage) {
                // Only LIST, CREATE and EDIT have a page; any other CategoryPage value leaves the
                // animated area empty.
                CategoryPage.LIST -> {
                    ReimbursementTagListCard(
                        reimbursementTagViewModel = reimbursementTagViewModel,
                        onDismiss = onDismiss,
                        deleteTag = deleteTag
                    )
                }

                CategoryPage.CREATE -> {
                    ReimbursementTagCreateCard(
                        reimbursementTagViewModel = reimbursementTagViewModel,
                        createTag = createTag
                    )
                }

                CategoryPage.EDIT -> {
                    ReimbursementTagEditCard(
                        reimbursementTagViewModel = reimbursementTagViewModel,
                        deleteTag = deleteTag,
                        updateTag = updateTag
                    )
                }

                else -> {}
            }
        }
    }
}

/**
 * 标签新增页面
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ReimbursementTagCreateCard(
    reimbursementTagViewModel: ReimbursementTagViewModel,
    createTag: (String) -> Unit,
) {
    // Create page. The typed name goes into tagEditState and the picked swatch into tagColor. The
    // save button only invokes createTag with the trimmed name; storing the tag and any change of
    // viewMode afterwards are left to that callback.
    val focusManager = LocalFocusManager.current
    // pointerInput(Unit) installs the gesture loop once for the card's lifetime: forEachGesture
    // runs CreateCardCollector(focusManager) for each gesture on the card. Because the key is
    // Unit, the focusManager captured on first composition stays in use.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = Blue5, shape = TopHalfRounded10dp
            )
            .pointerInput(Unit) { forEachGesture(CreateCardCollector(focusManager)) }
            .verticalScroll(rememberScrollState())
    ) {

        // The requester is remembered so the same instance stays attached to the text field across
        // recompositions; the effect below calls it to focus the field.
        val focusRequester = remember { FocusRequester() }
        val keyboard = LocalSoftwareKeyboardController.current

        // The effect is keyed on viewMode, so it restarts on every mode change. If the mode
        // changes again within the 400 ms, the pending coroutine is cancelled, so focus and the
        // keyboard are requested only when the card has stayed in CREATE that long. The keyboard
        // controller may be null, hence the safe call.
        LaunchedEffect(reimbursementTagViewModel.viewMode) {
            if (reimbursementTagViewModel.viewMode == CategoryPage.CREATE) {
                delay(400)
                focusRequester.requestFocus()
                keyboard?.show()
            }
        }
        // Title bar, 56dp tall: a centred title plus a close icon at the start edge. The icon
        // fills the bar's height, so its tap area is the full 56dp.
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)) {
            Text(
                text = stringResource(2131820645),
                color = Black1,
                fontSize = 17.fpSp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.align(Alignment.Center)
            )

            Image(
                painter = painterResource(id = R.drawable.nicebill_edit_remove),
                contentDescription = "close",
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .fillMaxHeight()
                    .noRippleClickable {
                        // Closing returns to LIST and empties the name; the colour held in
                        // tagColor is not reset here.
                        reimbursementTagViewModel.setViewMode(CategoryPage.LIST)
                        reimbursementTagViewModel.setTagEditState(TextFieldValue())
                    }
                    .padding(start = 26.dp, end = 26.dp)
            )
        }

        // Padding applied before background insets the white card 10dp from the sides. The second
        // padding then spaces the content inside the white area; swapping the two would move the
        // white edges.
        Column(
            modifier = Modifier
                .padding(start = 10.dp, end = 10.dp)
                .background(color = White, shape = Rounded8dp)
                .padding(start = 18.dp, top = 16.dp, end = 18.dp, bottom = 24.dp),
        ) {
            Text(
                text = "报销集标记符",
                color = Orange1,
                fontSize = 16.fpSp,
            )
            Text(
                text = "通过标记符来区分报销集的状态或其它属性",
                color = Black3,
                fontSize = 12.fpSp
            )
            // A local focus flag that sets the field border (Blue1 when focused, Border1
            // otherwise) and gates the clear icon. It lives in remember, so it starts as false
            // each time the card enters composition.
            var isFocused by remember { mutableStateOf(false) }

            Row(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth()
                    .height(48.dp)
                    .border(width = 1.dp, color = if (isFocused) Blue1 else Border1, shape = Rounded8dp)
                    .padding(start = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The field is controlled: its value is always the view model's tagEditState, and
                // every edit is written back through setTagEditState. That lets the presets, the
                // clear icon and the close icon replace the text from outside the field.
                BasicTextField(
                    value = reimbursementTagViewModel.tagEditState,
                    onValueChange = {
                        reimbursementTagViewModel.setTagEditState(it.copy())
                    },
                    modifier = Modifier
                        .weight(1f)
                        .padding(vertical = 10.dp)
                        .focusRequester(focusRequester)
                        .onFocusChanged {
                            isFocused = it.isFocused
                        },
                    textStyle = TextStyle(
                        color = Black1,
                        fontSize = 17.fpSp,
                    ),
                    singleLine = true,
                    decorationBox = { innerTextField ->
                        if (reimbursementTagViewModel.tagEditState.text.isBlank()) {
                            // When the text is blank (empty or only spaces), the placeholder is
                            // drawn in the same Box after the inner field, so it sits on top of it
                            // at the start edge. Once a visible character is typed, only the field
                            // is drawn.
                            Box(
                                modifier = Modifier.fillMaxWidth(),
                                contentAlignment = Alignment.CenterStart
                            ) {
                                innerTextField()
                                Text(
                                    text = "请输入标记符名称",
                                    color = Black3,
                                    fontSize = 17.fpSp
                                )
                            }
                        } else {
                            innerTextField()
                        }
                    }
                )

                // The clear icon appears only while the text has a non-space character and the
                // field is focused. Tapping it sets an empty TextFieldValue, which brings the
                // placeholder back.
                if (reimbursementTagViewModel.tagEditState.text.isNotBlank() && isFocused) {
                    Image(
                        painter = painterResource(id = R.drawable.lcbg_group_input_clear),
                        contentDescription = null,
                        modifier = Modifier
                            .noRippleClickable {
                                reimbursementTagViewModel.setTagEditState(TextFieldValue())
                            }
                            .padding(horizontal = 12.dp, vertical = 14.dp)
                            .align(Alignment.CenterVertically)
                    )
                }
            }

            // Preset row: a fixed label, followed by a horizontally scrolling row that takes the
            // remaining width, so any number of presets fits within the 28dp height.
            Row(
                modifier = Modifier
                    .padding(top = 10.dp)
                    .height(28.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "大家常用：",
                    fontSize = 12.fpSp,
                    color = Black3
                )
                Row(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .horizontalScroll(rememberScrollState())
                ) {
                    commonTagList.forEach {
                        FPText(
                            text = it,
                            modifier = Modifier
                                .fillMaxHeight()
                                .fpClickable {
                                    // Choosing a preset replaces the text and places the cursor
                                    // after its last character. For a four-character preset the
                                    // selection is TextRange(4), so further typing continues at
                                    // the end.
                                    reimbursementTagViewModel.setTagEditState(
                                        TextFieldValue(
                                            text = it,
                                            selection = TextRange(it.length)
                                        )
                                    )
                                }
                                .padding(start = 4.dp, end = 4.dp),
                            color = Black2,
                            fontSize = 12.fpSp,
                            alignment = Alignment.Center
                        )
                    }
                }
            }

            // One swatch per entry of TagColor.colorList(), spread across the card width with
            // SpaceBetween.
            Row(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                TagColor.colorList().forEach {
                    // Compared by equality with the view model's tagColor; that is the only thing
                    // that marks a swatch as selected.
                    val selected = reimbursementTagViewModel.tagColor == it
                    // Each swatch is a 32dp circle filled with its backgroundColor around an 18dp
                    // inner dot. When selected, the border and the dot use foregroundColor; when
                    // not, both use backgroundColor, so the swatch reads as one plain circle. If
                    // formattedComposeColor gives null, Blue1 replaces the foreground and Blue4
                    // the background.
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .border(
                                width = 1.dp,
                                color = if (selected) {
                                    it.foregroundColor.formattedComposeColor() ?: Blue1
                                } else {
                                    it.backgroundColor.formattedComposeColor() ?: Blue4
                                },
                                shape = CircleShape
                            )
                            .background(
                                color = it.backgroundColor.formattedComposeColor()
                                    ?: Blue4, shape = CircleShape
                            )
                            .fpClickable { reimbursementTagViewModel.setTagColor(it) },
                        contentAlignment = Alignment.Center
                    ) {
                        Box(
                            modifier = Modifier
                                .size(18.dp)
                                .background(
                                    color = if (selected) {
                                        it.foregroundColor.formattedComposeColor() ?: Blue1
                                    } else {
                                        it.backgroundColor.formattedComposeColor() ?: Blue4
                                    },
                                    shape = CircleShape
                                )
                        )
                    }
                }
            }
        }
        // Save button. It is dimmed to 0.4 alpha and not clickable until the trimmed name has a
        // character. For example, "  " trims to empty and stays disabled, while " A " enables the
        // button and sends "A" to createTag.
        FPText(
            text = stringResource(2131821103),
            modifier = Modifier
                .padding(start = 10.dp, top = 50.dp, end = 10.dp)
                .fillMaxWidth()
                .height(48.dp)
                .alpha(if (reimbursementTagViewModel.tagEditState.text.trim().isNotBlank()) 1f else 0.4f)
                .background(color = Blue1, shape = Rounded8dp)
                .fpClickable(enabled = reimbursementTagViewModel.tagEditState.text.trim().isNotBlank()) {
                    createTag.invoke(reimbursementTagViewModel.tagEditState.text.trim())
                },
            color = White,
            fontSize = 17.fpSp,
            alignment = Alignment.Center
        )
    }
}

/**
 * Edit page for the tag held in the view model's tag field. It repeats the create page's field,
 * presets and swatches. Its footer adds a delete button that confirms through a dialog and a save
 * button enabled only when the name or colour differs from the stored tag.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ReimbursementTagEditCard(
    reimbursementTagViewModel: ReimbursementTagViewModel,
    updateTag: (Long) -> Unit,
    deleteTag: (Long) -> Unit
) {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current

    // Same gesture setup as the create card, but forEachGesture runs EditCardEffect(focusManager)
    // for each gesture on the card.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = Blue5, shape = TopHalfRounded10dp
            )
            .pointerInput(Unit) { forEachGesture(EditCardEffect(focusManager)) }
            .verticalScroll(rememberScrollState())
    ) {
        // Remembered for the same reason as in the create card: the effect below must focus the
        // instance attached to this field.
        val focusRequester = remember { FocusRequester() }
        val keyboard = LocalSoftwareKeyboardController.current

        // Same cancel-on-change behaviour as the create card, but focus and the keyboard are
        // requested only after the mode has stayed EDIT for 400 ms.
        LaunchedEffect(reimbursementTagViewModel.viewMode) {
            if (reimbursementTagViewModel.viewMode == CategoryPage.EDIT) {
                delay(400)
                focusRequester.requestFocus()
                keyboard?.show()
            }
        }

        Box(modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)) {
            Text(
                text = "编辑标记符",
                color = Black1,
                fontSize = 17.fpSp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.align(Alignment.Center)
            )
            Image(
                painter = painterResource(id = R.drawable.nicebill_edit_remove),
                contentDescription = "close",
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .fillMaxHeight()
                    .noRippleClickable {
                        // Closing resets everything this card edits: the mode goes back to LIST,
                        // the text is emptied and the colour goes back to TagColor.BLUE.
                        reimbursementTagViewModel.setViewMode(CategoryPage.LIST)
                        reimbursementTagViewModel.setTagEditState(TextFieldValue())
                        reimbursementTagViewModel.setTagColor(TagColor.BLUE)
                    }
                    .padding(start = 26.dp, end = 26.dp)
            )
        }

        Column(
            modifier = Modifier
                .padding(start = 10.dp, end = 10.dp)
                .background(color = White, shape = Rounded8dp)
                .padding(start = 18.dp, top = 16.dp, end = 18.dp, bottom = 24.dp),
        ) {
            Text(
                text = "报销集标记符",
                color = Orange1,
                fontSize = 16.fpSp
            )
            Text(
                text = "通过标记符来区分报销集的状态或其它属性",
                color = Black3,
                fontSize = 12.fpSp
            )

            // Drives this card's field border and clear icon, exactly as in the create card.
            var isFocused by remember { mutableStateOf(false) }
            Row(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth()
                    .height(48.dp)
                    .border(width = 1.dp, color = if (isFocused) Blue1 else Border1, shape = Rounded8dp)
                    .padding(start = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Controlled field again. Each edit goes into tagEditState, which canSave below
                // compares with the stored tag name.
                BasicTextField(
                    value = reimbursementTagViewModel.tagEditState,
                    onValueChange = {
                        reimbursementTagViewModel.setTagEditState(it.copy())
                    },
                    modifier = Modifier
                        .weight(1f)
                        .padding(vertical = 10.dp)
                        .focusRequester(focusRequester)
                        .onFocusChanged {
                            isFocused = it.isFocused
                        },
                    textStyle = TextStyle(
                        color = Black1,
                        fontSize = 17.fpSp,
                    ),
                    singleLine = true,
                    decorationBox = { innerTextField ->
                        if (reimbursementTagViewModel.tagEditState.text.isBlank()) {
                            Box(
                                modifier = Modifier.fillMaxWidth(),
                                contentAlignment = Alignment.CenterStart
                            ) {
                                innerTextField()
                                Text(
                                    text = "请输入标记符名称",
                                    color = Black3,
                                    fontSize = 17.fpSp
                                )
                            }
                        } else {
                            innerTextField()
                        }
                    }
                )

                // The clear icon shows only for non-blank text while the field is focused;
                // clearing makes canSave false, because the name becomes blank.
                if (reimbursementTagViewModel.tagEditState.text.isNotBlank() && isFocused) {
                    Image(
                        painter = painterResource(id = R.drawable.lcbg_group_input_clear),
                        contentDescription = null,
                        modifier = Modifier
                            .noRippleClickable {
                                reimbursementTagViewModel.setTagEditState(TextFieldValue())
                            }
                            .padding(horizontal = 12.dp, vertical = 14.dp)
                            .align(Alignment.CenterVertically)
                    )
                }
            }

            Row(
                modifier = Modifier
                    .padding(top = 10.dp)
                    .height(28.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "大家常用：",
                    fontSize = 12.fpSp,
                    color = Black3
                )
                Row(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .horizontalScroll(rememberScrollState())
                ) {
                    commonTagList.forEach {
                        FPText(
                            text = it,
                            modifier = Modifier
                                .fillMaxHeight()
                                .fpClickable {
                                    // Replaces the text with the preset and puts the cursor at its
                                    // end, like the create card. Picking a preset that differs
                                    // from the stored name enables save.
                                    reimbursementTagViewModel.setTagEditState(
                                        TextFieldValue(
                                            text = it,
                                            selection = TextRange(it.length)
                                        )
                                    )
                                }
                                .padding(start = 4.dp, end = 4.dp),
                            color = Black2,
                            fontSize = 12.fpSp,
                            alignment = Alignment.Center
                        )
                    }
                }
            }

            Row(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Swatch picker shared in form with the create card. Selecting a swatch whose
                // TagColor differs from the stored style is enough to enable save.
                TagColor.colorList().forEach {
                    val selected = reimbursementTagViewModel.tagColor == it
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .border(
                                width = 1.dp,
                                color = if (selected) {
                                    it.foregroundColor.formattedComposeColor() ?: Blue1
                                } else {
                                    it.backgroundColor.formattedComposeColor() ?: Blue4
                                },
                                shape = CircleShape
                            )
                            .background(
                                color = it.backgroundColor.formattedComposeColor()
                                    ?: Blue4, shape = CircleShape
                            )
                            .fpClickable { reimbursementTagViewModel.setTagColor(it) },
                        contentAlignment = Alignment.Center
                    ) {
                        Box(
                            modifier = Modifier
                                .size(18.dp)
                                .background(
                                    color = if (selected) {
                                        it.foregroundColor.formattedComposeColor() ?: Blue1
                                    } else {
                                        it.backgroundColor.formattedComposeColor() ?: Blue4
                                    },
                                    shape = CircleShape
                                )
                        )
                    }
                }
            }
        }

        // Footer: delete and save share the row around a 24dp spacer with weights 115:232, so
        // delete takes 115/347, about a third, of the remaining width.
        Row(
            modifier = Modifier
                .padding(start = 10.dp, top = 50.dp, end = 10.dp)
                .height(48.dp)
        ) {
            FPText(
                text = stringResource(R.string.txt_tag_desc),
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(115f)
                    .border(width = 1.dp, color = Red1, shape = Rounded8dp)
                    .fpClickable {
                        // Focus is cleared before the dialog is built, so the text field gives up
                        // focus before the dialog appears.
                        focusManager.clearFocus()
                        // The dialog title is the formatted header string with the tag name
                        // inserted; with no tag or a null name, an empty string is inserted
                        // instead.
                        val name = reimbursementTagViewModel.tag?.name
                        val create = CommonAlertDialog.create(
                            title = context.resources.getString(
                                R.string.txt_tag_delete_header,
                                name ?: ""
                            ),
                            content = context.resources.getString(R.string.txt_tag_delete_param),
                            positiveBtn = context.resources.getString(R.string.common_confirm),
                            negativeBtn = context.resources.getString(R.string.txt_tag_desc),
                            positiveBtnColor = Red1,
                        )
                        // Confirming runs TagSelectCallback, built from deleteTag and the view
                        // model. The dialog is shown on whatever ActivityUtils.getTopActivity()
                        // returns at tap time.
                        create.withPositiveListener(TagSelectCallback(deleteTag, reimbursementTagViewModel))
                            .showIn(ActivityUtils.getTopActivity())
                    },
                color = Red1,
                fontSize = 17.fpSp,
                fontWeight = FontWeight.Medium,
                alignment = Alignment.Center
            )
            RowSpacer(24.dp)
            // 名称非空且名称或颜色与原值不同时才允许保存
            val canSave = reimbursementTagViewModel.tagEditState.text.trim().isNotBlank() &&
                (reimbursementTagViewModel.tagEditState.text.trim() != reimbursementTagViewModel.tag?.name ||
                    reimbursementTagViewModel.tagColor != (TagColor.fromStyle(reimbursementTagViewModel.tag?.style) ?: TagColor.BLUE))
            // canSave worked through for a stored tag named "A" whose style maps to BLUE (a style
            // with no TagColor match also counts as BLUE). " A " with BLUE gives false; the same
            // text with any other TagColor gives true; "B" gives true; an empty or blank field
            // gives false whatever the colour.
            FPText(
                text = stringResource(2131821103),
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(232f)
                    .alpha(if (canSave) 1f else 0.4f)
                    .background(color = Blue1, shape = Rounded8dp)
                    .fpClickable(enabled = canSave) {
                        // The callback receives only the id of the edited tag, routed through
                        // orZero for a null tag or id. The edited name and colour are not passed;
                        // they remain in tagEditState and tagColor.
                        updateTag.invoke(reimbursementTagViewModel.tag?.id.orZero())
                    },
                color = White,
                fontSize = 17.fpSp,
                fontWeight = FontWeight.Medium,
                alignment = Alignment.Center
            )
        }
    }
}

/**
 * 标签列表项
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun ReimbursementTagItem(
    reimbursementTagViewModel: ReimbursementTagViewModel,
    reimbursementTagBean: ReimbursementTagBean,
    position: Int,
    last: Int,
    orderModifier: Modifier,
    deleteTag: (Long) -> Unit
) {
    // One row in the tag list. position and last choose the corner shape. Tapping the row copies
    // the tag into the edit state and opens the edit page. filterStatus decides whether the side
    // slots show a spacer and arrow (COMPLETE) or a delete icon and drag handle (EDIT).
    val context = LocalContext.current
    // Corner shape by row: position 0 rounds the top, position == last rounds the bottom, and
    // other rows are square. With three tags and last = 2, the rows get top, square, bottom. With
    // a single tag, 0 equals last and the first branch wins, so only the top corners are rounded.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .background(
                color = White,
                shape = when (position) {
                    0 -> {
                        TopHalfRounded8dp
                    }

                    last -> {
                        BottomHalfRounded8dp
                    }

                    else -> {
                        RoundedCornerShape(size = 0.dp)
                    }
                }
            )
            .fpClickable {
                // Order of writes: the name (cursor at its end, so a 5-character name gives
                // TextRange(5), and a null name gives empty text at 0), then the colour from the
                // style with BLUE as fallback, then the tag, then the mode. The edit card reads
                // all three, and canSave compares against this same tag. For a name without
                // surrounding spaces, save therefore starts disabled.
                reimbursementTagViewModel.setTagEditState(
                    TextFieldValue(
                        text = reimbursementTagBean.name ?: "",
                        selection = TextRange(reimbursementTagBean.name?.length.orZero())
                    )
                )
                reimbursementTagViewModel.setTagColor(
                    TagColor.fromStyle(reimbursementTagBean.style) ?: TagColor.BLUE
                )
                reimbursementTagViewModel.setTag(reimbursementTagBean)
                reimbursementTagViewModel.setViewMode(CategoryPage.EDIT)
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Left slot, animated with SlideTransform on filterStatus: a 20dp spacer in COMPLETE, a
        // delete icon in EDIT, and nothing for any other LoadState.
        AnimatedContent(
            targetState = reimbursementTagViewModel.filterStatus,
            modifier = Modifier.fillMaxHeight(),
            transitionSpec = SlideTransform
        ) { manageMode ->
            when (manageMode) {
                LoadState.COMPLETE -> {
                    Spacer(modifier = Modifier.width(20.dp))
                }

                LoadState.EDIT -> {
                    // The icon has its own click handler, so a tap on it runs ShowDeleteTagDialog
                    // (built from the context, this bean and deleteTag) instead of opening the
                    // edit page.
                    Image(
                        painter = painterResource(id = R.drawable.ic_nice_bill_manage_checked),
                        contentDescription = null,
                        modifier = Modifier
                            .size(width = 36.dp, height = 62.dp)
                            .fpClickable(onClick = ShowDeleteTagDialog(context, reimbursementTagBean, deleteTag)),
                        contentScale = ContentScale.Inside
                    )
                }

                else -> {}
            }
        }
        // Colour dot: the outer 24dp circle uses the style's backgroundColor and the inner 13dp
        // circle uses its foregroundColor. Whenever formattedComposeColor gives null, Blue4 is
        // used for that circle.
        Box(
            modifier = Modifier
                .size(24.dp)
                .background(
                    color = reimbursementTagBean.style?.backgroundColor.formattedComposeColor()
                        ?: Blue4, shape = CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier
                    .size(13.dp)
                    .background(
                        color = reimbursementTagBean.style?.foregroundColor.formattedComposeColor()
                            ?: Blue4,
                        shape = CircleShape,
                    )
            )
        }
        // The name takes the width between the dot and the right slot and is cut to one line with
        // an ellipsis; a null name shows as empty text.
        Text(
            text = reimbursementTagBean.name ?: "",
            modifier = Modifier
                .padding(start = 8.dp, end = 8.dp)
                .weight(1f),
            color = Black1,
            fontSize = 16.fpSp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // Right slot with the default AnimatedContent transition: an arrow in COMPLETE and a drag
        // handle in EDIT. The handle is a 55×50dp image built on orderModifier, which the caller
        // supplies.
        AnimatedContent(
            targetState = reimbursementTagViewModel.filterStatus,
        ) { manageMode ->
            when (manageMode) {
                LoadState.COMPLETE -> {
                    Image(
                        painter = painterResource(id = R.drawable.ic_in_bottom),
                        contentDescription = null,
                        modifier = Modifier.padding(end = 18.dp)
                    )
                }

                LoadState.EDIT -> {
                    if (reimbursementTagViewModel.filterStatus == LoadState.EDIT) {
                        Image(
                            painter = painterResource(id = R.drawable.lcbg_ic_group_drag),
                            contentDescription = null,
                            modifier = orderModifier.size(55.dp, 50.dp),
                            contentScale = ContentScale.Inside
                        )
                    }
                }

                else -> {}
            }
        }
    }
}

/**
 * List page: a header, then a LazyColumn. Index 0 is the add entry, indices 1..tagList.size are
 * tags, and the last index is a navigation-bar spacer. The reorder callbacks below depend on this
 * layout.
 */
@Composable
fun ReimbursementTagListCard(
    reimbursementTagViewModel: ReimbursementTagViewModel,
    onDismiss: () -> Unit,
    deleteTag: (Long) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = Blue5, shape = TopHalfRounded10dp
            )
    ) {
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)) {
            Text(
                text = "管理标记符",
                color = Black1,
                fontSize = 17.fpSp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.align(Alignment.Center)
            )

            Image(
                painter = painterResource(R.drawable.nicebill_edit_remove),
                contentDescription = "close",
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .fillMaxHeight()
                    .noRippleClickable {
                        // On the list page, close does not change viewMode; it only invokes
                        // onDismiss.
                        onDismiss.invoke()
                    }
                    .padding(start = 26.dp, end = 26.dp)
            )
            // The header button's label is the current filterStatus's desc, so it changes with
            // each toggle.
            FPText(
                text = reimbursementTagViewModel.filterStatus.desc,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .fillMaxHeight()
                    .fpClickable {
                        // The cycle wraps around: from the last LoadState constant, ordinal + 1
                        // equals values().size, and the modulo gives index 0, the first constant.
                        val fetchLoadStatus = reimbursementTagViewModel.filterStatus
                        val fetchTagOrderModeValues = LoadState.values()
                        // 在各管理模式之间循环切换
                        reimbursementTagViewModel.setFilterStatus(
                            fetchTagOrderModeValues[(fetchLoadStatus.ordinal + 1) % fetchTagOrderModeValues.size]
                        )
                        // changeTagOrder is called on every toggle, after the new status has been
                        // set, whichever mode was entered.
                        reimbursementTagViewModel.changeTagOrder()
                    }
                    .padding(start = 16.dp, end = 16.dp),
                color = Black1,
                fontSize = 16.fpSp,
                alignment = Alignment.Center
            )
        }
        // 列表首项为新增入口，因此拖动位置需减一对应标签下标
        val reorderState = rememberReorderableLazyListState(
            onMove = { from, to ->
                Log.d("demo_drag", "onMove: from $from to $to")
                val fromId = reimbursementTagViewModel.tagList[from.index - 1].id
                if (fromId != null) {
                    // from and to are list positions, not tag indices. Dragging the first tag
                    // (index 1) over the third (index 3) calls moveTag with tagList[0].id and
                    // tagList[2].id. If either id is null, the move is dropped.
                    val toId = reimbursementTagViewModel.tagList[to.index - 1].id
                    if (toId != null) {
                        reimbursementTagViewModel.moveTag(fromId, toId)
                    }
                }
            },
            canDragOver = { draggedOver, dragging ->
                Log.d("demo_drag", "canDragOver: draggedOver $draggedOver dragging $dragging")
                draggedOver.index in 1..reimbursementTagViewModel.tagList.size
            }
        )
        // canDragOver above accepts only indices 1..tagList.size. That keeps drops off the add
        // entry at 0 and the spacer at size + 1, and keeps to.index - 1 inside tagList. The column
        // uses reorderState.listState together with the reorderable modifier from the same state,
        // so the library tracks the rows it moves.
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .reorderable(reorderState)
                .padding(start = 10.dp, end = 10.dp),
            state = reorderState.listState
        ) {
            // Index 0 is the add entry, built by AddTagItemContent from the view model.
            item(content = { AddTagItemContent(reimbursementTagViewModel).invoke(this) })
            // The list is read once per composition and given to the key, content-type and row
            // providers alike. LazyColumn requires item keys to be unique, so TagItemProvider with
            // TagIdSelector must yield a different key for each tag.
            val list = reimbursementTagViewModel.tagList
            items(
                count = list.size,
                key = TagItemProvider(TagIdSelector, list),
                contentType = NullKeyProvider(list),
                itemContent = { TagItemsContent(list, reorderState, reimbursementTagViewModel, deleteTag).invoke(this, it) }
            )
            // Trailing spacer sized by navigationBarsPadding, so the last tag can scroll clear of
            // the system navigation bar.
            item {
                Spacer(modifier = Modifier.navigationBarsPadding())
            }
        }
    }
}
