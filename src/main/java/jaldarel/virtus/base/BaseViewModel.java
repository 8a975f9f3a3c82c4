package jaldarel.virtus.base;

import androidx.lifecycle.s;
import androidx.lifecycle.z;

import jaldarel.virtus.network.ApiException;

import j.w.d.l_2;

/**
 * View model base with shared loading and error state whose subscriptions are cleared when it is
 * cleared.
 */
public abstract class BaseViewModel extends z {
    private final void clearDisposables() {
        this.disposables.a();
    }

    @Override
    protected void d() {
        this.clearDisposables();
        super.d();
    }

    /**
     * Ends loading, then publishes a user-facing message derived from the failure; failure must be
     * non-null.
     */
    protected void handleError(Throwable failure) {
        l_2.e(failure, "failure");
        this.loading.k(false);
        this.errorMessage.k((new ApiException(failure)).getUserMessage());
    }

    // Returns false if loading is already in progress, otherwise marks it as started.
    protected final boolean startLoading() {
        boolean started;
        // A null value (never set) counts as not loading, so the first call starts.
        if (l_2.a(this.loading.e(), Boolean.TRUE)) {
            started = false;
        } else {
            this.loading.k(true);
            started = true;
        }

        return started;
    }

    public final s<String> getErrorMessage() {
        return this.errorMessage;
    }

    public final s<Boolean> getLoading() {
        return this.loading;
    }

    public final h.b.k.a getDisposables() {
        return this.disposables;
    }

    private final h.b.k.a disposables = new h.b.k.a();
    private final s<String> errorMessage = new s<>();
    private final s<Boolean> loading = new s<>();
}
