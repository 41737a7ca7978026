/*
 * Declares nine document requests, each taking and returning a JSONObject; callers obtain an
 * implementation through Factory.create.
 */
package obfuscated;

import org.json.JSONObject;

/** The remote document (MCD) service that DocumentManager forwards its requests to. */
public interface DocumentService {
   JSONObject fetchClientSpecificDocument(JSONObject request);

   JSONObject fetchMcdAttachment(JSONObject request);

   JSONObject getDocumentsById(JSONObject request);

   JSONObject getHistoryDocumentsInThread(JSONObject request);

   JSONObject getHistoryThreads(JSONObject request);

   JSONObject insertDocumentsById(JSONObject request);

   JSONObject startFileBulkDownload(JSONObject request);

   JSONObject updateClientSpecificDocument(JSONObject request);

   JSONObject updateDocumentsById(JSONObject request);

   final class Factory {
      public static DocumentService create() {
         // Returns a new UnavailableDocumentService on every call; nothing is cached.
         return new UnavailableDocumentService();
      }
   }
}
