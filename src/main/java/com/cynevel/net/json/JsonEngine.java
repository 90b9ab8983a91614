/*
 * Declares the conversions between JSON text and beans, lists and string-keyed maps that
 * JsonManager delegates to.
 */
package com.cynevel.net.json;

import java.util.List;
import java.util.Map;

/**
 * JSON引擎
 */
public interface JsonEngine {

    <T> T jsonToBean(String json, Class<T> clazz);

    <T> List<T> jsonToList(String json, Class<T> clazz);

    String beanToJson(Object object);

    <T> Map<String, T> jsonToMaps(String json);

    <T> List<Map<String, T>> jsonToListMaps(String json);
}
