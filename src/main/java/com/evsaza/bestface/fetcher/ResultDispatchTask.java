/*
 * Delivers the end of a successful batch chain on the main looper. A single-name request succeeds
 * only when the last card parsed matches the requested name. Otherwise it fails, as when the
 * server returned no card or only group entries. A multi-name request reports success with null,
 * so callers read results from the cache.
 */
package com.evsaza.bestface.fetcher;

class ResultDispatchTask implements Runnable {
    final BatchResponseParser parser;
    final String lastUserName;
    final FriendInfo lastInfo;

    ResultDispatchTask(BatchResponseParser parser, String lastUserName, FriendInfo lastInfo) {
        this.parser = parser;
        this.lastUserName = lastUserName;
        this.lastInfo = lastInfo;
    }

    @Override
    public void run() {
        if (parser.request.singleQuery) {
            if (lastUserName != null && lastUserName.equals(parser.request.singleUserName)) {
                parser.request.callback.onSuccess(lastInfo);
            } else {
                parser.request.callback.onFailure();
            }
        } else {
            parser.request.callback.onSuccess(null);
        }
    }
}
