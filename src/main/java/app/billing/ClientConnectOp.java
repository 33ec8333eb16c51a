/*
 * Reports how a client connection attempt ended. A successful result sends SUCCESS to the client's
 * connection reporter and returns true. A failure passes the given outcome to that same reporter.
 */
package app.billing;

import android.os.Bundle;

public final class ClientConnectOp extends ClientOperation {
    public final GmsClient client;


    public ClientConnectOp(GmsClient client, int id, Bundle extras) {
        super(client, id, extras);
        this.client = client;
    }

    @Override
    public final boolean handleResult() {
        this.client.connectionReporter.report(connection.ConnectionOutcome.SUCCESS);
        return true;
    }

    @Override
    public final void handleFailure(connection.ConnectionOutcome result) {
        GmsClient client = this.client;
        client.connectionReporter.report(result);
        System.currentTimeMillis();
    }

}
