/*
 * Provider that builds a ResultsFinderViewModel, taking a DocumentRepository from the given
 * provider on each get call. create and newInstance are static shortcuts for the factory and the
 * view model.
 */
package jaldarel.virtus.view.resultsFinder;

import javax.inject.Provider;

import jaldarel.virtus.document.DocumentRepository;

public final class ResultsFinderViewModelFactory implements Provider<ResultsFinderViewModel> {
    private final Provider<DocumentRepository> documentRepositoryProvider;

    public ResultsFinderViewModelFactory(Provider<DocumentRepository> documentRepositoryProvider) {
        this.documentRepositoryProvider = documentRepositoryProvider;
    }

    @Override
    public ResultsFinderViewModel get() {
        // Each call asks the repository provider again, so how the repository is scoped is up to
        // that provider.
        return newInstance(this.documentRepositoryProvider.get());
    }

    public static ResultsFinderViewModelFactory create(Provider<DocumentRepository> documentRepositoryProvider) {
        return new ResultsFinderViewModelFactory(documentRepositoryProvider);
    }

    public static ResultsFinderViewModel newInstance(DocumentRepository documentRepository) {
        return new ResultsFinderViewModel(documentRepository);
    }
}
