/*
 * Lazily creates one RemoteServices instance and caches it in a static field for all later
 * callers.
 */
package com.calmenix.lagukeroncong.network;

import com.calmenix.lagukeroncong.config.ApiConfig;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class ServiceProvider
{
    private static final String endpoint = ApiConfig.baseUrl;

    private static RemoteServices services;

    /**
     * isAuth only matters on the first call, where true picks 15-second timeouts and false picks
     * 10-second ones; every later call returns the cached instance whatever isAuth is.
     */
    public static RemoteServices getService(boolean isAuth)
    {
        if (services != null)
        {
            return services;
        }
        else
        {
            OkHttpClient client = new OkHttpClient();
            if (isAuth)
            {
                client.setConnectTimeout(15000, TimeUnit.MILLISECONDS);
                client.setReadTimeout(15000, TimeUnit.MILLISECONDS);
            }
            else
            {
                client.setConnectTimeout(10000, TimeUnit.MILLISECONDS);
                client.setReadTimeout(10000, TimeUnit.MILLISECONDS);
            }

            // Logging is turned off, and the endpoint comes from ApiConfig.baseUrl, read once when
            // the class loads.
            RestAdapter adapter = new RestAdapter.Builder().setClient(new OkClient(client)).setLogLevel(RestAdapter.LogLevel.NONE).setEndpoint(endpoint).build();
            services = adapter.create(RemoteServices.class);
            return services;
        }
    }
}
