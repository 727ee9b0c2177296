/*
 * Shows a prompt offering to watch an ad, with a five-frame countdown image above a text label and
 * two image buttons. Each frame lasts one second, and act advances the countdown. Once the
 * countdown has run past its last frame, act removes the window and reports "dontPlayAd" to the
 * callback. A tap on either button removes the window and reports "playAd" or "dontPlayAd". remove
 * disposes the window's textures before detaching it.
 */
package net.prinotor.game.skibs.windows;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import net.prinotor.game.skibs.Main;
import net.prinotor.game.skibs.helpers.Colors;

public class AdWindow extends BaseWindow {
    private TextureRegion[] countdownFrames = new TextureRegion[]{
            new TextureRegion(new Texture("5.png")),
            new TextureRegion(new Texture("4.png")),
            new TextureRegion(new Texture("3.png")),
            new TextureRegion(new Texture("2.png")),
            new TextureRegion(new Texture("1.png")),

    };
    /**
     * A frame duration of 1f makes the five frames last 5 seconds, so isAnimationFinished turns
     * true once stateTime reaches 5.
     */
    private Animation<TextureRegion> countdownAnimation = new Animation<>(1f, countdownFrames);
    private float stateTime = 0f;
    private Image img;
    private Image imgPlay;
    private Image imgDisagree;

    public AdWindow(final BaseWindowCallback callback, final Main main) {
        super(callback,main);
        img = new Image(countdownFrames[0]);
        // colspan(2) lets the image and label span both button columns of the last row.
        add(img).size(96,123).colspan(2).padBottom(10).row();
        Label label = new Label("Watch Ad to Continue Run\nand get a Higher Score?", main.skin,"adFont", Colors.OFF_WHITE_ALPHA);
        label.setAlignment(Align.center);
        add(label).colspan(2).padTop(10).padBottom(10).row();

        imgPlay = new Image(new Texture("play.png"));
        imgPlay.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The callback is reported only when the event is a touchUp.
                if (event.getType() == InputEvent.Type.touchUp){
                    remove();
                    callback.buttonClick("playAd");
                }
            }
        });

        imgDisagree = new Image(new Texture("xWhite.png"));
        imgDisagree.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (event.getType() == InputEvent.Type.touchUp){
                    remove();
                    callback.buttonClick("dontPlayAd");
                }
            }
        });

        // The decline button is added first, so it sits in the left column and play sits in the
        // right.
        add(imgDisagree).prefSize(96,96).padTop(10);
        add(imgPlay).prefSize(96,96).padTop(10);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        stateTime += delta;

        // countdown ran out without a choice: treat as declining the ad
        if (countdownAnimation.isAnimationFinished(stateTime)){
            remove();
            callback.buttonClick("dontPlayAd");
        }

        // With looping false, the last frame is kept once stateTime passes 5 seconds.
        TextureRegion currentFrame = countdownAnimation.getKeyFrame(stateTime, false);

        img.setDrawable(new TextureRegionDrawable(currentFrame));
        // The window's color is copied to the buttons every frame, so a color or alpha change on
        // the window carries over to them.
        imgPlay.setColor(this.getColor());
        imgDisagree.setColor(this.getColor());

    }

    /** Each prompt builds a new window, so its textures go when it is removed. */
    @Override
    public boolean remove() {
        // Each instance loads its own countdown textures, so this window can free all of them.
        for (TextureRegion frame : countdownFrames)
            frame.getTexture().dispose();
        disposeTexture(imgPlay);
        disposeTexture(imgDisagree);
        dispose();
        return super.remove();
    }
}
