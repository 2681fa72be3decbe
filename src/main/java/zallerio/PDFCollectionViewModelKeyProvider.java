/*
 * Provides a fixed class-name string as a ViewModel map key. get delegates to the static
 * getViewModelKey, and checkNotNullFromProvides returns the literal unchanged because it is not
 * null.
 */
package zallerio;

/**
 * Hilt ViewModel 映射的 key：com.nortator.fapiaohezi.zallerio.PDFCollectionViewModel。
 */
public final class PDFCollectionViewModelKeyProvider implements dagger.internal.Factory<String> {

  @Override
  public String get() {
    return getViewModelKey();
  }

  public static String getViewModelKey() {
    return dagger.internal.Preconditions.checkNotNullFromProvides("com.nortator.fapiaohezi.zallerio.PDFCollectionViewModel");
  }
}
