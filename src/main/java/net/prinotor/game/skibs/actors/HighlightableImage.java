/*
 * An Image that outlines its own bounds with a 3-unit line in its own colour while highlighted,
 * and stores one neighbouring actor per direction for HighlightableActor. Only draw reads the
 * flag; the neighbours are just held for other code.
 */
package net.prinotor.game.skibs.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class HighlightableImage extends Image implements HighlightableActor {
    
    private boolean isHighlighted;
    private Actor haUp, haRight, haDown, haLeft;
    private final ShapeRenderer shapeRenderer;
    
    public HighlightableImage (Texture texture, ShapeRenderer shapeRenderer) {
        super(texture);
        
        this.shapeRenderer = shapeRenderer;
        
    }
    
    @Override
    public void draw(Batch batch, float parentAlpha) {
       
        super.draw(batch, parentAlpha);
        
        // The caller's batch is ended so the shape renderer can draw, then begun again before
        // returning, as the caller expects.
        if (isHighlighted) {
            // Draw a rectangle around the image
            
            batch.end();
            
            // Enable blending
            Gdx.gl.glEnable(GL20.GL_BLEND);
            
            Gdx.gl.glLineWidth(3);
            
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            
            // Blending is on, so the alpha of the actor's colour makes the outline translucent.
            shapeRenderer.setColor(getColor());
            
            // Unlike CustomLabel, the outline sits exactly on the image bounds, with no margin.
            shapeRenderer.rect(getX(), getY(), getWidth(), getHeight());
            
            
            shapeRenderer.end();
            
            Gdx.gl.glDisable(GL20.GL_BLEND);
            // Line width goes back to 1 so later line drawing is not left at 3.
            Gdx.gl.glLineWidth(1);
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
