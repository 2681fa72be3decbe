/*
 * Holds the fixed class-name string that the zip key provider returns.
 */
package app.zipfile;

public final class ZipFileViewModelName {

  public static String getName() {
    return "com.nortator.fapiaohezi.zipfile.ZipFileViewModel";
  }
}
