/*
 * Holds a step view and a coordinate pair so that a later run call draws the steps at that
 * position.
 */
package com.evsaza.bestface.view;

class ActionStepRunnable implements Runnable {

	final ActionStepView stepView;
	final int posX;
	final int posY;

	ActionStepRunnable(ActionStepView stepView, int posX, int posY) {
		this.stepView = stepView;
		this.posX = posX;
		this.posY = posY;
	}

	@Override
	public void run() {
		stepView.drawSteps(posX, posY);
	}

}
