package com.weldato.fundapter;

import com.weldato.fundapter.extractors.StringExtractor;
import com.weldato.fundapter.interfaces.DynamicImageLoader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Says which view of a row shows what of its item: FunDapter fills each id added here.
 */
public class BindDictionary<T> {
    /**
     * LinkedHashMap keeps the order of the add calls, which is the order in which FunDapter fills
     * the views. Adding a view id again replaces its extractor.
     */
    final Map<Integer, StringExtractor<T>> stringFields = new LinkedHashMap<>();
    final Map<Integer, StringExtractor<T>> imageUrls = new LinkedHashMap<>();
    final Map<Integer, DynamicImageLoader> imageLoaders = new LinkedHashMap<>();

    public void addStringField(int viewId, StringExtractor<T> extractor) {
        stringFields.put(viewId, extractor);
    }

    /**
     * The URL extractor and the loader share the view id, because FunDapter looks up the loader by
     * that key.
     */
    public void addDynamicImageField(int viewId, StringExtractor<T> urlExtractor, DynamicImageLoader loader) {
        imageUrls.put(viewId, urlExtractor);
        imageLoaders.put(viewId, loader);
    }
}
