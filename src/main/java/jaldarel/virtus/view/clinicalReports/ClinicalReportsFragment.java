package jaldarel.virtus.view.clinicalReports;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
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

    private HashMap _$_findViewCache;
    private final int permissionRequestCode;
    private MedicalDocument pendingReport;

    public DocumentViewModel viewModel;
    private ProgressDialog progressDialog;

    public ClinicalReportsFragment() {
        // Request code that ties onRequestPermissionsResult to the storage request made in
        // onDocumentClick.
        permissionRequestCode = 2131;
    }

    @Override
    public String getTitle() {
        String string = getString(R.string.clinic_reports);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.clinic_reports)");
        return string;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_docs;
    }

    @Override
    public boolean shouldShowContent() {
        return true;
    }

    @Override
    public void onFilterChanged(Long typeId, Integer year, Integer month) {
        ServiceLocator.AppServices companion = ServiceLocator.Companion;
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        // With no logged-in user, filter changes load nothing.
        Number userId = companion.getInstance(requireContext).getPatient().getId();
        if (userId != null) {
            long longValue = userId.longValue();
            DocumentViewModel documentViewModel = this.viewModel;
            if (documentViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            documentViewModel.loadDocuments(longValue, typeId, year, month);
        }
    }

    @Override
    public void onDocumentClick(MedicalDocument report) {
        // Remembers the tapped report so the download can resume in onRequestPermissionsResult
        // after the user answers the storage prompt; a later tap replaces it.
        Intrinsics.checkNotNullParameter(report, "report");
        this.pendingReport = report;
        Long typeId = report.getTypeId();
        Long subtypeId = report.getSubtypeId();
        Long id = report.getId();
        // A report missing its type, subtype or id is ignored silently: no permission prompt, no
        // download and no message.
        if (!(typeId == null || subtypeId == null || id == null)) {
            // Both storage permissions must be granted (0 is PERMISSION_GRANTED); if either is
            // missing, both are requested and this tap ends here, and the download is retried from
            // the permission result.
            if (ContextCompat.checkSelfPermission(requireContext(), "android.permission.READ_EXTERNAL_STORAGE") != 0 || ContextCompat.checkSelfPermission(requireContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, this.permissionRequestCode);
                return;
            }
            DocumentViewModel documentViewModel = this.viewModel;
            if (documentViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            long longValue = typeId;
            long longValue2 = subtypeId;
            long longValue3 = id;
            StringBuilder sb = new StringBuilder();
            File externalFilesDir = requireContext().getExternalFilesDir(null);
            String doctorName = report.getDoctorName();
            // Target path is the app's external files directory plus the doctor's name with spaces
            // replaced by underscores, e.g. "John Smith" gives "<dir>/John_Smith". A missing
            // directory or a null doctor name is written as the text "null".
            documentViewModel.downloadDocument(longValue, longValue2, longValue3, sb.append(externalFilesDir != null ? externalFilesDir.getPath() : null).append(File.separator).append(doctorName != null ? StringsKt.replace(doctorName, " ", "_", false) : null).toString());
        }
    }

    @Override
    public DocumentListAdapter createAdapter() {
        FragmentActivity requireActivity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        DocumentListAdapter documentListAdapter = new DocumentListAdapter(requireActivity, getItems());
        documentListAdapter.setListener(this);
        return documentListAdapter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to this fragment. Observers are registered before
        // loadDocumentTypes is called, so the first result is delivered to them.
        DocumentViewModel documentViewModel = (DocumentViewModel) ViewModelProviders.of(this, getViewModelFactory()).get(DocumentViewModel.class);
        ClinicalReportsFragment clinicalReportsFragment = this;
        ViewUtils.observe(clinicalReportsFragment, documentViewModel.getDocumentTypes(), new DocumentTypesObserver(this));
        ViewUtils.observe(clinicalReportsFragment, documentViewModel.getDocuments(), new DocumentsObserver(this));
        ViewUtils.observe(clinicalReportsFragment, documentViewModel.getDownloadedPath(), new DownloadedObserver(this));
        ViewUtils.observeLoading(clinicalReportsFragment, documentViewModel.getLoading(), new ProgressObserver(this));
        Unit unit = Unit.INSTANCE;
        // Assigned here rather than at declaration. Filter and click callbacks that run before
        // onActivityCreated throw when they read viewModel.
        this.viewModel = documentViewModel;
        if (documentViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        documentViewModel.loadDocumentTypes();
    }

    /**
     * Adapts a LiveData callback to renderDocumentTypes through the static bridge, because that
     * method is private.
     */
    private static final class DocumentTypesObserver extends FunctionReference implements Function1 {
        DocumentTypesObserver(ClinicalReportsFragment clinicalReportsFragment) {
            super(1, clinicalReportsFragment, ClinicalReportsFragment.class, "renderDocumentTypes", "renderDocumentTypes(Ljava/util/ArrayList;)V", 0);
        }

        @Override
        public Unit invoke(Object arrayList) {
            onDocumentTypes((ArrayList) arrayList);
            return Unit.INSTANCE;
        }

        public final void onDocumentTypes(ArrayList<DocumentType> documentTypes) {
            ClinicalReportsFragment.callRenderDocumentTypes((ClinicalReportsFragment) this.receiver, documentTypes);
        }
    }

    private final void renderDocumentTypes(ArrayList<DocumentType> arrayList) {
        Activity requireActivity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        Application application = requireActivity.getApplication();
        // If the Application is not an App, the types are not stored, but the views are still set
        // up.
        App app = (App) (application instanceof App ? application : null);
        if (app != null) {
            if (arrayList == null) {
                arrayList = new ArrayList<>();
            }
            app.setItems(arrayList);
        }
        // Views are built only after the document types arrive, so that the type filter has data
        // to show.
        setupViews();
    }

    /**
     * Adapts a LiveData callback to renderDocuments through the static bridge.
     */
    private static final class DocumentsObserver extends FunctionReference implements Function1 {
        DocumentsObserver(ClinicalReportsFragment clinicalReportsFragment) {
            super(1, clinicalReportsFragment, ClinicalReportsFragment.class, "renderDocuments", "renderDocuments(Ljava/util/ArrayList;)V", 0);
        }

        @Override
        public Unit invoke(Object arrayList) {
            onDocuments((ArrayList) arrayList);
            return Unit.INSTANCE;
        }

        public final void onDocuments(ArrayList<MedicalDocument> documents) {
            ClinicalReportsFragment.callRenderDocuments((ClinicalReportsFragment) this.receiver, documents);
        }
    }

    private final void renderDocuments(ArrayList<MedicalDocument> arrayList) {
        // A null list is rendered as empty.
        if (arrayList == null) {
            arrayList = new ArrayList<>();
        }
        addItems(arrayList);
    }

    /**
     * Adapts a LiveData callback to renderDocumentDownloaded; a null value means the download
     * failed.
     */
    private static final class DownloadedObserver extends FunctionReference implements Function1 {
        DownloadedObserver(ClinicalReportsFragment clinicalReportsFragment) {
            super(1, clinicalReportsFragment, ClinicalReportsFragment.class, "renderDocumentDownloaded", "renderDocumentDownloaded(Ljava/lang/String;)V", 0);
        }

        @Override
        public Unit invoke(Object str) {
            onDocumentDownloaded((String) str);
            return Unit.INSTANCE;
        }

        public final void onDocumentDownloaded(String documentPath) {
            ClinicalReportsFragment.callRenderDocumentDownloaded((ClinicalReportsFragment) this.receiver, documentPath);
        }
    }

    private final void renderDocumentDownloaded(String str) {
        // The view model posts null to signal that the download failed.
        if (str == null) {
            String string = getString(R.string.error);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.error)");
            String string2 = getString(R.string.document_download_failed);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.document_download_failed)");
            showMessageDialog(string, string2);
            return;
        }
        Log.e("DOCUMENT PATH", str);
        FileMimeResolver mimeResolver = FileMimeResolver.INSTANCE;
        String fileExtension = StringUtilsKt.getFileExtension(str);
        // getFileExtension must return non-null for the downloaded path; a path with no extension
        // makes this check throw.
        Intrinsics.checkNotNull(fileExtension);
        String mimeType = mimeResolver.getMimeType(fileExtension);
        // The authority must match the FileProvider declared in the manifest as
        // "<package>.provider", or getUriForFile throws IllegalArgumentException.
        Uri uriForFile = FileProvider.getUriForFile(requireContext(), requireContext().getApplicationContext().getPackageName() + ".provider", new File(str));
        Intent intent = new Intent("android.intent.action.VIEW");
        StringBuilder sb = new StringBuilder();
        List list;
        String str2;
        // Open with any app handling the file's MIME group, or any app at all if unknown
        if (mimeType == null || (list = StringsKt.split(mimeType, new String[]{"/"}, false, 0)) == null
                || (str2 = (String) list.get(0)) == null) {
            str2 = "*";
        }
        intent.setDataAndType(uriForFile, sb.append(str2).append("/*").toString());
        // 1 is FLAG_GRANT_READ_URI_PERMISSION; without it the receiving app cannot read the
        // content URI.
        intent.setFlags(1);
        Activity requireActivity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        // When no installed app can handle the intent, the user is shown the file extension in a
        // dialog, because startActivity would otherwise throw ActivityNotFoundException.
        if (intent.resolveActivityInfo(requireActivity.getPackageManager(), 0) != null) {
            startActivity(intent);
            return;
        }
        String string3 = getString(R.string.info);
        Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.info)");
        Object[] objArr = new Object[1];
        String fileExtension2 = StringUtilsKt.getFileExtension(str);
        Intrinsics.checkNotNull(fileExtension2);
        objArr[0] = fileExtension2;
        String string4 = getString(R.string.app_available, objArr);
        Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.app_a\u2026ath.getFileExtension()!!)");
        showMessageDialog(string3, string4);
    }

    /**
     * Adapts the loading LiveData to showProgress.
     */
    private static final class ProgressObserver extends FunctionReference implements Function1 {
        ProgressObserver(ClinicalReportsFragment clinicalReportsFragment) {
            super(1, clinicalReportsFragment, ClinicalReportsFragment.class, "showProgress", "showProgress(Ljava/lang/Boolean;)V", 0);
        }

        @Override
        public Unit invoke(Object bool) {
            onProgressChanged((Boolean) bool);
            return Unit.INSTANCE;
        }

        public final void onProgressChanged(Boolean loading) {
            ClinicalReportsFragment.callShowProgress((ClinicalReportsFragment) this.receiver, loading);
        }
    }

    private final void showProgress(Boolean bool) {
        // Any value other than TRUE, including null, is treated as "done" and dismisses the
        // dialog.
        if (Intrinsics.areEqual(bool, Boolean.TRUE)) {
            DialogHelper dialogHelper = DialogHelper.INSTANCE;
            Context requireContext = requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
            String string = getString(R.string.downloading);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.downloading)");
            // Each TRUE shows a new dialog and keeps only the newest reference, so one still shown
            // is dismissed first.
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
            this.progressDialog = DialogHelper.createSweetAlert$default(dialogHelper, requireContext, string, 0, 4, null);
            return;
        }
        ProgressDialog progressDialog2 = this.progressDialog;
        if (progressDialog2 != null) {
            if (progressDialog2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("progress");
                throw null;
            }
            progressDialog2.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed view hierarchy and must not be reused when the view
        // is recreated.
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        if (requestCode == this.permissionRequestCode) {
            // Only the first grant result is checked, so the download goes ahead when READ is
            // granted even if WRITE is refused. An empty result array means the request was
            // interrupted and is treated as a denial.
            if ((!(grantResults.length == 0)) && grantResults[0] == 0) {
                // With no pending report, a granted request does nothing.
                MedicalDocument document = this.pendingReport;
                if (document != null) {
                    DocumentViewModel documentViewModel = this.viewModel;
                    if (documentViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    Long typeId = document.getTypeId();
                    // The ids were non-null when the report was stored by onDocumentClick, since a
                    // report with a null id never reaches the permission request.
                    Intrinsics.checkNotNull(typeId);
                    long longValue = typeId.longValue();
                    Long subtypeId = document.getSubtypeId();
                    Intrinsics.checkNotNull(subtypeId);
                    long longValue2 = subtypeId.longValue();
                    Long id = document.getId();
                    Intrinsics.checkNotNull(id);
                    long longValue3 = id.longValue();
                    File externalFilesDir = requireContext().getExternalFilesDir(null);
                    // Throws if external storage is unavailable, whereas onDocumentClick would
                    // pass the text "null" in the path instead.
                    Intrinsics.checkNotNull(externalFilesDir);
                    Intrinsics.checkNotNullExpressionValue(externalFilesDir, "requireContext().getExternalFilesDir(null)!!");
                    String path = externalFilesDir.getPath();
                    Intrinsics.checkNotNullExpressionValue(path, "requireContext().getExternalFilesDir(null)!!.path");
                    // As in onDocumentClick, the path ends in the doctor's name with underscores,
                    // so the same report is saved under the same path
                    // when it arrives here after a permission prompt.
                    documentViewModel.downloadDocument(longValue, longValue2, longValue3, path + File.separator + StringsKt.replace(String.valueOf(document.getDoctorName()), " ", "_", false));
                    return;
                }
                return;
            }
            String string = getString(R.string.permission_required);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.permission_required)");
            String string2 = getString(R.string.file_permission);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.file_permission)");
            showMessageDialog(string, string2);
        }
    }

    /**
     * Caches view lookups by id until clearViewCache runs. Returns null before the view exists or
     * after it is destroyed, and a null lookup result is cached too, so that id is searched for
     * again on each call.
     */
    @Override
    public View findCachedView(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public static final void callRenderDocumentTypes(ClinicalReportsFragment fragment, ArrayList arrayList) {
        fragment.renderDocumentTypes(arrayList);
    }

    public static final void callRenderDocuments(ClinicalReportsFragment fragment, ArrayList arrayList) {
        fragment.renderDocuments(arrayList);
    }

    public static final void callRenderDocumentDownloaded(ClinicalReportsFragment fragment, String str) {
        fragment.renderDocumentDownloaded(str);
    }

    public static final void callShowProgress(ClinicalReportsFragment fragment, Boolean bool) {
        fragment.showProgress(bool);
    }
}
