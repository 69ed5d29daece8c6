package model;

import annotation.FieldKey;
import api.BaseResponse;

import java.util.List;

/**
 * Groups response.
 */
public class GroupResponse extends BaseResponse<GroupResponse.Data> {

	/**
	 * Data.
	 */
	public static class Data {

		/**
		 * Each group's timing reuses the Store.Timing type.
		 */
		@FieldKey("d1b22ffe8b1f02d6a8049c3963772af71637144923")
		public List<Group> groups;

		@FieldKey("cb2734aad89a18651637144923")
		public int status;
	}

	/**
	 * Group.
	 */
	public static class Group {

		@FieldKey("57e4bc1c858f11ab1637144923")
		public List<Label> labels;

		/**
		 * Timing is an inner class of Store, not a nested static one.
		 */
		@FieldKey("912283f0ebf544821dd248522d1dd6791637144923")
		public Store.Timing timing;

		@FieldKey("4492ed3a630ae3471637144923")
		public int id;
	}

	/**
	 * Label.
	 */
	public static class Label {

		/**
		 * Labels hold three String fields, and any one of them is null if its key is absent.
		 */
		@FieldKey("b02546cacd3523981637144923")
		public String code;

		@FieldKey("b7f35eb33cd586b51637144923")
		public String text;

		@FieldKey("56c0f42c822ab7a81637144923")
		public String name;
	}
}
