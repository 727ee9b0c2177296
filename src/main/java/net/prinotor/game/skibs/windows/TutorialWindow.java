/*
 * A yes-or-no prompt window: a centred question above a thumbs-down and a thumbs-up image. Each
 * image reports its answer to the window callback once the window has removed itself. Pointer
 * enter and exit on either image are passed to Main, which handles the highlight. The images and
 * the inherited imgX form a left-right ring for key navigation. Each frame the images take the
 * window's colour, and removal disposes both images' textures before the window goes.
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

/**
 * Asks whether the player wants the tutorial. Thumbs up sends "tutorialYes", thumbs down
 * "tutorialNo" and the close image "close".
 */
public class TutorialWindow extends BaseWindow {
    public HighlightableImage imgThumbsUp;
    private final HighlightableImage imgThumbsDown;

    public TutorialWindow(BaseWindow.BaseWindowCallback windowCallback, final Main main) {
        super(windowCallback, main);

        // Spans both image columns and ends the row, so the two images sit side by side beneath
        // it.
        Label text = new Label("Play the Tutorial?", main.skin, "adFont", Colors.OFF_WHITE_ALPHA);
        text.setAlignment(Align.center);
        add(text)
                .colspan(2)
                .padBottom(10)
                .row();

        imgThumbsUp = new HighlightableImage(new Texture("thumbsUp.png"), main.secondaryShapeRenderer);

        imgThumbsUp.addListener(new ClickListener() {
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                // Main gets this window's children along with the image, so the highlight is
                // chosen among this window's own actors.
                main.enter(getChildren(), imgThumbsUp);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only a touchUp event answers. The window removes itself first, freeing its
                // textures, so it is off the stage before the callback acts on "tutorialYes".
                if (event.getType() == InputEvent.Type.touchUp) {
                    remove();
                    windowCallback.buttonClick("tutorialYes");
                }
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                main.exit(imgThumbsUp);
            }
        });

        imgThumbsDown = new HighlightableImage(new Texture("thumbsDown.png"), main.secondaryShapeRenderer);

        imgThumbsDown.addListener(new ClickListener() {
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                main.enter(getChildren(), imgThumbsDown);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Same order as for thumbs up: remove first, then report "tutorialNo".
                if (event.getType() == InputEvent.Type.touchUp) {
                    remove();
                    windowCallback.buttonClick("tutorialNo");
                }
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                main.exit(imgThumbsDown);
            }
        });

        // Thumbs down is added before thumbs up, so it takes the left cell; both ask for 96 by 96.
        add(imgThumbsDown)
                .prefSize(96, 96)
                .padTop(10);

        add(imgThumbsUp)
                .prefSize(96, 96)
                .padTop(10);

        // Left and right cycle through thumbs down, thumbs up, imgX and back to thumbs down.
        imgThumbsDown.setRightActor(imgThumbsUp);
        imgThumbsDown.setLeftActor(imgX);
        imgThumbsUp.setRightActor(imgX);
        imgThumbsUp.setLeftActor(imgThumbsDown);
        imgX.setLeftActor(imgThumbsUp);
        imgX.setRightActor(imgThumbsDown);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Runs after super.act, so each frame both images carry whatever colour and alpha the
        // window's own actions have just set, such as during a fade.
        imgThumbsUp.setColor(this.getColor());
        imgThumbsDown.setColor(this.getColor());
    }

    /** The menu builds a new window for each prompt, so its textures go when it is removed. */
    @Override
    public boolean remove() {
        // Both image textures are created in the constructor for this window alone, so they are
        // disposed here. The base window's dispose() then runs before super.remove() detaches the
        // window.
        disposeTexture(imgThumbsUp);
        disposeTexture(imgThumbsDown);
        dispose();
        return super.remove();
    }
}
