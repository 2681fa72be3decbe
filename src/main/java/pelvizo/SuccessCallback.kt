/*
 * Wraps a Kotlin function as a Play services success listener, handing each task result to it
 * unchanged.
 */
package pelvizo

import com.google.android.gms.tasks.OnSuccessListener

class SuccessCallback(
    private val function: (Any?) -> Unit
) : OnSuccessListener<Any?> {

    override fun onSuccess(result: Any?) {
        function(result)
    }
}
