/*
 * Describes the cart payload that BaseResponse is parameterized with. CartItem holds one item's
 * public fields, each tagged with a @FieldName value, and nests the Address and ShippingInfo
 * classes declared alongside it, plus Catalog.Detail and Store.Index from other model classes.
 * None of the classes has methods or declared constructors, so the fields are read and written
 * directly.
 */
package model;

import annotation.FieldName;
import api.BaseResponse;

/**
 * Cart response.
 */
public class CartResponse extends BaseResponse<CartResponse.CartItem> {

	/**
	 * Cart item.
	 */
	public static class CartItem {

		/**
		 * Numeric fields such as stock, price, weight and quantity are primitives, so one that is
		 * never assigned stays 0 rather than null, and an absent value cannot be told apart from a
		 * real zero.
		 */
		@FieldName("b5f696103ac4b7cb45113c2d991716251637144923")
		public int stock;

		@FieldName("a30641fba9a8d795f0cebd9bb796aa531637144923")
		public int price;

		@FieldName("5053d9c27d33483de24ebe5d2a2713df1637144923")
		public String imageUrl;

		@FieldName("f795550b3b1d692d1637144923")
		public String color;

		@FieldName("dbeabd1ec1ba0b288d326dd30dd037491637144923")
		public String sku;

		@FieldName("faf6335f200a002935ae3e81d2ecf2e01637144923")
		public int weight;

		@FieldName("86f7fbd628afc8491637144923")
		public String type;

		@FieldName("59f5574768645d3c784ad4d14ae800561637144923")
		public String category;

		@FieldName("b98ab0350674b4be8529414d358a72041637144923")
		public String coupon;

		@FieldName("fe57ded4d9ac25dc541e0c0c6648da2859499e17a8cfc1b61637144923")
		public String description;

		@FieldName("e4dc68ea0cdd6fc31637144923")
		public int quantity;

		/**
		 * options, attributes and extra are typed as Object, so they accept any value, and readers
		 * must check and cast it before use.
		 */
		@FieldName("e4bb0594c47e8cd735ae3e81d2ecf2e01637144923")
		public Object options;

		@FieldName("8b2dfe54ff9b93bf94cedf5baa60274c1637144923")
		public Object attributes;

		@FieldName("7044db46e6a3f4beaa70914413c89b4f1637144923")
		public Object extra;

		@FieldName("11bba069f7cadc0a1637144923")
		public boolean checked;

		@FieldName("e37aca040e91527c1637144923")
		public String tag;

		@FieldName("50b58247cf1784bd1637144923")
		public String brand;

		@FieldName("943f0c761dbc68f41637144923")
		public int minQuantity;

		@FieldName("935321ce1ec8ac2744d640fa15d64a3e01aa342016e7e27e1637144923")
		public float rating;

		@FieldName("b5f696103ac4b7cba9fbd2578eee3b9a1637144923")
		public String title;

		@FieldName("fe57ded4d9ac25dc4f8d3493263ebda124299af41e53beae1637144923")
		public Address address;

		@FieldName("22305a5242913ea81637144923")
		public ShippingInfo shipping;

		/**
		 * Initializing detail and note to null matches the default for reference fields and
		 * changes no behaviour.
		 */
		@FieldName("a7d7c66f688464bb1637144923")
		public Catalog.Detail detail = null;

		@FieldName("a9eea6324cf689b2a8049c3963772af71637144923")
		public int discount;

		/**
		 * Store.Index is an inner, non-static class of Store, so creating an instance needs an
		 * enclosing Store object.
		 */
		@FieldName("e029f5c5c84e70961637144923")
		public Store.Index index;

		@FieldName("349043101dcd96a01637144923")
		public String note = null;

		@FieldName("07fa950c66f37adfeec82579510bcdbc1637144923")
		public int rank;
	}

	/**
	 * Address.
	 */
	public static class Address {

		@FieldName("5b89a2c7ef24f24f1637144923")
		public int countryId;

		@FieldName("b3a6e529ac9e3ef62efdd2baf7e6392e1637144923")
		public int regionId;

		@FieldName("f967ee2fc90c41f31637144923")
		public String city;

		@FieldName("0244cb5f93eb5afc1637144923")
		public String zip;
	}

	/**
	 * Shipping info.
	 */
	public static class ShippingInfo {

		@FieldName("c537dc918ec0b84b1637144923")
		public boolean taxable;

		@FieldName("a7e44083b7f382a61637144923")
		public boolean free;

		@FieldName("dda3c45b7622717a1637144923")
		public String label;

		@FieldName("84c690e17908f0c01637144923")
		public boolean enabled;

		@FieldName("4fc9719c3548e0bb1637144923")
		public String carrier;

		@FieldName("348d2655bc5282ac1637144923")
		public String md5;

		@FieldName("4ba9aed65d9235981637144923")
		public String url;

		@FieldName("c20ba31af2ee28a11637144923")
		public String ver;
	}
}
