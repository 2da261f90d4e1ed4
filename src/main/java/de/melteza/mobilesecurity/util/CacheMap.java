/*
 * A LinkedHashMap in insertion order that evicts its eldest entry whenever a put pushes the size
 * above a limit, which is 20 by default.
 */
package de.melteza.mobilesecurity.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class CacheMap<K, V> extends LinkedHashMap<K, V>
{

	private static final long serialVersionUID = -97672171979712772L;
	private int m_maxSize;

	public CacheMap()
	{
		super(20);
		m_maxSize = 20;
	}

	public CacheMap(int maxCapacity)
	{
		super(maxCapacity);
		m_maxSize = maxCapacity;
	}

	public CacheMap(Map<? extends K, ? extends V> m)
	{
		super(m);
		// The limit is the copied size, so any new key evicts the eldest entry.
		m_maxSize = this.size();
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest)
	{
		return size() > m_maxSize;
	}

}
