package obfuscated;

/**
 * Result carried by a MOS acknowledgement; written as SC=0, 1, 2, 3 in this order.
 */
public enum MosEventResult {
    MOS_EVENT_SUCCESS,
    MOS_EVENT_FAILURE,
    NO_CONTACT_PRESENT,
    NO_GROUP_PRESENT
}
