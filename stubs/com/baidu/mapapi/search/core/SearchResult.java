// Stand-in for the Baidu search SDK: a search's outcome.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public ERRORNO error;

	/**
	 * Only two of the Baidu SDK's error codes.
	 */
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}
}
