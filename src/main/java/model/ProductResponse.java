/*
 * Models a product listing: Data carries a status, a headline and a list of Product records with
 * identifiers, text, weight, price, currency, stock and type; SelectionResponse extends Product
 * unchanged.
 */
package model;

import annotation.FieldName;
import api.BaseResponse;

import java.util.List;

/**
 * Products response.
 */
public class ProductResponse extends BaseResponse<ProductResponse.Data> {

	/**
	 * Data.
	 */
	public static class Data {

		@FieldName("cb2734aad89a18651637144923")
		public int status;

		@FieldName("0334ec46e51917831637144923")
		public String headline;

		@FieldName("803ae2bafa5480755070117c5e51237b1637144923")
		public List<Product> items;
	}

	/**
	 * Product.
	 */
	public static class Product {

		@FieldName("4492ed3a630ae3471637144923")
		public int id;

		@FieldName("d41ebcfe32debdd81637144923")
		public String code;

		@FieldName("5e5c54d93a3747eec7a303dbc5b727a51637144923")
		public String slug;

		@FieldName("9dba16ec307aa12dd3e1b091de0c4eae1637144923")
		public String brand;

		@FieldName("1ecb455b772e98981637144923")
		public String description;

		/**
		 * weight and price are float, so fractional amounts are held in binary floating point and
		 * may not be exact decimals; for instance 0.1 has no exact float form.
		 */
		@FieldName("fdaea46d85eaf5f31637144923")
		public float weight;

		@FieldName("a811e9fa234a62cf1637144923")
		public float price;

		@FieldName("12f03c77d852d2b635ae3e81d2ecf2e01637144923")
		public String currency;

		@FieldName("59ee07055bff05ae1637144923")
		public int stock;

		@FieldName("86f7fbd628afc8491637144923")
		public String type;
	}
}
