/*
 * Pairs each constant with an integer code and maps a raw int back to its constant.
 */
package app.model;

public enum ResultCode {
    WRONG(-1),
    RESULT_OK(200),
    ERROR(400),
    EMPTY_DATA(401),
    NO_ANSWER(402);

    private final int errorCode;
    ResultCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Scans the constants in order. An unmatched code such as 404 yields WRONG, and so does -1.
     */
    public static ResultCode valueOf(int code){
        ResultCode rc = WRONG;
        for (ResultCode resultCode: ResultCode.values()) {
            if(resultCode.getErrorCode() == code){
                rc = resultCode;
                break;
            }
        }
        return rc;
    }

}
