package com.evsaza.bestface.view;

/**
 * Turns the layout's refreshing state off when run; it is the counterpart of the start runnable.
 */
class RefreshListStopRunnable implements Runnable
{
    final RefreshListLayout layout;
    
    RefreshListStopRunnable(RefreshListLayout layout)
    {
        this.layout = layout;
    }
    
    @Override
    public void run()
    {
        layout.setRefreshing(false);
    }
}
