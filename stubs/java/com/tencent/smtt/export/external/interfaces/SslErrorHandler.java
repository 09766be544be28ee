// Stand-in for the Tencent X5 web view (its browser core downloads at run time; not usable here).
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void proceed();

    void cancel();
}
