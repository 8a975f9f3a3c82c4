/*
 * Plugs DocumentRepository into the dependency graph: create stores a ServiceApi provider, and get
 * asks it for an api each time and passes that to newInstance, which can also be called directly
 * with a ready api.
 */
package jaldarel.virtus.document;

import jaldarel.virtus.network.ServiceApi;

import javax.inject.Provider;

/**
 * Dependency provider that builds a new DocumentRepository on every get().
 */
public final class DocumentRepositoryFactory implements Provider<DocumentRepository> {
    private final Provider<ServiceApi> provider;

    public DocumentRepositoryFactory(Provider<ServiceApi> provider) {
        this.provider = provider;
    }

    public static DocumentRepositoryFactory create(Provider<ServiceApi> provider) {
        return new DocumentRepositoryFactory(provider);
    }

    public static DocumentRepository newInstance(ServiceApi serviceApi) {
        return new DocumentRepository(serviceApi);
    }

    @Override
    public DocumentRepository get() {
        return newInstance(this.provider.get());
    }
}
