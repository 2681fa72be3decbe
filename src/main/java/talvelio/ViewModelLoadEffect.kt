package talvelio

import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Returns a suspend block; calling it runs the model's resolveCurrentCompany once per launch.
 */
fun ViewModelLoadEffect(model: TalveLioViewModel): suspend CoroutineScope.() -> Unit = {
    model.resolveCurrentCompany()
}
