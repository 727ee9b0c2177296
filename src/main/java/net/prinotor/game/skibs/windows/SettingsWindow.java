/*
 * lets the player toggle music, sound effects and, on desktops that can change display mode, full
 * screen, each shown as an icon whose picture follows its flag. The three flags are loaded from
 * main.preferences when the window is built. Each click flips a flag, swaps the icon texture and
 * writes the flag straight back with a flush, so other code reading the same keys sees the change
 * at once. Only the full screen toggle acts beyond the preferences, switching the display mode
 * through clickButton. The constructor also links the icons and imgX as left and right neighbours
 * in a loop.
 */
package net.prinotor.game.skibs.windows;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import net.prinotor.game.skibs.Main;
import net.prinotor.game.skibs.actors.HighlightableImage;

public class SettingsWindow extends BaseWindow {

    /**
     * these flags mirror the stored options, and each missing key defaults to true, so a first
     * launch shows music, sound and full screen as on.
     */
    private boolean prefMusic;
    private boolean prefSfx;
    private boolean prefFullScreen;
    public HighlightableImage imgMusic;
    private HighlightableImage imgSfx;
    private HighlightableImage imgFullScreen;

    public SettingsWindow(BaseWindow.BaseWindowCallback parentCallback, final Main main) {
        super(parentCallback, main);

        prefMusic = main.preferences.getBoolean("musicOption", true);
        prefSfx = main.preferences.getBoolean("sfxOption", true);
        prefFullScreen = main.preferences.getBoolean("fullScreenOption", true);

        imgMusic = new HighlightableImage(new Texture("musicOn.png"), main.secondaryShapeRenderer);
        imgSfx = new HighlightableImage(new Texture("sfxOn.png"), main.secondaryShapeRenderer);
        imgFullScreen = new HighlightableImage(new Texture("expand.png"), main.secondaryShapeRenderer);

        imgMusic.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // the flag is flipped before the setter runs because the setter both picks the
                // texture and stores the value from the field.
                prefMusic = !prefMusic;
                setMusicDrawable(main.preferences);
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                main.enter(getChildren(), imgMusic);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                main.exit(imgMusic);
            }
        });

        imgSfx.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                prefSfx = !prefSfx;
                setSoundDrawable(main.preferences);
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                main.enter(getChildren(), imgSfx);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                main.exit(imgSfx);
            }
        });

        imgFullScreen.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                prefFullScreen = !prefFullScreen;
                setFullScreenDrawable(main.preferences);
                // the display mode changes only after the new flag has been stored.
                clickButton(prefFullScreen);
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                main.enter(getChildren(), imgFullScreen);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                main.exit(imgFullScreen);
            }
        });

        // these run once at build time so each icon matches its stored flag; they also write the
        // loaded values, or their true defaults, back to preferences.
        setMusicDrawable(main.preferences);

        setSoundDrawable(main.preferences);

        setFullScreenDrawable(main.preferences);

        // the full screen icon is laid out only on a desktop that can change display mode;
        // elsewhere it is still built and given a listener but never added to the window, so it
        // cannot be clicked.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop && Gdx.graphics.supportsDisplayModeChange()) {
            add(imgMusic).padRight(64f);
            add(imgSfx);
            add(imgFullScreen).padLeft(64f).row();

            // the right-neighbour links here run imgX, music, sound, full screen and back to imgX,
            // and the left links run the same loop backwards.
            imgSfx.setRightActor(imgFullScreen);
            imgFullScreen.setLeftActor(imgSfx);
            imgFullScreen.setRightActor(imgX);
            imgX.setLeftActor(imgFullScreen);
        } else {
            add(imgMusic).padRight(64f);
            add(imgSfx).padLeft(64f).row();

            // without full screen the loop shrinks to imgX, music, sound and back to imgX.
            imgSfx.setRightActor(imgX);
            imgX.setLeftActor(imgSfx);
        }

        // these links are the same in both layouts, so they are set after the branch.
        imgX.setRightActor(imgMusic);
        imgMusic.setLeftActor(imgX);

        imgMusic.setRightActor(imgSfx);
        imgSfx.setLeftActor(imgMusic);
    }

    /**
     * fullscreen uses Gdx.graphics.getDisplayMode(), the monitor's current mode, while windowed
     * mode always uses a fixed 1366 by 768 size.
     */
    private void clickButton(boolean prefFullScreen) {
        if (prefFullScreen) {
            Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayMode());
        }
        else {
            Gdx.graphics.setWindowedMode(1366, 768);
        }
    }

    private void setFullScreenDrawable(Preferences preferences) {
        // every setter builds a new Texture, so disposeTexture is applied to the icon's current
        // picture first; the three setters follow the same pattern with different keys and images.
        disposeTexture(imgFullScreen);
        if (prefFullScreen) {
            imgFullScreen.setDrawable(new TextureRegionDrawable(new Texture("contract.png")));
        } else {
            imgFullScreen.setDrawable(new TextureRegionDrawable(new Texture("expand.png")));
        }

        preferences.putBoolean("fullScreenOption", prefFullScreen).flush();
    }

    private void setMusicDrawable(Preferences preferences) {
        disposeTexture(imgMusic);
        if (prefMusic) {
            imgMusic.setDrawable(new TextureRegionDrawable(new Texture("musicOn.png")));
        } else {
            imgMusic.setDrawable(new TextureRegionDrawable(new Texture("musicOff.png")));
        }

        preferences.putBoolean("musicOption", prefMusic).flush();
    }

    private void setSoundDrawable(Preferences preferences) {
        disposeTexture(imgSfx);
        if (prefSfx) {
            imgSfx.setDrawable(new TextureRegionDrawable(new Texture("sfxOn.png")));
        } else {
            imgSfx.setDrawable(new TextureRegionDrawable(new Texture("sfxOff.png")));
        }

        preferences.putBoolean("sfxOption", prefSfx).flush();
    }

    /**
     * each frame the icons take the window's alpha so they fade with it; red, green and blue come
     * from game.
     */
    @Override
    public void act(float delta) {
        super.act(delta);

        // alpha is read after super.act so any fade action run this frame already shows in the
        // icons.
        imgMusic.setColor(game.red, game.green, game.blue, getColor().a);
        imgSfx.setColor(game.red, game.green, game.blue, getColor().a);
        imgFullScreen.setColor(game.red, game.green, game.blue, getColor().a);
    }

    /** the menu builds a new window for each opening, so its textures go when it is removed. */
    @Override
    public boolean remove() {
        disposeTexture(imgMusic);
        disposeTexture(imgSfx);
        disposeTexture(imgFullScreen);
        dispose();
        return super.remove();
    }
}
