/*
 * Implements the JSON conversions with fastjson's static JSON facade; each method is one
 * delegating call and the engine keeps no state of its own.
 */
package com.cynevel.net.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

/**
 * 使用FastJson实现
 */
public class FastJsonEngine implements JsonEngine {

    /**
     * Not part of JsonEngine, so callers reach it only through a FastJsonEngine reference and
     * never through JsonManager.
     */
    public JSONObject getJSONObject(String json) {
        return JSON.parseObject(json);
    }

    @Override
    public <T> T jsonToBean(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    @Override
    public <T> List<T> jsonToList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    @Override
    public String beanToJson(Object bean) {
        return JSON.toJSONString(bean);
    }

    @Override
    public <T> Map<String, T> jsonToMaps(String json) {
        // The empty anonymous TypeReference subclass captures the generic target type so fastjson
        // can read it at runtime.
        return JSON.parseObject(json, new TypeReference<Map<String, T>>() {
        });
    }

    @Override
    public <T> List<Map<String, T>> jsonToListMaps(String json) {
        return JSON.parseObject(json, new TypeReference<List<Map<String, T>>>() {
        });
    }
}
