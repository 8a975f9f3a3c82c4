/*
 * Creates the one ServiceApi this module hands out. Before that it stores the unreachable-server
 * text in ApiException, so error messages can be built without a Context.
 */
package jaldarel.virtus.network;

import jaldarel.virtus.App;
import jaldarel.virtus.R;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit ServiceApi (Gson bodies, RxJava 2 Singles) on the base URL set in
 * R.string.api_base_url.
 */
public final class NetworkModule {
    private final ServiceApi serviceApi;

    public NetworkModule(App app) {
        Intrinsics.checkNotNullParameter(app, "app");
        // This has to run before any ApiException builds its message; until then the static field
        // is null.
        ApiException.unreachable = app.getString(R.string.cannot_connect_db);
        this.serviceApi = new Retrofit.Builder()
                .baseUrl(app.getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ServiceApi.class);
    }

    /**
     * Returns the same instance on every call; the Retrofit builder runs once, in the constructor.
     */
    public final ServiceApi provideServiceApi() {
        return this.serviceApi;
    }
}
