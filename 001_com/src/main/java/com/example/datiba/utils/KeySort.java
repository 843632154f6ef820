/*
 * Generic callback that extracts a key of type K from a value V.
 */
package com.example.datiba.utils;

public interface KeySort<K, V> {
	K getKey(V v);
}
