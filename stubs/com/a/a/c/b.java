// Stand-in for xUtils 2.x HttpException (obfuscated com.a.a.c.b): why a request failed.
package com.a.a.c;

public class b extends Exception {

    public b(String message) {
        super(message);
    }

    public b(Throwable cause) {
        super(cause);
    }
}
