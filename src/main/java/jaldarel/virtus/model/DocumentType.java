/*
 * Document type read from JSON as an id and a description; after that, only the description can be
 * changed, through setDescription.
 */
package jaldarel.virtus.model;

import com.google.gson.annotations.SerializedName;

import jaldarel.virtus.response.ErrorBoolResponse;

import java.io.Serializable;

public final class DocumentType extends ErrorBoolResponse implements Serializable {

    public DocumentType() {}

    @SerializedName(value = "TipoDocumentoID")
    private Long typeId;

    @SerializedName(value = "Descripcion")
    private String description;

    public String getDescription() {
        return description;
    }

    public Long getId() {
        return typeId;
    }

    /**
     * The id has no setter, so it keeps whatever the JSON mapping gave, or null.
     */
    public void setDescription(String description) {
        this.description = description;
    }

}
