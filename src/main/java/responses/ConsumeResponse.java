package responses;

/** The server's answer to a ConsumeRequest (code 0 is success). */
public class ConsumeResponse extends api.BaseResponse<Object> {
}
