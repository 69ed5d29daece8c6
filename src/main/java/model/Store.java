/*
 * Declares the store index model. Index gathers a version string, category Groups, option and rule
 * lists keyed by string, nested label maps, Weights, free-form extras and per-key Timing values,
 * and Choice pairs a label with an Index. Slot, the payload type given to BaseResponse, has no
 * fields. Slot, Option, Rule, Timing, Index and Weights are inner classes, while Groups, Category
 * and Choice are static nested.
 */
package model;

import annotation.FieldName;
import api.BaseResponse;

import java.util.List;
import java.util.Map;

/**
 * Store model.
 */
public class Store extends BaseResponse<Store.Slot> {

	/**
	 * Slot.
	 */
	public class Slot {
	}

	/**
	 * Option.
	 */
	public class Option {

		@FieldName("f5a40d2464ae71d61637144923")
		public String name;

		@FieldName("f07d860b9d9e421e82e18085900249be1637144923")
		public int value;

		@FieldName("cce4cf605448051c9c4cddd9e5acb9621637144923")
		public int count;
	}

	/**
	 * Rule.
	 */
	public class Rule {

		@FieldName("f5a40d2464ae71d61637144923")
		public String name;

		@FieldName("c33ecd80883f8ab54331c82d13807c231637144923")
		public int priority;

		@FieldName("f07d860b9d9e421e82e18085900249be1637144923")
		public int value;
	}

	/**
	 * Timing.
	 */
	public class Timing {

		/**
		 * durationMillis is a long while interval is an int, so only the duration can exceed the
		 * int range of about 2.1 billion.
		 */
		@FieldName("dd0b744b40093b1dd3e1b091de0c4eae1637144923")
		public long durationMillis;

		@FieldName("0771670b1f3295f71637144923")
		public int interval;
	}

	/**
	 * Index.
	 */
	public class Index {

		@FieldName("9296524e20d665f91637144923")
		public String version;

		@FieldName("2abcf0d10457afa01637144923")
		public Groups groups;

		@FieldName("3b4fc6cec094ebfb1637144923")
		public Map<String, List<Option>> byCode;

		@FieldName("1b7c712561ad15c35b589be265aa95421637144923")
		public Map<String, List<Option>> options;

		/**
		 * labels maps each key to a second map of strings; its explicit null matches the default.
		 */
		@FieldName("40cdf1422305f64d1bfcac6e2da824891637144923")
		public Map<String, Map<String, String>> labels = null;

		@FieldName("017635d67b3d6ab935ae3e81d2ecf2e01637144923")
		public Map<String, List<Rule>> rules;

		@FieldName("8f868606bf4837fa1637144923")
		public Weights weights;

		@FieldName("d84f1c3d82725a6da8049c3963772af71637144923")
		public Map<String, Object> extras;

		@FieldName("74f187db8e13381e8d2cd254a97e44531637144923")
		public Map<String, Timing> timings;
	}

	/**
	 * Weights.
	 */
	public class Weights {

		@FieldName("32a5f411e242af9357a364fbfbce832b8afbcf39406622b1fcd2d837a33049fe1637144923")
		public float factor = 0f;
	}

	/**
	 * Groups.
	 */
	public static class Groups {

		@FieldName("2abcf0d10457afa01637144923")
		public List<Category> primary;

		@FieldName("90816605334e2a791637144923")
		public List<Category> secondary;
	}

	/**
	 * Category.
	 */
	public static class Category {

		@FieldName("56c0f42c822ab7a81637144923")
		public String name;

		@FieldName("019e8d1b73d277ee4492ed3a630ae3471637144923")
		public String code;
	}

	/**
	 * Choice.
	 */
	public static class Choice {

		@FieldName("f967ee2fc90c41f31637144923")
		public String label = null;

		/**
		 * Choice is static but Index is an inner class, so filling index needs an Index created
		 * through a Store instance, for example store.new Index().
		 */
		@FieldName("e029f5c5c84e70961637144923")
		public Index index = null;
	}
}
