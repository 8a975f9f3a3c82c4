/*
 * Doctor entry made by hand from a text hint stored as its name; the id starts at -1, and the
 * class offers no setter to change it.
 */
package jaldarel.virtus.model;

import com.google.gson.annotations.SerializedName;

import jaldarel.virtus.response.ErrorBoolResponse;

import java.io.Serializable;

public final class DoctorPlaceholder extends ErrorBoolResponse implements Serializable {

    @SerializedName(value = "FacultativoID")
    private Long id = -1L;

    @SerializedName(value = "Facultativo")
    private String name;

    public DoctorPlaceholder(String hint) {
        this.name = hint;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
