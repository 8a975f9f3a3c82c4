/*
 * Base ViewModel that exposes a loading flag and an error message as LiveData, plus a
 * CompositeDisposable that is cleared with the model. startLoading acts as a guard against
 * overlapping loads. handleFailure ends the load and publishes a user-facing message built by
 * ApiException. LiveData.setValue must run on the main thread, and both methods call it.
 */
package jaldarel.virtus.base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import jaldarel.virtus.network.ApiException;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseViewModel extends ViewModel {
    private final void clearDisposables() {
        // clear disposes the current subscriptions but leaves the container usable.
        this.disposables.clear();
    }

    @Override
    protected void onCleared() {
        this.clearDisposables();
        super.onCleared();
    }

    protected void handleFailure(Throwable failure) {
        Intrinsics.checkNotNullParameter(failure, "failure");
        // Loading is reset before the error is posted, so observers never see an error while the
        // flag is still true.
        this.loading.setValue(false);
        this.errorMessage.setValue((new ApiException(failure)).getUserMessage());
    }

    // Returns false if loading is already in progress, otherwise marks it as started.
    protected final boolean startLoading() {
        boolean started;
        // A value that has never been set is null, which does not equal TRUE, so the first call
        // starts loading.
        if (Intrinsics.areEqual(this.loading.getValue(), Boolean.TRUE)) {
            started = false;
        } else {
            this.loading.setValue(true);
            started = true;
        }

        return started;
    }

    public final MutableLiveData<String> getErrorMessage() {
        return this.errorMessage;
    }

    public final MutableLiveData<Boolean> getLoading() {
        return this.loading;
    }

    public final io.reactivex.disposables.CompositeDisposable getDisposables() {
        return this.disposables;
    }

    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
}
