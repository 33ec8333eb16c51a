/*
 * Serves two unrelated roles, and the runtime types of first and second must match the role in
 * use, or a ClassCastException is thrown. As an event it hands a Session.Key and a Record to the
 * session's onRecordChanged. As a factory it applies an Extractor to the Context from the
 * container and pairs the result with the first string in a VersionEntry.
 */
package app.plank.tasks;

import android.content.Context;

import components.Container;
import components.InstanceFactory;
import events.ListenerGroup;
import libinfo.VersionEntry;
import libinfo.VersionInfo;
import loading.Record;

public final class PairedCallback implements ListenerGroup.Event, InstanceFactory {
    public final Object first;
    public final Object second;

    public PairedCallback(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void invoke(Object session) {
        Session.Key key = (Session.Key) this.first;
        Record record = (Record) this.second;
        ((Session) session).onRecordChanged(key, record);
    }

    @Override
    public Object create(Container params) {
        String firstString = (String) this.first;
        VersionInfo.Extractor adapter = (VersionInfo.Extractor) this.second;
        String param = adapter.extract(params.get(Context.class));
        return new VersionEntry(firstString, param);
    }
}
