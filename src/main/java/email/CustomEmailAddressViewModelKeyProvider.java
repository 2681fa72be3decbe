/*
 * Supplies the fixed class-name string that is this view model's key in Hilt's view model map;
 * get() delegates to the static method.
 */
package email;

/**
 * Hilt ViewModel 映射的 key：com.nortator.fapiaohezi.email.custom.CustomEmailAddressViewModel。
 */
public final class CustomEmailAddressViewModelKeyProvider implements dagger.internal.Factory<String> {

  @Override
  public String get() {
    return getViewModelKey();
  }

  public static String getViewModelKey() {
    return dagger.internal.Preconditions.checkNotNullFromProvides("com.nortator.fapiaohezi.email.custom.CustomEmailAddressViewModel");
  }
}
