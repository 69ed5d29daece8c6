package errors;

/** A member could not be made accessible (the role of Gson's JsonIOException). */
public class ReflectiveAccessException extends RuntimeException {

    public ReflectiveAccessException(String message, Throwable cause) {
        super(message, cause);
    }
}
