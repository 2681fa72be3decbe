/*
 * Returns the fixed class-name string that keys the OCR view model, either through get() or
 * statically.
 */
package ocr;

/**
 * Hilt ViewModel 映射的 key：com.nortator.fapiaohezi.ocr.OCRViewModel。
 */
public final class OCRViewModelKeyProvider implements dagger.internal.Factory<String> {

  @Override
  public String get() {
    return getViewModelKey();
  }

  public static String getViewModelKey() {
    return dagger.internal.Preconditions.checkNotNullFromProvides("com.nortator.fapiaohezi.ocr.OCRViewModel");
  }
}
