/*
 * Holds per-filter results for one named instance, keyed by integer filter id, in two bit sets, a
 * latest-timestamp map and a timestamp-list map. An instance built empty starts enabled; one
 * restored from stored values is marked not enabled and keeps the stored bundle. applyFilterResult
 * folds each FilterResult into these structures, dividing its timestamps by 1000. toProto writes
 * the whole state into a v2_2 message that embeds an l3_2 built from the same fields.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.c6_2;
import com.google.android.gms.internal.measurement.ca;
import com.google.android.gms.internal.measurement.l3_2;
import com.google.android.gms.internal.measurement.n3_2;
import com.google.android.gms.internal.measurement.v2_2;
import com.google.android.gms.internal.measurement.x2_2;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;

public final class FilterState {

    /**
     * Stored state this instance was restored from, if any.
     */
    public l3_2 filterBundle;

    /**
     * Bit bucket where the nth bit holds the recorded value of the nth filter.
     */
    public final BitSet booleanValues;

    /**
     * Bit bucket where the nth bit holds the recorded flag of the nth filter.
     */
    public final BitSet booleanFlags;

    /**
     * Latest timestamp, in seconds, recorded for each filter id.
     */
    public final o.a_2<Integer, Long> longValues;
    /**
     * Per filter id, the sequence timestamps divided by 1000; in a restored instance each list
     * starts with the single stored value.
     */
    public final o.a_2<Integer, List<Long>> listValues;
    /**
     * Its dispatcher supplies the config that is checked for DEDUPLICATE_FILTER_TIMESTAMPS.
     */
    public final MeasurementHost host;
    /**
     * Passed as the name in every config check made by applyFilterResult.
     */
    public final String name;
    /**
     * True only for instances built by the empty constructor, and written into the message by
     * toProto.
     */
    public final boolean enabled;

    public FilterState(MeasurementHost host, String name) {
        this.host = host;
        this.name = name;
        this.enabled = true;
        this.booleanValues = new BitSet();
        this.booleanFlags = new BitSet();
        this.longValues = new o.a_2<>(0, 0);
        this.listValues = new o.a_2<>(0, 0);
    }

    /**
     * Restores a state from stored values.
     *
     * @param filterBundle     The stored state.
     * @param sourceListValues Stored timestamp for each filter id; each one becomes a single-element list.
     */
    public FilterState(MeasurementHost host, String name, l3_2 filterBundle, BitSet booleanValues, BitSet booleanFlags, o.a_2<Integer, Long> longValues, o.a_2<Integer, Long> sourceListValues) {
        this.host = host;
        this.name = name;
        this.booleanValues = booleanValues;
        this.booleanFlags = booleanFlags;
        this.longValues = longValues;
        o.a_2<Integer, List<Long>> restoredLists = new o.a_2<>(0, 0);
        this.listValues = restoredLists;
        // Each stored value is wrapped in its own mutable list, so later sequence timestamps can
        // be appended to it.
        for (Integer num : sourceListValues.keySet()) {
            ArrayList arrayList = new ArrayList();
            arrayList.add((Long) sourceListValues.getOrDefault(num, null));
            restoredLists.put(num, arrayList);
        }
        // Restored state is reported as not enabled when toProto builds the message.
        this.enabled = false;
        this.filterBundle = filterBundle;
    }

    /**
     * Records the values carried by the given filter result.
     *
     * @param filterResult The result to record; timestamps are stored in seconds.
     */
    public final void applyFilterResult(FilterResult filterResult) {
        EventDispatcher eventDispatcher = (EventDispatcher) this.host.dispatcher;
        int filterId = filterResult.getFilterId();
        Boolean bool = filterResult.flag;
        if (bool != null) {
            // A bit is only written when the result carries that value; a null leaves the earlier
            // bit unchanged.
            this.booleanFlags.set(filterId, bool.booleanValue());
        }
        Boolean bool2 = filterResult.value;
        if (bool2 != null) {
            this.booleanValues.set(filterId, bool2.booleanValue());
        }
        if (filterResult.timestamp != null) {
            Long l = this.longValues.getOrDefault(Integer.valueOf(filterId), null);
            // Example: a timestamp of 1,500,999 becomes 1500, which replaces a stored 1499 but not
            // a stored 1500, so the map keeps the largest second seen.
            long longValue = filterResult.timestamp / 1000;
            if (l == null || longValue > l.longValue()) {
                this.longValues.put(Integer.valueOf(filterId), Long.valueOf(longValue));
            }
        }
        if (filterResult.sequenceTimestamp != null) {
            List list = this.listValues.getOrDefault(Integer.valueOf(filterId), null);
            // The list is created on first use and stored in the map before any clearing or
            // appending.
            if (list == null) {
                list = new ArrayList();
                this.listValues.put(Integer.valueOf(filterId), list);
            }
            // A new sequence drops the timestamps gathered so far before the current one is added.
            if (filterResult.isNewSequence()) {
                list.clear();
            }
            ca.b();
            // With deduplication on, a sequence restart also empties the list.
            if (eventDispatcher.config.isEnabled(this.name, ConfigFlags.DEDUPLICATE_FILTER_TIMESTAMPS) && filterResult.isSequenceRestart()) {
                list.clear();
            }
            ca.b();
            // Without deduplication every timestamp is appended, repeats included, and the method
            // returns here.
            if (!eventDispatcher.config.isEnabled(this.name, ConfigFlags.DEDUPLICATE_FILTER_TIMESTAMPS)) {
                list.add(Long.valueOf(filterResult.sequenceTimestamp.longValue() / 1000));
                return;
            }
            // With deduplication, 2,000,400 and 2,000,900 both become 2000, so only the first of
            // them is kept.
            long longValue2 = filterResult.sequenceTimestamp.longValue() / 1000;
            if (!list.contains(Long.valueOf(longValue2))) {
                list.add(Long.valueOf(longValue2));
            }
        }
    }

    /**
     * Get a protobuf representation of the current state referencing the given filter ID.
     *
     * @param i The integer ID to associate with the state.
     * @return The protobuf state representation.
     */
    public final v2_2 toProto(int i) {
        c6_2 builder = v2_2.r();
        // Every write on a builder below is preceded by this same check of w, which calls j() and
        // clears w.
        if (builder.w) {
            builder.j();
            builder.w = false;
        }
        // The given id is written first, then the enabled flag.
        v2_2.v((v2_2) builder.v, i);
        boolean isEnabled = this.enabled;
        if (builder.w) {
            builder.j();
            builder.w = false;
        }
        v2_2.y((v2_2) builder.v, isEnabled);
        l3_2 bundle = this.filterBundle;
        // The bundle is only set when one is held, as in a restored instance.
        if (bundle != null) {
            if (builder.w) {
                builder.j();
                builder.w = false;
            }
            v2_2.x((v2_2) builder.v, bundle);
        }
        c6_2 stateBuilder = l3_2.v();
        // Both bit sets are turned into lists of longs by BitSetUtils.toLongList before being
        // written.
        ArrayList valueWords = BitSetUtils.toLongList(this.booleanValues);
        if (stateBuilder.w) {
            stateBuilder.j();
            stateBuilder.w = false;
        }
        l3_2.F((l3_2) stateBuilder.v, valueWords);
        ArrayList flagWords = BitSetUtils.toLongList(this.booleanFlags);
        if (stateBuilder.w) {
            stateBuilder.j();
            stateBuilder.w = false;
        }
        l3_2.D((l3_2) stateBuilder.v, flagWords);
        o.a_2<Integer, Long> timestamps = this.longValues;
        ArrayList timestampProtos;
        if (timestamps == null) {
            timestampProtos = null;
        } else {
            timestampProtos = new ArrayList(timestamps.w);
            for (Integer num : timestamps.keySet()) {
                int intValue = num.intValue();
                Long l = (Long) timestamps.getOrDefault(num, null);
                // Ids whose value is null are skipped, so an x2_2 holding the id and its second is
                // added only for stored values.
                if (l != null) {
                    c6_2 timestampBuilder = x2_2.s();
                    if (timestampBuilder.w) {
                        timestampBuilder.j();
                        timestampBuilder.w = false;
                    }
                    x2_2.u((x2_2) timestampBuilder.v, intValue);
                    long longValue = l.longValue();
                    if (timestampBuilder.w) {
                        timestampBuilder.j();
                        timestampBuilder.w = false;
                    }
                    x2_2.v((x2_2) timestampBuilder.v, longValue);
                    timestampProtos.add((x2_2) timestampBuilder.h());
                }
            }
        }
        if (timestampProtos != null) {
            if (stateBuilder.w) {
                stateBuilder.j();
                stateBuilder.w = false;
            }
            l3_2.H((l3_2) stateBuilder.v, timestampProtos);
        }
        o.a_2<Integer, List<Long>> lists = this.listValues;
        List listProtos;
        if (lists == null) {
            listProtos = Collections.EMPTY_LIST;
        } else {
            ArrayList entryProtos = new ArrayList(lists.w);
            for (Integer num2 : lists.keySet()) {
                c6_2 entryBuilder = n3_2.t();
                int intValue2 = num2.intValue();
                if (entryBuilder.w) {
                    entryBuilder.j();
                    entryBuilder.w = false;
                }
                n3_2.w((n3_2) entryBuilder.v, intValue2);
                List<Long> list = (List) lists.getOrDefault(num2, null);
                if (list != null) {
                    // The sort is done in place, so the stored list stays in ascending order after
                    // this call.
                    Collections.sort(list);
                    if (entryBuilder.w) {
                        entryBuilder.j();
                        entryBuilder.w = false;
                    }
                    n3_2.x((n3_2) entryBuilder.v, list);
                }
                // An entry is added for every id, and one with a null list carries only the id.
                entryProtos.add((n3_2) entryBuilder.h());
            }
            listProtos = entryProtos;
        }
        if (stateBuilder.w) {
            stateBuilder.j();
            stateBuilder.w = false;
        }
        l3_2.J((l3_2) stateBuilder.v, listProtos);
        if (builder.w) {
            builder.j();
            builder.w = false;
        }
        // The inner l3_2 is built only after all four of its fields are set, then embedded before
        // the outer message is built.
        v2_2.w((v2_2) builder.v, (l3_2) stateBuilder.h());
        return (v2_2) builder.h();
    }
}
