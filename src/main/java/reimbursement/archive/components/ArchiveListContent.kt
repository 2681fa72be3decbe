/*
 * Renders the archive list as a lazy column. It fills the available space, has 10dp bottom padding
 * and centres its items horizontally. ReimbursementListBuilder supplies the rows and reads the
 * model each time the list composes.
 */
package reimbursement.archive.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel

class ArchiveListContent(
    private val model: ReimbursementViewModel
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
            LazyColumn(
                Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = 10.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                content = ReimbursementListBuilder(model)
            )
    }
}
