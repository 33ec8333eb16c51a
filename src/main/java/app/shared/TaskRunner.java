/*
 * Runnable multiplexer: the type chosen at construction selects one action, and first and second
 * are cast to whatever that action needs, so a mismatched pair throws ClassCastException. The
 * actions include handing decoder statistics to a renderer or posting them as a DispatchTask,
 * resolving a lazy value into a LazyValueSet, dispatching a source event, finishing a scheduled
 * job, and classifying the active network connection. Any other type applies a playback update to
 * the player once its pending count reaches zero.
 */
package app.shared;

import android.app.job.JobParameters;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import java.util.Arrays;
import java.util.List;

import app.plank.tasks.DispatchTask;
import app.util.CompatUtils;
import common.PlaybackTimeline;
import common.SourceEvent;
import components.LazyValueSet;
import inject.ValueProvider;
import media.ConnectivityMonitor;
import media.MediaUtil;
import media.NetworkTypeCallback;
import playback.PlaybackState;
import playback.PlaylistTimeline;
import source.SourceEvents;

public final class TaskRunner implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;

    /**
     * Note the argument order: the type sits between the two objects.
     */
    public TaskRunner(Object object, int type, Object object2) {
        this.type = type;
        this.first = object;
        this.second = object2;
    }

    @Override
    public void run() {
        switch (type) {
            case 0: {
                PlayerFragment playerFragment = (PlayerFragment)first;
                DecoderStats imageOutput = (DecoderStats)second;

                androidx.media3.exoplayer.d_2.a_2 baseVideoRenderer = playerFragment.listener;
                String str = MediaUtil.DEVICE_INFO;
                androidx.media3.exoplayer.d_2 videoRenderer = baseVideoRenderer.this$0;
                videoRenderer.r.I(imageOutput);
                return;
            }
            case 1: {
                SinkEventListener playbackError = (SinkEventListener)first;
                DecoderStats tracker = (DecoderStats)second;

                SoundRenderer pronouncer = ((SoundRenderer.SinkCallbacks)playbackError).this$0;
                PlayerFragment lockDrawable = pronouncer.dispatcher;
                Handler handler = lockDrawable.handler;
                // With no handler the stats are dropped rather than delivered.
                if (handler != null) {
                    handler.post(new DispatchTask(lockDrawable, 3, tracker));
                }
                return;
            }
            case 2: {
                LazyValueSet delayedExecutor = (LazyValueSet)first;
                ValueProvider future = (ValueProvider)second;

                // Once values exists, the provider is resolved and added at once; before that, it
                // is queued in pendingProviders. Holding the set's lock makes the null check and
                // the add one step for other threads that lock the same set.
                synchronized (delayedExecutor) {
                    final LazyValueSet executor = delayedExecutor;

                    if (executor.values != null) {
                        executor.values.add(future.get());
                    } else {
                        executor.pendingProviders.add(future);
                    }
                }
                return;
            }
            case 3: {
                ((SourceEvents.Dispatcher)first).dispatch((SourceEvent)second);
                return;
            }
            case 4: {
                JobInfoSchedulerService jobServiceManager = (JobInfoSchedulerService)first;
                JobParameters jobParameters = (JobParameters)second;

                int lockDrawable = JobInfoSchedulerService.u;
                // Passing false asks JobScheduler not to reschedule this job.
                jobServiceManager.jobFinished(jobParameters, false);
                break;
            }
            case 5: {
                ConnectivityMonitor.Receiver modalDrawerActivity = (ConnectivityMonitor.Receiver)first;
                Context context = (Context)second;

                ConnectivityMonitor editProfileActivity = modalDrawerActivity.this$0;
                // A missing connectivity service reports 0.
                ConnectivityManager tab1 = (ConnectivityManager)context.getSystemService("connectivity");
                int connectionType;
                if (tab1 != null) {
                    NetworkInfo linearLayout = null;
                    boolean infoAvailable = true;
                    // getActiveNetworkInfo can throw SecurityException without network-state
                    // permission; that case also reports 0, while a missing or unconnected network
                    // reports 1.
                    try {
                        linearLayout = tab1.getActiveNetworkInfo();
                    } catch (SecurityException ignored) {
                        infoAvailable = false;
                    }

                    if (!infoAvailable) {
                        connectionType = 0;
                    } else if (linearLayout == null || !linearLayout.isConnected()) {
                        connectionType = 1;
                    } else {
                        int tab3 = linearLayout.getType();
                        // Types 0, 4 and 5 are refined by subtype through the table below, types
                        // 1, 6 and 9 map to 2, 5 and 7, and every other type gives 8. Example:
                        // type 0 with subtype 13 gives 5, and type 9 gives 7.
                        if (tab3 == 0 || tab3 == 4 || tab3 == 5) {
                            int tab2 = linearLayout.getSubtype();
                            switch (tab2) {
                                case 1:
                                case 2:
                                    connectionType = 3;
                                    break;
                                case 13:
                                    connectionType = 5;
                                    break;
                                case 18:
                                    connectionType = 2;
                                    break;
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                case 10:
                                case 11:
                                case 12:
                                case 14:
                                case 15:
                                case 17:
                                    connectionType = 4;
                                    break;
                                // Subtype 20 gives 9 only from SDK 29 on, else 0.
                                case 20:
                                    if (Build.VERSION.SDK_INT < 29) {
                                        connectionType = 0;
                                    } else {
                                        connectionType = 9;
                                    }
                                    break;
                                case 16:
                                // Subtype 16 and any unlisted subtype give 6.
                                default:
                                    connectionType = 6;
                            }
                        } else if (tab3 == 1 || tab3 == 6 || tab3 == 9) {
                            connectionType = tab3 == 6 ? 5 : (tab3 == 9 ? 7 : 2);
                        } else {
                            connectionType = 8;
                        }
                    }
                } else {
                    connectionType = 0;
                }

                // On SDK 31 and later a result of 5 is not reported here. A NetworkTypeCallback
                // built on the monitor is registered on its executor and then unregistered, and 5
                // is reported directly only if either call throws a RuntimeException.
                if (Build.VERSION.SDK_INT >= 31 && connectionType == 5) {
                    try {
                        TelephonyManager viewModelStore = (TelephonyManager)context.getSystemService("phone");

                        NetworkTypeCallback baseRequestOptions = new NetworkTypeCallback(editProfileActivity);
                        viewModelStore.registerTelephonyCallback(editProfileActivity.executor, baseRequestOptions);
                        viewModelStore.unregisterTelephonyCallback(baseRequestOptions);
                        break;
                    } catch (RuntimeException e) {
                        editProfileActivity.updateNetworkType(5);
                        break;
                    }
                } else {
                    editProfileActivity.updateNetworkType(connectionType);
                    break;
                }
            }
            default: {
                androidx.media3.exoplayer.d_2 editProfileActivity = (androidx.media3.exoplayer.d_2)first;
                androidx.media3.exoplayer.e_2.e_3 modalDrawerActivity = (androidx.media3.exoplayer.e_2.e_3)second;

                // The update is applied only when H reaches zero after subtracting c; with H at 3
                // and c at 1, H drops to 2 and nothing else changes.
                editProfileActivity.H -= modalDrawerActivity.c;
                if (modalDrawerActivity.d) {
                    editProfileActivity.I = modalDrawerActivity.e;
                    editProfileActivity.J = true;
                }

                if (editProfileActivity.H == 0) {
                    PlaybackTimeline imageOutput = modalDrawerActivity.b.timeline;
                    long lockDrawable = -9223372036854775807L;
                    // A move from a non-empty timeline to an empty one resets j0 to -1 and k0 to
                    // 0.
                    if (!editProfileActivity.i0.timeline.isEmpty() && imageOutput.isEmpty()) {
                        editProfileActivity.j0 = -1;
                        editProfileActivity.k0 = 0L;
                    }
                    if (!imageOutput.isEmpty()) {
                        List tab1 = Arrays.asList(((PlaylistTimeline)imageOutput).timelines);
                        // The playlist's child timelines must match p one-to-one; each entry's b
                        // is set to the child at the same index.
                        CompatUtils.checkState(tab1.size() == editProfileActivity.p.size());
                        for (int i = 0; i < tab1.size(); i++) {
                            ((androidx.media3.exoplayer.d_2.c_2)editProfileActivity.p.get(i)).b = (PlaybackTimeline)tab1.get(i);
                        }
                    }
                    boolean tab1 = editProfileActivity.J;
                    // J is read and cleared first, so the flag set above is consumed by this one
                    // update.
                    editProfileActivity.J = false;
                    if (tab1) {
                        PlaybackTimeline imageOutput1 = modalDrawerActivity.b.timeline;
                        // ready is true when the period or the position differs from i0. Its
                        // position is the raw positionUs for an empty timeline or an ad period;
                        // otherwise it is positionUs plus the period's offsetUs read into o, so
                        // positionUs 2000 with offsetUs 500 gives 2500.
                        boolean ready = !modalDrawerActivity.b.periodId.equals(editProfileActivity.i0.periodId) || modalDrawerActivity.b.positionUs != editProfileActivity.i0.lastPositionUs;
                        if (ready) {
                            if (imageOutput1.isEmpty() || modalDrawerActivity.b.periodId.isAd()) {
                                lockDrawable = modalDrawerActivity.b.positionUs;
                            } else {
                                PlaybackState tabImage = modalDrawerActivity.b;
                                imageOutput1.getPeriod(tabImage.periodId.uid, editProfileActivity.o);
                                lockDrawable = tabImage.positionUs + editProfileActivity.o.offsetUs;
                            }
                        }
                        editProfileActivity.z0(modalDrawerActivity.b, 1, ready, editProfileActivity.I, lockDrawable, -1, false);
                    } else {
                        // Without J, z0 receives false and the unset sentinel as its position.
                        editProfileActivity.z0(modalDrawerActivity.b, 1, false, editProfileActivity.I, -9223372036854775807L, -1, false);
                    }
                }
            }
        }
    }
}
