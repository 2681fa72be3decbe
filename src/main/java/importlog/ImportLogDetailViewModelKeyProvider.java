/*
 * Key factory for the import log detail view model: a constant class-name string, returned by
 * get() through the static accessor.
 */
package importlog;

/**
 * Hilt ViewModel 映射的 key：com.nortator.fapiaohezi.email.import_log.ImportLogDetailViewModel。
 */
public final class ImportLogDetailViewModelKeyProvider implements dagger.internal.Factory<String> {

  @Override
  public String get() {
    return getViewModelKey();
  }

  public static String getViewModelKey() {
    return dagger.internal.Preconditions.checkNotNullFromProvides("com.nortator.fapiaohezi.email.import_log.ImportLogDetailViewModel");
  }
}
