// Stand-in for the Baidu search SDK (com.baidu.mapapi.search.core.SearchResult), which no registry
// serves.
package com.baidu.mapapi.search.core;

/**
 * Base of search results: NO_ERROR when the search found something.
 */
public class SearchResult {

	public enum ERRORNO {
		NO_ERROR,
		/** Nothing matches the search. */
		RESULT_NOT_FOUND
	}

	public ERRORNO error;

	protected SearchResult(ERRORNO error) {
		this.error = error;
	}
}
