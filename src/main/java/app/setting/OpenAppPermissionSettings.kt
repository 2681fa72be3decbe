/*
 * A no-argument callback that uses XXPermissions to open permission settings from the held
 * activity.
 */
package app.setting

import androidx.fragment.app.FragmentActivity
import com.hjq.permissions.XXPermissions

public class OpenAppPermissionSettings(
  public val activity: FragmentActivity,
) : () -> Unit {
  override fun invoke() {
    XXPermissions.startPermissionActivity(activity)
  }
}
