/*
 * Lookup map from key to value with a separate, sorted set of known values. Keys and values are
 * both ordered and deduplicated by the shared comparator.
 */
package com.talrovex.common.share.pogrun;

import com.talrovex.common.share.comparator.StringPlCaseInsensitiveComparator;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Mapa lookupów pogrunowych
 */
public final class SlownikMap {

  /**
   * Mapa lookupów pogrunowych
   */
  private final Map<String, String> map = new TreeMap<String, String>(StringPlCaseInsensitiveComparator.STRING_COMPARATOR);
  /**
   * Wartości
   */
  private final Collection<String> values = new TreeSet<String>(StringPlCaseInsensitiveComparator.STRING_COMPARATOR);

  /**
   * The value also goes into values, but that set only grows: overwriting a key keeps the earlier
   * value in it.
   */
  public void set(final String key, final String value) {
    map.put(key, value);
    values.add(value);
  }

  public void addValue(final String value) {
    values.add(value);
  }

  public void addValues(final Collection<String> newValues) {
    values.addAll(newValues);
  }

  public String get(final String key) {
    return map.get(key);
  }

  /**
   * The key set is a live view of the map, and getValues returns the internal set itself, so
   * changes made through either one change this object.
   */
  public Collection<String> getKeys() {
    return map.keySet();
  }

  public Collection<String> getValues() {
    return values;
  }
}
