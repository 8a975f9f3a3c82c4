/*
 * Record of one medical document as returned by the API: its id, file name, doctor name and date
 * text, plus a type and a subtype, each held as an id and a display name. It has no setters, so
 * its values come from the JSON mapping.
 */
package jaldarel.virtus.model;

import com.google.gson.annotations.SerializedName;

import jaldarel.virtus.response.ErrorBoolResponse;

import java.io.Serializable;

public final class MedicalDocument extends ErrorBoolResponse implements Serializable {

    @SerializedName(value = "DocumentoID")
    private Long id;

    @SerializedName(value = "NombreArchivo")
    private String fileName;

    @SerializedName(value = "Facultativo")
    private String doctorName;

    @SerializedName(value = "Fecha")
    private String date;

    /**
     * Type and subtype each come as an id and a name under separate JSON keys; either half is null
     * when its key is absent.
     */
    @SerializedName(value = "TipoDocumentoID")
    private Long typeId;

    @SerializedName(value = "TipoDocumento")
    private String typeName;

    @SerializedName(value = "SubtipoDocumentoID")
    private Long subtypeId;

    @SerializedName(value = "SubtipoDocumento")
    private String subtypeName;

    public String getDate() {
        return date;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public Long getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public Long getSubtypeId() {
        return subtypeId;
    }

    public String getSubtypeName() {
        return subtypeName;
    }

    public Long getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

}
