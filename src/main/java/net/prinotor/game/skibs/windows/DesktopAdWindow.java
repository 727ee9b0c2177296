/*
 * Extends BaseWindow with a prompt inviting purchase of the PC version and a keyboard button that,
 * on touch-up, passes its action string to the window callback. The close button comes from
 * BaseWindow.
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

public class DesktopAdWindow extends BaseWindow {
    public HighlightableImage imgKeyboard;

    public DesktopAdWindow(BaseWindow.BaseWindowCallback windowCallback, final Main main) {
        super(windowCallback, main);

        Label text = new Label("SEEMS LIKE YOU'RE HAVING FUN!\nCONSIDER BUYING SKIBS ON PC!", main.skin, "adFont", Colors.OFF_WHITE_ALPHA);
        text.setAlignment(Align.center);

        add(text)
            .padBottom(30)
            .row();

        imgKeyboard = new HighlightableImage(new Texture("keyboard.png"), main.secondaryShapeRenderer);

        imgKeyboard.addListener(new ClickListener() {
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                main.enter(getChildren(), imgKeyboard);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only touch-up reports. This handler does not remove the window itself.
                if(event.getType() == InputEvent.Type.touchUp) {
                    windowCallback.buttonClick("openItch.io");
                }
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                main.exit(imgKeyboard);
            }
        });

        add(imgKeyboard)
            .prefSize(96, 96)
            .padTop(30);

        // Left and right in either direction jump between the keyboard button and the inherited
        // close button.
        imgKeyboard.setLeftActor(imgX);
        imgKeyboard.setRightActor(imgX);
        imgX.setLeftActor(imgKeyboard);
        imgX.setRightActor(imgKeyboard);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Copies the window's color each frame, alpha included, so the button fades with the
        // window.
        imgKeyboard.setColor(this.getColor());
    }

    /** The menu builds a new window for each prompt, so its textures go when it is removed. */
    @Override
    public boolean remove() {
        // Frees the keyboard texture and the base window's resources, then detaches the window
        // from the stage.
        disposeTexture(imgKeyboard);
        dispose();
        return super.remove();
    }
}
