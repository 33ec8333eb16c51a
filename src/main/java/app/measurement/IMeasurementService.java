/*
 * Declares the operations of a measurement service as an Android IInterface. They cover logging
 * and serializing events; reading, setting and clearing user properties and conditional user
 * properties; registering batches and triggers; resetting or clearing data; flushing pending work;
 * and removing a listener. Most calls take a ResultListener, and the queries return untyped Lists.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

public interface IMeasurementService extends IInterface {
     byte[] getSerializedEvent(EventParcel event, String packageName);

     void logEventAtTime(long time, String packageName, String name, String origin);

     void registerBatch(EventParcel event, ResultListener listener);

     void clearData(ResultListener listener);

     String getAppInstanceId(ResultListener resultListener);

     List getUserPropertyValues(String packageName, String name, boolean includeInternal, ResultListener resultListener);

     void registerTrigger(ConditionalUserProperty conditionalUserProperty, ResultListener resultListener);

     void resetAnalytics(ResultListener resultListener);

     void setDefaultEventParameters(Bundle bundle, ResultListener resultListener);

     void setUserProperty(UserAttributeParcel property, ResultListener resultListener);

     List clearConditionalUserProperty(String packageName, String origin, String name);

     void flushPending(ResultListener resultListener);

     List getConditionalUserProperties(String packageName, String origin, ResultListener resultListener);

     List getUserProperties(String appId, String origin, String name, boolean includeInternal);

     void removeEventListener(ResultListener resultListener);
}
