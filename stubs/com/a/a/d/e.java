// Stand-in for xUtils 2.x ResponseInfo (obfuscated com.a.a.d.e): the answer of a request.
package com.a.a.d;

public class e<T> {

    public T result;

    public e(T result) {
        this.result = result;
    }
}
