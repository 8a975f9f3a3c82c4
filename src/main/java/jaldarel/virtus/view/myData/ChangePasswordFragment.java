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

  private MyDataViewModel viewModel;

  private progress.hud.dialog.view.ProgressDialog progressDialog;

  @Override public void onDestroyView() {
    super.onDestroyView();

    clearViewCache();
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_change_password;
  }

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
            FragmentKt.findNavController(ChangePasswordFragment.this).navigateUp();
            return Unit.INSTANCE;
          }, null, null)
          .show();
    }
  }

  private void handleProgress(Boolean isLoading) {
    if (Intrinsics.areEqual(isLoading, Boolean.TRUE)) {
      progressDialog = DialogHelper.createSweetAlert$default(DialogHelper.INSTANCE,
          requireContext(), getString(R.string.updating_pass), 0, 4, null);
    } else if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }

  private void handleError(MyDataViewModel.Error error) {
    String title = getString(R.string.info);
    int error_txt;
    if (error != null) {
      switch (error) {
        case PASS_EMPTY:
          error_txt = R.string.empty_fields;
          break;
        case CURRENT_PASS_NOT_EQUALS:
          error_txt = R.string.old_pass_not_equals;
          break;
        case NEW_PASS_NOT_EQUALS:
          error_txt = R.string.new_pass_not_equals;
          break;
        default:
          error_txt = R.string.unexpected_error;
          break;
      }
    } else {
      error_txt = R.string.unexpected_error;
    }

    String message = getString(error_txt);
    showMessageDialog(title, message);
  }

  private void bindClickListeners() {
    ImageButton ib_old_visibility = (AppCompatImageButton) findCachedView(ViewIds.ivOldPass);
    if (ib_old_visibility != null) {
      ib_old_visibility.setOnClickListener(this);
    }
    ImageButton ib_new_visibility = (AppCompatImageButton) findCachedView(ViewIds.ivNewPass);
    if (ib_new_visibility != null) {
      ib_new_visibility.setOnClickListener(this);
    }
    ImageButton ib_repeat_visibility = (AppCompatImageButton) findCachedView(ViewIds.ivRepeatPass);
    if (ib_repeat_visibility != null) {
      ib_repeat_visibility.setOnClickListener(this);
    }
    Button btn_change_pass = (MaterialButton) findCachedView(ViewIds.btnChangePass);
    if (btn_change_pass != null) {
      btn_change_pass.setOnClickListener(this);
    }
  }

  @Override public void onClick(View view) {
    ImageButton ib_old_visibility = (AppCompatImageButton) findCachedView(ViewIds.ivOldPass);
    if (ib_old_visibility != null) {
      ib_old_visibility.setColorFilter(ContextCompat.getColor(requireContext(), R.color.gray_to_primary));
    }
    ImageButton ib_new_visibility = (AppCompatImageButton) findCachedView(ViewIds.ivNewPass);
    if (ib_new_visibility != null) {
      ib_new_visibility.setColorFilter(ContextCompat.getColor(requireContext(), R.color.gray_to_primary));
    }
    ImageButton ib_repeat_visibility = (AppCompatImageButton) findCachedView(ViewIds.ivRepeatPass);
    if (ib_repeat_visibility != null) {
      ib_repeat_visibility.setColorFilter(ContextCompat.getColor(requireContext(), R.color.gray_to_primary));
    }

    if (view instanceof AppCompatImageButton) {
      ((AppCompatImageButton) view).setColorFilter(
          ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark));
    }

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
      case R.id.btnChangePass:
        Patient patient = ServiceLocator.Companion
            .getInstance(requireContext()).getPatient();
        viewModel.updatePassword(patient.getId(), patient.getPassword(),
            String.valueOf(((AppCompatEditText) findCachedView(ViewIds.etOldPass)).getText()),
            String.valueOf(((AppCompatEditText) findCachedView(ViewIds.etNewPass)).getText()),
            String.valueOf(((AppCompatEditText) findCachedView(ViewIds.etRepeatPass)).getText()));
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
    ViewUtils.observeFailure(this, viewModel.getErrorMessage(), message -> {
      showErrorDialog(message);
      return Unit.INSTANCE;
    });
    ViewUtils.observe(this, viewModel.getErrorData(), error -> {
      handleError(error);
      return Unit.INSTANCE;
    });

    this.viewModel = viewModel;

    bindClickListeners();
  }

  @Override public void clearViewCache() {
    if (viewCache != null) {
      viewCache.clear();
    }
  }

  private HashMap viewCache;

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
