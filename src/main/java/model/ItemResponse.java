/*
 * Wraps a status code and a single Catalog.Product in the Data payload of a BaseResponse.
 */
package model;

import annotation.FieldName;
import api.BaseResponse;

/**
 * Single item response.
 */
public class ItemResponse extends BaseResponse<ItemResponse.Data> {

	/**
	 * Data.
	 */
	public static class Data {

		@FieldName("cb2734aad89a18651637144923")
		public int status;

		@FieldName("daaeaf737d7d8e7435ae3e81d2ecf2e01637144923")
		public Catalog.Product item;
	}
}
