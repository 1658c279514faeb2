/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.core.SearchResult: the base of search
 * results, with its error code.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        NETWORK_ERROR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
