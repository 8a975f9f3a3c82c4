package jaldarel.virtus.view.resultsFinder;

import javax.inject.Provider;

import jaldarel.virtus.document.DocumentRepository;

public final class ResultsFinderViewModelFactory implements Provider<ResultsFinderViewModel> {
    private final Provider<DocumentRepository> provider;

    public ResultsFinderViewModelFactory(Provider<DocumentRepository> repositoryProvider) {
        this.provider = repositoryProvider;
    }

    @Override
    public ResultsFinderViewModel get() {
        return newInstance(this.provider.get());
    }

    public static ResultsFinderViewModelFactory create(Provider<DocumentRepository> repositoryProvider) {
        return new ResultsFinderViewModelFactory(repositoryProvider);
    }

    public static ResultsFinderViewModel newInstance(DocumentRepository documentRepository) {
        return new ResultsFinderViewModel(documentRepository);
    }
}
