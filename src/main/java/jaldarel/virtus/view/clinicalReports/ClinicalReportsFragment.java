/*
 * Lists the current patient's clinical report documents, filtered by type, year and month, and
 * downloads a tapped report and opens it in another app. onActivityCreated gets a
 * DocumentViewModel, subscribes four observers to its streams, then asks it for document types.
 * Filter changes call loadDocuments, and taps call downloadDocument; the results come back through
 * the observers, which call renderDocuments, renderDocumentDownloaded and showProgress. The
 * viewModel field must be set by onActivityCreated before any filter change, tap or permission
 * result, and pendingReport carries the tapped report across a permission prompt.
 */
package jaldarel.virtus.view.clinicalReports;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import jaldarel.virtus.App;
import jaldarel.virtus.R;
import jaldarel.virtus.base.FilterListFragment;
import jaldarel.virtus.prefs.ServiceLocator;
import jaldarel.virtus.navigation.DialogHelper;
import jaldarel.virtus.navigation.FileMimeResolver;
import jaldarel.virtus.util.StringUtilsKt;
import jaldarel.virtus.util.ViewUtils;
import jaldarel.virtus.adapter.DocumentListAdapter;
import jaldarel.virtus.document.viewmodel.DocumentViewModel;
import jaldarel.virtus.model.DocumentType;
import jaldarel.virtus.model.MedicalDocument;

import progress.hud.dialog.view.ProgressDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// Clinical Reports:
//     Allow user to view his clinical reports documents .
//     An Adapter: which view the documents according selected type.
//     A DocumentViewModel: interact with the model holding the data and updates the view accordingly
public class ClinicalReportsFragment extends FilterListFragment<DocumentListAdapter, MedicalDocument> implements DocumentListAdapter.OnDocumentClickListener {

    /**
     * Maps view ids to views found in the fragment's root; findCachedView fills it lazily and
     * onDestroyView empties it, so views from a destroyed layout are not handed out again.
     */
    private HashMap viewCache;
    /**
     * Fixed request code that links the permission request made in onDocumentClick to the result
     * handled in onRequestPermissionsResult; results carrying any other code are ignored there.
     */
    private final int permissionRequestCode;
    /**
     * Last tapped report, stored before the permission check so that onRequestPermissionsResult
     * can start the same download after the user answers the prompt.
     */
    private MedicalDocument pendingReport;

    /**
     * Assigned in onActivityCreated; onFilterChanged, onDocumentClick and
     * onRequestPermissionsResult throw an uninitialized-property exception if they run before
     * that.
     */
    public DocumentViewModel viewModel;
    /**
     * Newest dialog shown by showProgress; null until the first TRUE loading value.
     */
    private ProgressDialog progressDialog;

    public ClinicalReportsFragment() {
        permissionRequestCode = 2131;
    }

    @Override
    public String getTitle() {
        String title = getString(R.string.clinic_reports);
        Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.clinic_reports)");
        return title;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_docs;
    }

    @Override
    public boolean shouldShowContent() {
        return true;
    }

    /**
     * Looks up the current patient's id through the service locator and forwards it with the
     * filter values, any of which may be null, to loadDocuments. If the patient has no id, nothing
     * is loaded and the list keeps its current items. Loaded documents arrive later through
     * DocumentsObserver.
     */
    @Override
    public void onFilterChanged(Long typeId, Integer year, Integer month) {
        ServiceLocator.AppServices services = ServiceLocator.Companion;
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        Number patientId = services.getInstance(context).getPatient().getId();
        if (patientId != null) {
            long userId = patientId.longValue();
            DocumentViewModel documentViewModel = this.viewModel;
            if (documentViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            documentViewModel.loadDocuments(userId, typeId, year, month);
        }
    }

    @Override
    public void onDocumentClick(MedicalDocument report) {
        Intrinsics.checkNotNullParameter(report, "report");
        this.pendingReport = report;
        Long typeId = report.getTypeId();
        Long subtypeId = report.getSubtypeId();
        Long id = report.getId();
        if (!(typeId == null || subtypeId == null || id == null)) {
            // Both storage permissions must be granted; if either is
            // missing, both are requested and this tap ends here, and the download is retried from
            // the permission result.
            if (ContextCompat.checkSelfPermission(requireContext(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(requireContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, this.permissionRequestCode);
                return;
            }
            DocumentViewModel documentViewModel = this.viewModel;
            if (documentViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            // Destination is the app's external files directory plus the doctor's name with spaces
            // turned into underscores, e.g. directory ".../files" and name "Dr X Y" give
            // ".../files/Dr_X_Y". StringBuilder appends the text "null" for a null directory or
            // name.
            StringBuilder sb = new StringBuilder();
            File externalFilesDir = requireContext().getExternalFilesDir(null);
            String doctorName = report.getDoctorName();
            documentViewModel.downloadDocument(typeId, subtypeId, id, sb.append(externalFilesDir != null ? externalFilesDir.getPath() : null).append(File.separator).append(doctorName != null ? StringsKt.replace(doctorName, " ", "_", false) : null).toString());
        }
    }

    @Override
    public DocumentListAdapter createAdapter() {
        FragmentActivity activity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        DocumentListAdapter documentListAdapter = new DocumentListAdapter(activity, getItems());
        documentListAdapter.setListener(this);
        return documentListAdapter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DocumentViewModel documentViewModel = ViewModelProviders.of(this, getViewModelFactory()).get(DocumentViewModel.class);
        ViewUtils.observe(this, documentViewModel.getDocumentTypes(), new DocumentTypesObserver(this));
        ViewUtils.observe(this, documentViewModel.getDocuments(), new DocumentsObserver(this));
        ViewUtils.observe(this, documentViewModel.getDownloadedPath(), new DownloadedObserver(this));
        ViewUtils.observeLoading(this, documentViewModel.getLoading(), new ProgressObserver(this));
        this.viewModel = documentViewModel;
        if (documentViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        documentViewModel.loadDocumentTypes();
    }

    /**
     * Function-typed observer whose receiver is this fragment; invoke casts the untyped value to
     * an ArrayList and forwards it through the static callRenderDocumentTypes helper.
     */
    private static final class DocumentTypesObserver extends FunctionReference implements Function1 {
        DocumentTypesObserver(ClinicalReportsFragment clinicalReportsFragment) {
            super(1, clinicalReportsFragment, ClinicalReportsFragment.class, "renderDocumentTypes", "renderDocumentTypes(Ljava/util/ArrayList;)V", 0);
        }

        @Override
        public Unit invoke(Object documentTypes) {
            onDocumentTypes((ArrayList) documentTypes);
            return Unit.INSTANCE;
        }

        public final void onDocumentTypes(ArrayList<DocumentType> documentTypes) {
            ClinicalReportsFragment.callRenderDocumentTypes((ClinicalReportsFragment) this.receiver, documentTypes);
        }
    }

    /**
     * Stores the types on the App instance, with null replaced by an empty list, and then calls
     * setupViews. When the application is not an App, storing is skipped but setupViews still
     * runs.
     */
    private final void renderDocumentTypes(ArrayList<DocumentType> documentTypes) {
        Activity activity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        Application application = activity.getApplication();
        App app = (App) (application instanceof App ? application : null);
        if (app != null) {
            if (documentTypes == null) {
                documentTypes = new ArrayList<>();
            }
            app.setDocumentTypes(documentTypes);
        }
        setupViews();
    }

    /**
     * Same pattern as DocumentTypesObserver, forwarding the document list to renderDocuments.
     */
    private static final class DocumentsObserver extends FunctionReference implements Function1 {
        DocumentsObserver(ClinicalReportsFragment clinicalReportsFragment) {
            super(1, clinicalReportsFragment, ClinicalReportsFragment.class, "renderDocuments", "renderDocuments(Ljava/util/ArrayList;)V", 0);
        }

        @Override
        public Unit invoke(Object documents) {
            onDocuments((ArrayList) documents);
            return Unit.INSTANCE;
        }

        public final void onDocuments(ArrayList<MedicalDocument> documents) {
            ClinicalReportsFragment.callRenderDocuments((ClinicalReportsFragment) this.receiver, documents);
        }
    }

    /**
     * Null is treated as an empty list, so addItems always receives a list.
     */
    private final void renderDocuments(ArrayList<MedicalDocument> documents) {
        if (documents == null) {
            documents = new ArrayList<>();
        }
        addItems(documents);
    }

    /**
     * Same pattern as the other observers, forwarding the saved file path, or null, to
     * renderDocumentDownloaded.
     */
    private static final class DownloadedObserver extends FunctionReference implements Function1 {
        DownloadedObserver(ClinicalReportsFragment clinicalReportsFragment) {
            super(1, clinicalReportsFragment, ClinicalReportsFragment.class, "renderDocumentDownloaded", "renderDocumentDownloaded(Ljava/lang/String;)V", 0);
        }

        @Override
        public Unit invoke(Object documentPath) {
            onDocumentDownloaded((String) documentPath);
            return Unit.INSTANCE;
        }

        public final void onDocumentDownloaded(String documentPath) {
            ClinicalReportsFragment.callRenderDocumentDownloaded((ClinicalReportsFragment) this.receiver, documentPath);
        }
    }

    private final void renderDocumentDownloaded(String documentPath) {
        // A null path signals a failed download and shows an error dialog; no viewer is launched.
        if (documentPath == null) {
            String title = getString(R.string.error);
            Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.error)");
            String message = getString(R.string.document_download_failed);
            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.document_download_failed)");
            showMessageDialog(title, message);
            return;
        }
        Log.e("DOCUMENT PATH", documentPath);
        FileMimeResolver mimeResolver = FileMimeResolver.INSTANCE;
        // Intrinsics.checkNotNull throws a NullPointerException when getFileExtension returns null
        // for the path.
        String fileExtension = StringUtilsKt.getFileExtension(documentPath);
        Intrinsics.checkNotNull(fileExtension);
        String mimeType = mimeResolver.getMimeType(fileExtension);
        // The content URI authority is the package name plus ".provider";
        // FileProvider.getUriForFile throws IllegalArgumentException if no provider with that
        // authority covers the file.
        Uri uriForFile = FileProvider.getUriForFile(requireContext(), requireContext().getApplicationContext().getPackageName() + ".provider", new File(documentPath));
        Intent intent = new Intent("android.intent.action.VIEW");
        StringBuilder sb = new StringBuilder();
        List mimeParts;
        String mimeGroup;
        // Open with any app handling the file's MIME group, or any app at all if unknown
        if (mimeType == null || (mimeParts = StringsKt.split(mimeType, new String[]{"/"}, false, 0)) == null
                || (mimeGroup = (String) mimeParts.get(0)) == null) {
            mimeGroup = "*";
        }
        intent.setDataAndType(uriForFile, sb.append(mimeGroup).append("/*").toString());
        // Without the read grant the receiving app cannot read the
        // content URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Activity activity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        // Checking resolution first avoids the ActivityNotFoundException that startActivity throws
        // when no app handles the intent. In that case an info dialog names the file extension
        // instead.
        if (intent.resolveActivityInfo(activity.getPackageManager(), 0) != null) {
            startActivity(intent);
            return;
        }
        String title = getString(R.string.info);
        Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.info)");
        Object[] formatArgs = new Object[1];
        String unhandledExtension = StringUtilsKt.getFileExtension(documentPath);
        Intrinsics.checkNotNull(unhandledExtension);
        formatArgs[0] = unhandledExtension;
        String message = getString(R.string.app_available, formatArgs);
        Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.app_a\u2026ath.getFileExtension()!!)");
        showMessageDialog(title, message);
    }

    /**
     * Same pattern as the other observers, forwarding the loading flag to showProgress.
     */
    private static final class ProgressObserver extends FunctionReference implements Function1 {
        ProgressObserver(ClinicalReportsFragment clinicalReportsFragment) {
            super(1, clinicalReportsFragment, ClinicalReportsFragment.class, "showProgress", "showProgress(Ljava/lang/Boolean;)V", 0);
        }

        @Override
        public Unit invoke(Object loading) {
            onProgressChanged((Boolean) loading);
            return Unit.INSTANCE;
        }

        public final void onProgressChanged(Boolean loading) {
            ClinicalReportsFragment.callShowProgress((ClinicalReportsFragment) this.receiver, loading);
        }
    }

    /**
     * Only Boolean.TRUE shows a dialog; FALSE and null both go to the dismiss branch.
     */
    private final void showProgress(Boolean loading) {
        if (Intrinsics.areEqual(loading, Boolean.TRUE)) {
            DialogHelper dialogHelper = DialogHelper.INSTANCE;
            Context context = requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            String label = getString(R.string.downloading);
            Intrinsics.checkNotNullExpressionValue(label, "getString(R.string.downloading)");
            // Each TRUE shows a new dialog and keeps only the newest reference, so one still shown
            // is dismissed first.
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
            this.progressDialog = DialogHelper.showProgressDialog$default(dialogHelper, context, label, 0, 4, null);
            return;
        }
        // The reference is kept after dismissal, so a later TRUE dismisses this same dialog again
        // before replacing it.
        ProgressDialog dialog = this.progressDialog;
        if (dialog != null) {
            if (dialog == null) {
                Intrinsics.throwUninitializedPropertyAccessException("progress");
                throw null;
            }
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        if (requestCode == this.permissionRequestCode) {
            if ((!(grantResults.length == 0)) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                MedicalDocument document = this.pendingReport;
                if (document != null) {
                    DocumentViewModel documentViewModel = this.viewModel;
                    if (documentViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    // The three id checks hold for reports stored by onDocumentClick, which only
                    // requests permission after confirming they are non-null.
                    Long typeId = document.getTypeId();
                    Intrinsics.checkNotNull(typeId);
                    Long subtypeId = document.getSubtypeId();
                    Intrinsics.checkNotNull(subtypeId);
                    Long id = document.getId();
                    Intrinsics.checkNotNull(id);
                    // Unlike onDocumentClick, a null external files directory throws here instead
                    // of becoming the text "null".
                    File externalFilesDir = requireContext().getExternalFilesDir(null);
                    Intrinsics.checkNotNull(externalFilesDir);
                    Intrinsics.checkNotNullExpressionValue(externalFilesDir, "requireContext().getExternalFilesDir(null)!!");
                    String path = externalFilesDir.getPath();
                    Intrinsics.checkNotNullExpressionValue(path, "requireContext().getExternalFilesDir(null)!!.path");
                    // As in onDocumentClick, the path ends in the doctor's name with underscores,
                    // so the same report is saved under the same path
                    // when it arrives here after a permission prompt.
                    documentViewModel.downloadDocument(typeId, subtypeId, id, path + File.separator + StringsKt.replace(String.valueOf(document.getDoctorName()), " ", "_", false));
                    return;
                }
                return;
            }
            String title = getString(R.string.permission_required);
            Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.permission_required)");
            String message = getString(R.string.file_permission);
            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.file_permission)");
            showMessageDialog(title, message);
        }
    }

    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * The four static helpers give the observer classes a way to call the matching private render
     * method on the fragment held as their receiver; each only forwards its argument.
     */
    public static final void callRenderDocumentTypes(ClinicalReportsFragment fragment, ArrayList documentTypes) {
        fragment.renderDocumentTypes(documentTypes);
    }

    public static final void callRenderDocuments(ClinicalReportsFragment fragment, ArrayList documents) {
        fragment.renderDocuments(documents);
    }

    public static final void callRenderDocumentDownloaded(ClinicalReportsFragment fragment, String documentPath) {
        fragment.renderDocumentDownloaded(documentPath);
    }

    public static final void callShowProgress(ClinicalReportsFragment fragment, Boolean loading) {
        fragment.showProgress(loading);
    }
}
