package responses;

/** The server's answer to a LaunchRequest (code 0 is success). */
public class LaunchResponse extends api.BaseResponse<Object> {
}
