/*
 * A listener with no overrides, so every AudioTrackOutput.Listener callback keeps the interface's
 * default behaviour.
 */
package app.shared;

public final class NoOpListener implements AudioTrackOutput.Listener {}
