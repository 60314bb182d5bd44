/*
 * A size-bounded key/value store that drops its oldest key when full. stamps lists keys newest
 * first: new keys go in at index 0 and discard removes the last one. With doOrder, reading or
 * re-adding a key moves it to the front, so eviction drops the least recently used key; without
 * it, keys are evicted in insertion order. tempStamps marks keys added through addTemp so that
 * clearTemp can remove them together, and every removal path updates cache, stamps and tempStamps
 * together.
 */
package util;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 一个缓存管理模块，用来存放一个数量有限的待用数据。
 * 
 */
public class Cache {
	/**
	 * 缓存中可放入的最多元素数量
	 */
	private int maxSize;

	/**
	 * 是否调整指定元素的时间戳
	 */
	private boolean doOrder;

	/**
	 * 缓冲区，存放键值对的数据
	 */
	private Hashtable cache;

	/**
	 * 记录存入元素的时间戳，最早的时间戳在最后。
	 */
	private Vector stamps;
	private Vector tempStamps;

	/**
	 * 创建一个缓冲管理器
	 * 
	 * @param size
	 *            缓冲的最多元素数量
	 * @param doOrder
	 *            是否对各元素进行排序
	 */
	public Cache(int size, boolean doOrder) {
		this.maxSize = size;
		this.doOrder = doOrder;
		cache = new Hashtable(size);
		stamps = new Vector(size, 4);
		tempStamps = new Vector(size,4);
	}

	/**
	 * @return 缓存的最大容量
	 */
	public int getMaxSize() {
		return maxSize;
	}

	/**
	 * 设定缓存的容量
	 * 
	 * @param maxSize
	 */
	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	/**
	 * @return 目前缓存中的元素个数
	 */
	public int getSize() {
		return cache.size();
	}

	/**
	 * 放入元素，如果缓存已满，则删除最早的元素，并放入该元素
	 * 
	 * @param key
	 * @param object
	 */
	public void add(Object key, Object object) {
		Hashtable cache = this.cache;
		if (!cache.containsKey(key)) {
			// Eviction happens only when the size equals maxSize. With maxSize 3 and stamps [c, b,
			// a], adding d discards a and leaves [d, c, b].
			if (cache.size() == maxSize)// 已满
				discard();
			cache.put(key, object);
			stamps.insertElementAt(key, 0);
		} else {// 已存在，直接更新
			// Replacing a value for an existing key does not change the size, so nothing is
			// evicted.
			cache.put(key, object);
			touch(key);
		}
	}

	/**
	 * 放入临时元素，可通过clearTemp一并清除
	 * 
	 * @param key
	 * @param object
	 */
	public void addTemp(Object key, Object object) {
		Hashtable cache = this.cache;
		if (!cache.containsKey(key)) {
			if (cache.size() == maxSize)// 已满
				discard();
			cache.put(key, object);
			stamps.insertElementAt(key, 0);
			tempStamps.insertElementAt(key, 0);
		} else {// 已存在，直接更新
			cache.put(key, object);
			touch(key);
		}
	}
	

	/**
	 * 删除指定元素
	 * 
	 * @param key
	 */
	public void remove(Object key) {
		if (stamps.contains(key)) {
			stamps.removeElement(key);
			tempStamps.removeElement(key);
			cache.remove(key);
		}
	}

	public void removeTemp(Object key) {
		// Only keys added through addTemp are removed here.
		if (tempStamps.contains(key)) {
			stamps.removeElement(key);
			tempStamps.removeElement(key);
			cache.remove(key);
		}
	}
	
	/**
	 * 清空所有缓存
	 */
	public void clear() {
		cache.clear();
		// The replacement containers are sized to the current maxSize.
		cache = new Hashtable(maxSize);
		stamps.removeAllElements();
		tempStamps.removeAllElements();
		stamps = new Vector(maxSize, 4);
		tempStamps = new Vector(maxSize,4);
	}

	public void clearTemp() {
		for (int i = 0; i < tempStamps.size(); i++) {
			stamps.removeElement(tempStamps.elementAt(i));
			cache.remove(tempStamps.elementAt(i));
		}
		tempStamps.removeAllElements();
		tempStamps = new Vector(maxSize, 4);
	}
	
	/**
	 * 获得指定元素的内容
	 * 
	 * @param key
	 * @return
	 */
	public synchronized Object get(Object key) {
		// A Hashtable cannot hold null values, so null means the key is absent, and only present
		// keys are touched.
		Object result = cache.get(key);
		if (result != null)
			touch(key);
		return result;
	}

	/**
	 * 抛弃最早的元素
	 */
	private void discard() {
		// lastElement is the oldest key because new keys are inserted at the front.
		Object key = stamps.lastElement();
		stamps.removeElement(key);
		tempStamps.removeElement(key);
		cache.remove(key);
	}

	/**
	 * 标记这个元素被访问过了，并更新访问时间的时间戳
	 * 
	 * @param key
	 */
	private void touch(Object key) {
		if (doOrder) {
			stamps.removeElement(key);
			stamps.insertElementAt(key, 0);
		}
	}
}
