/*
 * Feeds the document screens through four LiveData fields filled from DocumentRepository. Each
 * load method subscribes only when startLoading() returns true and keeps the subscription in the
 * base class's disposables. On success it turns the loading flag off before publishing the value;
 * errors go to handleFailure. The getters return the mutable LiveData objects themselves, so
 * screens observe the same instances these callbacks write to.
 */
package jaldarel.virtus.document.viewmodel;

import androidx.lifecycle.MutableLiveData;

import jaldarel.virtus.base.BaseViewModel;
import jaldarel.virtus.document.DocumentRepository;
import jaldarel.virtus.model.DocumentType;
import jaldarel.virtus.model.MedicalDocument;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

/**
 * Clinical reports and the data-protection text: document types, a patient's documents, a
 * document's download (its local path, null when it failed) and the LOPD text.
 */
public final class DocumentViewModel extends BaseViewModel {
    private final DocumentRepository documentRepository;
    private final MutableLiveData<ArrayList<DocumentType>> documentTypes;
    private final MutableLiveData<ArrayList<MedicalDocument>> documents;
    private final MutableLiveData<String> downloadedPath;
    private final MutableLiveData<String> lopdText;

    public DocumentViewModel(DocumentRepository documentRepository) {
        // The constructor throws if the repository is null, before any field is set.
        Intrinsics.checkNotNullParameter(documentRepository, "documentRepository");
        this.documentRepository = documentRepository;
        this.documentTypes = new MutableLiveData<>();
        this.documents = new MutableLiveData<>();
        this.downloadedPath = new MutableLiveData<>();
        this.lopdText = new MutableLiveData<>();
    }

    public final MutableLiveData<ArrayList<DocumentType>> getDocumentTypes() {
        return this.documentTypes;
    }

    public final MutableLiveData<ArrayList<MedicalDocument>> getDocuments() {
        return this.documents;
    }

    public final MutableLiveData<String> getDownloadedPath() {
        return this.downloadedPath;
    }

    // Holds the LOPD text itself (HTML), which LOPDFragment renders.
    public final MutableLiveData<String> getLopdText() {
        return this.lopdText;
    }

    public final void loadDocumentTypes() {
        // When startLoading() returns false the call is skipped entirely; nothing is queued for
        // later.
        if (startLoading()) {
            // On error only handleFailure is called; this class does not clear loading on that
            // path.
            getDisposables().add(this.documentRepository.getDocumentTypes().subscribe(types -> {
                // Loading is cleared before the value is set, so an observer of the data already
                // sees loading as false.
                getLoading().setValue(false);
                this.documentTypes.setValue(types);
            }, this::handleFailure));
        }
    }

    public final void loadDocuments(long userId, Long typeId, Integer year, Integer month) {
        if (startLoading()) {
            // The nullable filters are passed straight through, so a null type, year or month
            // widens the search.
            getDisposables().add(this.documentRepository.getDocuments(userId, typeId, year, month).subscribe(list -> {
                getLoading().setValue(false);
                this.documents.setValue(list);
            }, this::handleFailure));
        }
    }

    /**
     * The file is written at targetPath plus its extension; the path is posted, or null when the
     * download failed.
     */
    public final void downloadDocument(long typeId, long subtypeId, long documentId, String targetPath) {
        Intrinsics.checkNotNullParameter(targetPath, "targetPath");
        if (startLoading()) {
            getDisposables().add(this.documentRepository.downloadDocument(typeId, subtypeId, documentId, targetPath).subscribe(path -> {
                getLoading().setValue(false);
                this.downloadedPath.setValue(path);
            }, failure -> {
                handleFailure(failure);
                // Setting null after handleFailure also replaces any earlier path, so an observer
                // can't mistake a previous download for this one.
                this.downloadedPath.setValue(null);
            }));
        }
    }

    public final void loadLopdDocument() {
        if (startLoading()) {
            getDisposables().add(this.documentRepository.getLopd().subscribe(text -> {
                getLoading().setValue(false);
                this.lopdText.setValue(text);
            }, this::handleFailure));
        }
    }
}
