/*
 * Each method hands refuse its own name and the request, and refuse builds a fresh JSONObject of
 * operation, result, reason and that request; org.json drops a null request.
 */
package obfuscated;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the remote MCD document server, which is not part of this app: every request is
 * answered with a failure that names the request, and nothing is stored.
 */
final class UnavailableDocumentService implements DocumentService {
   private static JSONObject refuse(String operation, JSONObject request) {
      JSONObject response = new JSONObject();
      try {
         response.put("operation", operation);
         response.put("result", "failure");
         response.put("reason", "document server not available");
         response.put("request", request);
      } catch (JSONException e) {
         throw new IllegalStateException(e);
      }
      return response;
   }

   @Override
   public JSONObject fetchClientSpecificDocument(JSONObject request) {
      return refuse("fetchClientSpecificDocument", request);
   }

   @Override
   public JSONObject fetchMcdAttachment(JSONObject request) {
      return refuse("fetchMcdAttachment", request);
   }

   @Override
   public JSONObject getDocumentsById(JSONObject request) {
      return refuse("getDocumentsById", request);
   }

   @Override
   public JSONObject getHistoryDocumentsInThread(JSONObject request) {
      return refuse("getHistoryDocumentsInThread", request);
   }

   @Override
   public JSONObject getHistoryThreads(JSONObject request) {
      return refuse("getHistoryThreads", request);
   }

   @Override
   public JSONObject insertDocumentsById(JSONObject request) {
      return refuse("insertDocumentsById", request);
   }

   @Override
   public JSONObject startFileBulkDownload(JSONObject request) {
      return refuse("startFileBulkDownload", request);
   }

   @Override
   public JSONObject updateClientSpecificDocument(JSONObject request) {
      return refuse("updateClientSpecificDocument", request);
   }

   @Override
   public JSONObject updateDocumentsById(JSONObject request) {
      return refuse("updateDocumentsById", request);
   }
}
