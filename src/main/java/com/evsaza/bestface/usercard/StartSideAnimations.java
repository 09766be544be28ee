/*
 * Runnable that, when run, starts the host fragment's left fly-in animation on
 * companyAndPhoneLayout and its right fly-in on enterShopLayout.
 */
package com.evsaza.bestface.usercard;

class StartSideAnimations implements Runnable
{
	final UserCardFragment3 host;
	
	StartSideAnimations(UserCardFragment3 fragment)
	{
		this.host = fragment;
	}

	@Override
	public void run()
	{
		host.companyAndPhoneLayout.startAnimation(host.leftFlyInAnim);
		host.enterShopLayout.startAnimation(host.rightFlyInAnim);
	}
}
