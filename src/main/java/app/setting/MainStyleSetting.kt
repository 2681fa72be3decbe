/*
 * Builds the home-screen style settings page: a scrolling column with one bordered card per
 * DisplayMode, each drawing a sample receipt card in that mode. The mode the settings view model
 * currently reports gets a blue border, and the other cards get a white one that blends into their
 * background. Tapping another card switches the mode in the view model, stores its index in
 * AppSettings and shows the mode's tip. previewBean supplies the fixed sample invoice data the
 * cards display.
 */
package app.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.dialog.fpToast
import app.fapiao.detail.DisplayMode
import app.util2.AppSettings
import app.util2.ColumnSpacer
import com.nortator.fapiaohezi.category.CategoryBean
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.ProductBean
import com.nortator.fapiaohezi.network.response.ReceiptBean
import com.nortator.fapiaohezi.setting.CommonSettingViewModel
import com.nortator.fapiaohezi.tag.TagBean
import ui.theme.Blue1
import ui.theme.Blue5
import ui.theme.Rounded8dp
import ui.theme.White
import valbevik.fpClickable

/** 首页样式预览卡片上展示的示例发票 */
internal val previewBean: FapiaoBean = FapiaoBean(
    date = "2023-03-15",
    company_name = "示范商贸集团",
    seller_name = "滴滴出行科技有限公司",
    products = arrayListOf(ProductBean(name = "*运输服务*客运服务费")),
    receipts = arrayListOf(ReceiptBean(id = 1L)),
    total_amount = "30.00",
    category = CategoryBean(1L, name = "交通费"),
    tags = listOf(TagBean(1L, name = "出差")),
    memo = "北京出差打车",
)

/** 商品在预览卡片上的描述 */
val ProductBean.bean_desc: String
    get() = name ?: ""

/**
 * 首页样式设置：三种显示模式的预览卡片，点选即切换
 */
@Composable
fun MainStyleSetting(settingViewModel: CommonSettingViewModel) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Blue5)
            .verticalScroll(rememberScrollState())
    ) {
        // Cards follow the declaration order of DisplayMode.entries, and each one is preceded by a
        // 10dp gap.
        DisplayMode.entries.forEach { mode ->
            ColumnSpacer(10.dp)
            val selected = settingViewModel.getViewMode() == mode
            val content = ReceiptCardContent(settingViewModel, mode)
            ConstraintLayout(
                modifier = Modifier
                    .padding(start = 10.dp, end = 10.dp)
                    .fillMaxWidth()
                    .background(White, Rounded8dp)
                    .border(1.dp, if (selected) Blue1 else White, Rounded8dp)
                    .fpClickable {
                        // Tapping the card that is already selected does nothing, so there is no
                        // repeated save or toast.
                        if (settingViewModel.getViewMode() != mode) {
                            settingViewModel.setViewMode(mode)
                            // Both the view model and AppSettings.mainStyle are updated; the
                            // stored value is mode.index, not the enum name.
                            AppSettings.mainStyle = mode.index
                            fpToast(mode.tip)
                        }
                    }
            ) {
                with(content) { Content() }
            }
        }
        // Leaves 48dp of space below the last card at the end of the scroll.
        ColumnSpacer(48.dp)
    }
}
