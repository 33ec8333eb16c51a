/*
 * Counts jumps from accelerometer readings while running as a foreground service whose ongoing
 * notification shows the current count. onCreate builds a JumpDetector from the stored
 * sensitivity, publishes it in the static detector field with a back-reference to the service,
 * registers for accelerometer updates and goes foreground. onSensorChanged feeds each reading
 * through that shared detector state and, on a counted jump, increments the stored workout or test
 * value, refreshes the notification and posts a UI update. onDestroy removes the notification and
 * the sensor registration and clears running.
 */
package app.plank.support;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.base.Screen;
import app.compat.ForegroundCompat;
import app.ui.ValueUpdateTask;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

import prefs.PlankPrefs;

public final class JumpCounterService extends Service implements SensorEventListener {
    /**
     * Static so onSensorChanged reaches it through the class; each onCreate replaces it.
     */
    public static JumpDetector detector;
    public static boolean running;
    public Sensor accelerometer;
    public Handler handler;
    public Notification.Builder notificationBuilder;
    public SensorManager sensorManager;

    /**
     * Shows the test value while a test is started, otherwise the workout value. It needs
     * notificationBuilder, which onCreate assigns before its first call. The flags keep later
     * updates with the same id from alerting again and stop the user from clearing the
     * notification.
     */
    public final Notification buildNotification() {
        int value = PlankPrefs.isTestStarted(this)
                ? getSharedPreferences("powerups_plank_prefs", Context.MODE_PRIVATE).getInt("state_test_value", 0)
                : getSharedPreferences("powerups_plank_prefs", Context.MODE_PRIVATE).getInt("state_workout_value", 0);
        String title = getString(R.string.jump_counter);
        String valueAsString = String.valueOf(value);
        notificationBuilder.setContentTitle(title).setContentText(valueAsString);
        if (Build.VERSION.SDK_INT >= 26) {
            ChannelHelpers.setJumpCounterChannel(notificationBuilder);
        }
        Notification notification = notificationBuilder.build();
        notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_NO_CLEAR;
        return notification;
    }

    public static void requestStop(MainActivity activity) {
        activity.stopService(new Intent(activity, JumpCounterService.class));
    }

    public final void onAccuracyChanged(Sensor sensor, int accuracy) {}

    public final IBinder onBind(Intent intent) {
        return null;
    }

    public final void onCreate() {
        super.onCreate();
        running = true;
        // Bound to the main looper; the counting step posts UI updates through it.
        handler = new Handler(Looper.getMainLooper());
        SensorManager manager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensorManager = manager;
        accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Defaults to 75 when nothing is stored, which gives thresholds of plus and minus 6.
        int sensitivity = getSharedPreferences("powerups_plank_prefs", Context.MODE_PRIVATE).getInt("jumps_sensitivity", 75);
        JumpDetector jumpDetector = new JumpDetector();
        jumpDetector.configure(sensitivity);
        detector = jumpDetector;
        // The counting step takes the service for prefs, notifications and the handler from this
        // field.
        jumpDetector.service = this;
        manager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        Intent launch = new Intent(this, MainActivity.class);
        int sdkInt = Build.VERSION.SDK_INT;
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Below API 26 there are no channels, so priority and alert-once go on the builder. From
        // 26 on, the channel is created only when the lookup returns null.
        if (sdkInt < 26) {
            Notification.Builder builder = new Notification.Builder(this);
            builder = builder.setWhen(System.currentTimeMillis()).setAutoCancel(false).setOngoing(true);
            builder = builder.setOnlyAlertOnce(true);
            builder = builder.setContentIntent(contentIntent).setSmallIcon(R.mipmap.transparent).setPriority(Notification.PRIORITY_HIGH);
            notificationBuilder = builder;
        } else {
            if (ChannelConfigHelpers.jumpCounterChannel(notificationManager) == null) {
                NotificationChannel channel = NotificationHelpers.jumpCounterChannel();
                notificationManager.createNotificationChannel(channel);
            }
            Notification.Builder builder = NotificationBuilders.newJumpBuilder(this);
            builder = builder.setWhen(System.currentTimeMillis()).setAutoCancel(false).setOngoing(true).setContentIntent(contentIntent);
            ChannelHelpers.setJumpCounterChannel(builder);
            notificationBuilder = builder.setSmallIcon(R.mipmap.transparent);
        }
        if (sdkInt < 29) {
            // Uses id 32003, the same id the counting step notifies with, so each count replaces
            // the foreground notification instead of adding a second one.
            startForeground(32003, buildNotification());
        } else {
            ForegroundCompat.startForeground(this, buildNotification());
        }
    }

    public final void onDestroy() {
        super.onDestroy();
        // Passing true removes the notification as well as leaving the foreground state.
        stopForeground(true);
        sensorManager.unregisterListener(this);
        running = false;
    }

    /**
     * A jump counts when the smoothed value rises past the upper threshold, drops to the lower
     * threshold within holdTimeout of that peak, then climbs back to 70% of the upper threshold.
     */
    public final void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            JumpDetector detector = JumpCounterService.detector;
            float timestamp = event.timestamp;
            float[] values = event.values;
            float[] sample = {values[0], values[1], values[2]};
            // sampleCount goes up before it is used, so the first reading fills slot 1; the
            // windows are circular buffers of 50.
            detector.sampleCount++;
            int slot = detector.sampleCount % detector.windowSize;
            detector.xWindow[slot] = sample[0];
            detector.yWindow[slot] = sample[1];
            detector.zWindow[slot] = sample[2];
            // Slots not yet filled hold zero, so dividing by min(sampleCount, 50) gives the exact
            // mean so far: after 3 readings the sums are divided by 3, and from the 50th reading
            // on this is the mean of the last 50.
            float[] gravityMean = new float[]{
                    JumpDetector.sum(detector.xWindow) / Math.min(detector.sampleCount, detector.windowSize),
                    JumpDetector.sum(detector.yWindow) / Math.min(detector.sampleCount, detector.windowSize),
                    JumpDetector.sum(detector.zWindow) / Math.min(detector.sampleCount, detector.windowSize)
            };
            float normSquared = 0.0f;
            for (int axis = 0; axis < 3; axis++) {
                normSquared += gravityMean[axis] * gravityMean[axis];
            }
            // norm is the length of the mean vector, which is used as the gravity estimate.
            // Dividing by it leaves a unit direction.
            float norm = (float) Math.sqrt(normSquared);
            gravityMean[0] = gravityMean[0] / norm;
            gravityMean[1] = gravityMean[1] / norm;
            gravityMean[2] = gravityMean[2] / norm;
            // Acceleration along the gravity direction, minus gravity itself
            float verticalAcceleration = ((gravityMean[2] * sample[2]) + ((gravityMean[1] * sample[1]) + (gravityMean[0] * sample[0]))) - norm;
            detector.magnitudeCount++;
            int smoothSlot = detector.magnitudeCount % detector.smoothWindow;
            detector.magnitudeWindow[smoothSlot] = verticalAcceleration;
            // This is the sum of the last 10 values, not their mean, so ten readings of 0.6 each
            // reach a threshold of 6.
            float smoothed = JumpDetector.sum(detector.magnitudeWindow);
            // Timestamps are in nanoseconds, so readings within 100 ms of the last counted jump
            // are ignored; lastEventTime starts at 0, so the first readings pass.
            if (timestamp - detector.lastEventTime > detector.refractoryTime) {
                // Rebound stage: after a rise and a fall, reaching 70% of the upper threshold (4.2
                // when it is 6) marks the jump, and the block below counts it in this same call.
                if (detector.risen && detector.falling && smoothed >= detector.upperThreshold * 0.7) {
                    detector.counting = true;
                    detector.peakTime = timestamp;
                } else if (detector.risen && !detector.falling && smoothed <= detector.lowerThreshold) {
                    if (timestamp - detector.peakTime > detector.holdTimeout) {
                        detector.risen = false;
                    } else {
                        detector.falling = true;
                        detector.counting = false;
                        detector.peakTime = timestamp;
                    }
                } else {
                    // A rise past the upper threshold starts or restarts a cycle, then returns so
                    // the count check is skipped for this reading.
                    if (smoothed >= detector.upperThreshold) {
                        detector.risen = true;
                        detector.falling = false;
                        detector.counting = false;
                        detector.peakTime = timestamp;
                        return;
                    }
                }
                if (detector.risen && detector.falling && detector.counting) {
                    detector.risen = false;
                    detector.falling = false;
                    detector.counting = false;
                    JumpCounterService service = detector.service;
                    boolean workoutStarted = PlankPrefs.isWorkoutStarted(service);
                    int value;
                    // The jump goes to the workout value while a workout is started, otherwise to
                    // the test value.
                    if (workoutStarted) {
                        value = service.getSharedPreferences("powerups_plank_prefs", Context.MODE_PRIVATE).getInt("state_workout_value", 0) + 1;
                        PlankPrefs.putInt(value, service, "state_workout_value");
                    } else {
                        value = service.getSharedPreferences("powerups_plank_prefs", Context.MODE_PRIVATE).getInt("state_test_value", 0) + 1;
                        PlankPrefs.putInt(value, service, "state_test_value");
                    }
                    ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).notify(32003, service.buildNotification());
                    Handler mainHandler = service.handler;
                    // The UI is updated only while the activity is resumed with its bar active,
                    // and the update runs on the main looper.
                    if (MainActivity.resumed && MainActivity.testBarActive) {
                        mainHandler.post(new ValueUpdateTask(value, workoutStarted));
                    }
                    // The equality check fires the signal once, on the jump that reaches the
                    // planned count, and not on later jumps.
                    if (workoutStarted
                            && service.getSharedPreferences("powerups_plank_prefs", Context.MODE_PRIVATE).getInt("jumps_planned", 0) == value) {
                        Screen.stopSound(service);
                        Screen.vibrate(service);
                        Screen.playSound(service, "beep_jumps.mp3");
                    }
                    // lastEventTime moves only when a jump is counted, so the refractory window
                    // starts there.
                    detector.lastEventTime = timestamp;
                }
            }
        }
    }
}
