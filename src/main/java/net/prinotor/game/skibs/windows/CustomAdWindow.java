/*
 * Shows a full-screen ad that cycles through three slots, each pairing a picture, a music track
 * and a link, advancing to the next slot each time a window is built. The constructor picks the
 * slot from preferences and queues its track on the shared asset manager. act then drives the
 * loading, starts the track once it is ready, tints the controls and runs a countdown on the close
 * button. Closing is refused until the countdown ends unless the player owns the ad-removal
 * purchase. Arrow-key links join the music toggle, link label, remove-ads label and close button,
 * and keyUp places the first highlight.
 */
package net.prinotor.game.skibs.windows;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import net.prinotor.game.skibs.Main;
import net.prinotor.game.skibs.actors.CustomLabel;
import net.prinotor.game.skibs.actors.HighlightableImage;
import net.prinotor.game.skibs.helpers.Colors;

public class CustomAdWindow extends Window implements InputProcessor {
    private final Main game;
    private final HighlightableImage imgMusic;
    public HighlightableImage imgX;
    public CustomLabel visitAd;
    private final CustomLabel removeAds;
    private final Image img;

    /**
     * Seconds the close-button countdown has run. It stops growing once the animation finishes.
     */
    private float stateTime = 0;
    /**
     * Set after the track is first started, so act plays it only once.
     */
    private boolean adMusicStarted;
    private final TextureRegion[] countdownFrames = {
        new TextureRegion(new Texture("5_cancel.png")),
        new TextureRegion(new Texture("4_cancel.png")),
        new TextureRegion(new Texture("3_cancel.png")),
        new TextureRegion(new Texture("2_cancel.png")),
        new TextureRegion(new Texture("1_cancel.png")),
        new TextureRegion(new Texture("cancel.png"))
    };
    /**
     * Six frames at 0.84 seconds each, so the countdown finishes after about 5.04 seconds. For
     * example, at stateTime 2.0 the frame index is (int)(2.0/0.84)=2, the third image. The last,
     * plain frame shows from about 4.2 seconds.
     */
    private final Animation<TextureRegion> countdownAnimation = new Animation<>(0.84f, countdownFrames);
    /**
     * Indexed by adArrPos together with adUrls and the constructor's image list, so all three
     * arrays must keep the same length and order.
     */
    private final String[] adSounds = {
        "sfx/Hope.ogg",
        "sfx/Twilight.ogg",
        "sfx/DifficultNov.ogg"
    };
    private final String[] adUrls = {
        "https://youtu.be/example-video",
        "https://open.spotify.com/track/example-track",
        "https://soundcloud.com/example-artist/difficult-nov"
    };
    /**
     * Slot into the three ad arrays. It is chosen once in the constructor and used by every
     * handler afterwards.
     */
    private int adArrPos;

    /**
     * Turned on by act when the countdown ends. Until then, close clicks are ignored unless the
     * ad-removal purchase exists.
     */
    private boolean closeButtonEnabled;

    public BaseWindow.BaseWindowCallback callback;
    /**
     * Starts as the inverse of the musicOption preference, default on. The toggle changes only
     * this field, not the stored preference.
     */
    private boolean musicIsMuted;

    public CustomAdWindow(BaseWindow.BaseWindowCallback windowCallback, final Main main) {
        super("", main.windowStyle);

        callback = windowCallback;
        game = main;

        String[] adImages = {
                "ccb_hope.jpg",
                "ccb_twilight.jpg",
                "ccb_diffynov.jpg"
        };

        musicIsMuted = !(main.preferences.getBoolean("musicOption", true));
        // rotate through the ads, one per showing
        adArrPos = main.preferences.getInteger("adArrPos", 0);
        // A stored value past the last index wraps to 0. With three images, a stored 3 shows slot
        // 0 and stores 1, while a stored 1 shows slot 1 and stores 2.
        if(adArrPos > adImages.length - 1) {
            adArrPos = 0;
        }
        // The next slot is saved and flushed at once, so the rotation advances even if this window
        // is never closed.
        main.preferences.putInteger("adArrPos", adArrPos + 1).flush();

        // Only queues the load. act calls assetManager.update each frame until the track reports
        // loaded.
        main.assetManager.load(adSounds[adArrPos], Music.class);
        if(musicIsMuted) {
            imgMusic = new HighlightableImage(new Texture("musicOff.png"), main.secondaryShapeRenderer);
        }
        else {
            imgMusic = new HighlightableImage(new Texture("musicOn.png"), main.secondaryShapeRenderer);
        }
        // A click mutes or restores the track's volume without stopping it, and swaps the icon to
        // match.
        imgMusic.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                musicIsMuted = !musicIsMuted;
                setMusicDrawable();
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

        // The close button starts with the first countdown frame's texture. act replaces its
        // drawable each frame while the countdown runs.
        imgX = new HighlightableImage(countdownFrames[0].getTexture(), main.secondaryShapeRenderer);
        getTitleTable()
                .padRight(24)
                .padTop(80)
                .add(imgX)
                .size(74, 74);

        img = new Image(new Texture(adImages[adArrPos]));

        Table table = new Table();
        visitAd = new CustomLabel("VISIT\nARTIST PROFILE", main.skin, "adFont", Colors.OFF_WHITE_ALPHA, main.secondaryShapeRenderer);
        removeAds = new CustomLabel("REMOVE ADS", main.skin, "adFont", Colors.OFF_WHITE_ALPHA, main.secondaryShapeRenderer);
        visitAd.setAlignment(Align.center);
        removeAds.setAlignment(Align.center);

        table.add(imgMusic).padBottom(15).size(74, 74).row();
        table.add(visitAd).padBottom(15).padTop(15).row();
        table.add(removeAds).padTop(15).row();

        add(img).size(256, 256).padRight(20);
        add(table).padLeft(20).row();

        visitAd.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Opens the link matching the picture currently shown.
                Gdx.net.openURI(adUrls[adArrPos]);
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                main.enter(getChildren(), visitAd);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                main.exit(visitAd);
            }
        });

        removeAds.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Acts only on touch-up. The track is stopped but left loaded, and the purchase
                // flow is handed to the platform interface.
                if(event.getType() == InputEvent.Type.touchUp) {
                    if(main.assetManager.isLoaded(adSounds[adArrPos], Music.class)) {
                        main.assetManager.get(adSounds[adArrPos], Music.class).stop();
                    }
                    main.interfaceAndroid.initGamePurchase();
                }
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                main.enter(getChildren(), removeAds);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                main.exit(removeAds);
            }
        });

        // Up and down cycle through music, link and remove-ads, wrapping at both ends. Left and
        // right from any of them jump to the close button.
        imgMusic.setDownActor(visitAd);
        imgMusic.setUpActor(removeAds);
        imgMusic.setLeftActor(imgX);
        imgMusic.setRightActor(imgX);

        visitAd.setUpActor(imgMusic);
        visitAd.setDownActor(removeAds);
        visitAd.setLeftActor(imgX);
        visitAd.setRightActor(imgX);

        removeAds.setUpActor(visitAd);
        removeAds.setDownActor(imgMusic);
        removeAds.setLeftActor(imgX);
        removeAds.setRightActor(imgX);

        // From the close button, left and right both lead to the link label.
        imgX.setLeftActor(visitAd);
        imgX.setRightActor(visitAd);
        imgX.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Besides needing a touch-up, the click does nothing until the countdown has
                // finished, unless the player owns ad removal.
                if(event.getType() == InputEvent.Type.touchUp
                    && (closeButtonEnabled || main.hasAdRemovalPurchase())
                ) {
                    // The track is stopped and unloaded first. Then remove disposes the textures,
                    // and only after that does the callback hear close.
                    if(main.assetManager.isLoaded(adSounds[adArrPos], Music.class)) {
                        main.assetManager.get(adSounds[adArrPos], Music.class).stop();
                        main.assetManager.unload(adSounds[adArrPos]);
                    }
                    remove();
                    windowCallback.buttonClick("close");
                }
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                main.enter(getChildren(), imgX);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                main.exit(imgX);
            }
        });

        // Covers the whole parent and stays in place. Clipping keeps children drawn inside the
        // window's bounds.
        setClip(true);
        setFillParent(true);
        setMovable(false);
        setTransform(true);
    }

    /**
     * Disposes the current icon texture before making a new one. The volume is set only if the
     * track is loaded; otherwise act applies musicIsMuted when it starts the track.
     */
    private void setMusicDrawable() {
        BaseWindow.disposeTexture(imgMusic);
        if(musicIsMuted) {
            if(game.assetManager.isLoaded(adSounds[adArrPos], Music.class))
                game.assetManager.get(adSounds[adArrPos], Music.class).setVolume(0);
            imgMusic.setDrawable(new TextureRegionDrawable(new Texture("musicOff.png")));
        }
        else {
            if(game.assetManager.isLoaded(adSounds[adArrPos], Music.class))
                game.assetManager.get(adSounds[adArrPos], Music.class).setVolume(1.0f);
            imgMusic.setDrawable(new TextureRegionDrawable(new Texture("musicOn.png")));
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // While the track is loading, each frame advances the asset manager. On the first frame it
        // reports loaded, the track starts once, non-looping, at the volume the mute flag calls
        // for.
        if(!game.assetManager.isLoaded(adSounds[adArrPos], Music.class)) {
            game.assetManager.update();
        }
        else if(!adMusicStarted) {
            game.assetManager.get(adSounds[adArrPos], Music.class).setLooping(false);
            game.assetManager.get(adSounds[adArrPos], Music.class).setVolume(musicIsMuted ? 0 : 1.0f);
            game.assetManager.get(adSounds[adArrPos], Music.class).play();
            adMusicStarted = true;
        }

        // The window and close button take the game's shared tint but keep the window's own alpha.
        // The other controls copy the window's full color.
        this.setColor(game.red, game.green, game.blue, getColor().a);
        imgX.setColor(game.red, game.green, game.blue, getColor().a);
        imgMusic.setColor(this.getColor());
        visitAd.setColor(this.getColor());
        removeAds.setColor(this.getColor());

        // Once the animation finishes, stateTime stops growing, the last frame stays, and closing
        // is enabled on every later frame.
        if(!countdownAnimation.isAnimationFinished(stateTime)) {
            stateTime += delta;
            TextureRegion currentFrame = countdownAnimation.getKeyFrame(stateTime, false);
            imgX.setDrawable(new TextureRegionDrawable(currentFrame));
        }
        else {
            closeButtonEnabled = true;
        }
    }

    /**
     * A new window is built for each showing, so its textures go when it is removed.
     */
    @Override
    public boolean remove() {
        for(TextureRegion frame : countdownFrames) {
            frame.getTexture().dispose();
        }
        BaseWindow.disposeTexture(imgMusic);
        BaseWindow.disposeTexture(img);
        return super.remove();
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    /**
     * Any released key sets the initial highlight relative to the link label and is consumed. The
     * other input methods return false and leave events to later processors.
     */
    @Override
    public boolean keyUp(int keycode) {
        game.setInitHighlightPosition(visitAd, keycode);
        return true;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
