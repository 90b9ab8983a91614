/*
 * Holds one process-wide registry of HttpProxy objects keyed by a tag string. The tag defaults to
 * the proxy's base URL. One tag may be marked as main; getProxy() and createMain use it. create
 * looks a proxy up by tag and asks it to build a service interface, returning null for unknown
 * tags.
 */
package com.cynevel.net.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: <单例模式><br>
 */
public class HttpManager {
    /**
     * addProxy keeps the first proxy for a tag; replaceProxy overwrites it.
     */
    private Map<String, HttpProxy> proxyMap = new HashMap<>();
    /**
     * Set only by addProxy with main = true.
     */
    private String mainTag;

    public static HttpManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    HttpManager() { }

    public HttpManager addProxy(String tag, IHttpProxy httpProxy) {
        // A duplicate tag is ignored and the existing proxy is kept; use replaceProxy to swap it.
        if (!containsTag(tag)) {
            proxyMap.put(tag, HttpProxy.build(httpProxy)) ;
        }
        return this;
    }

    public HttpManager addProxy(IHttpProxy httpProxy) {
        return addProxy(httpProxy.getBaseUrl(), httpProxy);
    }

    /**
     * @param httpProxy 添加代理
     * @param main 是否主标识 主标识下执行create方法
     * @return HttpManager
     */
    public HttpManager addProxy(IHttpProxy httpProxy, boolean main) {
        addProxy(httpProxy.getBaseUrl(), httpProxy);
        if (main) {
            // mainTag is set even when the add was skipped as a duplicate, so it then points at
            // the earlier proxy.
            mainTag = httpProxy.getBaseUrl() ;
        }
        return this;
    }

    public HttpProxy getProxy() {
        if (mainTag == null) {
            // Unlike createMain, which returns null, this throws when no main tag was set.
            throw new NullPointerException("主标识mainTag是空的!! 请先设置主标识@Link ddProxy(IHttpProxy proxy, boolean main)");
        }
        return getProxy(mainTag);
    }

    /**
     * 替换次请求代理
     * @param tag tag
     * @param httpProxy httpProxy
     * @return HttpManager
     */
    public HttpManager replaceProxy(String tag, IHttpProxy httpProxy) {
        // Builds a new HttpProxy, so the old proxy's cached Retrofit and OkHttp clients are not
        // reused.
        proxyMap.put(tag, HttpProxy.build(httpProxy)) ;
        return this;
    }

    public boolean containsTag(String tag) {
        return proxyMap.containsKey(tag) ;
    }

    public HttpProxy getProxy(String tag) {
        // Unknown tags give null, which create passes on as its own null result.
        if (proxyMap.containsKey(tag)) {
            return proxyMap.get(tag) ;
        }
        return null ;
    }

    /**
     *  {@link HttpManager#create(String, Class)}
     */
    public <T>T createMain(Class<T> clazz) {
        if (mainTag != null) {
            return create(mainTag, clazz) ;
        }
        return null ;
    }

    /**
     * 根据{@link HttpManager#addProxy(IHttpProxy, boolean)}设置方法的tag参数创建实例
     * @param tag 标识
     * @return T
     */
    public <T>T create(String tag, Class<T> clazz) {
        HttpProxy httpProxy = getProxy(tag) ;
        if (httpProxy != null) {
            return httpProxy.create(clazz) ;
        }
        return null ;
    }

    public HttpManager removeProxy(String tag) {
        // mainTag is not cleared here, so removing the main tag makes getProxy() return null.
        proxyMap.remove(tag) ;
        return this;
    }


    /**
     * 静态内部类实现的单例模式 <br>
     * 懒加载
     */
    private static class SingletonHolder {
        /**
         * The holder class is initialised on the first getInstance call, and JVM class
         * initialisation makes this single construction thread-safe.
         */
        private static final HttpManager INSTANCE = new HttpManager();
    }

}
