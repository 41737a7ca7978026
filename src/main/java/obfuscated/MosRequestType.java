package obfuscated;

/**
 * Requests the MOS server sends to the test peer; MosBluetoothServer.sendRequest writes each as
 * "ET=n;SI=..;VI=..;" with n = 8, 9, 10, 11, 13, 14, 15, 16, 17, 18, 21, 22, 23, 25, 26, 27 in
 * this order.
 */
public enum MosRequestType {
    TALK_PERMIT_REQ,
    FIRST_PACKET_RECEIVED_REQ,
    TALK_BUSRT_END_REQ,
    FIRST_PACKET_SENT_REQ,
    SIP_REQUEST_SENT,
    SIP_RESPONSE_SUCCESS,
    SIP_RESPONSE_FAILURE,
    MEDIA_NAT_OUT,
    MEDIA_NAT_IN,
    MEDIA_NAT_FAILURE,
    PTX_TEXT_SEND_SUCCESS,
    PTX_TEXT_SEND_FAILURE,
    CALL_PREEMPTED_INFO,
    CHANNEL_SWITCH_SUCCESS,
    CHANNEL_SWITCH_FAILURE,
    HOOK_SIGNALLING_CALL_ALERT
}
