/*
 * Disconnects the client of the connection that the owner targets, giving a reason built from the
 * client's runtime class name followed by a signed-out note.
 */
package app.tasks;

public final class SignOutLogRunnable implements Runnable {

    public final DelegatingHandler owner;

    public SignOutLogRunnable(DelegatingHandler delegatingHandler) {
        this.owner = delegatingHandler;
    }

    @Override
    public final void run() {
        api.ApiDefinition.ConnectionClient logger = ((ApiConnection) owner.target).client;
        logger.disconnect(logger.getClass().getName().concat(" disconnecting because it was signed out."));
    }
}
