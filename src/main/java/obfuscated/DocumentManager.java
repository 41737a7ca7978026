/*
 * Thin logging front for document operations. Each public method writes a call line to AppLog,
 * forwards its JSON request to the static DocumentService, and returns that service's reply
 * unchanged. A single shared instance comes from getInstance. Because remote is static, every
 * constructor run replaces the service used by all instances, including the shared one.
 */
package obfuscated;

import org.json.JSONObject;

public class DocumentManager extends ManagerBase {
   /**
    * Created lazily by getInstance. That method is synchronized on the class, so concurrent first
    * calls build only one instance.
    */
   public static DocumentManager instance;
   public static DocumentService remote;

   public DocumentManager(boolean enabled) {
      super(enabled);
      remote = ((DocumentService.Factory) null).create();
   }

   public static synchronized DocumentManager getInstance() {
      if (instance == null) {
         instance = new DocumentManager(true);
      }

      return instance;
   }

   public JSONObject fetchClientSpecificDocument(JSONObject request) {
      AppLog.log(AppLog.LEVEL, AppLog.MODULE, AppLog.SUBMODULE, "CALLED fetchClientSpecificDocument");
      // There are no checks or conversions here: a null request or an exception thrown by the
      // service reaches the caller as is.
      return remote.fetchClientSpecificDocument(request);
   }

   public JSONObject fetchMcdAttachment(JSONObject request) {
      AppLog.log(AppLog.LEVEL, AppLog.MODULE, AppLog.SUBMODULE, "CALLED fetchMCDAttachment");
      return remote.fetchMcdAttachment(request);
   }

   public JSONObject getDocumentsById(JSONObject request) {
      AppLog.log(AppLog.LEVEL, AppLog.MODULE, AppLog.SUBMODULE, "CALLED getDocumentsById");
      return remote.getDocumentsById(request);
   }

   public JSONObject getHistoryDocumentsInThread(JSONObject request) {
      AppLog.log(AppLog.LEVEL, AppLog.MODULE, AppLog.SUBMODULE, "CALLED getHistoryDocumentsInThread");
      return remote.getHistoryDocumentsInThread(request);
   }

   public JSONObject getHistoryThreads(JSONObject request) {
      AppLog.log(AppLog.LEVEL, AppLog.MODULE, AppLog.SUBMODULE, "CALLED getHistoryThreads");
      return remote.getHistoryThreads(request);
   }

   public JSONObject insertDocumentsById(JSONObject request) {
      AppLog.log(AppLog.LEVEL, AppLog.MODULE, AppLog.SUBMODULE, "CALLED insertDocumentsById");
      return remote.insertDocumentsById(request);
   }

   public JSONObject startFileBulkDownload(JSONObject request) {
      AppLog.log(AppLog.LEVEL, AppLog.MODULE, AppLog.SUBMODULE, "CALLED startFileBulkDownload");
      return remote.startFileBulkDownload(request);
   }

   public JSONObject updateClientSpecificDocument(JSONObject request) {
      AppLog.log(AppLog.LEVEL, AppLog.MODULE, AppLog.SUBMODULE, "CALLED updateClientSpecificDocument");
      return remote.updateClientSpecificDocument(request);
   }

   public JSONObject updateDocumentsById(JSONObject request) {
      AppLog.log(AppLog.LEVEL, AppLog.MODULE, AppLog.SUBMODULE, "CALLED updateDocumentsById");
      return remote.updateDocumentsById(request);
   }
}
