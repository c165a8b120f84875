// Stand-in for the HERE map SDK (com.here.android.mpa.search.ErrorCode): outcome of a search request.
package com.here.android.mpa.search;

public enum ErrorCode { NONE, INVALID_PARAMETERS, NOT_FOUND }
