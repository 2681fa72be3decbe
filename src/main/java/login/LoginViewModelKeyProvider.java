/*
 * Constant map key for the login view model; get() returns the same string as the static
 * getViewModelKey().
 */
package login;

/**
 * Hilt ViewModel 映射的 key：com.nortator.fapiaohezi.login.LoginViewModel。
 */
public final class LoginViewModelKeyProvider implements dagger.internal.Factory<String> {

  @Override
  public String get() {
    return getViewModelKey();
  }

  public static String getViewModelKey() {
    return dagger.internal.Preconditions.checkNotNullFromProvides("com.nortator.fapiaohezi.login.LoginViewModel");
  }
}
