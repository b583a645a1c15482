/*
 * Panel that swings about origin (36, 92) in a decaying wobble. startWobble queues rotations whose
 * swing halves each time and ends with a WobbleEndAction that clears idle, and idle blocks a new
 * wobble while one runs. showHint adds a tick that shrinks from double size, then starts a wobble.
 */
package com.telrorix.board;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.telrorix.ui.GameUtils;

public class WobbleGroup extends Group {
	float ratio = 0.5f;
	boolean idle = false;
	int amplitude = 20;
	float duration = 0.25f;
	
	public WobbleGroup() {
		Image bg = new Image(Assets.targetPanel);
		setSize(bg.getWidth(), bg.getHeight());
		setOrigin(36, 92);
	}
	
	public void startWobble() {
		// Runs only while idle is false. idle starts false, is set here and cleared by WobbleEndAction.
		if(idle) return;
		idle = true;
		
		// swing back and forth with an amplitude halving each time
		SequenceAction sa = Actions.sequence();
		sa.addAction(Actions.rotateBy(amplitude, duration, Interpolation.sineOut));
		// With amplitude 20 the rotations are +20, -30, +15, -7.5, +3.75 and then -1.25, which sum
		// to 0, so the panel ends unrotated; durations go 0.25, 0.5, 0.25, 0.125, 0.0625.
		for(int i=0; i<=3; i++) {
			sa.addAction(Actions.rotateBy((float) Math.pow(-1, i+1)*(scaleFactor(i)+scaleFactor(i+1))*amplitude, duration*2*scaleFactor(i), Interpolation.sine));
		}
		sa.addAction(Actions.rotateBy(-amplitude*scaleFactor(4), duration*scaleFactor(4), Interpolation.sine));
		sa.addAction(new WobbleEndAction(this));
		addAction(sa);
	}
	
	public void showHint() {
		Image img = new Image(Assets.tick);
		GameUtils.centerOrigin(img);
		img.setScale(2);
		img.setPosition(38, 10);
		img.addAction(Actions.sequence(Actions.scaleTo(1f, 1f, 0.5f, Interpolation.sineIn), new WobbleRestartAction(this)));
		addActor(img);
	}
	
	public float scaleFactor(int num) {
		return (float) Math.pow(ratio, num);
	}
	
}
