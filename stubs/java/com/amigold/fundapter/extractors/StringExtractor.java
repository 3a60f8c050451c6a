/* Stand-in for FunDapter's StringExtractor (com.amigold.fundapter.extractors). */
package com.amigold.fundapter.extractors;

public interface StringExtractor<T> {

    String getStringValue(T item, int position);
}
