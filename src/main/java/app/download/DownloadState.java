/*
 * Enumerates six download outcomes: completion, error, cancellation, two busy states and a
 * pre-allocation failure.
 */
package app.download;

public enum DownloadState {
    COMPLETED, ERROR, CANCELED, FILE_BUSY, SAME_TASK_BUSY, PRE_ALLOCATE_FAILED
}
