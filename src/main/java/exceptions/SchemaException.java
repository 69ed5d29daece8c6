package exceptions;

/** A message that does not fit its schema, or a schema that is missing. */
public class SchemaException extends Exception {

    /**
     * A checked exception, so callers must handle or declare a schema mismatch.
     */
    public SchemaException(String message) {
        super(message);
    }
}
