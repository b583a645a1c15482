package com.telrorix.board;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.telrorix.ui.GameUtils;

public class WobbleGroup extends Group {
	float ratio = 0.5f;
	boolean idle = true;
	int amplitude = 20;
	float duration = 0.25f;
	
	public WobbleGroup() {
		Image bg = new Image(Assets.targetPanel);
		setSize(bg.getWidth(), bg.getHeight());
		e(36, 92);
	}
	
	public void startWobble() {
		// Runs only while idle is false. idle starts true and is cleared only by WobbleEndAction.
		if(idle) return;
		idle = true;
		
		// swing back and forth with an amplitude halving each time
		SequenceAction sa = Actions.sequence();
		sa.addAction(Actions.a(amplitude, duration, Interpolation.x));
		// With amplitude 20 and ratio 0.5 the steps are 20, -30, 15, -7.5, 3.75, -1.25, which sum
		// to 0.
		for(int i=0; i<=3; i++) {
			sa.addAction(Actions.a((float) Math.pow(-1, i+1)*(scaleFactor(i)+scaleFactor(i+1))*amplitude, duration*2*scaleFactor(i), Interpolation.v));
		}
		sa.addAction(Actions.a(-amplitude*scaleFactor(4), duration*scaleFactor(4), Interpolation.v));
		sa.addAction(new WobbleEndAction(this));
		addAction(sa);
	}
	
	public void showHint() {
		Image img = new Image(Assets.tick);
		GameUtils.centerOrigin(img);
		img.h(2);
		img.setPosition(38, 10);
		img.addAction(Actions.a(Actions.c(1f, 1f, 0.5f, Interpolation.w), new WobbleRestartAction(this)));
		addActor(img);
	}
	
	/**
	 * ratio to the power num: 1, 0.5, 0.25, ... for ratio 0.5.
	 */
	public float scaleFactor(int num) {
		return (float) Math.pow(ratio, num);
	}
	
}
