// Stand-in for colorutils.ColorUtils (a colour-resource helper the recovered source names under a shortened
// package; no library of that name is served): color(context, id) reads a colour resource as an ARGB int.
package colorutils

import android.content.Context
import androidx.core.content.ContextCompat

object ColorUtils {
    fun color(context: Context, id: Int): Int = ContextCompat.getColor(context, id)
}
