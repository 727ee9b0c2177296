/*
 * Contract for actors that keep a highlight flag and one linked neighbouring actor for each
 * direction: up, right, down and left.
 */
package net.prinotor.game.skibs.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface HighlightableActor {
    public Actor getDownActor();
    public Actor getLeftActor();
    public Actor getRightActor();
    public Actor getUpActor();
    public boolean isHighlighted();
    public void setDownActor(Actor a);
    public void setIsHighlighted(boolean value);
    public void setLeftActor(Actor a);
    public void setRightActor(Actor a);
    public void setUpActor(Actor a);
}
