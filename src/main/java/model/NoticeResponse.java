/*
 * Models a single notice with headline, priority, status and type; status and type reuse the
 * @FieldName values given to the same-named fields in other responses.
 */
package model;

import annotation.FieldName;
import api.BaseResponse;

/**
 * Notice response.
 */
public class NoticeResponse extends BaseResponse<NoticeResponse.Notice> {

	/**
	 * Notice.
	 */
	public static class Notice {

		@FieldName("0334ec46e51917831637144923")
		public String headline;

		@FieldName("59ee07055bff05ae1637144923")
		public int priority;

		@FieldName("cb2734aad89a18651637144923")
		public int status;

		@FieldName("86f7fbd628afc8491637144923")
		public String type;
	}
}
