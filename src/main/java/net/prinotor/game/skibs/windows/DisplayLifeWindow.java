/*
 * Asks whether to spend a second life, with a five-second countdown image above the question and
 * thumbs-down and thumbs-up buttons below it. Thumbs-up reports activateLife, while thumbs-down or
 * the countdown running out reports dontActivateLife; the window is removed before each callback.
 * act advances the countdown and tints the buttons, and remove disposes the frame textures, button
 * textures and base resources.
 */
package net.prinotor.game.skibs.windows;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import net.prinotor.game.skibs.Main;
import net.prinotor.game.skibs.actors.HighlightableImage;
import net.prinotor.game.skibs.helpers.Colors;

public class DisplayLifeWindow extends BaseWindow {
    private final TextureRegion[] countdownFrames = {
            new TextureRegion(new Texture("5.png")),
            new TextureRegion(new Texture("4.png")),
            new TextureRegion(new Texture("3.png")),
            new TextureRegion(new Texture("2.png")),
            new TextureRegion(new Texture("1.png"))
    };
    /**
     * Five one-second frames. The animation counts as finished when (int)(stateTime/1) passes 4,
     * so at 5 seconds. At stateTime 0.7 the index is 0, the first image.
     */
    private final Animation<TextureRegion> countdownAnimation = new Animation<>(1f, countdownFrames);
    private float stateTime = 0;
    /**
     * Holds the first frame until act sets the current one.
     */
    private Image img = new Image(countdownFrames[0]);
    private final HighlightableImage imgPlay;
    public HighlightableImage imgDisagree;

    public DisplayLifeWindow(BaseWindow.BaseWindowCallback windowCallback, final Main main) {
        super(windowCallback, main);

        // Image and question each span two columns above the pair of buttons.
        add(img)
                .size(96, 123)
                .colspan(2)
                .padBottom(10)
                .row();

        Label text = new Label("Activate Second Life?", main.skin, "adFont", Colors.OFF_WHITE_ALPHA);
        text.setAlignment(Align.center);
        add(text)
                .colspan(2)
                .padTop(10)
                .padBottom(10)
                .row();

        imgPlay = new HighlightableImage(new Texture("thumbsUp.png"), main.secondaryShapeRenderer);

        imgPlay.addListener(new ClickListener() {
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                main.enter(getChildren(), imgPlay);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Reacts only to touch-up. remove runs first, then the callback hears
                // activateLife.
                if (event.getType() == InputEvent.Type.touchUp) {
                    remove();
                    windowCallback.buttonClick("activateLife");
                }
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                main.exit(imgPlay);
            }
        });

        imgDisagree = new HighlightableImage(new Texture("thumbsDown.png"), main.secondaryShapeRenderer);

        imgDisagree.addListener(new ClickListener() {
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                main.enter(getChildren(), imgDisagree);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (event.getType() == InputEvent.Type.touchUp) {
                    remove();
                    windowCallback.buttonClick("dontActivateLife");
                }
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                main.exit(imgDisagree);
            }
        });

        // Thumbs-down is added first, so it sits on the left and thumbs-up on the right.
        add(imgDisagree)
                .prefSize(96, 96)
                .padTop(10);

        add(imgPlay)
                .prefSize(96, 96)
                .padTop(10);

        // Right-arrow order is thumbs-down, thumbs-up, close button, wrapping back to thumbs-down;
        // the left links run the same ring backwards.
        imgDisagree.setRightActor(imgPlay);
        imgDisagree.setLeftActor(imgX);
        imgPlay.setRightActor(imgX);
        imgPlay.setLeftActor(imgDisagree);
        imgX.setLeftActor(imgPlay);
        imgX.setRightActor(imgDisagree);

        // Thumbs-down takes the first highlight if the game requires highlights or already has a
        // highlighted actor. The shared highlightedActor is updated to match.
        if(main.requiresHighlights() || main.highlightedActor != null) {
            imgDisagree.setIsHighlighted(true);
            main.highlightedActor = imgDisagree;
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Time is added before the finish test, so the frame that reaches 5 seconds removes the
        // window. Its callback result is the same as thumbs-down.
        stateTime += delta;
        if(countdownAnimation.isAnimationFinished(stateTime)) {
            remove();
            callback.buttonClick("dontActivateLife");
        }
        TextureRegion currentFrame = countdownAnimation.getKeyFrame(stateTime, false);
        img.setDrawable(new TextureRegionDrawable(currentFrame));
        // The buttons follow the window's color, including alpha.
        imgPlay.setColor(this.getColor());
        imgDisagree.setColor(this.getColor());
    }

    /**
     * GameScreen builds a new window for each run and shows it once at most, so its textures go
     * when it is removed.
     */
    @Override
    public boolean remove() {
        for (TextureRegion frame : countdownFrames)
            frame.getTexture().dispose();
        disposeTexture(imgPlay);
        disposeTexture(imgDisagree);
        dispose();
        return super.remove();
    }
}
