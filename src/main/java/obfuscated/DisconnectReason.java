/*
 * Lists the disconnection reasons, each holding a fixed integer code; building each constant also
 * writes that code plus one into StateHolder.
 */
package obfuscated;

public enum DisconnectReason {

    /**
     * 正常断开
     * Normal disconnection
     */
    ENUM_NORMAL(0),
    /**
     * 手动断开
     * Manual disconnection
     */
    ENUM_DISCONNECTED_BY_USER(1),
    ;


    DisconnectReason(int code) {
        this.code = code;
        // Constants are built in declaration order, so StateHolder.value ends at 2 once the enum
        // is set up.
        StateHolder.setValue(code + 1);
    }



    public int getCode() {
        return code;
    }
    public final int code;
    public static class StateHolder{
        public static int value;
        public static int setValue(int newValue){
            value = newValue;
            return newValue;
        }


    }

}
