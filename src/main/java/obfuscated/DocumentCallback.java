/*
 * Callback contract extending Marker: start, completion and failure signals, plus hooks that
 * receive a JSON object or arrays of threads and documents.
 */
package obfuscated;

import org.json.JSONArray;
import org.json.JSONObject;

public interface DocumentCallback extends Marker {
   void onStarted();

   void onCompleted();

   void onObjectReceived(JSONObject response);

   void onThreadsLoaded(JSONArray threads);

   void onDocumentsLoaded(JSONArray documents);

   void onUpdated(JSONArray documents);

   void onFailed();
}
