/*
 * Supplies the splash ViewModel's class name as a Dagger map key; get only delegates to the static
 * getViewModelKey.
 */
package splash;

/**
 * Hilt ViewModel 映射的 key：com.nortator.fapiaohezi.splash.SplashViewModel。
 */
public final class SplashViewModelKeyProvider implements dagger.internal.Factory<String> {

  @Override
  public String get() {
    return getViewModelKey();
  }

  public static String getViewModelKey() {
    return dagger.internal.Preconditions.checkNotNullFromProvides("com.nortator.fapiaohezi.splash.SplashViewModel");
  }
}
