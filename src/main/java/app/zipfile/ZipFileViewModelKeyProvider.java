/*
 * Supplies the zip view model key as a Dagger factory, null-checking the name before providing it.
 */
package app.zipfile;

public final class ZipFileViewModelKeyProvider implements dagger.internal.Factory<String> {

  @Override
  public String get() {
    return getViewModelKey();
  }

  public static String getViewModelKey() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ZipFileViewModelName.getName());
  }
}
