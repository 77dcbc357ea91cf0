package com.weldato.fundapter.extractors;

/**
 * Gives the text that a row shows for one item.
 */
public interface StringExtractor<T> {
    /**
     * position is the item's index in the adapter's list.
     */
    String getStringValue(T item, int position);
}
