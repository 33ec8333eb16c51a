/*
 * Holds the thresholds, timing limits, circular sample windows and stage flags that
 * JumpCounterService.onSensorChanged reads and updates; configure resets all of them. The stage
 * flags and times are volatile, the windows and counters are not.
 */
package app.plank.support;

// JumpCounterService-only sample-processing state and algorithm.
public final class JumpDetector {
    public volatile boolean risen;
    public volatile boolean counting;
    public volatile boolean falling;
    public volatile float lastEventTime;
    public volatile float peakTime;
    public float upperThreshold;
    public float lowerThreshold;
    public float refractoryTime;
    public float holdTimeout;
    public int windowSize;
    public int smoothWindow;
    public int sampleCount;
    public float[] xWindow;
    public float[] yWindow;
    public float[] zWindow;
    public float[] magnitudeWindow;
    public int magnitudeCount;
    public JumpCounterService service;

    public static float sum(float[] values) {
        float sum = 0.0f;
        for (float value : values) {
            sum += value;
        }
        return sum;
    }

    public final void configure(int sensitivity) {
        // A higher sensitivity gives a lower threshold: 75 gives 20 - 15 + 1 = 6, 72 gives 6.6
        // truncated to 6, and 100 gives 1; lowerThreshold is its negative.
        int threshold = (int) ((20.0f - sensitivity * 0.2f) + 1.0f);
        upperThreshold = threshold;
        lowerThreshold = threshold * -1;
        // 100 ms, given in the nanoseconds that sensor event timestamps use.
        int timeout = (int) 1.0E8f;
        refractoryTime = timeout;
        holdTimeout = timeout;
        windowSize = 50;
        smoothWindow = 10;
        sampleCount = 0;
        xWindow = new float[50];
        yWindow = new float[50];
        zWindow = new float[50];
        magnitudeWindow = new float[10];
        magnitudeCount = 0;
        lastEventTime = 0.0f;
        peakTime = 0.0f;
        risen = false;
        counting = false;
        this.falling = false;
    }
}
