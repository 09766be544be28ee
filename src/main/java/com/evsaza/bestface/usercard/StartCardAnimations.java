/*
 * Runnable that, when run, starts the host fragment's shake-in animation on provideImg and
 * requireImg and its little right fade-in on provideText and requireText, all read from the host
 * at run time.
 */
package com.evsaza.bestface.usercard;

class StartCardAnimations implements Runnable
{
	final UserCardFragment3 host;
	
	StartCardAnimations(UserCardFragment3 fragment)
	{
		this.host = fragment;
	}

	@Override
	public void run()
	{
		host.provideImg.startAnimation(host.shakeInAnim);
		host.requireImg.startAnimation(host.shakeInAnim);
		host.provideText.startAnimation(host.littleRightFadeInAnim);
		host.requireText.startAnimation(host.littleRightFadeInAnim);
	}
}
