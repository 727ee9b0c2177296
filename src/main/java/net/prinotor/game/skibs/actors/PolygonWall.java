/*
 * A wall band 64 units tall, reaching from a screen edge (x 1 for a left wall, 1920 for a right
 * one) to a slanted inner edge that runs from xCoordBottom at its foot to xCoordTop at its top.
 * Outside code drives it through public flags: shouldMove lets act slide it down at the game's
 * ship speed, isAnimating fades it and pulls the inner edge upright toward a fixed x, isFlashing
 * toggles flashOn, and drawsWhiteRect adds a filled block at the outer edge. Once the band's foot
 * is at or below -64, act marks it dead.
 */
package net.prinotor.game.skibs.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.Actor;

import net.prinotor.game.skibs.Main;

// Wall drawn as a polygon outline that scrolls down the screen

public class PolygonWall extends Actor {
    
    public boolean drawsWhiteRect, isDead, flashOn, isAnimating, isFlashing, shouldMove;
    private boolean isLeft;
    private float flashTime, y1, y2;
    public float xCoordTop;
    public Polygon polygon;
    private Main game;
    private ShapeRenderer shapeRenderer;
    private float alpha;
    
    public PolygonWall (Main game, boolean isLeft, float xCoordTop, float xCoordBottom, float yCoord) {
        this.game = game;
        
        shapeRenderer = game.shapeRenderer;
        
        this.xCoordTop = xCoordTop;
        
        this.isLeft = isLeft;
        
        if (isLeft) {
            polygon = new Polygon(new float[] {1, 0, 1, 64, xCoordTop, 64, xCoordBottom, 0});
        } else {
            polygon = new Polygon(new float[] {xCoordBottom, 0, xCoordTop, 64, 1920, 64, 1920, 0});
        }
        
        // Vertices run from y 0 to 64 in local space; the position puts the foot at yCoord.
        polygon.setPosition(0,yCoord);
        
        alpha = 0.85f;
        
        setColor(1, 1, 1, alpha);
        
        // y1 and y2 span from 64 below to 64 above the bottom edge. act() moves them with the
        // wall.
        y1 = polygon.getY() - 64;
        y2 = y1 + 128;
    }
    
    @Override
    public void act(float delta) {
        super.act(delta);
        
        if (shouldMove) {
            polygon.setPosition(polygon.getX(), polygon.getY() - game.shipSpeed * delta);
            y1 = polygon.getY() - 64;
            y2 = y1 + 128;
        }
        
        // At -64 the whole 64-tall band is below y 0.
        if (polygon.getY() <= -64) {
            isDead = true;
        }
        
        if (isFlashing) {
            // flashTime grows by a fixed 0.25 each call, not by delta, so flashOn flips every 32
            // calls.
            flashTime += 0.25f;
            
            if (flashTime >= 8) {
                flashOn = !flashOn;
                flashTime = 0;
            }
        }
        
        if (isAnimating) {
            // Alpha drops 0.01 per call, not per second; it only tints the white block, and from
            // 0.85 it reaches 0 after 85 calls.
            alpha -= 0.01f;
            
            if (isLeft) {
                xCoordTop += delta * 125;
                
                if (xCoordTop >= 825) xCoordTop = 825;
                
                // Both inner vertices take xCoordTop, so once animating the slant is gone and the
                // edge is vertical. At 125 units a second, a left edge starting at 700 reaches 825
                // in one second.
                polygon.setVertices(new float[]{1, 0, 1, 64, xCoordTop, 64, xCoordTop, 0});
                
            } else {
                xCoordTop -= delta * 125;
                
                if (xCoordTop <= 1095) xCoordTop = 1095;
                
                polygon.setVertices(new float[] {xCoordTop, 0, xCoordTop, 64, 1920, 64, 1920, 0 });
            }
            
        }
    }
    
    @Override 
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch,  parentAlpha);
        batch.end();
        
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        Gdx.gl.glLineWidth(10);
        
        // The outline uses the actor colour, set to 0.85 alpha in the constructor, not the alpha
        // field.
        shapeRenderer.setColor(getColor().r, getColor().g, getColor().b, getColor().a);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        shapeRenderer.polygon(polygon.getTransformedVertices());
        shapeRenderer.end();
        
        if (drawsWhiteRect) {
            if (!isLeft) {
                // Draw a white rectangle area if it is a right wall
                shapeRenderer.setColor(1, 1, 1, alpha);
                
                shapeRenderer.begin(ShapeType.Filled);
                // The block spans from 64 below to 64 above the wall's foot, the same span as y1
                // to y2. At y 500 it covers 436 to 564, from x 1490 to the right edge at 1920.
                shapeRenderer.rect(1490, polygon.getY() - 64, 430, 128);
                shapeRenderer.end();
                
                shapeRenderer.begin(ShapeType.Line);
                shapeRenderer.line(1490, y1, 1490, y2);
                shapeRenderer.line(1919, y1, 1919, y2);
            } else {
                // Draw a white rectangle area if it is a left wall
                shapeRenderer.setColor(1, 1, 1, alpha);
                        
                shapeRenderer.begin(ShapeType.Filled);
                shapeRenderer.rect(0, polygon.getY() - 64, 430, 128);
                shapeRenderer.end();       
                
                shapeRenderer.begin(ShapeType.Line);
                shapeRenderer.line(1, y1, 1, y2);
                shapeRenderer.line(430, y1 , 430,  y2);
            }
            
            // Ends the Line pass begun in whichever branch ran.
            shapeRenderer.end();
        }
        
        // Line width and blending are reset so later drawing starts from defaults.
        Gdx.gl.glLineWidth(1);
        Gdx.gl.glDisable(GL20.GL_BLEND);

        batch.begin();
    }
}
