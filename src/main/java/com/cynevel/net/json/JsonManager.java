/*
 * Static facade that forwards every conversion to one shared JsonEngine, creating a FastJsonEngine
 * on first use when none has been set.
 */
package com.cynevel.net.json;

import java.util.List;
import java.util.Map;

/**
 * JSON管理引擎
 */
public class JsonManager {

    /**
     * Volatile so that the double-checked lazy creation in getJsonEngine hands other threads a
     * fully built engine.
     */
    private static volatile JsonEngine jsonEngine;

    /**
     * Takes effect for all later calls; passing null makes the next call build a fresh
     * FastJsonEngine.
     */
    public static void setEngine(JsonEngine e) {
        jsonEngine = e;
    }

    private static JsonEngine getJsonEngine() {
        if (jsonEngine == null) {
            synchronized (JsonManager.class) {
                if (jsonEngine == null) {
                    jsonEngine = new FastJsonEngine();
                }
            }
        }
        return jsonEngine;
    }

    public static <T> T jsonToBean(String json, Class<T> clazz) {
        return getJsonEngine().jsonToBean(json, clazz);
    }

    public static <T> List<T> jsonToList(String json, Class<T> clazz) {
        return getJsonEngine().jsonToList(json, clazz);
    }

    public static String beanToJson(Object bean) {
        return getJsonEngine().beanToJson(bean);
    }

    public static <T> Map<String, T> jsonToMaps(String json) {
        return getJsonEngine().jsonToMaps(json);
    }

    public static <T> List<Map<String, T>> jsonToListMaps(String json) {
        return getJsonEngine().jsonToListMaps(json);
    }
}
