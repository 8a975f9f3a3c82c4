/*
 * Gson model of a reply holding an "Error" text and a boolean "Resultado"; fields missing from the
 * JSON stay null.
 */
package jaldarel.virtus.response;

import com.google.gson.annotations.SerializedName;

public class ErrorBoolResponse {

    @SerializedName("Error")
    private String error;

    @SerializedName("Resultado")
    private Boolean result;

    public final String getError() {
        return error;
    }

    public final Boolean getResult() {
        return result;
    }

}
