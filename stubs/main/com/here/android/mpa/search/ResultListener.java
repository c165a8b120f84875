// Stand-in for the HERE map SDK (com.here.android.mpa.search.ResultListener): result callback of a search request.
package com.here.android.mpa.search;

public interface ResultListener<T> {
    void onCompleted(T data, ErrorCode error);
}
