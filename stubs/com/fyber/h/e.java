// Stand-in for the Fyber SDK (not served): a request error.
package com.fyber.h;

public class e {
    private final String message;

    public e(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
