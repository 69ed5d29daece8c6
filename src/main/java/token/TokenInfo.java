package token;

/** Token data of the server's answers. */
public class TokenInfo {

    /** The token of a record (model.Record.Detail); no field of it is read. */
    public static class Token {
    }
}
