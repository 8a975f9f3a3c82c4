/*
 * Runs the login screen: it reads the email and password, hands them to LoginViewModel and reacts
 * to the values that view model publishes. onActivityCreated subscribes the observers and stores
 * the view model before setupListeners wires the buttons, and logIn relies on that stored field. A
 * login result that is not an explicit failure leads to loadPatient. The loaded patient, or a
 * selected doctor id, is then saved to the ServiceLocator store, the main activity opens and this
 * activity finishes. Failures appear as message dialogs, and a loading flag shows or dismisses a
 * progress dialog.
 */
package jaldarel.virtus.view.initSession.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.button.MaterialButton;

import jaldarel.virtus.R;
import jaldarel.virtus.ViewIds;
import jaldarel.virtus.base.BaseFragment;
import jaldarel.virtus.prefs.ServiceLocator;
import jaldarel.virtus.navigation.AppNavigator;
import jaldarel.virtus.navigation.DialogHelper;
import jaldarel.virtus.util.ViewUtils;
import jaldarel.virtus.model.Patient;

import kotlin.Unit;

import java.util.HashMap;

public final class LogInFragment extends BaseFragment {
   /**
    * Set in onActivityCreated; logIn and renderLogin call it with no null check.
    */
   private LoginViewModel viewModel;
   /**
    * Keeps the dialog shown while loading so that renderProgress can dismiss it later.
    */
   private progress.hud.dialog.view.ProgressDialog progressDialog;
   private HashMap viewCache;

   /**
    * Follows the login-to-sign-up action on this fragment's own nav controller.
    */
   private final void goToSignUp(View view) {
      NavHostFragment.findNavController(this).navigate(LogInNavDirections.toSignUpDirections());
   }

   /**
    * Reads both fields as plain strings and passes them on; a missing field, or one with no text,
    * gives null for that value rather than an empty string.
    */
   private final void logIn(View view) {
      LoginViewModel viewModel = this.viewModel;
      String password = null;
      AppCompatEditText emailField = (AppCompatEditText)this.findCachedViewById(ViewIds.email);
      Editable emailText;
      String email;
      if(emailField != null && (emailText = emailField.getText()) != null) {
         email = emailText.toString();
      } else {
         email = null;
      }

      AppCompatEditText passwordField = (AppCompatEditText)this.findCachedViewById(ViewIds.password);
      if(passwordField != null) {
         Editable passwordText = passwordField.getText();
         if(passwordText != null) {
            password = passwordText.toString();
         }
      }

      viewModel.login(email, password);
   }

   /**
    * Opens the password recovery page with a generic VIEW intent and leaves the choice of app to
    * the system.
    */
   private final void recoverPassword(View view) {
      Uri uri = Uri.parse("http://patients.clinic.example/recuperar-contrasena.aspx");
      Intent intent = new Intent("android.intent.action.VIEW");
      intent.setData(uri);
      this.startActivity(intent);
   }

   /**
    * Handles the view model's selected doctor id. A null id means no account matched and shows the
    * user-not-exists message. Otherwise the store is cleared, the id is saved under the doctor_id
    * key, the main activity opens and this activity finishes, so the login screen is left behind.
    */
   private final void renderDoctorLogin(Long doctorId) {
      if(doctorId == null) {
         String title = this.getString(R.string.info);
         String message = this.getString(R.string.user_not_exists);
         this.showMessageDialog(title, message);
      } else {
         ServiceLocator.AppServices services = ServiceLocator.Companion;
         Context context = this.requireContext();
         services.getInstance(context).clear();
         Context storageContext = this.requireContext();
         services.getInstance(storageContext).put("doctor_id", doctorId);
         AppNavigator.instance.openMainActivity(this.getActivity());
         Activity activity = this.getActivity();
         if(activity != null) {
            activity.finish();
         }
      }

   }

   /**
    * Maps a validation error to a message. EMPTY_FIELDS and INVALID_PASSWORD each get a dialog
    * under the info title; null or any other value shows nothing.
    */
   private final void renderError(LoginViewModel.LoginError error) {
      if(error != null) {
         String title;
         String message;
         switch(error) {
            case EMPTY_FIELDS:
               title = this.getString(R.string.info);
               message = this.getString(R.string.empty_fields);
               break;
            case INVALID_PASSWORD:
               title = this.getString(R.string.info);
               message = this.getString(R.string.password_invalid);
               break;
            default:
               return;
         }

         this.showMessageDialog(title, message);
      }

   }

   private final void renderLogin(Patient patient) {
      // Only an explicit false result counts as a failure; true, a null result or a null patient
      // all go on to load the patient.
      if(Boolean.FALSE.equals(patient != null ? patient.getResult() : null)) {
         CharSequence serverMessage = patient.getError();
         // A non-empty server message is shown as it is; an absent or empty one falls back to the
         // user-not-exists text.
         if(serverMessage != null && serverMessage.length() > 0) {
            String title = this.getString(R.string.info);
            String message = patient.getError();
            this.showMessageDialog(title, message);
            return;
         }

         String title = this.getString(R.string.info);
         String message = this.getString(R.string.user_not_exists);
         this.showMessageDialog(title, message);
      } else {
         LoginViewModel viewModel = this.viewModel;
         Long id;
         long patientId;
         // A missing id becomes 0. Example: a result with id 42 loads patient 42, while a null
         // patient loads 0.
         if(patient != null && (id = patient.getId()) != null) {
            patientId = id;
         } else {
            patientId = 0L;
         }

         viewModel.loadPatient(patientId);
      }

   }

   /**
    * Final step of a patient login. After the store is cleared, the loaded patient is saved under
    * the patient key, the main activity opens and this activity finishes. A null patient ends at
    * the unexpected-error dialog.
    */
   private final void renderPatient(Patient patient) {
      if(patient != null) {
         ServiceLocator.AppServices services = ServiceLocator.Companion;
         Context context = this.requireContext();
         services.getInstance(context).clear();
         Context storageContext = this.requireContext();
         services.getInstance(storageContext).put("patient", patient);
         AppNavigator.instance.openMainActivity(this.getActivity());
         Activity activity = this.getActivity();
         if(activity != null) {
            activity.finish();
         }
      } else {
         String title = this.getString(R.string.info);
         String message = this.getString(R.string.unexpected_error);
         this.showMessageDialog(title, message);
      }

   }

   /**
    * A true value opens a new progress dialog with the checking-credentials text and keeps it in
    * progressDialog; false or null only dismisses the dialog kept earlier.
    */
   private final void renderProgress(Boolean loading) {
      if(Boolean.TRUE.equals(loading)) {
         DialogHelper helper = DialogHelper.INSTANCE;
         Context context = this.requireContext();
         String message = this.getString(R.string.checking_credentials);
         // 0 and mask 4: the remaining argument keeps its default value
         this.progressDialog = DialogHelper.showProgressDialog$default(helper, context, message, 0, 4, null);
      } else if(this.progressDialog != null) {
         // A rebuilt screen can get false before any true value, with no dialog to close.
         this.progressDialog.dismiss();
      }

   }

   /**
    * Wires the three buttons to their handlers by method reference. The buttons are used with no
    * null check, so this must run only once the view exists.
    */
   private final void setupListeners() {
      Button logInButton = (MaterialButton)this.findCachedViewById(ViewIds.logInButton);
      logInButton.setOnClickListener(this::logIn);
      Button signUpButton = (MaterialButton)this.findCachedViewById(ViewIds.signUpButton);
      signUpButton.setOnClickListener(this::goToSignUp);
      Button recoverPasswordButton = (MaterialButton)this.findCachedViewById(ViewIds.recoverPasswordButton);
      recoverPasswordButton.setOnClickListener(this::recoverPassword);
      EditText passwordField = (AppCompatEditText)this.findCachedViewById(ViewIds.password);
      if(passwordField != null) {
         passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
               // On the keyboard's done action the password field loses focus; returning false
               // leaves the action unconsumed, so the system's default handling still runs.
               if(actionId == EditorInfo.IME_ACTION_DONE) {
                  EditText field = (AppCompatEditText)LogInFragment.this.findCachedViewById(ViewIds.password);
                  if(field != null) {
                     field.clearFocus();
                  }
               }

               return false;
            }
         });
      }

   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // The cached views belong to the destroyed hierarchy, and clearing the map makes the next
      // lookups search the new view.
      this.clearViewCache();
   }

   @Override
   public void clearViewCache() {
      HashMap cache = this.viewCache;
      if(cache != null) {
         cache.clear();
      }

   }

   @Override
   public int getLayoutId() {
      return R.layout.fragment_login;
   }

   /**
    * Works like the activity's lookup but searches this fragment's root view. When getView is
    * null, before the view exists or after it is destroyed, it returns null without caching
    * anything.
    */
   public View findCachedViewById(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(Integer.valueOf(id));
      if(view == null) {
         View root = this.getView();
         if(root == null) {
            return null;
         }

         view = root.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // The view model comes from the base fragment's factory and is scoped to this fragment.
      LoginViewModel viewModel = ViewModelProviders.of(this, this.getViewModelFactory()).get(LoginViewModel.class);
      // Each observer forwards one published value to its render method; the lambdas return Unit
      // because ViewUtils.observe takes Kotlin functions.
      ViewUtils.observe(this, viewModel.getPatientResult(), patient -> {
         this.renderLogin(patient);
         return Unit.INSTANCE;
      });
      ViewUtils.observe(this, viewModel.getSelectedDoctorId(), doctorId -> {
         this.renderDoctorLogin(doctorId);
         return Unit.INSTANCE;
      });
      ViewUtils.observe(this, viewModel.getPatientUpdateResult(), patient -> {
         this.renderPatient(patient);
         return Unit.INSTANCE;
      });
      ViewUtils.observe(this, viewModel.getLoading(), loading -> {
         this.renderProgress(loading);
         return Unit.INSTANCE;
      });
      // Failures arrive on their own channel and go straight to the base class's error dialog.
      ViewUtils.observeFailure(this, viewModel.getErrorMessage(), message -> {
         this.showErrorDialog(message);
         return Unit.INSTANCE;
      });
      ViewUtils.observe(this, viewModel.getLoginError(), error -> {
         this.renderError(error);
         return Unit.INSTANCE;
      });
      this.viewModel = viewModel;
      ServiceLocator.AppServices services = ServiceLocator.Companion;
      Context context = this.requireContext();
      Patient savedPatient = services.getInstance(context).getObject("patient", Patient.class);
      // A patient saved by an earlier login prefills the email and password fields.
      if(savedPatient != null) {
         ((AppCompatEditText)this.findCachedViewById(ViewIds.email)).setText(savedPatient.getEmail());
         ((AppCompatEditText)this.findCachedViewById(ViewIds.password)).setText(savedPatient.getPassword());
      }

      // Listeners are attached last, after viewModel is set, so a click can't reach logIn before
      // that field holds a value.
      this.setupListeners();
   }
}
