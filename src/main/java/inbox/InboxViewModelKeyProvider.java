/*
 * Provides the inbox view model's key for Hilt's view model map as a constant string; get()
 * forwards to getViewModelKey().
 */
package inbox;

/**
 * Hilt ViewModel 映射的 key：com.nortator.fapiaohezi.email.inbox.InboxViewModel。
 */
public final class InboxViewModelKeyProvider implements dagger.internal.Factory<String> {

  @Override
  public String get() {
    return getViewModelKey();
  }

  public static String getViewModelKey() {
    return dagger.internal.Preconditions.checkNotNullFromProvides("com.nortator.fapiaohezi.email.inbox.InboxViewModel");
  }
}
