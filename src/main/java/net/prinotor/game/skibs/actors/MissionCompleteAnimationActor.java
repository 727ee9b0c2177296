/*
 * A mission label that, once its Mission reports complete, shows a checkmark to its right and a
 * strike-through line across it. If the mission still needs to animate, act fades the checkmark in
 * to 0.85, fades the label to half alpha and grows the line rightward, then tells the mission its
 * animation is done; otherwise the finished state appears at once. Checkmark placement and the
 * line's start are fixed on the first draw, and setting isFadingOut later fades the checkmark and
 * line out.
 */
package net.prinotor.game.skibs.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import net.prinotor.game.skibs.Mission;

public class MissionCompleteAnimationActor extends Label {
    
    /**
     * Each alpha stays between 0 and 0.85; x2 is the right end of the strike-through line.
     */
    private float alphaLabel, alphaCheckmark, alphaLine, x2;
    private Image imgCheckmark;
    private Mission mission;
    private ShapeRenderer shapeRenderer;
    private boolean alphaLabelLowering, alphaCheckmarkRising, isCompleteFirstTime, isAnimating;
    public boolean isFadingOut;
    
    public MissionCompleteAnimationActor(Mission mission, CharSequence text, Skin skin, 
                                         String fontName, Color color, ShapeRenderer sr) {
        super (text, skin, fontName, color);
        
        this.mission = mission;
        shapeRenderer = sr;
        imgCheckmark = new Image(new Texture("checkmarkFilled.png"));
        
        if (mission.isComplete() && mission.needsToAnimate()) {
            alphaCheckmark = 0;
            alphaCheckmarkRising = true;
        } else if (mission.isComplete()) {
            // A completed mission that has already animated starts with the checkmark shown and
            // the label at half alpha.
            alphaCheckmark = 0.85f;
            alphaCheckmarkRising = false;
            setColor(1, 1, 1, 0.5f);
        }
        
        alphaLabelLowering = true;
        alphaCheckmarkRising = true;
        
        alphaLabel = 0.85f;
        alphaLine = 0.85f;
    }
    
    @Override
    public void act(float delta) {
        super.act(delta);
        
        if (mission.isComplete()  && mission.needsToAnimate()) {
            if (alphaCheckmarkRising) {
                alphaCheckmark += delta;
                
                // At 60 frames a second (delta about 0.0167) the checkmark reaches 0.85 in about
                // 0.85 seconds, while the label falls from 0.85 to 0.5 in about 0.35 seconds.
                if (alphaCheckmark >= 0.85f) {
                    alphaCheckmarkRising = false;
                    alphaCheckmark = 0.85f;
                }
            }
            
            if (alphaLabelLowering) {
                alphaLabel -= delta;
            
                if (alphaLabel <= 0.5f) {
                    alphaLabelLowering = false;
                    alphaLabel = 0.5f;
                }

                setColor(1, 1, 1, alphaLabel);
                
            } 
            
            if (isAnimating) {
                // The line grows 500 units a second; for a label at x 100 with width 200 it runs
                // from 90 to 310, taking 0.44 seconds.
                x2 += 500 * delta;
                
                if (x2 >= getX() + getWidth() + 10) {
                    isAnimating = false;
                    x2 = getX() + getWidth() + 10;
                }
            }
            
            if (!isAnimating && !alphaLabelLowering && !alphaCheckmarkRising) {
                // Clearing the flag stops this block from running on later frames.
                mission.setNeedsToAnimateFalse();
            }
        }
        
        if (isFadingOut) {
            if (alphaCheckmark > 0) {
                alphaCheckmark -= delta;
                
                if (alphaCheckmark < 0) alphaCheckmark = 0;
            }
            
            if (alphaLabel > 0) {
                alphaLine -= delta;
                
                if (alphaLine < 0) alphaLine = 0;
            }
        }
    }
    
    @Override 
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        
        // Position and size are read at the first draw rather than in the constructor, so they
        // reflect where the actor stands then. The checkmark sits 12 units right of the text and
        // is a square as tall as the label.
        if (!isCompleteFirstTime) {
            isCompleteFirstTime = true;
            
            imgCheckmark.setPosition(getX() + getWidth() + 12, getY());
            imgCheckmark.setSize(getHeight(), getHeight());
            
            if (mission.isComplete() && mission.needsToAnimate()) {
                x2 = getX() - 10;
                isAnimating = true;
            } else if (mission.isComplete()) {
                x2 = getX() + getWidth() + 10;
                isAnimating = false;
            }
        }
        
        if (isCompleteFirstTime) {
            // The checkmark's alpha comes only from alphaCheckmark, which keeps its default of 0
            // for a mission that is not complete, so nothing shows then.
            imgCheckmark.draw(batch, alphaCheckmark);
        }
        
        if (mission.isComplete()) {
            // The batch is paused so the shape renderer can draw the line, with standard alpha
            // blending so that alphaLine sets its opacity.
            batch.end();
            
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            
            Gdx.gl.glLineWidth(3);
            
            shapeRenderer.begin(ShapeType.Line);
            
            shapeRenderer.setColor(1, 1, 1, alphaLine);
            
            // Strike-through line across the label
            shapeRenderer.line(getX() - 10, getY() + getHeight() / 2, x2, getY() + getHeight() / 2);
            
            shapeRenderer.end();
            
            Gdx.gl.glLineWidth(1);
            Gdx.gl.glDisable(GL20.GL_BLEND);
            
            batch.begin();
        }
    }
}
