/*
 * Supplies the view model key as a Dagger factory; the name is checked for null before it is
 * provided, so a null name fails when provided.
 */
package app.email.resendsetting;

public final class AutoResendSettingViewModelKeyProvider implements dagger.internal.Factory<String> {

  @Override
  public String get() {
    return getViewModelKey();
  }

  public static String getViewModelKey() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AutoResendSettingViewModelName.getName());
  }
}
