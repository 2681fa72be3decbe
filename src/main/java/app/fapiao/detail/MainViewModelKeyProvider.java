/*
 * Provides a constant string key: get delegates to the static method, which returns the fixed
 * class-name literal after a non-null check that a literal always passes.
 */
package app.fapiao.detail;

/**
 * Hilt ViewModel 映射的 key：com.nortator.fapiaohezi.MainViewModel。
 */
public final class MainViewModelKeyProvider implements dagger.internal.Factory<String> {

  @Override
  public String get() {
    return getViewModelKey();
  }

  public static String getViewModelKey() {
    return dagger.internal.Preconditions.checkNotNullFromProvides("com.nortator.fapiaohezi.MainViewModel");
  }
}
