/*
 * Models a response whose Data holds a status code and a list of groups, each group carrying its
 * own labels, an id and a Store.Timing value.
 */
package model;

import annotation.FieldName;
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

		@FieldName("d1b22ffe8b1f02d6a8049c3963772af71637144923")
		public List<Group> groups;

		@FieldName("cb2734aad89a18651637144923")
		public int status;
	}

	/**
	 * Group.
	 */
	public static class Group {

		@FieldName("57e4bc1c858f11ab1637144923")
		public List<Label> labels;

		/**
		 * Store.Timing is a non-static inner class of Store, so building one requires an enclosing
		 * Store instance.
		 */
		@FieldName("912283f0ebf544821dd248522d1dd6791637144923")
		public Store.Timing timing;

		@FieldName("4492ed3a630ae3471637144923")
		public int id;
	}

	/**
	 * Label.
	 */
	public static class Label {

		@FieldName("b02546cacd3523981637144923")
		public String code;

		@FieldName("b7f35eb33cd586b51637144923")
		public String text;

		@FieldName("56c0f42c822ab7a81637144923")
		public String name;
	}
}
