package obfuscated;

/**
 * Client types.
 */
public enum ClientType {
    
    /** Invalid client type.  */
    ENUM_INVALID_CLIENT_TYPE(0),
    /** Handset configuration. */
    ENUM_HANDSET_CLIENT,
    /** Desktop configuration. */
    ENUM_DESKTOP_CLIENT,
    ENUM_DISPATCH_CLIENT,
    ENUM_INTER_OP_DONOR_RADIO,
    /** Wifi only client is set.  */
    ENUM_WIFI_ONLY_CLIENT,
    ENUM_THIRD_PARTY_POC_CLIENT,
    ENUM_NNI_ALIAS_MDN_CLIENT,
    ENUM_NNI_GROUP_MDN_CLIENT,
    /** Reserved Client Config TYPE - 1  */
    ENUM_RESERVED_CLIENT1,
    ENUM_CROSS_CARRIER_CLIENT,
    /** Reserved Client Config TYPE  */
    ENUM_RESERVED_CLIENT,
    /* Third Party Dispatchers Client */
    ENUM_THIRD_PARTY_DISPATCHER_CLIENT,
    /** Third Party Mobile Client */
    ENUM_THIRD_PARTY_MOBILE_CLIENT,
    /*For PTT Radio, when deployed as a Handset (a.k.a regular handset)*/
    ENUM_PTT_RADIO_HANDSET,
    /*For PTT Radio, when deployed as a cross-carrier*/
    ENUM_PTT_RADIO_CROSS_CARRIER,
    /*For Wifi-0nly PTT Radio (No cellular)*/
    ENUM_PTT_RADIO_WIFI_ONLY,
    ENUM_SG_MDN_CLIENT;


    /**
     * A constant with an explicit code resets the shared counter. Each later constant takes the
     * next value, giving INVALID 0, HANDSET 1 and so on up to SG_MDN 17.
     */
    final public int code;

    /**
     * Inserting a constant here shifts the codes of every constant after it.
     */
    private ClientType() {
        this.code = ClientTypeOrdinals.nextOrdinal();
    }

    private ClientType(int code) {
        this.code = code;
        ClientTypeOrdinals.setCounter(code + 1);
    }

    public final int getCode() {
        return code;
    }

    /**
     * Tries the array index first, which matches when codes equal declaration positions. Otherwise
     * it scans all constants. An unknown code throws IllegalArgumentException.
     */
    public static ClientType fromCode(int code) {
        ClientType[] tmp = ClientType.class.getEnumConstants();
        if(code < tmp.length &&  code >= 0){

            ClientType element = tmp[code];
            if(element.code == code) return element;
        }

        for(ClientType e:tmp)
        {
            if(e.code == code) return e;
        }
        throw new IllegalArgumentException("No enum " + ClientType.class + " with value " + code);
    }

    /** Hands out codes to constants declared without an explicit one. */
    public static class ClientTypeOrdinals {
        /**
         * The counter is read while the enum is initialized, so codes are fixed after that.
         */
        public static int counter = 0;
        public static int nextOrdinal() {
            return counter++;
        }
        public static int setCounter(int c) { counter = c; return counter;}
    }
}
