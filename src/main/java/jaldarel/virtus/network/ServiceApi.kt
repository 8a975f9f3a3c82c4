package jaldarel.virtus.network

import io.reactivex.Single
import jaldarel.virtus.model.Appointment
import jaldarel.virtus.model.DoctorPlaceholder
import jaldarel.virtus.model.DocumentType
import jaldarel.virtus.model.MedicalDocument
import jaldarel.virtus.model.Patient
import jaldarel.virtus.model.Society
import jaldarel.virtus.model.SpecialtyPlaceholder
import jaldarel.virtus.response.ErrorBoolResponse
import jaldarel.virtus.response.ErrorIntResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The clinic server's HTTP API (Retrofit). Reads are GET with query parameters; writes and the
 * calls that carry a password are form POSTs, so no password travels in a URL.
 */
interface ServiceApi {

    /**
     * Plain GET with no parameters. The reply is read as ErrorBoolResponse, the same shape
     * ApiException reads from error bodies.
     */
    @GET("database")
    fun databaseConnection(): Single<ErrorBoolResponse>

    @FormUrlEncoded
    @POST("patients/login")
    fun loginPatient(@Field("email") email: String, @Field("password") password: String): Single<Patient>

    /**
     * Returns the doctor's appointments: only pending ones when pendingOnly is 1, from the day of
     * since (epoch ms) on when it is set, at most limit when it is set. Defaults: all of them.
     */
    @FormUrlEncoded
    @POST("doctors/login")
    fun loginDoctor(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("pendingOnly") pendingOnly: Int = 0,
        @Field("since") since: Long = 0L,
        @Field("limit") limit: Int = 0
    ): Single<List<Appointment>>

    /**
     * The reply is ErrorIntResponse, not a Patient. All eighteen fields go on every call, and none
     * of them may be null.
     */
    @FormUrlEncoded
    @POST("patients/signup")
    fun signUpPatient(
        @Field("dni") dni: String,
        @Field("signUpType") signUpType: Int,
        @Field("name") name: String,
        @Field("surnames") surnames: String,
        @Field("birthDate") birthDate: String,
        @Field("address") address: String,
        @Field("city") city: String,
        @Field("postalCode") postalCode: String,
        @Field("province") province: String,
        @Field("email") email: String,
        @Field("landline") landline: String,
        @Field("mobile") mobile: String,
        @Field("societies") societies: String,
        @Field("password") password: String,
        @Field("gender") gender: String,
        @Field("acceptsCommunications") acceptsCommunications: Int,
        @Field("acceptsPolicy") acceptsPolicy: Int,
        @Field("patientId") patientId: Long
    ): Single<ErrorIntResponse>

    /**
     * Only the patient id and the new password are sent. The reply is read as a Patient.
     */
    @FormUrlEncoded
    @POST("patients/password")
    fun updatePassword(@Field("patientId") patientId: Long, @Field("password") password: String): Single<Patient>

    /**
     * Unlike the writes, patientId goes in the query string of the URL.
     */
    @GET("patients")
    fun getPatient(@Query("patientId") patientId: Long): Single<Patient>

    /** With contactDataOnly = 1 the identity fields (sent blank) are kept; a blank password keeps the stored one. */
    @FormUrlEncoded
    @POST("patients/update")
    fun updatePatient(
        @Field("patientId") patientId: Long,
        @Field("dni") dni: String,
        @Field("signUpType") signUpType: String,
        @Field("name") name: String,
        @Field("surnames") surnames: String,
        @Field("birthDate") birthDate: String,
        @Field("address") address: String,
        @Field("city") city: String,
        @Field("postalCode") postalCode: String,
        @Field("province") province: String,
        @Field("email") email: String,
        @Field("landline") landline: String,
        @Field("mobile") mobile: String,
        @Field("societies") societies: String,
        @Field("password") password: String,
        @Field("gender") gender: String,
        @Field("acceptsCommunications") acceptsCommunications: Int,
        @Field("acceptsPolicy") acceptsPolicy: Int,
        @Field("contactDataOnly") contactDataOnly: Long
    ): Single<Patient>

    /** Cancels the appointment (its status becomes "Anulada"). */
    @FormUrlEncoded
    @POST("appointments/cancel")
    fun deleteAppointment(@Field("appointmentId") appointmentId: Long): Single<ErrorBoolResponse>

    /**
     * date and time travel as text and minutes as an int. The reply is read as a single
     * Appointment.
     */
    @FormUrlEncoded
    @POST("appointments")
    fun createAppointment(
        @Field("patientId") patientId: Long,
        @Field("serviceId") serviceId: Long,
        @Field("date") date: String,
        @Field("time") time: String,
        @Field("doctorId") doctorId: Long,
        @Field("minutes") minutes: Int,
        @Field("appointmentType") appointmentType: Int,
        @Field("confirmedAt") confirmedAt: Long
    ): Single<Appointment>

    /**
     * The date string is sent as given, with no conversion on this side.
     */
    @GET("doctors/appointments")
    fun getDoctorAppointmentsByDate(@Query("doctorId") doctorId: Long, @Query("date") date: String): Single<ArrayList<Appointment>>

    @GET("patients/appointments")
    fun getPatientAppointments(@Query("patientId") patientId: Long): Single<ArrayList<Appointment>>

    /** Free slots of the doctor on the date (from the given time on, when one is given). */
    @GET("appointments/free")
    fun searchAppointments(
        @Query("patientId") patientId: Long,
        @Query("doctorId") doctorId: Long,
        @Query("date") date: String,
        @Query("time") time: String,
        @Query("areaId") areaId: Long,
        @Query("appointmentId") appointmentId: Long,
        @Query("scheduleId") scheduleId: Long,
        @Query("reschedule") reschedule: Int
    ): Single<ArrayList<Appointment>>

    /**
     * For calls typed with a body class, a non-2xx reply fails the Single with
     * retrofit2.HttpException, which ApiException reads for the server's message.
     */
    @GET("societies")
    fun getSocieties(): Single<ArrayList<Society>>

    @GET("specialties")
    fun getAreas(): Single<ArrayList<SpecialtyPlaceholder>>

    /**
     * appointmentType is the ordinal that SpecialtyRepository passes through unchanged.
     */
    @GET("specialties/doctors")
    fun getDoctors(
        @Query("areaId") areaId: Long,
        @Query("patientId") patientId: Long,
        @Query("appointmentType") appointmentType: Int
    ): Single<ArrayList<DoctorPlaceholder>>

    @GET("documents/types")
    fun getDocumentTypes(): Single<ArrayList<DocumentType>>

    /** A null filter is left out of the query and matches every document. */
    @GET("documents")
    fun getDocuments(
        @Query("patientId") patientId: Long,
        @Query("typeId") typeId: Long?,
        @Query("year") year: Int?,
        @Query("month") month: Int?
    ): Single<ArrayList<MedicalDocument>>

    /** The file's bytes; its name comes in the Content-Disposition header. */
    @GET("documents/file")
    fun getDocumentFile(
        @Query("typeId") typeId: Long,
        @Query("subtypeId") subtypeId: Long,
        @Query("documentId") documentId: Long
    ): Single<Response<ResponseBody>>

    /**
     * Looked up by dni and password alone, with no patientId. The reply is a list of
     * MedicalDocument.
     */
    @FormUrlEncoded
    @POST("results")
    fun getResults(@Field("dni") dni: String, @Field("password") password: String): Single<ArrayList<MedicalDocument>>

    /** The data-protection (LOPD) text, as HTML. */
    @GET("lopd")
    fun getLopd(): Single<String>
}
