package obfuscated;

import com.kn.jni.CdeApi;
import com.kn.jni.KN_ERROR;
import com.kn.jni.SWIGTYPE_p__KN_ERROR;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The talk groups the app holds, by id, and the group it is camped on.
 */
public class GroupManager {
    private static final String TAG = "GroupManager";
    private static final GroupManager instance = new GroupManager();

    /** Filled with the groups the engine reports. */
    public final Map<String, GroupEntry> groups = new ConcurrentHashMap<>();
    public String campedGroupId = "";
    public boolean affiliationMode = false;

    public static GroupManager getInstance() {
        return instance;
    }

    /** Null when the group is not held. */
    public String getGroupName(String groupId) {
        GroupEntry group = groupId == null ? null : groups.get(groupId);
        return group == null ? null : group.getName();
    }

    /** One entry: {"mode": affiliation mode, "defaultgrpId": camped group id}. */
    public synchronized JSONArray getCampedGroups() throws JSONException {
        JSONObject camped = new JSONObject();
        camped.put("mode", affiliationMode);
        camped.put("defaultgrpId", campedGroupId);
        return new JSONArray().put(camped);
    }

    /**
     * Asks the engine to camp on the group. Returns {"errorCode": engine error, "statusCode": true on
     * success}; the camped group changes only on success.
     */
    public synchronized JSONObject campToGroup(String groupId, boolean isAffiliationMode, boolean isUserInitiated) throws JSONException {
        SWIGTYPE_p__KN_ERROR pErr = CdeApi.new_KN_ERROR();
        CdeApi.KN_CampToGroup(groupId, (short) (isAffiliationMode ? 1 : 0), pErr);
        int errorCode = CdeApi.get_enum_KN_ERROR(pErr);
        boolean success = errorCode == KN_ERROR.KN_SUCCESS.swigValue();
        LogHelper.logDebug(TAG, "KN_CampToGroup " + groupId + " userInitiated " + isUserInitiated + " returned " + errorCode);
        if (success) {
            campedGroupId = groupId;
            affiliationMode = isAffiliationMode;
        }
        JSONObject result = new JSONObject();
        result.put("errorCode", errorCode);
        result.put("statusCode", success);
        return result;
    }
}
