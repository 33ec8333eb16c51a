/*
 * Base for components that the EventDispatcher counts when they are constructed and that must be
 * initialized before use. initialize runs the subclass's doInitialize, and only on a false result
 * does it notify the dispatcher and set the flag that checkInitialized relies on.
 */
package app.measurement;

import component.BaseComponent;

public abstract class InitializableComponent extends BaseComponent {
    public boolean initialized;

    public InitializableComponent(EventDispatcher eventDispatcher) {
        super(eventDispatcher);
        ((EventDispatcher) this.host).componentCount++;
    }

    public final void checkInitialized() {
        if (!this.initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    // Returning false lets initialize() report the component as initialized to the dispatcher.
    public abstract boolean doInitialize();

    /**
     * A second call throws only after an earlier call succeeded. While doInitialize keeps
     * returning true, the flag stays false, initialize can be called again, and checkInitialized
     * keeps throwing.
     */
    public final void initialize() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        if (!doInitialize()) {
            ((EventDispatcher) this.host).onComponentInitialized();
            this.initialized = true;
        }
    }
}
