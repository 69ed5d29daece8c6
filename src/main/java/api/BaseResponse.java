package api;

/**
 * The envelope of a server answer: a result code (0 is success), its message, and the payload.
 */
public class BaseResponse<T> {

    /**
     * Checked first; message explains any nonzero code, and data is read only on success.
     */
    public long code;

    public String message;

    public T data;
}
