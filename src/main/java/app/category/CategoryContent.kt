/*
 * Category management sheet with three pages (list, create and edit), picked by viewModel.viewMode
 * and swapped by AnimatedContent. Pages move between each other only by setting viewMode. Create
 * and edit share viewModel.company as the text being typed, so each path into a page resets or
 * fills it first. Whenever viewMode becomes LIST the categories are fetched again. The list
 * reorders rows through moveCategory and submits the order with changeCategoryOrder when a drag
 * ends or the sheet closes. Create, rename and delete are only handed to the caller's callbacks,
 * and order-save results come back as toasts.
 */
package app.category

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.dialog.fpToast
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.RowSpacer
import app.util2.fpSp
import app.util2.screenHeight
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.category.CategoryBean
import com.nortator.fapiaohezi.category.CategoryViewModel
import com.nortator.fapiaohezi.category.categories
import com.nortator.fapiaohezi.category.category
import com.nortator.fapiaohezi.category.company
import com.nortator.fapiaohezi.category.orderResult
import com.nortator.fapiaohezi.category.viewMode
import kotlinx.coroutines.delay
import org.burnoutcrew.reorderable.rememberReorderableLazyListState
import org.burnoutcrew.reorderable.reorderable
import ui.theme.Black1
import ui.theme.Black3
import ui.theme.Blue1
import ui.theme.Blue5
import ui.theme.Border1
import ui.theme.Red1
import ui.theme.Rounded8dp
import ui.theme.TopHalfRounded10dp
import ui.theme.White
import valbevik.fpClickable
import valbevik.orZero

/** 归类名称的最大长度 */
private const val CATEGORY_NAME_MAX_LENGTH = 10

/**
 * 归类管理弹窗的内容：列表（可拖动排序）、新增归类、编辑归类三个页面，随 [CategoryViewModel.getViewMode] 切换。
 */
@Composable
fun CategoryContent(
    viewModel: CategoryViewModel,
    onDismiss: () -> Unit,
    onCreateCategory: (String) -> Unit,
    onRenameCategory: (Long, String) -> Unit,
    onDeleteCategory: (Long) -> Unit,
) {
    // 打开时以及每次回到列表时拉取最新的归类
    LaunchedEffect(viewModel.viewMode) {
        // Keyed on viewMode, so the fetch runs when the sheet first shows the list and again after
        // each return from create or edit. Switching to CREATE or EDIT relaunches the effect but
        // fetches nothing.
        if (viewModel.viewMode == CategoryPage.LIST) {
            viewModel.getFapiaoCategories()
        }
    }
    // 排序保存的结果
    LaunchedEffect(viewModel) {
        // Collects for as long as this composable stays with the same viewModel. Only the second
        // part of each result pair is shown in the toast.
        viewModel.orderResult.collect { fpToast(it.second) }
    }
    // The column is the screen height less 16 dp, and the page area below takes whatever it leaves
    // through weight(1f).
    Column(
        modifier = Modifier
            .height(screenHeight - 16.dp)
            .fillMaxWidth()
            .background(Blue5, TopHalfRounded10dp)
            .clip(TopHalfRounded10dp)
    ) {
        // The nested-scroll interop connection lets scrolling inside the Compose pages take part
        // in nested scrolling with a View-based parent.
        AnimatedContent(
            targetState = viewModel.viewMode,
            modifier = Modifier
                .weight(1f)
                .nestedScroll(rememberNestedScrollInteropConnection()),
            transitionSpec = CategoryViewTransition,
            label = "category_page",
        ) { page ->
            when (page) {
                CategoryPage.LIST -> CategoryListCard(viewModel, onDismiss, onDeleteCategory)
                CategoryPage.CREATE -> CategoryCreateCard(viewModel, onCreateCategory)
                CategoryPage.EDIT -> CategoryEditCard(viewModel, onRenameCategory, onDeleteCategory)
            }
        }
    }
}

/** 弹窗顶部：居中的标题和左侧的关闭按钮 */
@Composable
private fun CategoryCardHeader(title: String, onClose: () -> Unit) {
    // The title keeps 48 dp on both sides, so the centered one-line text is ellipsized before it
    // reaches the close button pinned at the top-start corner.
    Box(modifier = Modifier.fillMaxWidth().height(56.dp)) {
        Text(
            text = title,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(start = 48.dp, end = 48.dp),
            color = Black1,
            fontSize = 17.fpSp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        FPText(
            text = stringResource(R.string.close),
            modifier = Modifier
                .align(Alignment.TopStart)
                .fillMaxHeight()
                .fpClickable(onClick = onClose)
                .padding(start = 16.dp, end = 16.dp),
            color = Black3,
            fontSize = 15.fpSp,
            alignment = Alignment.Center
        )
    }
}

@Composable
private fun CategoryListCard(
    viewModel: CategoryViewModel,
    onDismiss: () -> Unit,
    onDeleteCategory: (Long) -> Unit,
) {
    val context = LocalContext.current
    Column(modifier = Modifier.fillMaxSize()) {
        // Closing first submits the current order and then dismisses the sheet.
        CategoryCardHeader("管理/排序", onClose = {
            viewModel.changeCategoryOrder()
            onDismiss()
        })
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp)) {
            // onMove passes the dragged and target rows' keys, which are category ids, to
            // moveCategory, and a key that is not a Long becomes 0 through orZero. Every finished
            // drag calls changeCategoryOrder to submit the new order.
            val state = rememberReorderableLazyListState(
                onMove = { from, to ->
                    viewModel.moveCategory((from.key as? Long).orZero(), (to.key as? Long).orZero())
                },
                // 最后的“其他费用”固定在末尾
                canDragOver = { over, _ -> over.index in 1..viewModel.categories.lastIndex },
                onDragEnd = { _, _ -> viewModel.changeCategoryOrder() },
            )
            // Row 0 is the add-category item, categories take rows 1..size, and one fixed item
            // follows them. canDragOver accepts rows 1..categories.lastIndex, so with 5 categories
            // only rows 1 to 4 are targets. The add row, the last category and the trailing item
            // never are.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .reorderable(state),
                state = state.listState
            ) {
                item { AddCategoryItem(viewModel).invoke(this) }
                // Rows are keyed by category id so the reorder state can follow each row across
                // recompositions. Each row gets a delete action built from its bean, the context
                // and onDeleteCategory.
                items(
                    count = viewModel.categories.size,
                    key = { viewModel.categories[it].id },
                    itemContent = {
                        CategoryReorderableItems(
                            viewModel.categories, state, viewModel,
                            { bean -> DeleteCategoryAction(bean, context, onDeleteCategory).invoke() }, 0
                        ).invoke(this, it)
                    }
                )
                item(content = CategoryComponentsSingletons.getItemLambda())
            }
        }
    }
}

/** 新增归类的入口，点击进入新增页 */
@Composable
fun AddNewCategoryItem(model: CategoryViewModel) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .background(White, Rounded8dp)
            .fpClickable {
                // Clears any leftover text before switching to CREATE, because the create page
                // edits the same company field.
                model.company = TextFieldValue("")
                model.viewMode = CategoryPage.CREATE
            }
            .padding(start = 16.dp, end = 20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = "+", color = Blue1, fontSize = 20.fpSp)
        Text(
            text = "新增归类",
            modifier = Modifier.padding(start = 8.dp).weight(1f),
            color = Black1,
            fontSize = 16.fpSp
        )
        Image(painter = painterResource(R.drawable.ic_arrow_right), contentDescription = null)
    }
}

/**
 * 列表中的一行归类。自定义归类点击后进入编辑页；[modifier] 是拖动排序的把手。
 */
@Composable
fun CategoryItem(
    model: CategoryViewModel,
    bean: CategoryBean,
    index: Int,
    lastIndex: Int,
    modifier: Modifier = Modifier,
    onSelect: (Long) -> Unit,
) {
    // Only rows whose user_id passes isCustomCategory can be opened for editing and show the
    // delete icon.
    val editable = bean.user_id.isCustomCategory()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .fpClickable(enabled = editable) {
                // Fills the edit page before switching to it: the selected bean, and its name with
                // the cursor after the last character. For example, a 4-character name gives
                // TextRange(4), and a null name gives empty text at position 0.
                model.setCategory(bean)
                model.company = TextFieldValue(bean.name ?: "", TextRange(bean.name?.length ?: 0))
                model.viewMode = CategoryPage.EDIT
            }
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (editable) {
            // The delete icon is a separate click target and reports only the bean id through
            // onSelect.
            Image(
                painter = painterResource(R.drawable.png_tag_delete),
                contentDescription = null,
                modifier = Modifier
                    .fpClickable { onSelect(bean.id) }
                    .padding(end = 8.dp)
            )
        }
        Text(
            text = bean.name ?: "",
            modifier = Modifier.weight(1f),
            color = Black1,
            fontSize = 16.fpSp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // The invoice count and its trailing spacer appear only when the count is positive.
        if (bean.fapiao_count > 0) {
            Text(text = "${bean.fapiao_count}张", color = Black3, fontSize = 14.fpSp)
            RowSpacer(8.dp)
        }
        // 最后一项“其他费用”不参与排序
        if (index < lastIndex) {
            // The drag handle carries the caller's reorder modifier and is drawn only while index
            // is below lastIndex. The final row therefore cannot be grabbed, matching canDragOver
            // in the list.
            Image(
                painter = painterResource(R.drawable.icon_reorder_multi),
                contentDescription = null,
                modifier = modifier
            )
        }
    }
}

/** 归类名称输入框 */
@Composable
private fun CategoryNameField(viewModel: CategoryViewModel, focusRequester: FocusRequester) {
    // Focus is tracked locally to pick the border color and to decide whether the clear icon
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
        // An edit that would exceed CATEGORY_NAME_MAX_LENGTH is dropped whole rather than cut.
        // With 9 characters typed, pasting 3 more leaves the original 9 unchanged.
        BasicTextField(
            value = viewModel.company,
            onValueChange = {
                if (it.text.length <= CATEGORY_NAME_MAX_LENGTH) {
                    viewModel.company = it
                }
            },
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 10.dp)
                .focusRequester(focusRequester)
                .onFocusChanged { isFocused = it.isFocused },
            textStyle = TextStyle(color = Black1, fontSize = 17.fpSp),
            singleLine = true,
            decorationBox = { innerTextField ->
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
                    innerTextField()
                    // The placeholder is drawn in the same box as the inner field, and only while
                    // the text is empty.
                    if (viewModel.company.text.isEmpty()) {
                        Text(text = "请输入归类名称", color = Black3, fontSize = 17.fpSp)
                    }
                }
            }
        )
        // The clear icon appears only while there is text and the field is focused, and clicking
        // it replaces the value with empty text.
        if (viewModel.company.text.isNotEmpty() && isFocused) {
            Image(
                painter = painterResource(R.drawable.png_tag_delete),
                contentDescription = null,
                modifier = Modifier
                    .fpClickable { viewModel.company = TextFieldValue("") }
                    .padding(horizontal = 12.dp, vertical = 14.dp)
            )
        }
    }
}

@Composable
private fun CategoryCreateCard(viewModel: CategoryViewModel, onCreateCategory: (String) -> Unit) {
    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // Runs once each time the create card enters composition. After a 400 ms delay it requests
    // focus on the name field and asks for the soft keyboard; the keyboard request is skipped if
    // no controller is available.
    LaunchedEffect(Unit) {
        delay(400L)
        focusRequester.requestFocus()
        keyboardController?.show()
    }
    // Pointer input goes to CreateCardPointerHandler along with the focus manager, and the whole
    // card scrolls vertically.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit, CreateCardPointerHandler(focusManager))
            .verticalScroll(rememberScrollState())
    ) {
        // Closing discards the typed name and returns to LIST, which triggers a new fetch of the
        // categories.
        CategoryCardHeader("新增归类", onClose = {
            viewModel.company = TextFieldValue("")
            viewModel.viewMode = CategoryPage.LIST
        })
        Column(
            modifier = Modifier
                .padding(start = 10.dp, end = 10.dp)
                .background(White, Rounded8dp)
                .padding(start = 18.dp, top = 16.dp, end = 18.dp, bottom = 16.dp)
        ) {
            Text(text = "归类名称", color = Black1, fontSize = 16.fpSp)
            Text(text = "最多${CATEGORY_NAME_MAX_LENGTH}个字", color = Black3, fontSize = 12.fpSp)
            CategoryNameField(viewModel, focusRequester)
        }
        // The trimmed name drives the save button. All-blank input such as three spaces trims to
        // empty, so the button is dimmed to 40% and its click is disabled.
        val name = viewModel.company.text.trim()
        FPText(
            text = "保存",
            modifier = Modifier
                .padding(start = 10.dp, top = 50.dp, end = 10.dp)
                .fillMaxWidth()
                .height(48.dp)
                .alpha(if (name.isNotEmpty()) 1f else 0.4f)
                .background(Blue1, Rounded8dp)
                .fpClickable(enabled = name.isNotEmpty()) {
                    // Focus is cleared before the trimmed name goes to the caller. This card
                    // itself neither resets the field nor leaves CREATE.
                    focusManager.clearFocus()
                    onCreateCategory(name)
                },
            color = White,
            fontSize = 17.fpSp,
            fontWeight = FontWeight.Bold,
            alignment = Alignment.Center
        )
    }
}

@Composable
private fun CategoryEditCard(
    viewModel: CategoryViewModel,
    onRenameCategory: (Long, String) -> Unit,
    onDeleteCategory: (Long) -> Unit,
) {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }
    // The bean set by CategoryItem before switching here. It may be null, and then both delete and
    // save are disabled.
    val category = viewModel.category
    Column(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit, CategoryEditCardLauncher(focusManager))
            .verticalScroll(rememberScrollState())
    ) {
        // Closing clears both the typed text and the selected category before returning to LIST,
        // so the next edit has to start again from CategoryItem.
        CategoryCardHeader("编辑“${category?.name ?: ""}”", onClose = {
            viewModel.company = TextFieldValue("")
            viewModel.setCategory(null)
            viewModel.viewMode = CategoryPage.LIST
        })
        Column(
            modifier = Modifier
                .padding(start = 10.dp, end = 10.dp)
                .background(White, Rounded8dp)
                .padding(start = 18.dp, top = 16.dp, end = 18.dp, bottom = 48.dp)
        ) {
            Text(text = "归类名称", color = Black1, fontSize = 16.fpSp)
            Text(text = "最多${CATEGORY_NAME_MAX_LENGTH}个字", color = Black3, fontSize = 12.fpSp)
            CategoryNameField(viewModel, focusRequester)
        }
        Row(
            modifier = Modifier
                .padding(start = 10.dp, top = 50.dp, end = 10.dp)
                .height(48.dp)
        ) {
            // Weights 115 and 232 split the row left after the 24 dp spacer, giving delete about a
            // third of it (115 of 347).
            FPText(
                text = "删除",
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(115f)
                    .border(1.dp, Red1, Rounded8dp)
                    .fpClickable(enabled = category != null) {
                        focusManager.clearFocus()
                        category?.let { DeleteCategoryAction(it, context, onDeleteCategory).invoke() }
                    },
                color = Red1,
                fontSize = 17.fpSp,
                fontWeight = FontWeight.Bold,
                alignment = Alignment.Center
            )
            RowSpacer(24.dp)
            val name = viewModel.company.text.trim()
            // Save needs a selected category and a trimmed name that is non-empty and differs from
            // the current name. A category named Taxi with the text "Taxi " trims to the same
            // name, so save stays disabled.
            val saveEnabled = category != null && name.isNotEmpty() && name != category.name
            FPText(
                text = "保存",
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(232f)
                    .alpha(if (saveEnabled) 1f else 0.4f)
                    .background(Blue1, Rounded8dp)
                    .fpClickable(enabled = saveEnabled) {
                        focusManager.clearFocus()
                        // category is non-null whenever this click is enabled, so orZero only
                        // satisfies the nullable type here.
                        onRenameCategory(category?.id.orZero(), name)
                    },
                color = White,
                fontSize = 17.fpSp,
                fontWeight = FontWeight.Bold,
                alignment = Alignment.Center
            )
        }
        ColumnSpacer(24.dp)
    }
}
