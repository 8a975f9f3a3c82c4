/*
 * Runs the change-password screen, where three password fields each have an icon button and one
 * button submits the change. Tapping an icon highlights it and focuses its field with the
 * keyboard. Tapping the submit button sends the stored patient's id and password, plus the three
 * typed strings, to the view model. The view model's loading flag drives a progress dialog, a
 * returned patient is saved and confirmed before navigating up, and errors become message dialogs.
 * Views are looked up through a per-fragment cache that is emptied when the view is destroyed.
 */
package jaldarel.virtus.view.myData;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.fragment.FragmentKt;

import com.google.android.material.button.MaterialButton;

import jaldarel.virtus.R;
import jaldarel.virtus.ViewIds;
import jaldarel.virtus.base.BaseFragment;
import jaldarel.virtus.prefs.ServiceLocator;
import jaldarel.virtus.navigation.DialogHelper;
import jaldarel.virtus.util.ViewUtils;
import jaldarel.virtus.model.Patient;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class ChangePasswordFragment
    extends BaseFragment
    implements View.OnClickListener {

  /**
   * Assigned in onActivityCreated before the click listeners are bound, so the submit branch of
   * onClick finds it already set.
   */
  private MyDataViewModel viewModel;

  /**
   * Keeps the progress dialog that handleProgress last opened, so a later non-true loading value
   * can dismiss it.
   */
  private progress.hud.dialog.view.ProgressDialog progressDialog;

  @Override public void onDestroyView() {
    super.onDestroyView();

    // Emptying the cache stops later lookups from returning views of the destroyed hierarchy.
    clearViewCache();
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_change_password;
  }

  /**
   * A null patient is ignored; otherwise the patient is stored under "patient" and a confirmation
   * dialog is shown.
   */
  private void onPatientUpdated(Patient patient) {
    if (patient != null) {
      ServiceLocator.Companion.getInstance(requireContext())
          .put("patient", patient);
      DialogHelper.INSTANCE.createDialog(requireActivity(),
          getString(R.string.data_updated),
          getString(R.string.data_updated_text),
          getString(R.string.accept),
          dialog -> {
            dialog.dismiss();
            // Leaving the screen only happens after the user accepts the dialog.
            FragmentKt.findNavController(ChangePasswordFragment.this).navigateUp();
            // The callback is a Kotlin function type, so the lambda must return Unit.
            return Unit.INSTANCE;
          }, null, null)
          .show();
    }
  }

  /**
   * The value may be null, and areEqual against TRUE treats null like false, which dismisses any
   * open dialog instead of opening one.
   */
  private void handleProgress(Boolean isLoading) {
    if (Intrinsics.areEqual(isLoading, Boolean.TRUE)) {
      // The Kotlin default-argument bridge lets the function's own default replace the 0
      // placeholder for the parameter its mask flags.
      progressDialog = DialogHelper.showProgressDialog$default(DialogHelper.INSTANCE,
          requireContext(), getString(R.string.updating_pass), 0, 4, null);
    } else if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }

  /**
   * The title is always the info string; for example CURRENT_PASS_NOT_EQUALS maps to
   * old_pass_not_equals, while null or any unlisted value maps to unexpected_error.
   */
  private void handleError(MyDataViewModel.Error error) {
    String title = getString(R.string.info);
    int messageId;
    if (error != null) {
      switch (error) {
        case PASS_EMPTY:
          messageId = R.string.empty_fields;
          break;
        case CURRENT_PASS_NOT_EQUALS:
          messageId = R.string.old_pass_not_equals;
          break;
        case NEW_PASS_NOT_EQUALS:
          messageId = R.string.new_pass_not_equals;
          break;
        default:
          messageId = R.string.unexpected_error;
          break;
      }
    } else {
      messageId = R.string.unexpected_error;
    }

    String message = getString(messageId);
    showMessageDialog(title, message);
  }

  /**
   * Each lookup is null-checked because findCachedView returns null when the fragment has no view.
   */
  private void bindClickListeners() {
    ImageButton oldPassButton = (AppCompatImageButton) findCachedView(ViewIds.ivOldPass);
    if (oldPassButton != null) {
      oldPassButton.setOnClickListener(this);
    }
    ImageButton newPassButton = (AppCompatImageButton) findCachedView(ViewIds.ivNewPass);
    if (newPassButton != null) {
      newPassButton.setOnClickListener(this);
    }
    ImageButton repeatPassButton = (AppCompatImageButton) findCachedView(ViewIds.ivRepeatPass);
    if (repeatPassButton != null) {
      repeatPassButton.setOnClickListener(this);
    }
    Button changePassButton = (MaterialButton) findCachedView(ViewIds.btnChangePass);
    if (changePassButton != null) {
      changePassButton.setOnClickListener(this);
    }
  }

  /**
   * All three icons are first reset to the neutral tint and only then is the tapped one tinted, so
   * at most one icon stays highlighted.
   */
  @Override public void onClick(View view) {
    ImageButton oldPassButton = (AppCompatImageButton) findCachedView(ViewIds.ivOldPass);
    if (oldPassButton != null) {
      oldPassButton.setColorFilter(ContextCompat.getColor(requireContext(), R.color.gray_to_primary));
    }
    ImageButton newPassButton = (AppCompatImageButton) findCachedView(ViewIds.ivNewPass);
    if (newPassButton != null) {
      newPassButton.setColorFilter(ContextCompat.getColor(requireContext(), R.color.gray_to_primary));
    }
    ImageButton repeatPassButton = (AppCompatImageButton) findCachedView(ViewIds.ivRepeatPass);
    if (repeatPassButton != null) {
      repeatPassButton.setColorFilter(ContextCompat.getColor(requireContext(), R.color.gray_to_primary));
    }

    // The submit button is not an AppCompatImageButton, so only icon taps get the highlight.
    if (view instanceof AppCompatImageButton) {
      ((AppCompatImageButton) view).setColorFilter(
          ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark));
    }

    // With no view there is no id to dispatch on, so only the tint reset happens.
    Integer viewId = view != null ? view.getId() : null;
    if (viewId == null) {
      return;
    }

    AppCompatEditText editText;
    switch (viewId) {
      case R.id.ivOldPass:
        editText = (AppCompatEditText) findCachedView(ViewIds.etOldPass);
        break;
      case R.id.ivNewPass:
        editText = (AppCompatEditText) findCachedView(ViewIds.etNewPass);
        break;
      case R.id.ivRepeatPass:
        editText = (AppCompatEditText) findCachedView(ViewIds.etRepeatPass);
        break;
      // Validation of the three typed strings against the stored password is left to the view
      // model, whose errors arrive through getErrorData.
      case R.id.btnChangePass:
        Patient patient = ServiceLocator.Companion
            .getInstance(requireContext()).getPatient();
        viewModel.updatePassword(patient.getId(), patient.getPassword(),
            String.valueOf(((AppCompatEditText) findCachedView(ViewIds.etOldPass)).getText()),
            String.valueOf(((AppCompatEditText) findCachedView(ViewIds.etNewPass)).getText()),
            String.valueOf(((AppCompatEditText) findCachedView(ViewIds.etRepeatPass)).getText()));
        // Returning here keeps the focus-and-keyboard step below for the three icons only.
        return;
      default:
        return;
    }

    if (editText != null) {
      editText.requestFocus();
    }
    ViewUtils.showInputKeyboard(requireActivity(), editText);
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The view model comes from BaseFragment's factory and is scoped to this fragment.
    MyDataViewModel viewModel = ViewModelProviders.of(this, getViewModelFactory())
        .get(MyDataViewModel.class);
    ViewUtils.observe(this, viewModel.getLoading(), isLoading -> {
      handleProgress(isLoading);
      return Unit.INSTANCE;
    });
    ViewUtils.observe(this, viewModel.getPatientData(), patient -> {
      onPatientUpdated(patient);
      return Unit.INSTANCE;
    });
    // Failure messages arrive as text and are shown directly, unlike the enum errors mapped in
    // handleError.
    ViewUtils.observeFailure(this, viewModel.getErrorMessage(), message -> {
      showErrorDialog(message);
      return Unit.INSTANCE;
    });
    ViewUtils.observe(this, viewModel.getErrorData(), error -> {
      handleError(error);
      return Unit.INSTANCE;
    });

    this.viewModel = viewModel;

    // Listeners are bound last, once viewModel has been assigned.
    bindClickListeners();
  }

  @Override public void clearViewCache() {
    if (viewCache != null) {
      viewCache.clear();
    }
  }

  /**
   * Maps boxed resource ids to views; it is created lazily on first lookup.
   */
  private HashMap viewCache;

  /**
   * On a miss the id is resolved from the root view and stored; with no root view it returns null
   * and stores nothing, so the next call tries again.
   */
  public View findCachedView(int resourceId) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }

    View result = (View) viewCache.get(resourceId);
    if (result == null) {
      View view = getView();
      if (view == null) {
        return null;
      }

      result = view.findViewById(resourceId);
      viewCache.put(resourceId, result);
    }
    return result;
  }
}
