package app.zipfile;

/**
 * Member-injection entry point that a generated component implements for the zip dialog.
 */
public interface ZipFileHostInjector {
  void inject(ZipFileDialog dialog);
}
