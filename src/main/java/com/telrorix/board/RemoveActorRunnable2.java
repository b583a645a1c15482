package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Actor;

class RemoveActorRunnable2 implements Runnable {
    final BoardScreen screen;
    private final Actor actor;

    RemoveActorRunnable2(BoardScreen screen, Actor actor) {
        this.screen = screen;
        this.actor = actor;
    }

    @Override
    public void run() {
        // Same body as RemoveActorRunnable: a() then e() on the actor.
        this.actor.remove();
        this.actor.clear();
    }
}
