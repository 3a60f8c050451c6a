/*
 * Stand-in for FunDapter's BindDictionary (com.amigold.fundapter), which no reachable registry
 * serves: which view of a row shows what of its item.
 */
package com.amigold.fundapter;

import com.amigold.fundapter.extractors.StringExtractor;
import com.amigold.fundapter.interfaces.DynamicImageLoader;
import com.amigold.fundapter.interfaces.StaticImageLoader;

import java.util.LinkedHashMap;

public class BindDictionary<T> {

    final LinkedHashMap<Integer, StringExtractor<T>> stringFields = new LinkedHashMap<>();
    final LinkedHashMap<Integer, StaticImageLoader> staticImageFields = new LinkedHashMap<>();
    final LinkedHashMap<Integer, StringExtractor<T>> dynamicImageUrls = new LinkedHashMap<>();
    final LinkedHashMap<Integer, DynamicImageLoader> dynamicImageLoaders = new LinkedHashMap<>();

    public void addStringField(int viewId, StringExtractor<T> extractor) {
        stringFields.put(viewId, extractor);
    }

    public void addStaticImageField(int viewId, StaticImageLoader loader) {
        staticImageFields.put(viewId, loader);
    }

    public void addDynamicImageField(int viewId, StringExtractor<T> urlExtractor, DynamicImageLoader loader) {
        dynamicImageUrls.put(viewId, urlExtractor);
        dynamicImageLoaders.put(viewId, loader);
    }
}
