// Stand-in for the Fyber SDK (not served): the callback of a currency request.
package com.fyber.h;

public interface h {
    void a(com.fyber.d.b response);

    void a(com.fyber.d.a_2 error);

    void a(e error);
}
