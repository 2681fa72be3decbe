package app.setting

import androidx.fragment.app.FragmentActivity
import df.a0_2

public class OpenAppPermissionSettings(
  public val activity: FragmentActivity,
) : () -> Unit {
  override fun invoke() {
    a0_2.j(activity)
  }
}
