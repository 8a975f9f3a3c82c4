/*
 * Validates a patient sign-up form, then chains three repository calls: register the patient, log
 * in with the same email and password, and fetch the full patient record. Validation failures and
 * the server result codes 2–4 are published through signUpStatus, and other server errors go to
 * errorMessage. signUp stores the patient, type and id in fields so the asynchronous callbacks can
 * read them later. loadSocieties separately publishes the list of societies.
 */
package jaldarel.virtus.view.initSession.signup

import androidx.lifecycle.MutableLiveData
import jaldarel.virtus.base.BaseViewModel
import jaldarel.virtus.data.customer.PatientRepository
import jaldarel.virtus.data.doctor.SocietyRepository
import jaldarel.virtus.model.Patient
import jaldarel.virtus.model.Society
import jaldarel.virtus.response.ErrorIntResponse
import jaldarel.virtus.util.isValidDni
import jaldarel.virtus.util.isValidEmail

class SignUpViewModel(
    private val customerRepository: PatientRepository,
    private val societyRepository: SocietyRepository
) : BaseViewModel() {

    /**
     * code is a plain constructor parameter, not a property, so callers cannot read the number
     * back from a status.
     */
    enum class SignUpStatus(code: Int) {
        EMPTY_FIELDS(1),
        DNI_OK_EMAIL_KO(2),
        DNI_KO_EMAIL_OK(3),
        ALREADY_EXISTS(4),
        EMPTY_PHONE(5),
        POLICY(6),
        UNEXPECTED(7),
        DNI_INVALID(8),
        EMAIL_INVALID(9)
    }

    private var patient: Patient? = null
    private var patientId: Long? = null
    private var signUpType = 1

    val societies = MutableLiveData<ArrayList<Society>>()
    val patientResult = MutableLiveData<Patient>()
    private val signUpStatus = MutableLiveData<SignUpStatus>()

    fun getStatus(): MutableLiveData<SignUpStatus> {
        return signUpStatus
    }

    fun signUp(patient: Patient, signUpType: Int, patientId: Long, acceptsPolicy: Boolean) {
        // Checks run in a fixed order and the first failure wins; for example, a blank email with
        // no phone reports EMPTY_FIELDS, not EMPTY_PHONE. A gender that is null or -1 counts as
        // missing.
        if (patient.dni.isNullOrBlank() ||
                patient.name.isNullOrBlank() ||
                patient.surnames.isNullOrBlank() ||
                patient.birthDate.isNullOrBlank() ||
                patient.address.isNullOrBlank() ||
                patient.city.isNullOrBlank() ||
                patient.postalCode.isNullOrBlank() ||
                patient.province.isNullOrBlank() ||
                patient.email.isNullOrBlank() ||
                patient.gender?:-1L == -1L ||
                patient.password.isNullOrBlank()) {
            signUpStatus.setValue(SignUpStatus.EMPTY_FIELDS)
            return
        }
        if(patient.password?.trim()?.isEmpty() == true) {
            signUpStatus.setValue(SignUpStatus.EMPTY_FIELDS)
            return
        }

        // The non-null assertion holds because the blank check above already rejects a null email.
        if(!patient.email!!.isValidEmail()) {
            signUpStatus.setValue(SignUpStatus.EMAIL_INVALID)
            return
        }

        // Only sign-up type 1 checks the DNI format; other types accept any non-blank DNI.
        if (signUpType == 1) {
            if(!patient.dni!!.isValidDni()) {
                signUpStatus.setValue(SignUpStatus.DNI_INVALID)
                return
            }
        }

        // Either a landline or a mobile number is enough.
        if (patient.landline.isNullOrBlank() && patient.mobile.isNullOrBlank()) {
            signUpStatus.setValue(SignUpStatus.EMPTY_PHONE)
            return
        }
        if (!acceptsPolicy) {
            signUpStatus.setValue(SignUpStatus.POLICY)
            return
        }

        // The fields are stored only when startLoading() returns true, so submitSignUp always
        // sends the values from this call.
        if (startLoading()) {
            this.patient = patient
            this.signUpType = signUpType
            this.patientId = patientId
            submitSignUp()
        }
    }

    private fun submitSignUp() {
        patient?.let { patient ->
            patientId?.let { patientId ->
                disposables.add(customerRepository.signUpPatient(patient, signUpType, patientId)
                    .subscribe(::handleSignUpResult, ::handleFailure)
                )
            }
        }
    }

    private fun handleSignUpResult(result: ErrorIntResponse) {
        // Results 1 and 5 both go on to login, and loading is left on until the patient fetch or
        // an error ends it.
        if (result.result == 1 || result.result == 5) {
            submitLogin()
        } else {
            loading.setValue(false)
            // Codes 2–4 map to statuses; any other code shows the server's error text instead.
            when (result.result) {
                2 -> signUpStatus.setValue(SignUpStatus.DNI_OK_EMAIL_KO)
                3 -> signUpStatus.setValue(SignUpStatus.DNI_KO_EMAIL_OK)
                4 -> signUpStatus.setValue(SignUpStatus.ALREADY_EXISTS)
                else -> errorMessage.setValue(result.error)
            }
        }
    }

    private fun loadPatient() {
        // Depends on handleLoginResult having copied the login id into patient.id first.
        patient?.id?.let { patientId ->
            disposables.add(customerRepository.getPatient(patientId)
                .subscribe(::handlePatientResult, ::handleFailure)
            )
        }
    }

    private fun handlePatientResult(result: Patient) {
        loading.setValue(false)
        // A patient with no id is treated as an error response and its error text is shown.
        if (result.id != null) {
            patientResult.setValue(result)
        } else {
            errorMessage.setValue(result.error)
        }
    }

    private fun submitLogin() {
        // Logs in with the credentials that were just registered, read from the stored patient.
        patient?.email?.let { email ->
            patient?.password?.let { password ->
                disposables.add(customerRepository.loginPatient(email, password)
                    .subscribe(::handleLoginResult, ::handleFailure)
                )
            }
        }
    }

    // A successful login returns the new id, which is then used to fetch the full patient
    private fun handleLoginResult(result: Patient) {
        if (result.id != null) {
            patient?.id = result.id
            loadPatient()
        } else {
            loading.setValue(false)
            errorMessage.setValue(result.error)
        }
    }

    private fun handleSocietiesResult(societies: ArrayList<Society>?) {
        // A null list is published as an empty list, so observers get no null from this path.
        this.societies.setValue(societies ?: ArrayList())
    }

    fun loadSocieties() {
        disposables.add(societyRepository.getSocieties()
                .subscribe(::handleSocietiesResult, ::handleFailure)
        )
    }
}
