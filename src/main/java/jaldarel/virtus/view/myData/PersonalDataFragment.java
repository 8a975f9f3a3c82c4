/*
 * Shows the signed-in patient's data and saves edits to the contact fields, the communications
 * choice and the societies through MyDataViewModel. On creation it renders the patient from the
 * local store at once, then asks the view model for a fresh copy by id and for the list of
 * societies. Either answer may come first, so both re-run renderSocieties, which checks each box
 * from the patient's own societies. A save edits the held patient in place, sets updating and
 * sends it; that flag decides whether the next loaded patient is stored and announced and whether
 * a validation error is shown. The second button navigates to the change of password.
 */
package jaldarel.virtus.view.myData;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.fragment.FragmentKt;

import jaldarel.virtus.R;
import jaldarel.virtus.base.BaseFragment;
import jaldarel.virtus.model.Patient;
import jaldarel.virtus.model.Society;
import jaldarel.virtus.navigation.DialogHelper;
import jaldarel.virtus.prefs.ServiceLocator;
import jaldarel.virtus.util.ViewUtils;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import progress.hud.dialog.view.ProgressDialog;

import java.util.ArrayList;

/**
 * Personal data screen: shows the stored patient, refreshed from the server, lets the contact
 * data and societies be edited and saved, and leads to the change of password.
 */
public final class PersonalDataFragment extends BaseFragment {
   /**
    * Assigned in onActivityCreated before the save button gets its listener.
    */
   private MyDataViewModel viewModel;
   private ProgressDialog progressDialog;
   /**
    * The last non-null patient rendered; save writes the edits onto this same object.
    */
   private Patient patient;
   /**
    * In the order of the checkboxes in llSocieties, so checkbox i stands for societies.get(i). It
    * stays empty until the view model delivers the list.
    */
   private ArrayList<Society> societies = new ArrayList<>();
   // Set by a save, so only the patient reloaded after it is stored and announced.
   private boolean updating;

   /**
    * Serves both TextViews and EditTexts; a view that isn't in the layout is skipped.
    */
   private final void setText(int id, String text) {
      TextView view = (TextView)this.findCachedView(id);
      if(view != null) {
         view.setText(text);
      }

   }

   /**
    * Null when the field isn't in the layout; otherwise the text as typed.
    */
   private final String textOf(int id) {
      EditText field = (EditText)this.findCachedView(id);
      return field != null ? field.getText().toString() : null;
   }

   /**
    * Matches by id with null-aware equality, not by object, since the patient's societies and the
    * full list come from separate loads. A patient with a null societies list holds none.
    */
   private final boolean hasSociety(Patient patient, Society society) {
      ArrayList<Society> patientSocieties = patient.getSocieties();
      if(patientSocieties != null) {
         for(Society patientSociety : patientSocieties) {
            if(Intrinsics.areEqual(patientSociety.getId(), society.getId())) {
               return true;
            }
         }
      }

      return false;
   }

   private final void renderSocieties() {
      LinearLayout societiesLayout = (LinearLayout)this.findCachedView(R.id.llSocieties);
      if(societiesLayout != null) {
         // Clearing first keeps exactly one checkbox per society, however often this runs.
         societiesLayout.removeAllViews();
         for(Society society : this.societies) {
            CheckBox checkBox = new CheckBox(this.requireContext());
            checkBox.setText(society.getName());
            // With no patient yet every box starts unchecked; the next renderPatient builds the
            // boxes again with their checks.
            checkBox.setChecked(this.patient != null && this.hasSociety(this.patient, society));
            societiesLayout.addView(checkBox);
         }
      }

   }

   private final void renderPatient(Patient patient) {
      // A null patient leaves both the screen and the held patient as they were.
      if(patient != null) {
         this.patient = patient;
         // Identity data (name, surnames, DNI, birth date) are shown only inside one summary text,
         // and save never reads them back.
         this.setText(R.id.tvPatient, this.getString(R.string.form_patient_summary, patient.getName(), patient.getSurnames(), patient.getDni(), patient.getBirthDate()));
         this.setText(R.id.etAddress, patient.getAddress());
         this.setText(R.id.etCity, patient.getCity());
         this.setText(R.id.etPostalCode, patient.getPostalCode());
         this.setText(R.id.etProvince, patient.getProvince());
         this.setText(R.id.etEmail, patient.getEmail());
         this.setText(R.id.etLandline, patient.getLandline());
         this.setText(R.id.etMobile, patient.getMobile());
         CheckBox communications = (CheckBox)this.findCachedView(R.id.cbCommunications);
         if(communications != null) {
            // Only Boolean.TRUE checks the box; false or null leaves it unchecked.
            communications.setChecked(Intrinsics.areEqual(patient.getAcceptsCommunications(), Boolean.TRUE));
         }

         // Redrawn here too, because the societies may have arrived before this patient.
         this.renderSocieties();
      }

   }

   /**
    * Every loaded patient is rendered, but only one that follows a save is written to the store
    * and announced. The flag is cleared first, so a later reload stays silent.
    */
   private final void onPatientLoaded(Patient patient) {
      this.renderPatient(patient);
      if(patient != null && this.updating) {
         this.updating = false;
         ServiceLocator.AppServices services = ServiceLocator.Companion;
         Context context = this.requireContext();
         Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
         // Keeps the store in step with the server, so later reads of the stored patient see the
         // saved data.
         services.getInstance(context).put("patient", patient);
         String title = this.getString(R.string.data_updated);
         Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.data_updated)");
         String message = this.getString(R.string.data_updated_text);
         Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.data_updated_text)");
         this.showMessageDialog(title, message);
      }

   }

   private final void renderError(MyDataViewModel.Error error) {
      int message;
      // Only the two validation errors have their own text; any other value, null included, shows
      // the generic one.
      if(error == MyDataViewModel.Error.EMPTY_FIELDS) {
         message = R.string.empty_fields;
      } else if(error == MyDataViewModel.Error.EMPTY_PHONE) {
         message = R.string.form_empty_phone;
      } else {
         message = R.string.unexpected_error;
      }

      String title = this.getString(R.string.info);
      Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.info)");
      String text = this.getString(message);
      Intrinsics.checkNotNullExpressionValue(text, "getString(message)");
      this.showMessageDialog(title, text);
   }

   private final void renderProgress(Boolean loading) {
      // areEqual treats null as not true, so null and false both dismiss.
      if(Intrinsics.areEqual(loading, Boolean.TRUE)) {
         Context context = this.requireContext();
         Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
         // Overwritten on each true value; the dismiss branch acts on the last dialog shown.
         this.progressDialog = DialogHelper.showProgressDialog$default(DialogHelper.INSTANCE, context, this.getString(R.string.form_updating_data), 0, 4, null);
      } else if(this.progressDialog != null) {
         this.progressDialog.dismiss();
      }

   }

   /**
    * The edited contact data go on the shown patient, which keeps its id, identity data and
    * password.
    */
   private final void save(View view) {
      Patient patient = this.patient;
      // With no patient rendered yet, from the store or the server, a tap saves nothing.
      if(patient != null) {
         patient.setAddress(this.textOf(R.id.etAddress));
         patient.setCity(this.textOf(R.id.etCity));
         patient.setPostalCode(this.textOf(R.id.etPostalCode));
         patient.setProvince(this.textOf(R.id.etProvince));
         patient.setEmail(this.textOf(R.id.etEmail));
         patient.setLandline(this.textOf(R.id.etLandline));
         patient.setMobile(this.textOf(R.id.etMobile));
         patient.setAcceptsCommunications(((CheckBox)this.findCachedView(R.id.cbCommunications)).isChecked());
         LinearLayout societiesLayout = (LinearLayout)this.findCachedView(R.id.llSocieties);
         // Checkbox i is read as societies.get(i), the order in which renderSocieties built them.
         ArrayList<Society> chosen = new ArrayList<>();
         for(int i = 0; i < this.societies.size(); ++i) {
            if(((CheckBox)societiesLayout.getChildAt(i)).isChecked()) {
               chosen.add(this.societies.get(i));
            }
         }

         // When the societies haven't loaded there are no checkboxes and chosen is empty, so
         // skipping the replacement keeps the patient's current societies. For example, with an
         // empty list and a patient holding two societies, both are kept.
         if(!this.societies.isEmpty()) {
            patient.getSocieties().clear();
            patient.getSocieties().addAll(chosen);
         }

         // Set before the request, so the answer (a reloaded patient or an error) is read as the
         // result of this save.
         this.updating = true;
         MyDataViewModel viewModel = this.viewModel;
         if(viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
         }

         viewModel.updatePatient(patient);
      }

   }

   private final void changePassword(View view) {
      // Navigates with the action defined for this screen in the navigation graph.
      FragmentKt.findNavController(this).navigate(PersonalDataFragmentDirections.actionPersonalDataFragmentToChangePasswordFragment());
   }

   @Override
   public int getLayoutId() {
      return R.layout.fragment_personal_data;
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // The provider returns the view model kept for this fragment, or builds one with the
      // factory.
      MyDataViewModel viewModel = ViewModelProviders.of(this, this.getViewModelFactory()).get(MyDataViewModel.class);
      // Tied to the view, which is made again on coming back from the change of password.
      LifecycleOwner owner = this.getViewLifecycleOwner();
      // Each loaded patient goes through onPatientLoaded, which uses updating to decide whether to
      // store it.
      ViewUtils.observe(owner, viewModel.getPatientData(), patient -> {
         this.onPatientLoaded(patient);
         return Unit.INSTANCE;
      });
      ViewUtils.observe(owner, viewModel.getSocietiesData(), societies -> {
         // The new list replaces the old one before the checkboxes are rebuilt, keeping the index
         // order that save relies on.
         this.societies = societies;
         this.renderSocieties();
         return Unit.INSTANCE;
      });
      ViewUtils.observe(owner, viewModel.getErrorData(), error -> {
         // Errors that arrive while no save is pending are dropped. Clearing the flag means one
         // save shows at most one error dialog.
         if(this.updating) {
            this.updating = false;
            this.renderError(error);
         }

         return Unit.INSTANCE;
      });
      ViewUtils.observeLoading(owner, viewModel.getLoading(), loading -> {
         this.renderProgress(loading);
         return Unit.INSTANCE;
      });
      ViewUtils.observeFailure(owner, viewModel.getErrorMessage(), message -> {
         // A failed request also ends the pending save, so the next patient loaded isn't taken as
         // its result.
         this.updating = false;
         this.showErrorDialog(message);
         return Unit.INSTANCE;
      });
      this.viewModel = viewModel;
      ((Button)this.findCachedView(R.id.btnSave)).setOnClickListener(this::save);
      ((Button)this.findCachedView(R.id.btnChangePassword)).setOnClickListener(this::changePassword);
      ServiceLocator.AppServices services = ServiceLocator.Companion;
      Context context = this.requireContext();
      Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
      // The stored patient fills the form at once, before the server answers. updating is false,
      // so it isn't stored again.
      Patient patient = services.getInstance(context).getPatient();
      this.renderPatient(patient);
      // Without an id there is nothing to reload, and the form keeps the stored data.
      if(patient != null && patient.getId() != null) {
         viewModel.loadPatient(patient.getId());
      }

      // Societies are requested whether or not a patient was found.
      viewModel.loadSocieties();
   }
}
