/*
 * Describes a remote method by the features it needs, whether missing features should be
 * auto-resolved, and a request type. The Builder holds the same settings plus the remote call to
 * run.
 */
package app.tasks;

import app.common.Feature;

public abstract class FeatureMethod<A, ResultT> {
    public final Feature[] features;
    public final boolean autoResolve;
    public final int requestType;

    public static final class Builder<A, ResultT> {
        public Feature[] features;
        public RemoteCall call;
        public boolean autoResolve;
        public int requestType;
    }

    public FeatureMethod(Feature[] features, boolean autoResolve, int requestType) {
        this.features = features;
        // Auto-resolve is stored as true only when a feature array is given and the caller asked
        // for it. For example, (null, true) stores false.
        boolean resolve = true;
        if (features == null || !autoResolve) {
            resolve = false;
        }
        this.autoResolve = resolve;
        this.requestType = requestType;
    }
}
