/*
 * Shows a half-screen bottom sheet where the user picks one category for a set of fapiao ids. The
 * companion create sets the plain fields and puts only a CategoryResponse into arguments.
 * onCreateView seeds categoryViewModel with the id list and current category, then builds the
 * Compose tree. onViewCreated loads that response, fetches categories with fapiaoId, companyName
 * and companyTaxNo, and fetches again whenever companyViewModel reports a category update. Tapping
 * a chip in CategoryItem passes the stored ids and the tapped bean to changeCategoryAction, then
 * dismisses the sheet.
 */
package app.category

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import app.fapiao.detail.FapiaoViewModel
import app.login.companyAliasName
import app.util2.FPText
import app.util2.fpSp
import app.util2.screenHeight
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.category.CategoryBean
import com.nortator.fapiaohezi.category.CategoryResponse
import com.nortator.fapiaohezi.category.CategoryViewModel
import valbevik.applicationViewModels
import valbevik.noRippleClickable
import valbevik.fpClickable
import ui.theme.Black1
import ui.theme.Black2_5
import ui.theme.Black3
import ui.theme.Black4
import ui.theme.Black5
import ui.theme.Blue1
import ui.theme.Blue14
import ui.theme.Blue2
import ui.theme.Blue4
import ui.theme.Rounded15dp
import ui.theme.Rounded2dp
import ui.theme.TopHalfRounded10dp
import ui.theme.White
import app.reimbursement.formstyle.BaseBottomSheetFragment
import com.nortator.fapiaohezi.category.selection
import com.nortator.fapiaohezi.category.title

// 选择发票分类BottomSheetDialogFragment
class CategorySelectFragment : BaseBottomSheetFragment() {

    /**
     * Starting category; it only reaches the UI through setSelection in onCreateView, as the
     * second element of the selection pair.
     */
    var categoryBean: CategoryBean? = null
    /**
     * Ids sent back to changeCategoryAction; CategoryItem reads them from the view model's
     * selection, not from this field.
     */
    var fapiaoIdList: ArrayList<Long> = arrayListOf()
    /**
     * When this is null, tapping a chip only dismisses the sheet.
     */
    var changeCategoryAction: ((ArrayList<Long>, CategoryBean) -> Unit)? = null
    /**
     * fapiaoId, companyName and companyTaxNo are passed unchanged to every getFapiaoCategories
     * call.
     */
    var fapiaoId: Long? = null
    var companyName: String? = null
    var companyTaxNo: String? = null

    val categoryViewModel: CategoryViewModel by viewModels()
    /**
     * Used here only to observe category updates; the instance comes from applicationViewModels
     * rather than from this fragment's own viewModels.
     */
    val companyViewModel: FapiaoViewModel by applicationViewModels()

    /**
     * Selection and title are set before the ComposeView is built, so the first composition
     * already has them.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // 取出选中的发票列表和选中的分类
        categoryViewModel.setSelection(Pair(fapiaoIdList, categoryBean))

        // 设置标题
        categoryViewModel.refreshTitle()

        // 使用 ComposeView 并设置内容
        return ComposeView(requireContext()).apply {
            setContent {
                CategoryContent()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A tap on the dim area outside the sheet dismisses it.
        dialog?.setCanceledOnTouchOutside(true)
        // 弹窗初始展开高度为屏幕高度的一半
        dialog?.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { sheet ->
            runCatching {
                // BottomSheetBehavior.from throws IllegalArgumentException when the view's layout
                // params carry no BottomSheetBehavior, so a failure just leaves the default peek
                // height.
                BottomSheetBehavior.from(sheet)
            }.onSuccess {
                // For example, a 2400 px screen gives a 1200 px peek, which matches the
                // screenHeight / 2 height of CategoryContent's Column.
                it.peekHeight = ScreenUtils.getScreenHeight() / 2
            }
        }

        // 监听分类更新
        companyViewModel.getCategoryUpdate().observe(viewLifecycleOwner) {
            // Refetches with the same three values; observing through viewLifecycleOwner stops
            // these calls once the view is destroyed.
            categoryViewModel.getFapiaoCategories(fapiaoId, companyName, companyTaxNo)
        }

        // 设置分类
        categoryViewModel.setCategoryResponse(
            arguments?.getParcelable<CategoryResponse>(
                "param_category"
            )
        )
        // This first fetch runs on every view creation, whether or not an update is ever observed.
        categoryViewModel.getFapiaoCategories(fapiaoId, companyName, companyTaxNo)
    }

    @Composable
    fun CategoryContent() {
        // Fixed at half the screen; the 56 dp header takes its part and the Surface's weight(1f)
        // fills the rest.
        Column(
            modifier = Modifier
                .height(screenHeight / 2)
                .fillMaxWidth()
                .background(
                    color = White,
                    shape = TopHalfRounded10dp
                )
        ) {
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)) {
                // Title comes from refreshTitle in onCreateView, not from the chosen category.
                val title = categoryViewModel.title
                Text(
                    text = title,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(start = 48.dp, end = 48.dp),
                    color = Black1,
                    fontSize = 17.fpSp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // Close label sits at the top start and fills the header height, so the whole
                // strip responds to a tap without a ripple.
                FPText(
                    text = stringResource(R.string.close),
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .noRippleClickable {
                            dismiss()
                        }
                        .fillMaxHeight()
                        .padding(start = 11.dp, end = 11.dp),
                    color = Black2_5,
                    fontSize = 15.fpSp,
                    alignment = Alignment.Center
                )
            }

            // The nested-scroll interop connection lets scrolling inside the Compose content work
            // with the bottom sheet's View-based dragging. CategorySelectScreen receives this
            // Column scope and the fragment, and its result is invoked.
            Surface(
                modifier = Modifier
                    .weight(1f)
                    .nestedScroll(rememberNestedScrollInteropConnection()),
                content = { CategorySelectScreen(this, this@CategorySelectFragment).invoke() }
            )
        }
    }

    @Composable
    fun CategoryItem(categoryBean: CategoryBean) {
        // selection.second is the highlighted category. If the selection or its bean is null, a
        // chip whose own id is also null compares equal and is drawn as selected.
        val categorySelection = categoryViewModel.selection
        val newAvailableCategoryResult = categorySelection?.second
        val isCategorySelected = newAvailableCategoryResult?.id == categoryBean.id
        val textColor = if (isCategorySelected) Blue1 else Black2_5
        val backgroundColor = if (isCategorySelected) Blue4 else White
        val borderColor = if (isCategorySelected) Blue2 else Black4

        Row(
            modifier = Modifier
                .height(30.dp)
                .border(
                    width = 1.dp, // 边框宽度
                    color = borderColor, // 边框颜色
                    shape = Rounded15dp // 边框形状
                )
                .background(
                    color = backgroundColor, // 背景色
                    shape = Rounded15dp
                )
                .fpClickable {
                    // Sends the ids held in the view model, or an empty list when there is no
                    // selection, together with this chip's bean, then closes the sheet.
                    changeCategoryAction?.invoke(
                        categoryViewModel.selection?.first ?: arrayListOf(), categoryBean
                    )
                    dismiss()
                }
                .padding(start = if (categoryBean.user_id.isCustomCategory()) 8.dp else 12.dp, end = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A category whose user_id passes isCustomCategory gets an edit icon and 8 dp start
            // padding instead of 12 dp.
            if (categoryBean.user_id.isCustomCategory()) {
                // 自定义分类
                Icon(
                    painter = painterResource(R.drawable.ic_edit_12),
                    contentDescription = null,
                    tint = if(isCategorySelected) Blue1 else Black3
                )
            } else {
                // The `?: ""` turns a missing alias into an empty string, so the badge shows only
                // when a non-empty alias exists.
                val companyName = categoryBean.company_id?.companyAliasName ?: ""
                if (!companyName.isNullOrEmpty()) {
                    // 有公司简称
                    FPText(
                        text = companyName,
                        modifier = Modifier
                            .padding(end = 2.dp)
                            .background(
                                if (isCategorySelected) Blue14 else Black5, // 背景色
                                shape = Rounded2dp
                            )
                            .padding(start = 2.dp, end = 2.dp, top = 2.dp, bottom = 2.dp),
                        color = if (isCategorySelected) Blue1 else Black2_5,
                        fontSize = 10.fpSp,
                        alignment = Alignment.Center,
                        maxLines = 1
                    )
                }
            }

            // A null name is shown as an empty string; a long name is cut to one line with an
            // ellipsis.
            Text(
                text = categoryBean.name ?: "",
                color = textColor,
                fontSize = 15.fpSp,
                fontWeight = if (isCategorySelected) FontWeight.Medium else FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }

    companion object {
        /**
         * Only categoryResponse goes into arguments; the other values are stored in plain fields
         * on the new instance.
         */
        fun create(
            fapiaoIdList: ArrayList<Long>,
            categoryBean: CategoryBean?,
            categoryResponse: CategoryResponse? = null,
            fapiaoId: Long? = null,
            companyName: String? = null,
            companyTaxNo: String? = null
        ) = CategorySelectFragment().apply {
            this.fapiaoIdList = fapiaoIdList
            this.categoryBean = categoryBean
            this.fapiaoId = fapiaoId
            this.companyName = companyName
            this.companyTaxNo = companyTaxNo
            // The key must match the one read in onViewCreated, or the response arrives there as
            // null.
            arguments = bundleOf(
                "param_category" to categoryResponse,
            )
        }
    }

    /**
     * Returns the fragment so calls can be chained, such as create(ids,
     * bean).withChangeCategoryAction { ... }.show3(context).
     */
    fun withChangeCategoryAction(changeCategoryAction: (ArrayList<Long>, CategoryBean) -> Unit): CategorySelectFragment {
        this.changeCategoryAction = changeCategoryAction
        return this
    }

    /**
     * Shows nothing when the context is not a FragmentActivity. Otherwise it uses the tag
     * "select_category" on the activity's supportFragmentManager.
     */
    fun show3(context: Context) {
        (context as? FragmentActivity)?.supportFragmentManager?.let {
            show(it, "select_category")
        }
    }
}
