package app.reimbursement.formstyle

import a1.w1_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object ComposableSingletons {
    val formListContent = composableLambdaInstance(1706233210, false, ReimbursementFormListLambda) as Function3<List<w1_2>, Composer, Int, Unit>
    val formDialogContent = composableLambdaInstance(1308963739, false, ReimbursementFormDialogLambda) as Function2<Composer, Int, Unit>
}
