/*
 * Patient profile mapped to and from JSON by Gson, with one field per key named in @SerializedName
 * and a list of Society entries. Every field has a setter except societies, whose list is reached
 * through getSocieties. PatientRepository reads these fields to build sign-up and update requests,
 * sending any null text as an empty string.
 */
package jaldarel.virtus.model;

import com.google.gson.annotations.SerializedName;

import jaldarel.virtus.response.ErrorBoolResponse;

import java.io.Serializable;
import java.util.ArrayList;

public final class Patient extends ErrorBoolResponse implements Serializable {

    /**
     * A boxed Long that may be null; PatientRepository.updatePatient unboxes it, so it must be set
     * before an update.
     */
    @SerializedName(value = "PacienteID")
    private Long id;

    @SerializedName(value = "DNI")
    private String dni;

    @SerializedName(value = "Nombre")
    private String name;

    @SerializedName(value = "Apellidos")
    private String surnames;

    /**
     * Held as text, and this class checks no date format.
     */
    @SerializedName(value = "FechaNacimiento")
    private String birthDate;

    @SerializedName(value = "Email")
    private String email;

    @SerializedName(value = "Direccion")
    private String address;

    @SerializedName(value = "Localidad")
    private String city;

    @SerializedName(value = "CP")
    private String postalCode;

    @SerializedName(value = "Provincia")
    private String province;

    @SerializedName(value = "TelefonoFijo")
    private String landline;

    @SerializedName(value = "TelefonoMovil")
    private String mobile;

    @SerializedName(value = "HombreMujer")
    private String gender;

    /**
     * A boxed Boolean with three states; PatientRepository sends only TRUE as 1, while null and
     * false both go as 0.
     */
    @SerializedName(value = "AceptaAccionesComunicación")
    private Boolean acceptsCommunications;

    /**
     * Sent as it stands in both sign-up and update requests, with null replaced by an empty
     * string.
     */
    @SerializedName(value = "Password")
    private String password;

    /**
     * Starts as an empty list, which joins to an empty id string; if it is ever null,
     * PatientRepository also sends an empty string.
     */
    @SerializedName(value = "Sociedades")
    private ArrayList<Society> societies = new ArrayList<>();

    public Patient() {}

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setLandline(String landline) {
        this.landline = landline;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSurnames(String surnames) {
        this.surnames = surnames;
    }

    public Boolean getAcceptsCommunications() {
        return acceptsCommunications;
    }

    public String getAddress() {
        return address;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getCity() {
        return city;
    }

    public String getDni() {
        return dni;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public Long getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getLandline() {
        return landline;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getProvince() {
        return province;
    }

    /**
     * Returns the list itself, not a copy, so adding or removing societies through it changes this
     * patient.
     */
    public ArrayList<Society> getSocieties() {
        return societies;
    }

    public String getSurnames() {
        return surnames;
    }

    public void setAcceptsCommunications(Boolean value) {
        acceptsCommunications = value;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDni(String dni) {
        this.dni = dni;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
