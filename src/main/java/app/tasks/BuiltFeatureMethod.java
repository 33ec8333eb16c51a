/*
 * Feature method that also keeps the builder it was made from, so the builder's remote call can be
 * reached when the method runs.
 */
package app.tasks;

import app.common.Feature;

public final class BuiltFeatureMethod extends FeatureMethod {
    public final Builder builder;

    public BuiltFeatureMethod(Builder builder, Feature[] features, boolean autoResolve, int requestType) {
        super(features, autoResolve, requestType);
        this.builder = builder;
    }
}
