/*
 * Society with a numeric id and a name, mapped from JSON and settable in code; the two formatters
 * in the customer package turn its id into text.
 */
package jaldarel.virtus.model;

import com.google.gson.annotations.SerializedName;

import jaldarel.virtus.response.ErrorBoolResponse;

import java.io.Serializable;

public final class Society extends ErrorBoolResponse implements Serializable {

    public Society() {}

    @SerializedName(value = "SociedadID")
    private Long id;

    @SerializedName(value = "Nombre")
    private String name;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

}
