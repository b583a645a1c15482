/*
 * Turns a touch gesture into a chain of matching board tiles. touchDown starts a chain on a tile
 * whose top actor is a plain piece. touchDragged either adds a neighbouring tile with the same
 * base name or steps back one tile. touchUp either drops the chain or spends a move and passes
 * screen.matched to flushMatched. The listener's selected tiles and the screen's matched actors
 * are pushed and popped together, one actor per tile, while trail and boardView show the chain on
 * screen.
 */
package com.telrorix.board;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.telrorix.ui.GameUtils;

class BoardTouchListener extends InputListener {
    final BoardScreen screen;
    /**
     * Tiles of the current chain in order; peek is the tile the finger joined last.
     */
    private Array<Image> selected = new Array<>();

    BoardTouchListener(BoardScreen screen) {
        this.screen = screen;
    }

    @Override
    public void touchDragged(InputEvent event, float x, float y, int pointer) {
        // Empty when no chain was started or the last one has ended, so drags then do nothing.
        if (this.selected.size > 0) {
            // Only a tile next to the last chain tile can join or undo; a null result leaves the
            // chain as it is.
            Image tile = this.screen.findNeighbourAt(this.selected.peek(), x, y);
            if (tile != null) {
                if (this.selected.contains(tile, true)) {
                    // moving back onto the previous tile undoes the last link
                    if (this.selected.size <= 1 || !this.selected.get(this.selected.size - 2).equals(tile)) {
                        return;
                    }

                    this.selected.pop();
                    Actor removed = this.screen.matched.pop();
                    this.screen.boardView.markMatches(this.screen.matched);
                    this.screen.trail.reset();
                    if (removed instanceof CandyActor) {
                        ((CandyActor)removed).setSelected(false);
                    }

                    // The sound index follows the chain length and is capped at the last link
                    // sound: stepping back to two tiles plays linkSounds[1].
                    int soundIndex = this.selected.size - 1;
                    if (soundIndex > Assets.linkSounds.length - 1) {
                        soundIndex = Assets.linkSounds.length - 1;
                    }

                    GameUtils.playSound(Assets.linkSounds[soundIndex]);
                    return;
                }

                Array<Actor> fromStack = this.screen.tileActors.get(this.selected.peek().getName());
                Array<Actor> toStack = this.screen.tileActors.get(tile.getName());
                // A tile with no actors on it cannot join the chain.
                if (toStack.size == 0) {
                    return;
                }

                Actor fromActor = fromStack.peek();
                Actor toActor = toStack.peek();
                String fromName = BoardScreen.getBaseName(BoardScreen.getActorName(fromActor));
                String toName = BoardScreen.getBaseName(BoardScreen.getActorName(toActor));
                // Set when the target's candy lies under a lock, so that candy rather than the
                // lock is added to matched.
                boolean toLocked = false;
                // a lock on top hides the candy beneath it
                if (BoardScreen.isLock(fromName) && fromStack.size > 1) {
                    fromName = fromStack.get(fromStack.size - 2).getUserObject().toString();
                }

                if (BoardScreen.isLock(toName) && toStack.size > 1) {
                    toName = toStack.get(toStack.size - 2).getUserObject().toString();
                    toLocked = true;
                }

                // For a target stack [candy, lock], toName is the candy's user object and linked
                // is the candy at index size - 2.
                if (fromName.equals(toName)) {
                    this.screen.trail.addPoint(tile.getX(1), tile.getY(1));
                    Actor linked;
                    if (toLocked) {
                        linked = toStack.get(toStack.size - 2);
                    } else {
                        linked = toStack.peek();
                    }

                    this.screen.matched.add(linked);
                    if (linked instanceof CandyActor) {
                        ((CandyActor)linked).setSelected(true);
                    }

                    this.screen.boardView.markMatches(this.screen.matched);
                    this.selected.add(tile);
                    // Uses the same capped index as the undo path: the third tile in a chain plays
                    // linkSounds[2].
                    int soundIndex = this.selected.size - 1;
                    if (soundIndex > Assets.linkSounds.length - 1) {
                        soundIndex = Assets.linkSounds.length - 1;
                    }

                    GameUtils.playSound(Assets.linkSounds[soundIndex]);
                    return;
                }
            }
        }

    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Chains start only while level.isTimeUp is true, the level is not locked and no
        // popup_window actor is on stage4. touchUp sets isTimeUp to false after each accepted
        // chain.
        if (this.screen.level.isTimeUp && !this.screen.level.isLocked && this.screen.stage4.getRoot().findActor("popup_window") == null) {
            Image tile = this.screen.boardLayout.findImageAt(this.screen.tiles, x, y);
            if (tile != null) {
                Array<Actor> stack = this.screen.tileActors.get(tile.getName());
                if (stack.size == 0) {
                    return false;
                }

                Actor top = stack.peek();
                String name = BoardScreen.getBaseName(BoardScreen.getActorName(top));
                // Stones, ice, locks, bricks, grass, cookies and coins cannot start a chain,
                // though a drag can still reach a candy under a lock.
                if (name.startsWith("stone")) {
                    return false;
                } else if (BoardScreen.isIce(name)) {
                    return false;
                } else if (BoardScreen.isLock(name)) {
                    return false;
                } else if (BoardScreen.isBrick(name)) {
                    return false;
                } else if (BoardScreen.isGrass(name)) {
                    return false;
                } else if (BoardScreen.isCookie(name)) {
                    return false;
                } else if (BoardScreen.isCoin(name)) {
                    return false;
                } else {
                    this.selected.add(tile);
                    this.screen.matched.add(top);
                    if (top instanceof CandyActor) {
                        ((CandyActor)top).setSelected(true);
                    }

                    GameUtils.playSound(Assets.linkSounds[0]);
                    this.screen.trail.addPoint(tile.getX(1), tile.getY(1));
                    // applySelection receives the base name of the starting actor, the same kind
                    // of name later links are compared by.
                    this.screen.boardView.applySelection(name);
                    this.screen.boardView.markMatches(this.screen.matched);
                    this.screen.resetIdle();
                    // Returning true makes scene2d send touchDragged and touchUp for this pointer
                    // to this listener.
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // The visual chain state is cleared before the length check, whatever the outcome.
        this.screen.trail.clear();
        this.screen.boardView.reset();
        this.selected.clear();
        // chains of two or fewer are discarded
        if (this.screen.matched.size <= 2) {
            // Short chains are deselected so that no highlight stays on the board.
            for(int i = 0; i < this.screen.matched.size; ++i) {
                Actor actor = this.screen.matched.get(i);
                if (actor instanceof CandyActor) {
                    ((CandyActor)actor).setSelected(false);
                }
            }

            this.screen.matched.clear();
        } else {
            // A chain of three or more costs one move, goes to flushMatched, and blocks new chains
            // until isTimeUp is set to true again.
            --this.screen.level.movesLeft;
            this.screen.flushMatched();
            this.screen.level.isTimeUp = false;
        }
    }
}
