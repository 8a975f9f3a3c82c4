/*
 * Plugs DocumentViewModel into the dependency graph: create wraps a DocumentRepository provider,
 * and get fetches a repository from it on each call and hands it to newInstance. newInstance
 * builds the view model and can also be called directly with a repository.
 */
package jaldarel.virtus.document.viewmodel;

import jaldarel.virtus.document.DocumentRepository;

import javax.inject.Provider;

/**
 * Dependency provider that builds a new DocumentViewModel on every get().
 */
public final class DocumentViewModelFactory implements Provider<DocumentViewModel> {
    private final Provider<DocumentRepository> provider;

    public DocumentViewModelFactory(Provider<DocumentRepository> repositoryProvider) {
        this.provider = repositoryProvider;
    }

    public static DocumentViewModelFactory create(Provider<DocumentRepository> repositoryProvider) {
        return new DocumentViewModelFactory(repositoryProvider);
    }

    public static DocumentViewModel newInstance(DocumentRepository documentRepository) {
        return new DocumentViewModel(documentRepository);
    }

    @Override
    public DocumentViewModel get() {
        return newInstance(this.provider.get());
    }
}
