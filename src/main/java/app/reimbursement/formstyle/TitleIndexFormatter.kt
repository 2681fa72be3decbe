package app.reimbursement.formstyle

import androidx.compose.runtime.MutableState
import valbevik.NumberUtils

// Appends the index to the text form of the held value.
class TitleIndexFormatter(private val title: MutableState<Long>) : (Int) -> String {
        override fun invoke(obj: Int): String {
            return formatWithIndex(obj)
        }

        private fun formatWithIndex(index: Int): String {
            return NumberUtils.toSafeString(title.value) + index
        }
    }
