// Stand-in for xUtils 2.x ResponseInfo (com.lidroid.xutils.http.ResponseInfo): the answer of a request.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
