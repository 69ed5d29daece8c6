/*
 * Models a response whose payload is a list of entries, each an integer score and id; the list
 * stays null if never assigned, so check it before iterating.
 */
package model;

import annotation.FieldName;
import api.BaseResponse;

import java.util.List;

/**
 * Entry list response.
 */
public class EntryListResponse extends BaseResponse<EntryListResponse.Payload> {

	/**
	 * Payload.
	 */
	public static class Payload {

		@FieldName("b7c9ddde45c6088b1637144923")
		public List<Entry> entries;
	}

	/**
	 * Entry.
	 */
	public static class Entry {

		@FieldName("0334ec46e51917831637144923")
		public int score;

		@FieldName("4492ed3a630ae3471637144923")
		public int id;
	}
}
