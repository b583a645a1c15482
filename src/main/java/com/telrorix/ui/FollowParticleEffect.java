/*
 * Particle effect that, after each update, moves its position to the centre of the target actor
 * (align 1 is centre) so it follows a moving actor. With no target it stays where it was last
 * placed.
 */
package com.telrorix.ui;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class FollowParticleEffect extends ParticleEffect {

    Actor target;

    @Override
    public void update(float delta) {
        super.update(delta);
        // keep the effect centred on the followed actor
        if (target != null) {
            setPosition(target.getX(1), target.getY(1));
        }
    }

    public void setTarget(Actor target) {
        this.target = target;
    }
}
