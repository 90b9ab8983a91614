/*
 * Builds the app's ApiController once, when the class is first loaded, through HttpManager.
 */
package com.ixtato.clouder.app;

import com.cynevel.net.http.HttpManager;
import com.cynevel.net.http.SimpleHttpProxy;

/**
 * Holds the one ApiController. Its base URL is ApiController.basic_url unless the system property
 * "clouder.api" names another server.
 */
public class ApiFactory {

    public static final ApiController apiController = HttpManager.getInstance()
            .addProxy(new SimpleHttpProxy() {
                @Override
                public String getBaseUrl() {
                    // The property is read whenever getBaseUrl runs. When the property isn't set,
                    // this falls back to the companion's basic_url.
                    return System.getProperty("clouder.api", ApiController.Companion.getBasic_url());
                }
            }, true)
            .createMain(ApiController.class);

    public static ApiController getApiController() {
        return apiController;
    }
}
