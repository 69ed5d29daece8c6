package model;

import api.BaseResponse;

/**
 * Selection response.
 */
public class SelectionResponse extends BaseResponse<SelectionResponse.Selection> {

	/**
	 * Selection.
	 */
	public static class Selection extends ProductResponse.Product {
	}
}
