/*
 * Appointment record filled by Gson from JSON whose keys are mapped by @SerializedName. It carries
 * ids, doctor and patient names, date and time as text, a video link, a status and a care type.
 * The three is- methods classify an appointment by comparing status or careType with fixed
 * strings.
 */
package jaldarel.virtus.model;

import com.google.gson.annotations.SerializedName;

import jaldarel.virtus.response.ErrorBoolResponse;

import java.io.Serializable;
import java.util.Objects;

public final class Appointment extends ErrorBoolResponse implements Serializable {

    @SerializedName(value = "CitaID")
    private Long appointmentId;

    @SerializedName(value = "Nombre")
    private String name;

    @SerializedName(value = "FacultativoID")
    private Long doctorId;

    @SerializedName(value = "Facultativo")
    private String doctorName;

    @SerializedName(value = "EnlaceVideoconferencia")
    private String videoLink;

    @SerializedName(value = "EspecialidadID")
    private Long specialtyId;

    @SerializedName(value = "SociedadID")
    private Long societyId;

    /**
     * Date and time stay as the strings received; nothing here parses them.
     */
    @SerializedName(value = "Fecha")
    private String date;

    @SerializedName(value = "Hora")
    private String time;

    @SerializedName(value = "Paciente")
    private String patientName;

    @SerializedName(value = "Estado")
    private String status;

    @SerializedName(value = "TipoAtencion")
    private String careType;

    /**
     * Sets only the time, so every other field stays null and both isClosed and isPending return
     * false for such an object.
     */
    public Appointment(String time) {
        this.time = time;
    }

    public Long getSpecialtyId() {
        return specialtyId;
    }

    public String getCareType() {
        return careType;
    }

    public String getDate() {
        return date;
    }

    public Long getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public Long getAppointmentId() {
        return appointmentId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getName() {
        return name;
    }

    public Long getSocietyId() {
        return societyId;
    }

    public String getTime() {
        return time;
    }

    public String getVideoLink() {
        return videoLink;
    }

    /**
     * Objects.equals tolerates a null status. A status outside both lists, null included, makes
     * isClosed and isPending both false.
     */
    public boolean isClosed() {
        return Objects.equals(status, "Anulada") || Objects.equals(status, "Caducada") || Objects.equals(status, "Finalizada");
    }

    /**
     * Matching is exact and case-sensitive.
     */
    public boolean isOnline() {
        return Objects.equals(careType, "Online");
    }

    public boolean isPending() {
        return Objects.equals(status, "Pendiente") || Objects.equals(status, "En espera") || Objects.equals(status, "En consulta") || Objects.equals(status, "En administracion");
    }

}
