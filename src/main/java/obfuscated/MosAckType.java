package obfuscated;

/**
 * Acknowledgements the MOS server sends to the test peer; MosBluetoothServer.sendAck writes each
 * as "EA=n;SI=..;VI=..;SC=..;" with n = 3, 4, 5, 6, 7, 12, 19, 20, 24 in this order.
 */
public enum MosAckType {
    PRIVATE_CALL_ACK,
    GROUP_CALL_ACK,
    FLOOR_REQUESTED_ACK,
    FLOOR_RELEASE_ACK,
    END_CALL_ACK,
    NETWORK_ROUND_TRIP_ACK,
    SELECT_FIRST_PTX_CONTACT_ACK,
    SEND_PTX_TEXT_ACK,
    CHANNEL_SWITCH_REQUEST_ACK
}
