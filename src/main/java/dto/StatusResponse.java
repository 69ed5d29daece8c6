package dto;

/** The server's answer to an order action: its code (0 is success) and message. */
public class StatusResponse extends api.BaseResponse<Object> {
}
