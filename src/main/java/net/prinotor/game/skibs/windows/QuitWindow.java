/*
 * Asks whether to exit the game: a label sits above one exit image, and a touchUp click on that
 * image sends "quitGame" to the window callback. The exit image and the inherited close image imgX
 * are each other's only left and right neighbours. Each frame, act copies the window colour onto
 * the image, and remove frees the image's texture.
 */
package net.prinotor.game.skibs.windows;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.prinotor.game.skibs.Main;
import net.prinotor.game.skibs.actors.HighlightableImage;
import net.prinotor.game.skibs.helpers.Colors;

public class QuitWindow extends BaseWindow {

    public HighlightableImage imgExit;

    public QuitWindow(final BaseWindowCallback baseWindowCallback, final Main game) {
        super(baseWindowCallback, game);

        Label lblExitGame = new Label("Exit Game?", game.skin, "adFont", Colors.OFF_WHITE_ALPHA);
        lblExitGame.setAlignment(Align.center);
        add(lblExitGame).padBottom(20).row();

        imgExit = new HighlightableImage(new Texture("exit.png"), game.secondaryShapeRenderer);
        imgExit.addListener(new ClickListener() {
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor actor) {
                game.enter(getChildren(), imgExit);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only touchUp triggers the click, and the callback decides what "quitGame" does.
                if (event.getType() == InputEvent.Type.touchUp) {
                    baseWindowCallback.buttonClick("quitGame");
                }
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                game.exit(imgExit);
            }
        });

        add(imgExit).padTop(20);
        // With only two controls, moving left or right from either one leads to the other.
        imgExit.setLeftActor(imgX);
        imgExit.setRightActor(imgX);
        imgX.setLeftActor(imgExit);
        imgX.setRightActor(imgExit);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        imgExit.setColor(getColor());
    }

    /** The menu builds a new window for each prompt, so its textures go when it is removed. */
    @Override
    public boolean remove() {
        disposeTexture(imgExit);
        dispose();
        return super.remove();
    }
}
