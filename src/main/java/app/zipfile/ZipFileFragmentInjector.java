package app.zipfile;

/**
 * Member-injection entry point that a generated component implements for the selection dialog.
 */
public interface ZipFileFragmentInjector {
  void inject(ZipFileSelectionDialog dialog);
}
