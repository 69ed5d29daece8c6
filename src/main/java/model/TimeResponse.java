/*
 * Holds a single int time value as the Data payload of a BaseResponse.
 */
package model;

import annotation.FieldName;
import api.BaseResponse;

/**
 * Time response.
 */
public class TimeResponse extends BaseResponse<TimeResponse.Data> {

	/**
	 * Data.
	 */
	public static class Data {

		@FieldName("3094201598d9b5991637144923")
		public int time;
	}
}
