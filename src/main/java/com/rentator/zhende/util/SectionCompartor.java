/*
 * Declares a comparison of a typed item against an arbitrary object.
 */
package com.rentator.zhende.util;

public interface SectionCompartor<T> {
	public int compare(T itemA, Object itemB);
}
