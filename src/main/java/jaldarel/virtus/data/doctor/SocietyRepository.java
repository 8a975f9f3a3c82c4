/*
 * Hands the server's society list to callers as a Single, adding only thread switching to the
 * ServiceApi call; no copy of the list is kept between calls.
 */
package jaldarel.virtus.data.doctor;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import jaldarel.virtus.model.Society;
import jaldarel.virtus.network.ServiceApi;

import java.util.ArrayList;

/**
 * Society (insurer) calls; requests run on the io scheduler and deliver on the main thread.
 */
public final class SocietyRepository {
    private final ServiceApi serviceApi;

    public SocietyRepository(ServiceApi serviceApi) {
        this.serviceApi = serviceApi;
    }

    public final Single<ArrayList<Society>> getSocieties() {
        Single<ArrayList<Society>> societies = this.serviceApi.getSocieties();
        // The Single is cold: no request goes out until a subscriber arrives, and each
        // subscription sends its own.
        Single<ArrayList<Society>> result = societies.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return result;
    }
}
