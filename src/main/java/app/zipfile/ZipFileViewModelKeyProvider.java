package app.zipfile;

public final class ZipFileViewModelKeyProvider implements ol.a_2 {

  public static String getViewModelKey() {
    return wk.d_2.d(ZipFileViewModelName.getName());
  }
}
