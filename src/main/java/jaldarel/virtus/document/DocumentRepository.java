/*
 * Wraps the document calls of ServiceApi in Singles for the view models. Every method except
 * downloadDocument passes the server's reply through unchanged. downloadDocument adds a step that
 * checks the HTTP response, names the local file from its Content-Disposition header and saves the
 * body there, so the caller sees only the written path or an error.
 */
package jaldarel.virtus.document;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import jaldarel.virtus.model.DocumentType;
import jaldarel.virtus.model.MedicalDocument;
import jaldarel.virtus.network.ServiceApi;
import jaldarel.virtus.util.StringUtilsKt;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Medical documents, lab results and the data-protection text; requests run on the io scheduler
 * and deliver on the main thread.
 */
public final class DocumentRepository {
    private final ServiceApi serviceApi;

    public DocumentRepository(ServiceApi serviceApi) {
        this.serviceApi = serviceApi;
    }

    public final Single<ArrayList<DocumentType>> getDocumentTypes() {
        Single<ArrayList<DocumentType>> documentTypes = this.serviceApi.getDocumentTypes();
        Single<ArrayList<DocumentType>> result = documentTypes.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return result;
    }

    // A null filter matches every type, year or month.
    public final Single<ArrayList<MedicalDocument>> getDocuments(long patientId, Long typeId, Integer year, Integer month) {
        Single<ArrayList<MedicalDocument>> documents = this.serviceApi.getDocuments(patientId, typeId, year, month);
        Single<ArrayList<MedicalDocument>> result = documents.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return result;
    }

    /**
     * Downloads the document's file and writes it, on the io thread, at targetPath plus the
     * extension of the file name the server sends; emits the written file's path.
     */
    public final Single<String> downloadDocument(long typeId, long subtypeId, long documentId, String targetPath) {
        Single<Response<ResponseBody>> file = this.serviceApi.getDocumentFile(typeId, subtypeId, documentId);
        // The map sits after subscribeOn and before observeOn, so the file write runs on an io
        // thread and only the path crosses to the main thread.
        Single<String> result = file.subscribeOn(Schedulers.io()).map(response -> writeFile(response, targetPath)).observeOn(AndroidSchedulers.mainThread());
        return result;
    }

    private static String writeFile(Response<ResponseBody> response, String targetPath) throws Exception {
        // A failed status or an empty body becomes an HttpException, so the error reaches the
        // subscriber's onError with the response attached and nothing is written.
        if (!response.isSuccessful() || response.body() == null) {
            throw new HttpException(response);
        }
        // Content-Disposition: attachment; filename="name.ext"
        String disposition = String.valueOf(response.headers().get("Content-Disposition"));
        // Example: attachment; filename="report.pdf" gives report.pdf: indexOf finds the
        // parameter, 9 skips the length of filename=, and the quotes are stripped.
        String fileName = disposition.substring(disposition.indexOf("filename=") + 9).replace("\"", "");
        // With targetPath /data/doc and an extension of pdf the file is /data/doc.pdf; a file
        // already there is overwritten.
        File target = new File(targetPath + "." + StringUtilsKt.getFileExtension(fileName));
        // try-with-resources closes the stream even when the write throws; bytes() reads the whole
        // body into memory before the write.
        try (FileOutputStream out = new FileOutputStream(target)) {
            out.write(response.body().bytes());
        }
        return target.getPath();
    }

    public final Single<ArrayList<MedicalDocument>> getResults(String dni, String password) {
        Single<ArrayList<MedicalDocument>> results = this.serviceApi.getResults(dni, password);
        Single<ArrayList<MedicalDocument>> result = results.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return result;
    }

    public final Single<String> getLopd() {
        Single<String> lopd = this.serviceApi.getLopd();
        Single<String> result = lopd.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return result;
    }
}
