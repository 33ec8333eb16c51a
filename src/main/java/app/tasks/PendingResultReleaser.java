/*
 * When garbage collection finalizes this holder, it passes the held pending result's d field to
 * BasePendingResult.f before normal finalization runs.
 */
package app.tasks;

import com.google.android.gms.common.api.internal.BasePendingResult;

public final class PendingResultReleaser {

    public final BasePendingResult result;

    public PendingResultReleaser(BasePendingResult result) {
        this.result = result;
    }

    @Override
    public final void finalize() throws Throwable {
        BasePendingResult.f(this.result.d);
        super.finalize();
    }
}
