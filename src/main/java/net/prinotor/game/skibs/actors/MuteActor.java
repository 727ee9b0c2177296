/*
 * An Image that carries a separate music-state icon, drawn over its top-left area and tinted each
 * frame with the game's current colour. The starting icon follows the musicOption preference, and
 * updateMuteIcon swaps it. While highlighted, a 3-unit outline is drawn around the icon rather
 * than the whole image. One neighbouring actor per direction is stored for HighlightableActor.
 */
package net.prinotor.game.skibs.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import net.prinotor.game.skibs.Main;

public class MuteActor extends Image implements HighlightableActor {
    
    private boolean isHighlighted, musicIsMuted;
    private final Image imgMute;
    private Actor haUp, haRight, haDown, haLeft;
    private final ShapeRenderer shapeRenderer;
    private final Main game;
    
    public MuteActor (Texture texture, Main game) { 
        super(texture);
        
        this.game = game;
        
        // The shape renderer is the game's secondary one, held by the game rather than owned here.
        shapeRenderer = game.secondaryShapeRenderer;
        
        // A missing preference reads as true, so music counts as on and the actor starts unmuted.
        musicIsMuted = !game.preferences.getBoolean("musicOption", true);
        
        
        if (musicIsMuted) {
            imgMute = new Image(new Texture("musicOff.png"));
        } else {
            imgMute = new Image(new Texture("musicOn.png"));
        }
        
        
        // The icon is fixed at 64 by 64 whatever the texture's size.
        imgMute.setSize(64, 64);
    }
    
    @Override
    public void draw(Batch batch, float parentAlpha) {
       
        super.draw(batch, parentAlpha);
        
        // The icon sits half its width in from the left and flush with the top: an actor at (100,
        // 50) that is 200 tall puts it at (132, 186).
        imgMute.setPosition(getX() + imgMute.getWidth() / 2, 
            getY() + getHeight() - imgMute.getHeight());
        
        // The colour is reapplied every frame so changes to the game's colour fields show at once;
        // parentAlpha still scales it when drawn.
        imgMute.setColor(game.red, game.green, game.blue, 1);
        
        imgMute.draw(batch, parentAlpha);
        
        if (isHighlighted) {
            // Draw a rectangle around the mute icon
            
            batch.end();
            
            // Enable blending
            Gdx.gl.glEnable(GL20.GL_BLEND);
            
            Gdx.gl.glLineWidth(3);
            
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            
            // The outline takes the icon's tint, so it follows the game's colour too.
            shapeRenderer.setColor(imgMute.getColor());
            
            shapeRenderer.rect(imgMute.getX(), imgMute.getY(), imgMute.getWidth(), imgMute.getHeight());
            
            
            shapeRenderer.end();
            
            Gdx.gl.glDisable(GL20.GL_BLEND);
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
    
    /**
     * This only flips the local flag and swaps the icon, disposing the old icon's texture. The
     * musicOption preference is not written here.
     */
    public void updateMuteIcon() {
        
        // The flag toggles from its own current value, so calls must match real music changes one
        // for one to stay in step. The cast holds because both Image(Texture) in the constructor
        // and setDrawable here give a TextureRegionDrawable; each toggle loads a new texture.
        musicIsMuted = !musicIsMuted;
        
        ((TextureRegionDrawable) imgMute.getDrawable()).getRegion().getTexture().dispose();
        if (musicIsMuted) {
            imgMute.setDrawable(new TextureRegionDrawable(new Texture("musicOff.png")));
        } else {
            imgMute.setDrawable(new TextureRegionDrawable(new Texture("musicOn.png")));
        }
    }
}
