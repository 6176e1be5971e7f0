package app.api.request;

/**
 * One server reply: the envelope {"success", "returnCode", "displayMessage", "result"} with the
 * result already read as T. A request that got no reply at all (no connection, timeout) is a
 * failed response marked as such; isSessionExpired() tells it apart, and callers offer to keep
 * the data offline then.
 */
public class ApiResponse<T> {

    /** Return code the server sends when the session token is no longer valid. */
    public static final String SESSION_EXPIRED_CODE = "E03";

    public boolean success;
    public String returnCode;
    public String displayMessage;
    public T result;
    public boolean noReply;

    public ApiResponse() {
    }

    public ApiResponse(boolean success, String returnCode, String displayMessage, T result) {
        this.success = success;
        this.returnCode = returnCode;
        this.displayMessage = displayMessage;
        this.result = result;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public T getResult() {
        return result;
    }

    /**
     * True when the server could not be reached, so no answer (and no live session) was had.
     */
    public boolean isSessionExpired() {
        return noReply;
    }
}
