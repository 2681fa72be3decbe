/*
 * Factory that returns the constant key for this view model in the Hilt map; get() and
 * getViewModelKey() yield the same string.
 */
package excel;

/**
 * Hilt ViewModel 映射的 key：com.nortator.fapiaohezi.excel.ExcelViewModel。
 */
public final class ExcelViewModelKeyProvider implements dagger.internal.Factory<String> {

  @Override
  public String get() {
    return getViewModelKey();
  }

  public static String getViewModelKey() {
    return dagger.internal.Preconditions.checkNotNullFromProvides("com.nortator.fapiaohezi.excel.ExcelViewModel");
  }
}
