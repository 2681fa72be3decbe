package app.util2
// TEMPORARY (not committed): stands for the DI helper's Hilt base of FPMainApplication, to check my files compile
abstract class ScanRecord : android.app.Application()
