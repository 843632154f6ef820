package com.example.datiba.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 分组列表：values are grouped under the key the KeySort gives for them (for AssortPinyinList the
 * first pinyin letter). Groups keep the order of their first value until sortKeyComparator.
 */
public class HashList<K, V> {

	private final KeySort<K, V> keySort;
	private final List<K> keyArr = new ArrayList<K>();
	private final HashMap<K, List<V>> map = new HashMap<K, List<V>>();

	public HashList(KeySort<K, V> keySort) {
		this.keySort = keySort;
	}

	/**
	 * Adds value to the group of its key. The id is not kept: callers find it again by matching
	 * the shown name against their own list.
	 */
	public void add(V value, String id) {
		K key = keySort.getKey(value);
		List<V> list = map.get(key);
		if (list == null) {
			list = new ArrayList<V>();
			keyArr.add(key);
			map.put(key, list);
		}
		list.add(value);
	}

	/** 对分组键排序 */
	public void sortKeyComparator(Comparator<K> comparator) {
		Collections.sort(keyArr, comparator);
	}

	/** Number of groups. */
	public int size() {
		return keyArr.size();
	}

	/** The live value list of group i, so callers may sort it in place. */
	public List<V> getValueListIndex(int i) {
		return map.get(keyArr.get(i));
	}

	public V getValueIndex(int i, int j) {
		return getValueListIndex(i).get(j);
	}
}
