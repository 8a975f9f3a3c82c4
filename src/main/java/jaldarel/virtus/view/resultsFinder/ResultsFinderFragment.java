/*
 * Shows the documents found for the user and password passed in the fragment arguments. onCreate
 * gets the view model, observes its results and error message, and starts a search at once through
 * onFilterChanged. Each later filter change repeats that same search. Results arrive in
 * renderResults, which may store the password and then hands the list to the inherited addItems.
 * Clicks on a document reuse the report opening of ClinicalReportsFragment.
 */
package jaldarel.virtus.view.resultsFinder;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import jaldarel.virtus.R;
import jaldarel.virtus.base.FilterListFragment;
import jaldarel.virtus.prefs.ServiceLocator;
import jaldarel.virtus.util.ViewUtils;
import jaldarel.virtus.model.MedicalDocument;
import jaldarel.virtus.model.Patient;
import jaldarel.virtus.adapter.DocumentListAdapter;
import jaldarel.virtus.view.clinicalReports.ClinicalReportsFragment;

import kotlin.NotImplementedError;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

public final class ResultsFinderFragment extends ClinicalReportsFragment implements DocumentListAdapter.OnDocumentClickListener {

    /**
     * Created lazily, this map goes from a view id to the View found under the root view.
     * onDestroyView empties it so views from a destroyed layout are not reused.
     */
    private HashMap viewCache;
    public ResultsFinderViewModel viewModel;

    /**
     * Receives each list the view model publishes. results_pass is written only when the stored
     * patient's dni equals the user argument and the list holds at least one document. A null list
     * is shown as an empty list.
     */
    private final void renderResults(ArrayList<MedicalDocument> documents) {
        Bundle arguments;
        Patient logged = ServiceLocator.Companion.getInstance(requireContext()).getObject("patient", Patient.class);
        String password = null;
        // Remember the password when the searched user is the logged-in patient
        if (Intrinsics.areEqual(logged != null ? logged.getDni() : null, (arguments = getArguments()) != null ? arguments.getString("user") : null)) {
            if (!(documents == null || documents.isEmpty())) {
                ServiceLocator storage = ServiceLocator.Companion.getInstance(requireContext());
                Bundle passwordArguments = getArguments();
                if (passwordArguments != null) {
                    password = passwordArguments.getString("password");
                }
                storage.put("results_pass", password);
            }
        }
        ArrayList<MedicalDocument> safeDocs = documents;
        if (safeDocs == null) {
            safeDocs = new ArrayList<>();
        }
        addItems(safeDocs);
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
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        // A cached null counts as a miss, so an id absent from the layout is looked up again on
        // every call. With no root view, nothing is cached and null is returned.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_lab;
    }

    @Override
    public String getTitle() {
        String title = getString(R.string.results_finder);
        Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.results_finder)");
        return title;
    }

    /**
     * The type, year and month filters are ignored. Each call repeats the same search with the
     * user and password arguments, and does nothing if either is missing.
     */
    @Override
    public void onFilterChanged(Long typeId, Integer year, Integer month) {
        Bundle arguments = getArguments();
        String user = arguments != null ? arguments.getString("user") : null;
        Bundle passwordArguments = getArguments();
        String password = passwordArguments != null ? passwordArguments.getString("password") : null;
        if (user != null && password != null) {
            ResultsFinderViewModel resultsFinderViewModel = this.viewModel;
            if (resultsFinderViewModel != null) {
                resultsFinderViewModel.search(user, password);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        }
    }

    @Override
    public boolean shouldShowContent() {
        return false;
    }

    @Override
    public DocumentListAdapter createAdapter() {
        FragmentActivity activity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        // The adapter is built over getItems() and reports taps back to onDocumentClick through
        // this fragment.
        DocumentListAdapter documentListAdapter = new DocumentListAdapter(activity, getItems());
        documentListAdapter.setListener(this);
        return documentListAdapter;
    }

    @Override
    public void onDocumentClick(MedicalDocument report) {
        Intrinsics.checkNotNullParameter(report, "report");
        // Opened as a report is: storage permission, DocumentViewModel's download, then the viewer.
        super.onDocumentClick(report);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory comes from the base class. ViewModelProviders scopes the view model to this
        // fragment, so the same instance survives recreation.
        ViewModel provided = ViewModelProviders.of(this, getViewModelFactory()).get(ResultsFinderViewModel.class);
        Intrinsics.checkNotNullExpressionValue(provided, "ViewModelProviders.of(th\u2026, factory)[T::class.java]");
        ResultsFinderViewModel resultsFinderViewModel = (ResultsFinderViewModel) provided;
        ViewUtils.observe(this, resultsFinderViewModel.getResults(), documents -> {
            this.renderResults(documents);
            return Unit.INSTANCE;
        });
        ViewUtils.observeFailure(this, resultsFinderViewModel.getErrorMessage(), message -> {
            this.showErrorDialog(message);
            return Unit.INSTANCE;
        });
        this.viewModel = resultsFinderViewModel;
        // viewModel must be assigned before this call, because onFilterChanged throws while it is
        // still unset. The null filters are harmless since they are ignored.
        onFilterChanged(null, null, null);
    }
}
