/*
 * Composable lambdas are declared as LazyItemScope extensions, so each can serve as an item body
 * in a lazy list. Two of them add empty Boxes of fixed height, 10 dp and 100 dp, as vertical gaps.
 * The others show FapiaoEmpty, a centered hint string, or an EmptyCard of type
 * ARCHIVE_REIMBURSEMENT pushed 148 dp down from the top.
 */
package app.fapiao.search

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.nortator.fapiaohezi.R
import app.fapiao.detail.EmptyStateType
import talvelio.EmptyCard
import app.util2.fpSp
import ui.theme.Black2_5

/**
 * SearchComponents Composable lambdas
 *
 * 包含搜索组件相关的可组合项
 */
/**
 * 列表项占位空间
 */
val itemSpacerLambda: @Composable LazyItemScope.() -> Unit = {
    Box(modifier = Modifier.height(10.dp))
}

/**
 * 发票空状态
 */
val fapiaoEmptyLambda: @Composable LazyItemScope.() -> Unit = {
    FapiaoEmpty()
}

/**
 * 整行宽度内显示的提示文字
 */
val itemTextLambda: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // The Box's fillMaxWidth and Center alignment keep this text centered across the row
        // whatever its length. The message is read from string resources, so it follows the device
        // locale.
        Text(
            text = stringResource(id = R.string.label_search_empty_mis_alert),
            color = Black2_5,
            fontSize = 14.fpSp
        )
    }
}

/**
 * 占位空间组件
 */
val tallSpacerLambda: @Composable LazyItemScope.() -> Unit = {
    Box(modifier = Modifier.height(100.dp))
}

/**
 * 空状态卡片组件
 */
val emptyCardLambda: @Composable LazyItemScope.() -> Unit = {
    EmptyCard(
        emptyType = EmptyStateType.ARCHIVE_REIMBURSEMENT,
        modifier = Modifier.padding(top = 148.dp)
    )
}
