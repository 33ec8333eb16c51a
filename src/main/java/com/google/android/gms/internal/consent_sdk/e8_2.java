/*
 * Keeps a map with Comparable keys in two tiers: a 16-slot array kept in key order, and a TreeMap
 * overflow for keys that sort after a full array or are pushed out of it. Every key in the array
 * sorts before every key in the overflow. Inserts go through c, which finds the slot with the
 * binary search in e, shifts entries right and moves the last array entry into the overflow when
 * the array is full. Removals through f shift entries left and pull the smallest overflow entry
 * back into the array. c, f, g, clear and remove all start with h(), so after a() has run they
 * throw.
 */
package com.google.android.gms.internal.consent_sdk;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Map that keeps up to 16 entries in an array sorted by key and puts any further entries into a
 * sorted overflow map.
 */
public class e8_2 extends AbstractMap {

  public static final int A;

  /** Cached view of entrySet. */
  public volatile d8_2 y;

  // Array entries, sorted by key.
  public Object[] u;

  // Number of entries held in the array.
  public int v;

  // Entries that did not fit into the array.
  public Map w;

  // Descending view of the overflow entries.
  public Map z;

  /**
   * Set by a(); while it is true, h() throws UnsupportedOperationException.
   */
  public boolean x;

  static {
    A = 0;
  }

  /**
   * Both overflow maps start as immutable empty maps; g() swaps in a TreeMap on the first
   * overflow, and c allocates the array lazily.
   */
  public e8_2() {
    w = Collections.emptyMap();
    z = Collections.emptyMap();
  }

  /**
   * Wraps non-empty overflow maps in unmodifiable views and sets x; a second call returns at once.
   */
  public void a() {
    if (x) {
      return;
    }
    w = w.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(w);
    z = z.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(z);
    x = true;
  }

  /**
   * Returns the overflow entries only, or an empty set when there are none.
   */
  public final Set b() {
    return w.isEmpty()
        ? Collections.emptySet()
        : w.entrySet();
  }

  /**
   * Returns the previous value for an existing key, or null for a new one. Example: with v == 16
   * and a new key whose insert point is 5, the entry in slot 15 moves to the overflow, v drops to
   * 15, slots 5..14 shift to 6..15, the new entry lands in 5, and v returns to 16.
   */
  public final Object c(Comparable key, Object value) {
    h();
    int i = e(key);
    if (i >= 0) {
      return ((b8_2) u[i]).setValue(value);
    }
    h();
    if (u == null) {
      u = new Object[16];
    }
    // e encodes a miss as -(insertPoint + 1), so this recovers the insert point; 16 is only
    // reachable when the array is full and the key sorts after all of its entries.
    i = -(i + 1);
    if (i >= 16) {
      return g().put(key, value);
    }
    if (v == 16) {
      b8_2 lastEntry = ((b8_2) u[16 - 1]);
      v = 15;
      g().put(lastEntry.u, lastEntry.v);
    }
    Object[] entries = this.u;
    // The copy length 16 - i - 1 always runs to the end of the array, so the last slot is
    // overwritten; it holds null or the entry that was just moved out.
    System.arraycopy(entries, i, entries, i + 1, 16 - i - 1);
    this.u[i] = new b8_2(this, key, value);
    ++v;
    return null;
  }

  @Override
  public final void clear() {
    h();
    // Dropping the array makes the next c allocate a fresh one.
    if (v != 0) {
      this.u = null;
      v = 0;
    }
    if (!w.isEmpty()) {
      w.clear();
    }
  }

  @Override
  public final boolean containsKey(Object o) {
    // A key that is not Comparable fails this cast with ClassCastException.
    Comparable key = (Comparable) o;
    return e(key) >= 0 || w.containsKey(key);
  }

  public final b8_2 d(int index) {
    // The bound is v, not the array length, so empty trailing slots are never returned.
    if (index >= v) {
      throw new ArrayIndexOutOfBoundsException(index);
    }
    return (b8_2) u[index];
  }

  /**
   * Returns the key's array index, or -(insertPoint + 1) when the key is absent, so any
   * non-negative result means the key was found.
   */
  public final int e(Comparable key) {
    int left = 0;
    int right = v - 1;

    // Check the right-most position before doing the binary search.
    if (right >= 0) {
      // Checking the last entry first makes appending a larger key cheap. Example: with v == 3 and
      // a key above u[2], the result is -(2 + 2) = -4, which means insert point 3.
      int cmp = key.compareTo(((b8_2) u[right]).u);
      if (cmp > 0) {
        return -(right + 2); // Insert point is after "right".
      } else if (cmp == 0) {
        return right;
      }
    }

    // Perform the usual binary search.
    while (left <= right) {
      int mid = (left + right) / 2;
      int cmp = key.compareTo(((b8_2) u[mid]).u);
      if (cmp < 0) {
        right = mid - 1;
      } else if (cmp > 0) {
        left = mid + 1;
      } else {
        return mid;
      }
    }
    // When the loop ends, left is the insert point.
    return -(left + 1);
  }

  @Override
  public final Set entrySet() {
    if (y == null) {
      y = new d8_2(this);
    }
    return y;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof e8_2)) {
      return super.equals(obj);
    }
    e8_2 other = (e8_2) obj;
    int size = size();
    if (size != other.size()) {
      return false;
    }
    int numArrayEntries = v;
    // With different array counts, the positions of the two maps do not line up, so the comparison
    // falls back to their entry sets.
    if (numArrayEntries != other.v) {
      return entrySet().equals(other.entrySet());
    }
    for (int i = 0; i < numArrayEntries; i++) {
      if (!d(i).equals(other.d(i))) {
        return false;
      }
    }
    // The overflow can only hold entries when size exceeds the array count.
    if (numArrayEntries != size) {
      return w.equals(other.w);
    }
    return true;
  }

  /**
   * Removes the array entry at index, which must be below v, and returns its value.
   */
  public final Object f(int index) {
    h();
    Object[] entries = this.u;
    Object removed = ((b8_2) entries[index]).v;
    System.arraycopy(entries, index + 1, entries, index, v - index - 1);
    --v;
    if (!w.isEmpty()) {
      // Shift the first entry in the overflow to be the last entry in the
      // array.
      Iterator iterator = g().entrySet().iterator();
      Map.Entry entry = (Map.Entry) iterator.next();
      this.u[v] = new b8_2(this, (Comparable) entry.getKey(), entry.getValue());
      v++;
      iterator.remove();
    }
    return removed;
  }

  /** Returns a SortedMap to which overflow entries can be added. */
  public final SortedMap g() {
    h();
    // Only the initial empty non-TreeMap is replaced, so an existing TreeMap and its descending
    // view z are kept.
    if (w.isEmpty() && !(w instanceof TreeMap)) {
      TreeMap map = new TreeMap();
      w = map;
      z = map.descendingMap();
    }
    return (SortedMap) w;
  }

  @Override
  public final Object get(Object o) {
    Comparable key = (Comparable) o;
    int index = e(key);
    if (index >= 0) {
      return ((b8_2) u[index]).v;
    }
    return w.get(key);
  }

  public final void h() {
    if (x) {
      throw new UnsupportedOperationException();
    }
  }

  @Override
  public final int hashCode() {
    int h = 0;
    for (int i = 0; i < v; i++) {
      h += u[i].hashCode();
    }
    // A Map's hashCode is the sum of its entry hashes, so the overflow's hash adds directly to the
    // array sum.
    return w.size() > 0 ? h + w.hashCode() : h;
  }

  @Override
  public final Object put(Object key, Object value) {
    return c((Comparable) key, value);
  }

  @Override
  public final Object remove(Object o) {
    h();
    Comparable key = (Comparable) o;
    int index = e(key);
    // Array hits go through f so the overflow can refill the array; misses only touch the
    // overflow.
    return (index >= 0)
        ? f(index)
        : (w.isEmpty() ? null : w.remove(key));
  }

  @Override
  public final int size() {
    return v + w.size();
  }
}
