/*
 * Builds a full-screen, fixed window whose title bar carries a close image; a touch-up on that
 * image takes the window off the stage and reports "close" to the callback it was given. Each
 * frame, act tints the window and the close image with the game's shared red, green and blue
 * values while keeping the window's own alpha.
 */
package net.prinotor.game.skibs.windows;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import net.prinotor.game.skibs.Main;
import net.prinotor.game.skibs.actors.HighlightableImage;

public class BaseWindow extends Window {

    protected Main game;

    /**
     * Receives the id of the button pressed; the close image sends "close".
     */
    public BaseWindowCallback callback;

    public HighlightableImage imgX;

    public interface BaseWindowCallback {
        public void buttonClick(String buttonId);
    }

    BaseWindow(BaseWindowCallback callback, final Main main) {
        super("", main.windowStyle);

        this.callback = callback;
        this.game = main;

        imgX = new HighlightableImage(new Texture("cancel.png"), main.secondaryShapeRenderer);
        imgX.addListener(new ClickListener(){

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                main.enter(getChildren(), imgX);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                main.exit(imgX);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only a touchUp event closes. remove runs before the callback, so the callback
                // sees the window already off the stage.
                if(event.getType() == InputEvent.Type.touchUp) {
                    remove();
                    callback.buttonClick("close");
                }
            }

        });

        // The close image sits 74 by 74 at the right of the title bar, 80 down from the top and 24
        // in from the right edge.
        getTitleTable().padRight(24).padTop(80).add(imgX).size(74, 74);

        setClip(true);
        setFillParent(true);
        setMovable(false);
        setTransform(true);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Alpha is read back from the window, so fades applied to it are not undone by the tint.
        setColor(game.red, game.green, game.blue, getColor().a);

        imgX.setColor(game.red, game.green, game.blue, getColor().a);
    }

    /**
     * Disposes the close image's texture. A window built for one showing calls this when it is
     * removed; the menu disposes the windows that it shows again when the menu itself goes.
     */
    public void dispose() {
        disposeTexture(imgX);
    }

    /** Disposes the texture that an image was built on. */
    static void disposeTexture(Image image) {
        ((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture().dispose();
    }

}
