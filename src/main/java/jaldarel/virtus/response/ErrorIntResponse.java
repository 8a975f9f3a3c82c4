/*
 * Gson model of a reply holding an "Error" text and an integer "Resultado"; fields missing from
 * the JSON stay null.
 */
package jaldarel.virtus.response;

import com.google.gson.annotations.SerializedName;

public final class ErrorIntResponse {

    @SerializedName("Error")
    private String error;

    @SerializedName("Resultado")
    private Integer result;

    public final String getError() {
        return error;
    }

    public final Integer getResult() {
        return result;
    }

}
