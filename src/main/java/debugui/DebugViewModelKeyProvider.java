/*
 * Dagger factory for the string that keys this view model in Hilt's view model map; get() returns
 * the static value.
 */
package debugui;

/**
 * Hilt ViewModel 映射的 key：com.nortator.fapiaohezi.debug.DebugViewModel。
 */
public final class DebugViewModelKeyProvider implements dagger.internal.Factory<String> {

  @Override
  public String get() {
    return getViewModelKey();
  }

  public static String getViewModelKey() {
    return dagger.internal.Preconditions.checkNotNullFromProvides("com.nortator.fapiaohezi.debug.DebugViewModel");
  }
}
