/*
 * Carries one string message as the body of a BaseResponse.
 */
package model;

import annotation.FieldName;
import api.BaseResponse;

/**
 * Message response.
 */
public class MessageResponse extends BaseResponse<MessageResponse.Body> {

	/**
	 * Message body.
	 */
	public static class Body {

		@FieldName("883cf6a502c190a51637144923")
		public String message;
	}
}
