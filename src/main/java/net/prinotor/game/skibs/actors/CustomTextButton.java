/*
 * A TextButton whose hover look follows a highlight flag instead of the pointer alone. Setting the
 * flag feeds a synthetic enter or exit event into the button's ClickListener, and isOver reports
 * true only when the flag is set and the listener also reports hovering. It also stores one
 * neighbouring actor per direction.
 */
package net.prinotor.game.skibs.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class CustomTextButton extends TextButton implements HighlightableActor{
    
    private boolean isHighlighted;
    private Actor haUp, haRight, haDown, haLeft;
    
    public CustomTextButton(String text, TextButtonStyle style) {
        super (text, style);
        
    }
    
    @Override
    public Actor getDownActor() {
        return haDown;
    }
    @Override
    public Actor getLeftActor() {
        return haLeft;
    }
    @Override
    public Actor getRightActor() {
        return haRight;
    }
    @Override
    public Actor getUpActor() {
        return haUp;
    }
    @Override
    public boolean isHighlighted() {
        return isHighlighted;
    }
    
    @Override
    public boolean isOver() {
        
        // A real pointer hovering an unhighlighted button therefore gives false.
        if (isHighlighted && super.isOver()) return true;
        
        return false;
    }
    
    @Override
    public void setDownActor(Actor a) {
        haDown = a;
    }
    
    @Override
    public void setIsHighlighted(boolean value) {
        isHighlighted = value;
        
        InputEvent event = new InputEvent();
        if (value) {
            event.setType(InputEvent.Type.enter);
            // ClickListener treats pointer -1 as a hover rather than a touch, so enter sets its
            // over state and exit clears it.
            getClickListener().enter(event, getX(), getY(), -1, this);
        } else {
            event.setType(InputEvent.Type.exit);
            getClickListener().exit(event, getX(), getY(), -1, this);
        }
    }
    
    @Override
    public void setLeftActor(Actor a) {
        haLeft = a;
    }
    @Override
    public void setRightActor(Actor a) {
        haRight = a;
    }
    @Override
    public void setUpActor(Actor a) {
        haUp = a;
    }
}
