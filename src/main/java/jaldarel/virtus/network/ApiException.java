package jaldarel.virtus.network;

import com.google.gson.Gson;

import jaldarel.virtus.response.ErrorBoolResponse;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

/**
 * Turns a failed call into the text shown to the user: the server's own error message when its
 * error reply carries one ({"Error": "..."}), otherwise that the server can't be reached.
 */
public final class ApiException extends Exception {
    /** The text shown when the server can't be reached (R.string.cannot_connect_db, set by NetworkModule). */
    static String unreachable;

    public ApiException(Throwable cause) {
        super(cause);
        Intrinsics.checkNotNullParameter(cause, "cause");
    }

    public final String getUserMessage() {
        if (getCause() instanceof HttpException) {
            retrofit2.Response<?> response = ((HttpException) getCause()).response();
            ResponseBody body = response != null ? response.errorBody() : null;
            if (body != null) {
                try {
                    ErrorBoolResponse error = new Gson().fromJson(body.string(), ErrorBoolResponse.class);
                    // A missing, empty or blank Error field counts as no message, and the generic
                    // text is returned.
                    if (error != null && error.getError() != null && !error.getError().trim().isEmpty()) {
                        return error.getError();
                    }
                } catch (Exception ignored) {
                    // not a JSON error reply: fall through to the generic message
                }
            }
        }
        // Also returned for every cause that is not an HttpException, and for an HttpException
        // without an error body. It is null until NetworkModule sets it.
        return unreachable;
    }
}
