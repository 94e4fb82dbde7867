/*
 * Builds Retrofit service implementations against the fixed API host, using an OkHttp client and
 * full request logging.
 */
package torlatia.challengeapp;

import com.squareup.okhttp.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class ServiceGenerator {
    public static final String API_BASE_URL = "http://api-server.example";

    private static RestAdapter.Builder builder = new RestAdapter.Builder()
            .setLogLevel(RestAdapter.LogLevel.FULL)
            .setEndpoint(API_BASE_URL)
            .setClient(new OkClient(new OkHttpClient()));

    public static <S> S createService(Class<S> serviceClass) {
        // Each call builds a new RestAdapter from the shared builder.
        return builder.build().create(serviceClass);
    }
}
