/*
 * Shows a bottom sheet, built in Compose, for managing the user's tags: listing, reordering,
 * creating, renaming and deleting them. The caller builds it with create(tagList) and opens it
 * with one of the show methods. onViewCreated then sizes the sheet, starts collecting four result
 * flows of the view model, copies the seed tags into the view model's list and asks for a refresh.
 * TagManageContent fades between three cards according to viewModel.listState. The cards share
 * state only through the view model: listState, inputState, selectedTag, sortMode and
 * sortableTags. Each create, rename, delete or order action calls the view model, most of them
 * after showing a loading indicator, and results come back through the collected flows.
 */
package app.tag

import com.blankj.utilcode.util.ScreenUtils
import app.dialog.hideLoading
import com.nortator.fapiaohezi.tag.sortMode
import com.nortator.fapiaohezi.tag.tagEvents
import com.nortator.fapiaohezi.tag.refreshTags
import account.AccountManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.with
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Menu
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
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.accompanist.flowlayout.FlowRow
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.nortator.fapiaohezi.tag.TagBean
import com.nortator.fapiaohezi.tag.TagViewModel
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.RowSpacer
import app.util2.dpInt
import app.util2.fpSp
import app.util2.screenHeight
import app.util2.swapList
import ui.FPAlertDialog
import valbevik.fpClickable
import valbevik.orZero
import kotlinx.coroutines.delay
import app.vip.VIPAlertDialog
import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.detectReorder
import org.burnoutcrew.reorderable.rememberReorderableLazyListState
import org.burnoutcrew.reorderable.reorderable
import ui.theme.Black1
import ui.theme.Black3
import ui.theme.Blue1
import ui.theme.Blue5
import ui.theme.Border1
import ui.theme.Orange1
import ui.theme.Red1
import ui.theme.Rounded8dp
import ui.theme.TopHalfRounded10dp
import ui.theme.White

/**
 * The opt-in covers the experimental animation and Compose UI APIs used below, such as
 * AnimatedContent with its `with` transition and the software keyboard controller.
 */
@OptIn(ExperimentalAnimationApi::class, ExperimentalComposeUiApi::class)
class TagManageFragment : BaseBottomSheetFragment() {

    /**
     * Scoped to this fragment, so every card, every TagItem and all four collectors read and write
     * the same view model instance for as long as the fragment lives.
     */
    val viewModel by viewModels<TagViewModel>()

    /**
     * Seed list handed in by create() before the sheet is shown and copied into the view model in
     * onViewCreated. It stays empty when the fragment is built with the plain constructor.
     */
    var tags: List<TagBean> = listOf()

    /**
     * Same as show(fragment): it goes through the given fragment's child fragment manager.
     */
    fun showInFragment(fragment: Fragment) = show(fragment)

    /**
     * Returns a fixed style resource id used as the dialog theme.
     */
    override fun getTheme(): Int {
        return 2131886359
    }

    /**
     * The whole sheet is one ComposeView with no XML layout. Because TagManageContent reads
     * Compose state held in the view model, any change to that state redraws the sheet.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                TagManageContent()
            }
        }
    }


    /**
     * The steps run in this order: adjust the dialog, launch the result collectors, seed the list,
     * then refresh. Each dialog call uses a safe call, so these steps are skipped when no dialog
     * or window exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 点击外部可以关闭
        dialog?.setCanceledOnTouchOutside(true)
        // 这里设置底边尺寸，底边的id是内置的
        dialog?.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let {
            // BottomSheetBehavior.from throws when the view has no such behavior attached, so
            // runCatching turns that into a no-op and keeps the default peek height. On success
            // the peek height is set to the screen height minus 16.dpInt, so the sheet opens
            // almost fully expanded. This matches the screenHeight - 16.dp height given to
            // TagManageContent. For example, if 16.dpInt is 48 and the screen is 2400 px tall, the
            // peek height is 2352.
            runCatching { BottomSheetBehavior.from(it) }.onSuccess { behavior ->
                behavior.peekHeight = ScreenUtils.getScreenHeight() - 16.dpInt
            }
        }

        // Each launchWhenStarted block suspends while the lifecycle is below STARTED, so results
        // are only handled while the sheet is visible. Each block collects one flow into its own
        // collector, and `this@TagManageFragment` is needed because inside the block `this` is the
        // coroutine scope.
        lifecycleScope.apply {
            launchWhenStarted {
                // The list flow is reached through the imported tagEvents extension, not a member
                // of the view model.
                viewModel.tagEvents.collect(TagListResultCollector(this@TagManageFragment))
            }
            launchWhenStarted {
                viewModel.createEvents.collect(TagCreateResultCollector(this@TagManageFragment))
            }
            launchWhenStarted {
                viewModel.renameEvents.collect(TagEditResultCollector(this@TagManageFragment))
            }
            launchWhenStarted {
                // Reorder results go to ToastResultCollector, while the list, create and rename
                // flows each get their own collector type.
                viewModel.orderEvents.collect(ToastResultCollector(this@TagManageFragment))
            }
        }

        // The seed tags go into sortableTags through swapList before refreshTags is called. The
        // list can therefore show the caller's tags before any refreshed result arrives.
        viewModel.sortableTags.swapList(tags)
        viewModel.refreshTags()
    }

    /** 操作结束，关闭加载框 */
    fun dismissSheet() {
        // Only hides the host activity's loading indicator; the sheet itself stays open. Nothing
        // happens while the fragment is detached and activity is null.
        activity?.hideLoading()
    }

    /**
     * Shows the sheet through the parent fragment's childFragmentManager. showInActivity uses the
     * same "manage_tag" tag, so either path can be found by that tag.
     */
    fun show(fragment: Fragment) {
        show(fragment.childFragmentManager, "manage_tag")
    }

    fun showInActivity(activity: FragmentActivity) {
        show(activity.supportFragmentManager, "manage_tag")
    }


    /**
     * The column's height is fixed to screenHeight - 16.dp so it fills the peeked sheet, and
     * clipping to the top-rounded shape keeps child backgrounds inside the corners. The nested
     * scroll interop connection lets scrolling inside the cards cooperate with the View-based
     * bottom sheet's own drag.
     */
    @Composable
    fun TagManageContent() {
        Column(
            modifier = Modifier
                .height(screenHeight - 16.dp)
                .fillMaxWidth()
                .background(Blue5, TopHalfRounded10dp)
                .clip(TopHalfRounded10dp)
        ) {
            // Keyed on viewModel.listState. When a card sets that state, the old card fades out
            // while the new one fades in, and both stay composed during the fade. This is why the
            // edit card's header falls back to "" once selectedTag has been cleared.
            AnimatedContent(
                targetState = viewModel.listState,
                modifier = Modifier
                    .weight(1f)
                    .background(Blue5)
                    .nestedScroll(rememberNestedScrollInteropConnection()),
                transitionSpec = { fadeIn() with fadeOut() }
            ) { tagPage ->
                when (tagPage) {
                    TagPage.LIST -> {
                        TagListCard()
                    }
                    TagPage.CREATE -> {
                        TagCreateCard()
                    }
                    TagPage.EDIT -> {
                        TagEditCard()
                    }
                }
            }
        }
    }

    /**
     * The list page has a fixed header bar, the "add tag" row, and then a reorderable list that
     * takes the rest of the height.
     */
    @Composable
    fun TagListCard() {
        Column(
            modifier = Modifier.fillMaxSize().background(Blue5, TopHalfRounded10dp)
        ) {
            Box(modifier = Modifier.fillMaxWidth().height(56.dp)) {
                Text(
                    text = stringResource(2131820981),
                    modifier = Modifier.align(Alignment.Center),
                    color = Black1,
                    fontSize = 17.fpSp,
                    fontWeight = FontWeight.Medium
                )
                Image(
                    painter = painterResource(2131231139),
                    contentDescription = "close",
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .fillMaxHeight()
                        .fpClickable {
                            // Closes the whole sheet; the create and edit cards' close icons only
                            // switch back to this page instead.
                            dismiss()
                        }
                        .padding(start = 26.dp, end = 26.dp)
                )

                // The sort toggle only appears when there is at least one tag. Its label is the
                // desc of the current sortMode.
                if (viewModel.sortableTags.isNotEmpty()) {
                    FPText(
                        viewModel.sortMode.desc,
                        Modifier
                            .align(Alignment.CenterEnd)
                            .fpClickable {
                                // COMPLETE switches to SORT, which shows the delete icons and drag
                                // handles in each TagItem. Any other mode switches back to
                                // COMPLETE and calls changeUserTagsOrder, so the new order is
                                // submitted once, when sorting ends, not on every drag step. That
                                // result arrives through orderEvents.
                                if (viewModel.sortMode == TagSortMode.COMPLETE) {
                                    viewModel.sortMode = TagSortMode.SORT
                                } else {
                                    viewModel.sortMode = TagSortMode.COMPLETE
                                    viewModel.changeUserTagsOrder()
                                }
                            }
                            .padding(start = 16.dp, end = 16.dp),
                        Black1,
                        16.fpSp
                    )
                }
            }

            Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp)) {
                // Placed outside the LazyColumn, so this row never takes part in reordering and
                // does not shift the list indices used by onMove.
                AddNewTagItem()

                ColumnSpacer(10.dp)

                // onMove gets LazyColumn positions. The tags are the first items and the only
                // other item is the trailing spacer, so index i is sortableTags[i]. For example,
                // dragging the third tag above the first calls moveTag(2, 0). A drag can only
                // start from a handle carrying detectReorder, and TagItem puts that only on the
                // Menu icon shown in SORT mode.
                val state = rememberReorderableLazyListState(
                    onMove = { from, to ->
                        Log.d("kai_tag", "TagListCard: from: ${from.index}, to: ${to.index}")
                        viewModel.moveTag(from.index, to.index)
                    }
                )


                // Keyed on the list size, so the list jumps back to the top on first composition
                // and whenever a tag is added or removed. A reorder keeps the size the same, so it
                // does not scroll.
                LaunchedEffect(viewModel.sortableTags.size) {
                    state.listState.scrollToItem(0)
                }

                LazyColumn(
                    modifier = Modifier.weight(1f).reorderable(state),
                    state = state.listState
                ) {
                    // Keys by tag id, which gives each row a stable identity while it is being
                    // dragged. Ids must be unique within sortableTags, because LazyColumn throws
                    // on duplicate keys.
                    items(viewModel.sortableTags, key = { it.id }) { tag ->
                        ReorderableItem(state, key = tag.id) {
                            TagItem(tag, Modifier.detectReorder(state))
                        }
                    }
                    // A trailing 20dp gap so the last tag is not flush with the bottom of the
                    // sheet.
                    item {
                        Spacer(modifier = Modifier.height(20.dp))
                    }
                }
            }
        }
    }

    /**
     * Page for a new tag name. Tapping any empty area clears focus, which also dismisses the
     * keyboard, and the page scrolls vertically so it fits when the keyboard takes space.
     */
    @Composable
    fun TagCreateCard() {
        val focusManager = LocalFocusManager.current
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Blue5, TopHalfRounded10dp)
                .pointerInput(Unit) {
                    detectTapGestures { focusManager.clearFocus() }
                }
                .verticalScroll(rememberScrollState())
        ) {
            val focusRequester = remember { FocusRequester() }
            val keyboardController = LocalSoftwareKeyboardController.current
            // Re-runs whenever listState changes, but only acts when the page has become CREATE.
            // It waits 400 ms so the card has faded in before it requests focus and opens the
            // keyboard.
            LaunchedEffect(viewModel.listState) {
                if (viewModel.listState == TagPage.CREATE) {
                    delay(400L)
                    focusRequester.requestFocus()
                    keyboardController?.show()
                }
            }

            Box(modifier = Modifier.fillMaxWidth().height(56.dp)) {
                Text(
                    text = stringResource(2131820651),
                    modifier = Modifier.align(Alignment.Center),
                    color = Black1,
                    fontSize = 17.fpSp,
                    fontWeight = FontWeight.Medium
                )
                Image(
                    painter = painterResource(2131231139),
                    contentDescription = "close",
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .fillMaxHeight()
                        .fpClickable {
                            // Goes back to the list and empties the input so the next create
                            // starts blank; selectedTag is not touched here.
                            viewModel.listState = TagPage.LIST
                            viewModel.inputState = TextFieldValue("")
                        }
                        .padding(start = 26.dp, end = 26.dp)
                )
            }

            Column(
                modifier = Modifier
                    .padding(start = 10.dp, end = 10.dp)
                    .background(White, Rounded8dp)
                    .padding(start = 18.dp, top = 16.dp, end = 18.dp, bottom = 16.dp)
            ) {
                Text(text = stringResource(2131820751), color = Orange1, fontSize = 16.fpSp)
                Text(text = stringResource(2131820755), color = Black3, fontSize = 12.fpSp)

                // Local to this card; it drives the border colour and whether the clear button
                // shows.
                var isFocused by remember { mutableStateOf(false) }

                Row(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .fillMaxWidth()
                        .height(48.dp)
                        .border(1.dp, if (isFocused) Blue1 else Border1, Rounded8dp)
                        .padding(start = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Any change whose resulting text is longer than 10 characters is dropped
                    // whole and the previous value is kept. For example, pasting 12 characters
                    // into an empty field inserts nothing; the text is not cut to 10. Length
                    // counts UTF-16 units.
                    BasicTextField(
                        value = viewModel.inputState,
                        onValueChange = {
                            if (it.text.length > 10) {
                                return@BasicTextField
                            }
                            viewModel.inputState = it.copy()
                        },
                        modifier = Modifier
                            .weight(1f)
                            .padding(vertical = 10.dp)
                            .focusRequester(focusRequester)
                            .onFocusChanged { isFocused = it.isFocused },
                        textStyle = TextStyle(color = Black1, fontSize = 17.fpSp),
                        singleLine = true,
                        decorationBox = { innerTextField ->
                            if (viewModel.inputState.text.isBlank()) {
                                // Used while the text is blank, including whitespace-only text:
                                // the real field is drawn first and the placeholder is laid over
                                // it, both aligned at the start, so the cursor sits where the hint
                                // begins.
                                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
                                    innerTextField()
                                    Text(text = stringResource(2131820753), color = Black3, fontSize = 17.fpSp)
                                }
                            } else {
                                innerTextField()
                            }
                        }
                    )

                    // The clear button appears only while the field is focused and holds non-blank
                    // text.
                    if (viewModel.inputState.text.isNotBlank() && isFocused) {
                        Image(
                            painter = painterResource(2131231128),
                            contentDescription = null,
                            modifier = Modifier
                                .fpClickable {
                                    viewModel.inputState = TextFieldValue("")
                                }
                                .padding(horizontal = 12.dp, vertical = 14.dp)
                                .align(Alignment.CenterVertically)
                        )
                    }
                }

                ColumnSpacer(16.dp)

                // Suggestions taken from CUSTOM_TAGS wrap onto new lines as needed.
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    mainAxisSpacing = 12.dp,
                    crossAxisSpacing = 12.dp
                ) {
                    Text(text = stringResource(2131820754), color = Black3, fontSize = 12.fpSp)
                    for (tag in CUSTOM_TAGS) {
                        Text(
                            text = stringResource(2131821143) + tag,
                            modifier = Modifier.fpClickable {
                                // Writes inputState directly, with the cursor after the last
                                // character. This does not go through onValueChange, so the
                                // 10-character check there does not apply to these values.
                                viewModel.inputState = TextFieldValue(tag, TextRange(tag.length))
                            },
                            color = Black3,
                            fontSize = 12.fpSp
                        )
                    }
                }
            }

            // Save is enabled, and fully opaque, only when the trimmed input is non-blank;
            // otherwise it is drawn at 40% alpha. On tap it shows the loading indicator and calls
            // createUserTag with the trimmed name and false. The result arrives through
            // createEvents.
            FPText(
                stringResource(2131821103),
                Modifier
                    .padding(start = 10.dp, top = 50.dp, end = 10.dp)
                    .fillMaxWidth()
                    .height(48.dp)
                    .alpha(if (viewModel.inputState.text.trim().isNotBlank()) 1f else 0.4f)
                    .background(Blue1, Rounded8dp)
                    .fpClickable(enabled = viewModel.inputState.text.trim().isNotBlank()) {
                        showLoading(context!!.resources.getString(2131821018))
                        viewModel.createUserTag(viewModel.inputState.text.trim(), false)
                    },
                White,
                17.fpSp,
                contentAlignment = Alignment.Center
            )
        }
    }


    /**
     * Edit page for viewModel.selectedTag. It has the same input rules as the create page, plus a
     * delete button and a save button that renames the tag.
     */
    @Composable
    fun TagEditCard() {
        val focusManager = LocalFocusManager.current
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Blue5, TopHalfRounded10dp)
                .pointerInput(Unit) {
                    detectTapGestures { focusManager.clearFocus() }
                }
                .verticalScroll(rememberScrollState())
        ) {
            val focusRequester = remember { FocusRequester() }
            val keyboardController = LocalSoftwareKeyboardController.current
            // Same focus pattern as the create page, but it only acts when listState becomes EDIT.
            LaunchedEffect(viewModel.listState) {
                if (viewModel.listState == TagPage.EDIT) {
                    delay(400L)
                    focusRequester.requestFocus()
                    keyboardController?.show()
                }
            }

            Box(modifier = Modifier.fillMaxWidth().height(56.dp)) {
                // Falls back to "" when no tag is selected, for example while this card fades out
                // after its close icon has cleared selectedTag.
                val tagName = viewModel.selectedTag?.name ?: ""

                // The 40dp side padding keeps the title clear of the close icon, and long names
                // wrap to at most two lines with an ellipsis.
                Text(
                    text = stringResource(2131821148, tagName),
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(start = 40.dp, end = 40.dp)
                        .fillMaxWidth(),
                    color = Black1,
                    fontSize = 17.fpSp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                Image(
                    painter = painterResource(2131231139),
                    contentDescription = "close",
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .fillMaxHeight()
                        .fpClickable {
                            // Clears the input and the selection as well as switching back to
                            // LIST, so the edit state does not carry over to a later create or
                            // edit.
                            viewModel.inputState = TextFieldValue("")
                            viewModel.selectedTag = null
                            viewModel.listState = TagPage.LIST
                        }
                        .padding(start = 26.dp, end = 26.dp)
                )
            }

            Column(
                modifier = Modifier
                    .padding(start = 10.dp, end = 10.dp)
                    .background(White, Rounded8dp)
                    .padding(start = 18.dp, top = 16.dp, end = 18.dp, bottom = 48.dp)
            ) {
                Text(text = stringResource(2131820751), color = Orange1, fontSize = 16.fpSp)
                Text(text = stringResource(2131820752), color = Black3, fontSize = 12.fpSp)

                var isFocused by remember { mutableStateOf(false) }

                Row(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .fillMaxWidth()
                        .height(48.dp)
                        .border(1.dp, if (isFocused) Blue1 else Border1, Rounded8dp)
                        .padding(start = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    BasicTextField(
                        value = viewModel.inputState,
                        onValueChange = {
                            if (it.text.length > 10) {
                                return@BasicTextField
                            }
                            viewModel.inputState = it.copy()
                        },
                        modifier = Modifier
                            .weight(1f)
                            .padding(vertical = 10.dp)
                            .focusRequester(focusRequester)
                            .onFocusChanged { isFocused = it.isFocused },
                        textStyle = TextStyle(color = Black1, fontSize = 17.fpSp),
                        singleLine = true,
                        decorationBox = { innerTextField ->
                            if (viewModel.inputState.text.isBlank()) {
                                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
                                    innerTextField()
                                    Text(text = stringResource(2131820753), color = Black3, fontSize = 17.fpSp)
                                }
                            } else {
                                innerTextField()
                            }
                        }
                    )

                    if (viewModel.inputState.text.isNotBlank() && isFocused) {
                        Image(
                            painter = painterResource(2131231128),
                            contentDescription = null,
                            modifier = Modifier
                                .fpClickable {
                                    viewModel.inputState = TextFieldValue("")
                                }
                                .padding(horizontal = 12.dp, vertical = 14.dp)
                                .align(Alignment.CenterVertically)
                        )
                    }
                }
            }

            Row(
                modifier = Modifier
                    .padding(start = 10.dp, top = 50.dp, end = 10.dp)
                    .height(48.dp)
            ) {
                // A single flag shared by the delete button and the FPAlertDialog below. It is
                // passed as a MutableState, so the dialog works on the same value.
                val showDeleteDialog = remember { mutableStateOf(false) }

                // The weights 115 and 232 split the space left after the 24dp spacer, so delete
                // gets about one third and save about two thirds.
                FPText(
                    stringResource(2131820758),
                    Modifier
                        .fillMaxHeight()
                        .weight(115f)
                        .border(1.dp, Red1, Rounded8dp)
                        .fpClickable {
                            // Focus is cleared first so the keyboard closes before the
                            // confirmation dialog appears.
                            focusManager.clearFocus()
                            showDeleteDialog.value = true
                        },
                    Red1,
                    17.fpSp,
                    fontWeight = FontWeight.Bold,
                    contentAlignment = Alignment.Center
                )

                RowSpacer(24.dp)

                // Save needs a trimmed name that is non-blank and different from the current one.
                // For example, with the tag named "Work", the input " Work " trims to "Work" and
                // Save stays disabled, while "Work2" enables it.
                val saveEnabled = viewModel.inputState.text.trim().isNotBlank() &&
                        viewModel.inputState.text.trim() != viewModel.selectedTag?.name

                FPText(
                    stringResource(2131821103),
                    Modifier
                        .fillMaxHeight()
                        .weight(232f)
                        .alpha(if (saveEnabled) 1f else 0.4f)
                        .background(Blue1, Rounded8dp)
                        .fpClickable(enabled = saveEnabled) {
                            showLoading(context!!.resources.getString(2131821018))
                            // The tag id goes through orZero because selectedTag is nullable; the
                            // new name is trimmed the same way as in the enable check. The result
                            // arrives through renameEvents.
                            viewModel.renameUserTag(
                                viewModel.selectedTag?.id.orZero(),
                                viewModel.inputState.text.trim()
                            )
                        },
                    White,
                    17.fpSp,
                    fontWeight = FontWeight.Bold,
                    contentAlignment = Alignment.Center
                )

                // The confirmation title includes the selected tag's name. Confirming shows the
                // loading indicator and then asks the view model to delete that tag by id.
                FPAlertDialog(
                    showDeleteDialog,
                    title = stringResource(2131820759, viewModel.selectedTag?.name ?: ""),
                    content = stringResource(2131820783),
                    confirmText = stringResource(2131820758),
                    confirmColor = Red1,
                    onConfirm = {
                        showLoading(context!!.resources.getString(2131821018))
                        viewModel.deleteUserTag(viewModel.selectedTag?.id.orZero())
                    },
                    cancelText = stringResource(2131820703),
                    showTip = true,
                    tipRes = 2131820762,
                    tipMaxLines = 3
                )
            }
        }
    }


    /**
     * One row of the tag list. The `modifier` parameter is applied only to the drag handle, not to
     * the row, so the caller's detectReorder affects the handle alone.
     */
    @Composable
    fun TagItem(tagBean: TagBean, modifier: Modifier = Modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .fpClickable {
                    // A tap anywhere on the row, in either sort mode, opens the edit page. The
                    // name is preloaded with the cursor at its end, and the tag is selected. All
                    // three writes happen in one click handler, so the edit card sees them
                    // together when it recomposes.
                    viewModel.inputState = TextFieldValue(tagBean.name ?: "", TextRange(tagBean.name?.length ?: 0))
                    viewModel.listState = TagPage.EDIT
                    viewModel.selectedTag = tagBean
                }
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val showDeleteDialog = remember { mutableStateOf(false) }
            // Derived from the shared sortMode, so every row switches together when the header
            // toggle is tapped.
            val isSorting = viewModel.sortMode == TagSortMode.SORT

            // The delete icon slides in and out with the sorting mode, and its own click opens
            // this row's confirmation dialog.
            AnimatedVisibility(visible = isSorting) {
                Image(
                    imageVector = Icons.Default.Delete,
                    contentDescription = null,
                    modifier = Modifier.fpClickable {
                        showDeleteDialog.value = true
                    }
                )
            }

            // The same string-resource prefix is used for the suggestions on the create page; a
            // null name shows as just the prefix.
            Text(
                text = stringResource(2131821143) + (tagBean.name ?: ""),
                modifier = Modifier.weight(1f),
                color = Black1,
                fontSize = 16.fpSp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            // In SORT mode the trailing icon is the drag handle, which carries the caller's
            // modifier. Otherwise it is a plain arrow, so no drag can start outside SORT mode.
            AnimatedContent(targetState = isSorting) { sorting ->
                if (sorting) {
                    Image(imageVector = Icons.Default.Menu, contentDescription = null, modifier = modifier)
                } else {
                    Image(imageVector = Icons.Default.KeyboardArrowRight, contentDescription = null)
                }
            }

            // Each row has its own dialog and flag. Confirming deletes this row's tag through the
            // view model, with its id passed through orZero.
            FPAlertDialog(
                showDeleteDialog,
                title = stringResource(2131820759, tagBean.name ?: ""),
                content = stringResource(2131820783),
                confirmText = stringResource(2131820758),
                confirmColor = Red1,
                onConfirm = {
                    showLoading(context!!.resources.getString(2131821018))
                    viewModel.deleteUserTag(tagBean.id.orZero())
                },
                cancelText = stringResource(2131820703),
                showTip = true,
                tipRes = 2131820762,
                tipMaxLines = 3
            )
        }
    }

    /**
     * Row that opens the create page, placed above the tag list.
     */
    @Composable
    fun AddNewTagItem() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .background(White, Rounded8dp)
                .fpClickable {
                    // Users who are not VIP and already have more than two tags get the VIP dialog
                    // instead of the create page. For example, with 2 tags the create page opens,
                    // and with 3 it does not. VIP users always reach the create page.
                    if (!AccountManager.isVip() && viewModel.sortableTags.size > 2) {
                        // Copying activity into a local lets the null check smart-cast it. When
                        // the fragment is detached, nothing happens.
                        val activity = activity
                        if (activity != null) {
                            val title = activity.resources.getString(2131821203)
                            val content = activity.resources.getString(2131821202)
                            val confirmText = activity.resources.getString(2131821205)
                            // The dialog gets three strings from resources, one annotated
                            // description and a source string, and is shown on the host activity.
                            VIPAlertDialog.newInstance(
                                title,
                                content,
                                confirmText,
                                descriptions = listOf(buildAnnotatedString {
                                    append("\u57fa\u7840\u7248\u4ec5\u53ef{\u521b\u5efaor\u4f7f\u7528}4\u4e2a\u6807\u7b7e\n\u5347\u7ea7\u4f1a\u5458\u89e3\u9501\u66f4\u591a\u6807\u7b7e")
                                }),
                                source = "\u4f1a\u5458\u5f39\u7a97|\u66f4\u591a\u6807\u7b7e"
                            ).show(activity)
                        }
                    } else {
                        // Switching the page is enough: TagCreateCard's LaunchedEffect then
                        // focuses the field and opens the keyboard.
                        viewModel.listState = TagPage.CREATE
                    }
                }
                .padding(start = 10.dp, end = 20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(painter = painterResource(2131230994), contentDescription = null)
            Text(
                text = stringResource(2131820745),
                modifier = Modifier.padding(start = 8.dp).weight(1f),
                color = Black1,
                fontSize = 16.fpSp
            )
            Image(painter = painterResource(2131231207), contentDescription = null)
        }
    }

    companion object {

        /**
         * Factory for the sheet. It stores tagList in the tags field before the sheet is shown, so
         * onViewCreated can seed the view model's list with it.
         */
        fun create(tagList: List<TagBean>): TagManageFragment {
            return TagManageFragment().apply {
                this.tags = tagList
            }
        }
    }

}
