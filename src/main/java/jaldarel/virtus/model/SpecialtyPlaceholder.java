/*
 * Fixed specialty entry whose id starts at -1 and whose name is a preset prompt string; the class
 * offers no setters.
 */
package jaldarel.virtus.model;

import com.google.gson.annotations.SerializedName;

import jaldarel.virtus.response.ErrorBoolResponse;

import java.io.Serializable;

public final class SpecialtyPlaceholder extends ErrorBoolResponse implements Serializable {

    @SerializedName(value = "EspecialidadID")
    private Long id = -1L;

    @SerializedName(value = "Nombre")
    private String name = "Seleccionar especialidad";

    public SpecialtyPlaceholder(boolean isPlaceholder) {}

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
