/*
 * Shows a full-screen music ad: one of four cover images with its track, picked in turn across
 * showings, plus three link images, a mute toggle, a purchase label for ad removal, and a close
 * image that works only once a countdown ends or the removal is owned. The constructor queues the
 * track in the game's asset manager, then lays out and links the actors. Each frame, act pumps
 * loading, starts the track once, tints the actors and steps the countdown. Closing stops and
 * unloads the track, and remove disposes the window's textures.
 */
package net.prinotor.game.skibs.windows;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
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

public class CeciAdWindow extends Window implements InputProcessor {

    /**
     * Seconds of countdown shown so far; it grows only until the animation finishes, then stops
     * changing.
     */
    private float stateTime = 0f;
    /**
     * The frames run from "5_cancel.png" down to "cancel.png". imgX is built on the first frame's
     * texture and act swaps it through the rest, so these six textures are all that imgX ever
     * shows.
     */
    private final TextureRegion[] countdownFrames = {
            new TextureRegion(new Texture("5_cancel.png")),
            new TextureRegion(new Texture("4_cancel.png")),
            new TextureRegion(new Texture("3_cancel.png")),
            new TextureRegion(new Texture("2_cancel.png")),
            new TextureRegion(new Texture("1_cancel.png")),
            new TextureRegion(new Texture("cancel.png"))
    };
    /**
     * Six frames at 0.84 s each: frame 0 shows at first, frame 1 from about 0.84 s and the last
     * from about 4.2 s. From 6 × 0.84 = 5.04 s the animation counts as finished, which enables
     * closing.
     */
    private final Animation<TextureRegion> countdownAnimation
            = new Animation<TextureRegion>(0.84f,
            countdownFrames);
    /**
     * Indexed by adArrPos in step with adImageNames, so the track matches its cover.
     */
    private final String[] adSounds = {
            "sfx/Charisma.ogg",
            "sfx/Hope.ogg",
            "sfx/Twilight.ogg",
            "sfx/DifficultNov.ogg"
    };

    public final CustomLabel removeAds;
    public HighlightableImage imgX;

    public BaseWindow.BaseWindowCallback callback;
    private final HighlightableImage imgYT;
    private final HighlightableImage imgSC;
    private final HighlightableImage imgSpotify;
    private final HighlightableImage imgMute;
    private final Image adImage;
    /**
     * Index into adSounds and adImageNames, fixed for this window's life.
     */
    private int adArrPos;
    /**
     * Starts as the inverse of the musicOption preference, which defaults to true and so leaves
     * the track unmuted. Toggling changes only this flag and the track volume, never the
     * preference.
     */
    private boolean musicIsMuted;
    /**
     * Set on the first frame the track is loaded, so play runs only once.
     */
    private boolean adMusicStarted;
    /**
     * Becomes true when the countdown finishes; with the ad removal purchase the close image works
     * before that.
     */
    private boolean closeButtonEnabled;

    private final Main game;

    public CeciAdWindow(BaseWindow.BaseWindowCallback callback, final Main main) {
        super("", main.windowStyle);

        this.callback = callback;
        this.game = main;

        musicIsMuted = !main.preferences.getBoolean("musicOption", true);

        imgMute = musicIsMuted ?
                new HighlightableImage(new Texture("musicOff.png"), main.secondaryShapeRenderer) :
                new HighlightableImage(new Texture("musicOn.png"), main.secondaryShapeRenderer);

        imgMute.addListener(new ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                musicIsMuted = !musicIsMuted;
                setMusicDrawable();
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                // Each hover hands the window's children and the hovered actor to the game's
                // enter, and leaving calls its exit; every listener in this window does the same.
                main.enter(getChildren(), imgMute);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                main.exit(imgMute);
            }

        });

        String[] adImageNames = {
                "ccb_charisma.jpg",
                "ccb_hope.jpg",
                "ccb_twilight.jpg",
                "ccb_diffynov.jpg"
        };

        // Cycles through the four ads across showings: a stored 3 gives index 3 and stores 4; next
        // time 4 is past the last index, so it resets to 0 and stores 1.
        adArrPos = main.preferences.getInteger("adArrPos", 0);
        if(adArrPos > adImageNames.length - 1)
            adArrPos = 0;

        // The next index is flushed at construction, so the turn advances whether or not the
        // window is later closed.
        main.preferences.putInteger("adArrPos", adArrPos + 1).flush();

        // Only queues the track, so the constructor does not wait on it; act calls update each
        // frame until the track is loaded.
        main.assetManager.load(adSounds[adArrPos], Music.class);

        adImage = new Image(new Texture(adImageNames[adArrPos]));

        imgYT = new HighlightableImage(new Texture("imgYT.png"), main.secondaryShapeRenderer);
        imgYT.setColor(Color.WHITE);

        imgYT.addListener(new ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Link clicks stop the track if it has loaded, but leave it loaded, before opening
                // the external page.
                if(main.assetManager.isLoaded(adSounds[adArrPos], Music.class))
                    main.assetManager.get(adSounds[adArrPos], Music.class).stop();
                Gdx.net.openURI("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID");
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                main.enter(getChildren(), imgYT);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                main.exit(imgYT);
            }

        });

        imgSC = new HighlightableImage(new Texture("imgSC.png"), main.secondaryShapeRenderer);
        imgSC.setColor(Color.WHITE);
        imgSC.addListener(new ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(main.assetManager.isLoaded(adSounds[adArrPos], Music.class))
                    main.assetManager.get(adSounds[adArrPos], Music.class).stop();
                Gdx.net.openURI("https://soundcloud.com/example-artist");
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                main.enter(getChildren(), imgSC);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                main.exit(imgSC);
            }

        });

        imgSpotify = new HighlightableImage(new Texture("imgSpotify.png"), main.secondaryShapeRenderer);
        imgSpotify.setColor(Color.WHITE);
        imgSpotify.addListener(new ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(main.assetManager.isLoaded(adSounds[adArrPos], Music.class))
                    main.assetManager.get(adSounds[adArrPos], Music.class).stop();
                Gdx.net.openURI("https://open.spotify.com/artist/EXAMPLE_ARTIST_ID");
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                main.enter(getChildren(), imgSpotify);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                main.exit(imgSpotify);
            }

        });

        // Three 48 by 48 link images in a row, 20 apart.
        Table socialTable = new Table();
        socialTable.add(imgSpotify).size(48, 48).padRight(10);
        socialTable.add(imgSC).size(48, 48).padRight(10).padLeft(10);
        socialTable.add(imgYT).size(48, 48).padLeft(10).row();

        // Starts on the first countdown frame's texture; act replaces the drawable with the
        // current frame.
        imgX = new HighlightableImage(countdownFrames[0].getTexture(), main.secondaryShapeRenderer);
        getTitleTable().padRight(24).padTop(80).add(imgX).size(74, 74);

        removeAds = new CustomLabel(
                "REMOVE\nADS",
                main.skin,
                "adFont",
                Colors.OFF_WHITE_ALPHA,
                main.secondaryShapeRenderer
        );

        removeAds.setAlignment(Align.center);
        removeAds.addListener(new ClickListener(){
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                main.enter(getChildren(), removeAds);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                main.exit(removeAds);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only a touchUp event stops the track and asks the platform interface to start
                // the ad removal purchase.
                if(event.getType() == InputEvent.Type.touchUp) {
                    if(main.assetManager.isLoaded(adSounds[adArrPos], Music.class))
                        main.assetManager.get(adSounds[adArrPos], Music.class).stop();
                    main.interfaceAndroid.initGamePurchase();
                }
            }
        });

        // The 256 by 256 cover sits over the link row on the left, with mute above the purchase
        // label on the right, and the credit label goes below both.
        Table adTable = new Table();
        adTable.add(adImage).size(256, 256).row();
        adTable.add(socialTable).row();

        Table buttonTable = new Table();
        buttonTable.add(imgMute).padBottom(15).size(74, 74).row();
        buttonTable.add(removeAds).padTop(15).row();

        final CustomLabel creditLabel = new CustomLabel(
                "Icons provided by Creaticca Ltd",
                main.skin,
                "font",
                Colors.OFF_WHITE_ALPHA,
                main.secondaryShapeRenderer
        );

        creditLabel.setAlignment(Align.center);
        creditLabel.addListener(new ClickListener(){
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                main.enter(getChildren(), creditLabel);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                main.exit(creditLabel);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(main.assetManager.isLoaded(adSounds[adArrPos], Music.class))
                    main.assetManager.get(adSounds[adArrPos], Music.class).stop();

                Gdx.net.openURI("https://www.iconfinder.com/iconsets/social-media-outline-3");
            }

        });

        Table rootTable = new Table();
        rootTable.add(adTable).padRight(20);
        rootTable.add(buttonTable).padLeft(20).row();

        add(rootTable).row();
        add(creditLabel).padTop(30).row();

        // Links for directional highlighting. Mute and the purchase label move up and down to each
        // other and right to the close image. The link row runs from imgYT through imgSC to
        // imgSpotify and wraps to the purchase label at both ends. Down from any link reaches the
        // credit label, whose up goes back to the purchase label.
        imgMute.setDownActor(removeAds);
        imgMute.setUpActor(removeAds);
        removeAds.setUpActor(imgMute);
        removeAds.setDownActor(imgMute);

        imgMute.setRightActor(imgX);
        removeAds.setRightActor(imgX);

        imgMute.setLeftActor(imgYT);
        removeAds.setLeftActor(imgYT);

        imgYT.setRightActor(removeAds);
        imgYT.setLeftActor(imgSC);
        imgYT.setDownActor(creditLabel);

        imgSC.setRightActor(imgYT);
        imgSC.setLeftActor(imgSpotify);
        imgSC.setDownActor(creditLabel);

        imgSpotify.setRightActor(imgSC);
        imgSpotify.setLeftActor(removeAds);
        imgSpotify.setDownActor(creditLabel);

        creditLabel.setUpActor(removeAds);

        // Either direction from the close image returns to the purchase label.
        imgX.setLeftActor(removeAds);
        imgX.setRightActor(removeAds);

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
                if(event.getType() == InputEvent.Type.touchUp) {
                    // Before the countdown ends, a click does nothing unless the ad removal
                    // purchase is owned.
                    if (closeButtonEnabled || main.hasAdRemovalPurchase()) {
                        // The track is stopped and unloaded only if it has finished loading.
                        if (main.assetManager.isLoaded(adSounds[adArrPos], Music.class)) {
                            main.assetManager.get(adSounds[adArrPos], Music.class).stop();
                            main.assetManager.unload(adSounds[adArrPos]);
                        }
                        // remove disposes the textures before the callback runs.
                        remove();
                        callback.buttonClick("close");
                    }
                }
            }

        });

        setClip(true);
        setFillParent(true);
        setMovable(false);
        setTransform(true);
    }

    /**
     * The volume is set only once the track is loaded. Before that, act reads musicIsMuted when it
     * starts the track.
     */
    private void setMusicDrawable() {
        // The old icon texture is disposed before a new one is made, so only the current one is
        // left for remove to dispose.
        BaseWindow.disposeTexture(imgMute);
        if(musicIsMuted){
            if(game.assetManager.isLoaded(adSounds[adArrPos], Music.class))
                game.assetManager.get(adSounds[adArrPos], Music.class).setVolume(0f);
            imgMute.setDrawable(new TextureRegionDrawable(new Texture("musicOff.png")));
        } else {
            if(game.assetManager.isLoaded(adSounds[adArrPos], Music.class))
                game.assetManager.get(adSounds[adArrPos], Music.class).setVolume(1f);
            imgMute.setDrawable(new TextureRegionDrawable(new Texture("musicOn.png")));
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // While the track is still loading, each frame advances the asset manager. On the first
        // frame it is loaded, the track gets the volume set by the mute flag and plays once
        // without looping.
        if(!game.assetManager.isLoaded(adSounds[adArrPos], Music.class)){
            game.assetManager.update();
        } else if(!adMusicStarted) {
            game.assetManager.get(adSounds[adArrPos], Music.class).setLooping(false);
            if (musicIsMuted)
                game.assetManager.get(adSounds[adArrPos], Music.class).setVolume(0f);
            else
                game.assetManager.get(adSounds[adArrPos], Music.class).setVolume(1f);

            game.assetManager.get(adSounds[adArrPos], Music.class).play();
            adMusicStarted = true;
        }

        // The window and imgX take the game's tint with the window's alpha. The other images and
        // the purchase label then copy the whole window color.
        setColor(game.red, game.green, game.blue, getColor().a);

        imgX.setColor(game.red, game.green, game.blue, getColor().a);
        imgMute.setColor(getColor());
        imgYT.setColor(getColor());
        imgSC.setColor(getColor());
        imgSpotify.setColor(getColor());
        removeAds.setColor(getColor());

        // stateTime grows before the frame is picked, so the first act already moves past 0. Once
        // the animation has finished, this branch stops and imgX stays on its last frame.
        if(!countdownAnimation.isAnimationFinished(stateTime)){
            stateTime += delta;
            TextureRegion frame = countdownAnimation.getKeyFrame(stateTime, false);
            imgX.setDrawable(new TextureRegionDrawable(frame));
        } else
            closeButtonEnabled = true;
    }

    /**
     * The game over screen builds a new window for each ad, so its textures go when it is removed.
     */
    @Override
    public boolean remove() {
        // The frame textures include every one imgX has shown, so imgX needs no separate disposal.
        for(TextureRegion frame : countdownFrames)
            frame.getTexture().dispose();
        BaseWindow.disposeTexture(imgMute);
        BaseWindow.disposeTexture(adImage);
        BaseWindow.disposeTexture(imgYT);
        BaseWindow.disposeTexture(imgSC);
        BaseWindow.disposeTexture(imgSpotify);
        return super.remove();
    }

    /**
     * Of the input methods only keyUp acts: it hands removeAds and the key code to the game's
     * highlight setup and consumes the event. The rest return false, so events pass on.
     */
    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        game.setInitHighlightPosition(removeAds, keycode);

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
