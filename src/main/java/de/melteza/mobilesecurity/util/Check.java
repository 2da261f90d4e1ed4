/*
 * Fluent membership test: whether(x).isIn(a, b) is true when x equals any argument. A null x
 * throws a NullPointerException.
 */
package de.melteza.mobilesecurity.util;

public class Check<T> 
{
	private T value;
	
	public Check(T v)
	{
		value = v;
	}
	
	public boolean isIn(T... t)
	{
		for( T tmp : t )
		{
			if( value.equals(tmp) )
				return true;
		}
		return false;
	}

	public static <T> Check<T> whether(T value) {
		return new Check<T>(value);
	}
	
}
