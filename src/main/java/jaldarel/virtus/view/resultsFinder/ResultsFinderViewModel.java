/*
 * Runs the results search for a dni and password through DocumentRepository and publishes the
 * document list on results, which the results fragment observes. Errors are passed to the base
 * class's handleFailure.
 */
package jaldarel.virtus.view.resultsFinder;

import androidx.lifecycle.MutableLiveData;

import jaldarel.virtus.base.BaseViewModel;
import jaldarel.virtus.document.DocumentRepository;
import jaldarel.virtus.model.MedicalDocument;

import io.reactivex.Single;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class ResultsFinderViewModel extends BaseViewModel {
    private final DocumentRepository documentRepository;
    private final MutableLiveData<ArrayList<MedicalDocument>> results;

    public ResultsFinderViewModel(DocumentRepository documentRepository) {
        Intrinsics.checkNotNullParameter(documentRepository, "documentRepository");
        this.documentRepository = documentRepository;
        this.results = new MutableLiveData<>();
    }

    public final MutableLiveData<ArrayList<MedicalDocument>> getResults() {
        return this.results;
    }

    /**
     * The loading flag is cleared before publishing, so observers see loading finished by the time
     * the list arrives.
     */
    private final void handleFinderResultsResult(ArrayList<MedicalDocument> documents) {
        getLoading().setValue(Boolean.FALSE);
        this.results.setValue(documents);
    }

    public final void search(String dni, String password) {
        Intrinsics.checkNotNullParameter(dni, "dni");
        Intrinsics.checkNotNullParameter(password, "password");
        // A search starts only when startLoading returns true; otherwise the call is dropped. The
        // subscription is added to the base class's CompositeDisposable.
        if (startLoading()) {
            CompositeDisposable disposables = getDisposables();
            Single<ArrayList<MedicalDocument>> request = this.documentRepository.getResults(dni, password);
            disposables.add(request.subscribe(new Function1Consumer(documents -> {
                handleFinderResultsResult((ArrayList<MedicalDocument>) documents);
                return Unit.INSTANCE;
            }), new Function1Consumer(error -> {
                handleFailure((Throwable) error);
                return Unit.INSTANCE;
            })));
        }
    }
}
