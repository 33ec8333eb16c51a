/*
 * Concrete error dialog handler that adds no members to its base class.
 */
package app.tasks;

public final class CancelableDialog extends ErrorDialogHandler {
}
