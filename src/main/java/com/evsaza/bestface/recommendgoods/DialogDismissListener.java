/*
 * Runs when the search-rule dialog is dismissed. If the search response reported more rows than
 * the server returned, it asks the activity to show the help dialog, which opens only while
 * showHelpPending is set.
 */
package com.evsaza.bestface.recommendgoods;

import android.content.DialogInterface;

class DialogDismissListener implements
                DialogInterface.OnDismissListener {
            final GoodsSearchCallback callback;
            final boolean hasMore;

            DialogDismissListener(GoodsSearchCallback callback, boolean hasMore) {
                this.callback = callback;
                this.hasMore = hasMore;
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (hasMore)
                    callback.activity.showHelpDialog();
            }

        }
