/*
 * Click handler for a group-application row's reject button; on click it passes the message
 * captured at bind time to the owning adapter's listener.onReject.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.push.model.ApplyForGroupMessage;

class RejectClickListener implements View.OnClickListener
	{
		final GroupMessageAdapter owner;
		final ApplyForGroupMessage message;
		
		RejectClickListener(GroupMessageAdapter owner, ApplyForGroupMessage message)
		{
			this.owner = owner;
			this.message = message;	
		}
		
		@Override
		public void onClick(View v) 
		{
			owner.listener.onReject(message); 
		}
	}
