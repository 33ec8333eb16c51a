/*
 * Receives sign-in events for a coordinator. When its client connects, it starts sign-in with
 * itself as the callback. Results passed to onResult go to the coordinator as failures, and a
 * suspension is routed to the matching client connection. CallbackRunnable kind 0 reads the
 * coordinator, scopes and sign-in client from here, so coordinator and signInClient must be set
 * before those callbacks fire.
 */
package app.tasks;

import android.content.Context;
import android.os.Handler;

import app.api.ApiClient;
import app.billing.ClientSettings;
import app.common.ConnectionResult;
import app.handler.ApiHandler;
import app.signin.ClientBuilder;
import app.signin.SignInClient;
import app.signin.SignInDefaults;
import app.signinbinder.SignInCallbacksStub;

import java.util.Set;

public final class SignInCallbacks extends SignInCallbacksStub implements ApiClient.ConnectionCallbacks, ApiClient.ConnectionFailedListener {
    public static final ClientBuilder DEFAULT_CLOCK = SignInDefaults.BUILDER;
    public final ClientSettings clientSettings;
    public final ClientBuilder clock;
    public BarView coordinator;
    public final Context context;
    public final Handler handler;
    public final Set scopes;
    public SignInClient signInClient;

    public SignInCallbacks(Context context, ApiHandler handler, ClientSettings clientSettings) {
        super(1);
        // Registers this object as the local implementation for the descriptor. A same-process
        // queryLocalInterface with that descriptor then returns this object rather than a proxy.
        attachInterface(this, "com.google.android.gms.signin.internal.ISignInCallbacks");

        ClientBuilder clock = SignInCallbacks.DEFAULT_CLOCK;
        this.context = context;
        this.handler = handler;
        this.clientSettings = clientSettings;
        // The scopes are taken from the client settings once, at construction.
        this.scopes = clientSettings.scopes;
        this.clock = clock;
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        BarView bar = this.coordinator;
        ApiManager manager = bar.manager;
        ClientConnection client = (ClientConnection) manager.clients.get(bar.apiKey);

        if (client != null) {
            // A client still waiting for sign-in turns the suspension into a connection error with
            // result code 17 instead of a suspension.
            if (client.awaitingSignIn) {
                client.onConnectionError(new ConnectionResult(17, null, null));
                return;
            }
            client.onConnectionSuspended(cause);
        }
    }

    @Override
    public final void onConnected() {
        this.signInClient.signIn(this);
    }

    @Override
    public final void onResult(ConnectionResult connectionResult) {
        this.coordinator.onSignInFailed(connectionResult);
    }
}
