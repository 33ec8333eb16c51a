/*
 * Implements InstanceFactory as one shared, stateless instance. create passes the given
 * ComponentProvider straight to AnalyticsConnectorRegistrar._lambda$getComponents$0 and returns
 * its result unchanged.
 */
package app.analytics;

import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;

import app.components.ComponentProvider;
import app.components.InstanceFactory;

public final class AnalyticsComponentFactory implements InstanceFactory {
    public static final AnalyticsComponentFactory INSTANCE = new AnalyticsComponentFactory();

    @Override
    public final Object create(ComponentProvider component) {
        return AnalyticsConnectorRegistrar._lambda$getComponents$0(component);
    }
}
