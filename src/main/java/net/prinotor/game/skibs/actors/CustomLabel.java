/*
 * A Label that, while its highlight flag is set, draws a 3-unit-wide outline in its own colour 10
 * units outside its bounds. It also holds one neighbouring actor per direction for
 * HighlightableActor. The flag and the neighbours are only stored here; other code sets and reads
 * them through the interface methods.
 */
package net.prinotor.game.skibs.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class CustomLabel extends Label implements HighlightableActor {
    
    private boolean isHighlighted;
    /**
     * Neighbours start as null and stay so until a setter is called; nothing checks what is
     * stored.
     */
    private Actor haUp, haRight, haDown, haLeft;
    private final ShapeRenderer shapeRenderer;
    
    public CustomLabel(CharSequence text, Skin skin, String fontName, Color color, ShapeRenderer shapeRenderer) {
        super (text, skin, fontName, color);
        
        this.shapeRenderer = shapeRenderer;
    }
    
    @Override
    public void draw(Batch batch, float parentAlpha) {
       
        // Text is drawn first so the outline lands on top of it.
        super.draw(batch, parentAlpha);
        
        // The batch is ended before the shape renderer begins and restarted at the end, so the two
        // never draw at once and the caller gets its batch back still running.
        if (isHighlighted) {
            // Draw a rectangle around the label
            
            batch.end();
            
            // Enable blending
            Gdx.gl.glEnable(GL20.GL_BLEND);
            
            Gdx.gl.glLineWidth(3);
            
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            
            shapeRenderer.setColor(getColor());
            
            // This gives a 10-unit margin on every side: a 100 by 30 label at (50, 20) gets an
            // outline at (40, 10) sized 120 by 50.
            shapeRenderer.rect(getX() - 10, getY() - 10, getWidth() + 20, getHeight() + 20);
            
            
            shapeRenderer.end();
            
            Gdx.gl.glDisable(GL20.GL_BLEND);
            
            batch.begin();
        }
        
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
    public void setDownActor(Actor a) {
        haDown = a;
    }
    
    @Override
    public void setIsHighlighted(boolean value) {
        isHighlighted = value;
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
