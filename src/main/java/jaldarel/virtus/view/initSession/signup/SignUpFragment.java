/*
 * Collects a new patient's form into a Patient and hands it to SignUpViewModel.signUp, together
 * with the policy checkbox. onActivityCreated gets the view model and subscribes one render method
 * to each of its outputs: societies, status, patient result, loading and failure. It then fills
 * the gender spinner, wires the button and asks for the societies. The societies list is shared
 * state: renderSocieties builds one checkbox per entry in list order, and signUp reads the
 * checkboxes back by the same index. A returned patient replaces whatever the local store held,
 * and the activity gives way to the main screen.
 */
package jaldarel.virtus.view.initSession.signup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import jaldarel.virtus.R;
import jaldarel.virtus.adapter.TextSpinnerAdapter;
import jaldarel.virtus.base.BaseFragment;
import jaldarel.virtus.model.Patient;
import jaldarel.virtus.model.Society;
import jaldarel.virtus.navigation.AppNavigator;
import jaldarel.virtus.navigation.DialogHelper;
import jaldarel.virtus.prefs.ServiceLocator;
import jaldarel.virtus.util.ViewUtils;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import progress.hud.dialog.view.ProgressDialog;

import java.util.ArrayList;

/**
 * Sign-up screen: a form for a new patient, sent through SignUpViewModel; once the new patient is
 * signed in it is stored and the main screen opens, as after a login.
 */
public final class SignUpFragment extends BaseFragment {
   /**
    * Assigned in onActivityCreated before the sign-up button gets its listener, so a tap finds it
    * set.
    */
   private SignUpViewModel viewModel;
   /**
    * The last dialog shown by renderProgress; it stays null until the first true loading value.
    */
   private ProgressDialog progressDialog;
   /**
    * Kept in the same order as the checkboxes in llSocieties, so checkbox i stands for
    * societies.get(i). It starts empty, so a tap before the list arrives adds no society.
    */
   private ArrayList<Society> societies = new ArrayList<>();

   /**
    * Returns null when the field isn't in the inflated layout, and otherwise the text as typed,
    * untrimmed.
    */
   private final String textOf(int id) {
      EditText field = (EditText)this.findCachedView(id);
      return field != null ? field.getText().toString() : null;
   }

   /**
    * Sign-up type 1 is a DNI/NIE sign-up; 0 is passed as the patient id of a new patient.
    */
   private final void signUp(View view) {
      // Each field is copied as typed. Judging empty or invalid values is left to the view model,
      // whose verdict comes back through renderStatus.
      Patient patient = new Patient();
      patient.setDni(this.textOf(R.id.etDni));
      patient.setName(this.textOf(R.id.etName));
      patient.setSurnames(this.textOf(R.id.etSurnames));
      patient.setBirthDate(this.textOf(R.id.etBirthDate));
      patient.setAddress(this.textOf(R.id.etAddress));
      patient.setCity(this.textOf(R.id.etCity));
      patient.setPostalCode(this.textOf(R.id.etPostalCode));
      patient.setProvince(this.textOf(R.id.etProvince));
      patient.setEmail(this.textOf(R.id.etEmail));
      patient.setLandline(this.textOf(R.id.etLandline));
      patient.setMobile(this.textOf(R.id.etMobile));
      patient.setPassword(this.textOf(R.id.etPassword));
      Spinner genderSpinner = (Spinner)this.findCachedView(R.id.spinnerGender);
      // The adapter lists male then female, so position 0 gives "H" and position 1 gives "M".
      patient.setGender(genderSpinner.getSelectedItemPosition() == 0 ? "H" : "M");
      LinearLayout societiesLayout = (LinearLayout)this.findCachedView(R.id.llSocieties);
      // Child i of the layout matches societies.get(i) because renderSocieties clears the layout
      // and then adds exactly one checkbox per society, in list order.
      for(int i = 0; i < this.societies.size(); ++i) {
         if(((CheckBox)societiesLayout.getChildAt(i)).isChecked()) {
            patient.getSocieties().add(this.societies.get(i));
         }
      }

      patient.setAcceptsCommunications(((CheckBox)this.findCachedView(R.id.cbCommunications)).isChecked());
      // The policy choice isn't stored on the patient; it goes to the view model as a separate
      // argument.
      boolean acceptsPolicy = ((CheckBox)this.findCachedView(R.id.cbPolicy)).isChecked();
      SignUpViewModel viewModel = this.viewModel;
      // Throws if the view model was never assigned, which the order of steps in onActivityCreated
      // rules out for a click.
      if(viewModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      }

      viewModel.signUp(patient, 1, 0L, acceptsPolicy);
   }

   private final void renderSocieties(ArrayList<Society> societies) {
      // The field is replaced before the layout check, so it always holds the latest list.
      this.societies = societies;
      LinearLayout societiesLayout = (LinearLayout)this.findCachedView(R.id.llSocieties);
      if(societiesLayout != null) {
         // Clearing first keeps exactly one checkbox per society when the list is delivered again.
         societiesLayout.removeAllViews();
         for(Society society : societies) {
            CheckBox checkBox = new CheckBox(this.requireContext());
            checkBox.setText(society.getName());
            societiesLayout.addView(checkBox);
         }
      }

   }

   private final void renderStatus(SignUpViewModel.SignUpStatus status) {
      // A null status shows nothing.
      if(status != null) {
         int message;
         // SignupErrorMapping turns the status's ordinal into a case number. Any status it gives
         // no case from 1 to 8 falls to the generic unexpected-error text.
         switch(SignupErrorMapping.$SwitchMap$jaldarel$virtus$view$initSession$signup$SignUpViewModel$SignUpStatus[status.ordinal()]) {
            case 1:
               message = R.string.form_email_invalid;
               break;
            case 2:
               message = R.string.form_dni_invalid;
               break;
            case 3:
               message = R.string.form_dni_exists;
               break;
            case 4:
               message = R.string.form_email_exists;
               break;
            case 5:
               message = R.string.form_user_exists;
               break;
            case 6:
               message = R.string.empty_fields;
               break;
            case 7:
               message = R.string.form_empty_phone;
               break;
            case 8:
               message = R.string.form_policy_required;
               break;
            default:
               message = R.string.unexpected_error;
         }

         String title = this.getString(R.string.info);
         Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.info)");
         String text = this.getString(message);
         Intrinsics.checkNotNullExpressionValue(text, "getString(message)");
         // Every status uses the same info title; only the body text differs.
         this.showMessageDialog(title, text);
      }

   }

   /**
    * As on the login screen: the patient alone is kept in storage and the main screen replaces
    * this activity.
    */
   private final void renderPatient(Patient patient) {
      // Null means there is no sign-in result yet, and it is ignored.
      if(patient != null) {
         ServiceLocator.AppServices services = ServiceLocator.Companion;
         Context context = this.requireContext();
         Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
         // The store is cleared before the patient is put, so nothing from an earlier session,
         // such as a doctor_id entry, stays next to the new patient.
         services.getInstance(context).clear();
         services.getInstance(context).put("patient", patient);
         // The main screen is started first and this activity is finished after it, so back
         // doesn't return to the sign-up form.
         AppNavigator.instance.openMainActivity(this.getActivity());
         Activity activity = this.getActivity();
         if(activity != null) {
            activity.finish();
         }
      }

   }

   private final void renderProgress(Boolean loading) {
      // areEqual treats null as not true, so null and false both take the dismiss branch.
      if(Intrinsics.areEqual(loading, Boolean.TRUE)) {
         Context context = this.requireContext();
         Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
         // The field is overwritten on each true value, and the dismiss branch acts on the last
         // dialog shown.
         this.progressDialog = DialogHelper.showProgressDialog$default(DialogHelper.INSTANCE, context, this.getString(R.string.form_signing_up), 0, 4, null);
      } else if(this.progressDialog != null) {
         this.progressDialog.dismiss();
      }

   }

   @Override
   public int getLayoutId() {
      return R.layout.fragment_sign_up;
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // The provider returns the view model kept for this fragment across recreation, or builds
      // one with the factory from getViewModelFactory.
      SignUpViewModel viewModel = ViewModelProviders.of(this, this.getViewModelFactory()).get(SignUpViewModel.class);
      // Every observer uses the fragment itself as lifecycle owner. Each lambda returns Unit
      // because ViewUtils takes Kotlin functions.
      ViewUtils.observe(this, viewModel.getSocieties(), societies -> {
         this.renderSocieties(societies);
         return Unit.INSTANCE;
      });
      ViewUtils.observe(this, viewModel.getStatus(), status -> {
         this.renderStatus(status);
         return Unit.INSTANCE;
      });
      ViewUtils.observe(this, viewModel.getPatientResult(), patient -> {
         this.renderPatient(patient);
         return Unit.INSTANCE;
      });
      ViewUtils.observeLoading(this, viewModel.getLoading(), loading -> {
         this.renderProgress(loading);
         return Unit.INSTANCE;
      });
      ViewUtils.observeFailure(this, viewModel.getErrorMessage(), message -> {
         this.showErrorDialog(message);
         return Unit.INSTANCE;
      });
      this.viewModel = viewModel;
      FragmentActivity activity = this.requireActivity();
      Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
      // Male comes first, which signUp relies on when it maps position 0 to "H".
      ArrayList<String> genders = CollectionsKt.arrayListOf(this.getString(R.string.form_gender_male), this.getString(R.string.form_gender_female));
      ((Spinner)this.findCachedView(R.id.spinnerGender)).setAdapter(new TextSpinnerAdapter(activity, R.layout.item_spinner_text, R.id.tvText, genders));
      ((Button)this.findCachedView(R.id.btnSignUp)).setOnClickListener(new FunctionClickListener(view -> {
         this.signUp((View)view);
         return Unit.INSTANCE;
      }));
      // Requested last, once every observer and the click listener are in place.
      viewModel.loadSocieties();
   }
}
