/*
 * Runnable that holds an UploadService call and its arguments until run. It applies the pending
 * entry, then handles it with the stored start id, timestamp and force flag. When
 * PROCESS_PREVIOUS_ENTRY is enabled, it also handles the change from the previous entry to the
 * current one.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.kb;

public final class DeferredUpdateTask implements Runnable {
    public final UploadService service;

    public final PendingEntry entry;

    public final int startId;

    public final long timestamp;

    public final boolean force;

    public final PendingEntry previousEntry;

    public DeferredUpdateTask(UploadService uploadService, PendingEntry pendingEntry, int startId, long timestamp, boolean force, PendingEntry previousEntry) {
        this.service = uploadService;
        this.entry = pendingEntry;
        this.startId = startId;
        this.timestamp = timestamp;
        this.force = force;
        this.previousEntry = previousEntry;
    }

    @Override
    public final void run() {
        UploadService uploadService = this.service;
        PendingEntry pendingEntry = this.entry;
        uploadService.applyEntry(pendingEntry);
        // applyEntry runs before handleEntry, and this task always passes false as the fifth
        // argument.
        UploadService.handleEntry(this.service, this.entry, this.startId, this.timestamp, false, this.force);
        kb.b();
        // The flag check passes null as the name, unlike FilterState's checks, which pass the
        // instance name.
        if (((EventDispatcher) uploadService.dispatcher).config.isEnabled(null, ConfigFlags.PROCESS_PREVIOUS_ENTRY)) {
            UploadService.handleEntryChange(uploadService, pendingEntry, this.previousEntry);
        }
    }
}
