package com.evsaza.bestface.view;

/**
 * Turns the layout's refreshing state on when run, so the change can be posted to run later.
 */
class RefreshListStartRunnable implements Runnable
{
    final RefreshListLayout layout;
    
    RefreshListStartRunnable(RefreshListLayout layout)
    {
        this.layout = layout;
    }
    
    @Override
    public void run()
    {
        layout.setRefreshing(true);
    }
}
