/*
 * Hands application startup to TinkerApplication, passing the delegate ApplicationLike class name
 * and the loader class name as strings.
 */
package com.evsaza.bestface;

import com.tencent.tinker.loader.app.TinkerApplication;

public class LpApplication extends TinkerApplication{
    public LpApplication() {
        super(7,"com.evsaza.bestface.LPApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
