package model;

import annotation.FieldKey;
import api.BaseResponse;

import java.util.List;
import java.util.Map;

/**
 * Store model.
 */
public class Store extends BaseResponse<Catalog.Weights> {

	/**
	 * Option.
	 */
	public class Option {

		/**
		 * Option and Rule share the same keys for name and value, so both read those entries the
		 * same way.
		 */
		@FieldKey("f5a40d2464ae71d61637144923")
		public String name;

		@FieldKey("f07d860b9d9e421e82e18085900249be1637144923")
		public int value;

		@FieldKey("cce4cf605448051c9c4cddd9e5acb9621637144923")
		public int count;
	}

	/**
	 * Rule.
	 */
	public class Rule {

		@FieldKey("f5a40d2464ae71d61637144923")
		public String name;

		@FieldKey("c33ecd80883f8ab54331c82d13807c231637144923")
		public int priority;

		@FieldKey("f07d860b9d9e421e82e18085900249be1637144923")
		public int value;
	}

	/**
	 * Timing.
	 */
	public class Timing {

		/**
		 * This is the only long field in these models. Interval is an int.
		 */
		@FieldKey("dd0b744b40093b1dd3e1b091de0c4eae1637144923")
		public long durationMillis;

		@FieldKey("0771670b1f3295f71637144923")
		public int interval;
	}

	/**
	 * Index.
	 */
	public class Index {

		@FieldKey("9296524e20d665f91637144923")
		public String version;

		/**
		 * Groups.primary below uses this same key, so the key sits at two nesting levels.
		 */
		@FieldKey("2abcf0d10457afa01637144923")
		public Groups groups;

		/**
		 * Map values are lists of the inner Option class. A missing map reads as null.
		 */
		@FieldKey("3b4fc6cec094ebfb1637144923")
		public Map<String, List<Option>> byCode;

		@FieldKey("1b7c712561ad15c35b589be265aa95421637144923")
		public Map<String, List<Option>> options;

		/**
		 * The explicit null matches the default for reference fields.
		 */
		@FieldKey("40cdf1422305f64d1bfcac6e2da824891637144923")
		public Map<String, Map<String, String>> labels = null;

		@FieldKey("017635d67b3d6ab935ae3e81d2ecf2e01637144923")
		public Map<String, List<Rule>> rules;

		@FieldKey("8f868606bf4837fa1637144923")
		public Weights weights;

		@FieldKey("d84f1c3d82725a6da8049c3963772af71637144923")
		public Map<String, Object> extras;

		@FieldKey("74f187db8e13381e8d2cd254a97e44531637144923")
		public Map<String, Timing> timings;
	}

	/**
	 * Weights.
	 */
	public class Weights {

		/**
		 * The explicit 0f is the same as the default for a float field.
		 */
		@FieldKey("32a5f411e242af9357a364fbfbce832b8afbcf39406622b1fcd2d837a33049fe1637144923")
		public float factor = 0f;
	}

	/**
	 * Groups.
	 */
	public static class Groups {

		/**
		 * The same key binds Index.groups above. Here it fills a list of categories.
		 */
		@FieldKey("2abcf0d10457afa01637144923")
		public List<Category> primary;

		@FieldKey("90816605334e2a791637144923")
		public List<Category> secondary;
	}

	/**
	 * Category.
	 */
	public static class Category {

		/**
		 * GroupResponse.Label.name uses this same key.
		 */
		@FieldKey("56c0f42c822ab7a81637144923")
		public String name;

		@FieldKey("019e8d1b73d277ee4492ed3a630ae3471637144923")
		public String code;
	}

	/**
	 * Choice.
	 */
	public static class Choice {

		/**
		 * Address.city uses this same key, typed as a String in both places.
		 */
		@FieldKey("f967ee2fc90c41f31637144923")
		public String label = null;

		@FieldKey("e029f5c5c84e70961637144923")
		public Index index = null;
	}
}
