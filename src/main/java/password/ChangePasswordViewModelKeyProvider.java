/*
 * Key factory for the change password view model: get() forwards to the static method, which
 * returns one constant class-name string.
 */
package password;

/**
 * Hilt ViewModel 映射的 key：com.nortator.fapiaohezi.setting.account.ChangePasswordViewModel。
 */
public final class ChangePasswordViewModelKeyProvider implements dagger.internal.Factory<String> {

  @Override
  public String get() {
    return getViewModelKey();
  }

  public static String getViewModelKey() {
    return dagger.internal.Preconditions.checkNotNullFromProvides("com.nortator.fapiaohezi.setting.account.ChangePasswordViewModel");
  }
}
