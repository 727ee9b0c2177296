/*
 * Builds a menu window of five icon links plus a credit label, each of which opens a web page when
 * clicked. Every clickable actor gets a ClickListener whose clicked method may first drop a
 * fullscreen window to 1366x768 and store fullScreenOption false in game.preferences, then calls
 * Gdx.net.openURI; hover enter and exit go to game.enter and game.exit. The constructor lays the
 * icons out in three rows and, unless game.isAndroidTV() is true, links them into a wrapping
 * up/down/left/right navigation graph. act retints the icons every frame, and dispose releases
 * their five textures.
 */
package net.prinotor.game.skibs.windows;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.prinotor.game.skibs.Main;
import net.prinotor.game.skibs.actors.CustomLabel;
import net.prinotor.game.skibs.actors.HighlightableImage;
import net.prinotor.game.skibs.helpers.Colors;

public class FollowWindow extends BaseWindow {

    /**
     * Each image owns the Texture created for it in the constructor and dispose releases all five,
     * so a new icon field needs its own disposeTexture call there.
     */
    private final HighlightableImage imgTwitter;
    public HighlightableImage imgYT;
    private final HighlightableImage imgSC;
    private final HighlightableImage imgInsta;
    private final HighlightableImage imgWWW; 

    public FollowWindow(BaseWindowCallback parent, final Main game) {
        super(parent, game);

        // Each new Texture loads its own copy of the file, so every constructed window holds
        // separate textures until dispose.
        imgTwitter = new HighlightableImage(new Texture("twitterOutline.png"), game.secondaryShapeRenderer);
        imgYT = new HighlightableImage(new Texture("ytOutline.png"), game.secondaryShapeRenderer);
        imgSC = new HighlightableImage(new Texture("scOutline.png"), game.secondaryShapeRenderer);
        imgInsta = new HighlightableImage(new Texture("instaOutline.png"), game.secondaryShapeRenderer);
        imgWWW = new HighlightableImage(new Texture("wwwOutline.png"), game.secondaryShapeRenderer);

        imgTwitter.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // On phones the app-scheme URI is tried first; openURI returns true when something
                // handled it and the method stops, while false falls through to the web address
                // below. Desktop skips the app URI, and any other application type returns without
                // opening anything.
                if (Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS) {
                    if (Gdx.net.openURI("twitter://user?user_id=1000000001")) {
                        return;
                    }
                } else if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                    // Leaving fullscreen also writes fullScreenOption false and flushes at once,
                    // so the stored setting matches the mode actually in use.
                    if (Gdx.graphics.isFullscreen()) {
                        Gdx.graphics.setWindowedMode(1366,768);
                        game.preferences.putBoolean("fullScreenOption", false).flush();
                    }
                } else {
                    return;
                }
                Gdx.net.openURI("https://twitter.com/examplestudio");
            }
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                // Hover passes the window's children together with the hovered icon to game.enter,
                // while exit gets only the icon.
                game.enter(getChildren(), imgTwitter);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                game.exit(imgTwitter);
            }
        });
        imgYT.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Unlike the handlers that try an app URI first, this one checks no app type: any
                // platform reporting fullscreen is windowed first, and the web page is always
                // requested.
                if (Gdx.graphics.isFullscreen()) {
                    Gdx.graphics.setWindowedMode(1366, 768);
                    game.preferences.putBoolean("fullScreenOption", false).flush();
                }
                Gdx.net.openURI("https://www.youtube.com/user/examplestudio");
            }
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                game.enter(getChildren(), imgYT);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                game.exit(imgYT);
            }
        });
        imgInsta.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS) {
                    // Same phone-first, web-fallback flow as the first icon, using this service's
                    // own app URI and page.
                    if (Gdx.net.openURI("instagram://user?username=examplemaker")) {
                        return;
                    }
                } else if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                    if (Gdx.graphics.isFullscreen()) {
                        Gdx.graphics.setWindowedMode(1366,768);
                        game.preferences.putBoolean("fullScreenOption", false).flush();
                    }
                } else {
                    return;
                }
                Gdx.net.openURI("https://www.instagram.com/examplemaker/");
            }
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                game.enter(getChildren(), imgInsta);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                game.exit(imgInsta);
            }
        });
        imgSC.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS) {
                    // Same flow again: the app URI on phones, returning only if openURI succeeds,
                    // otherwise the web page.
                    if (Gdx.net.openURI("soundcloud:users:10000002")) {
                        return;
                    }
                } else if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                    if (Gdx.graphics.isFullscreen()) {
                        Gdx.graphics.setWindowedMode(1366,768);
                        game.preferences.putBoolean("fullScreenOption", false).flush();
                    }
                } else {
                    return;
                }
                Gdx.net.openURI("https://soundcloud.com/examplestudio");
            }
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                game.enter(getChildren(), imgSC);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                game.exit(imgSC);
            }
        });
        imgWWW.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Like the video icon, this has no app-type check: it goes windowed if fullscreen,
                // then opens the site.
                if (Gdx.graphics.isFullscreen()) {
                    Gdx.graphics.setWindowedMode(1366,768);
                    game.preferences.putBoolean("fullScreenOption", false).flush();
                }
                Gdx.net.openURI("https://www.studio.example");
            }
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                game.enter(getChildren(), imgWWW);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                game.exit(imgWWW);
            }
        });
        // The first row is a nested table holding the two large icons with 22 px on each facing
        // side, a 44 px gap; colspan(3) lets it span the three columns of the next row.
        Table table = new Table();
        table.add(imgYT).prefSize(128,128).padRight(22);
        table.add(imgInsta).prefSize(128,128).padLeft(22);
        add(table).padTop(10).padBottom(15).colspan(3).row();

        // The second row puts the 96 px site icon between two 128 px icons, with 64 px pads on the
        // sides facing it.
        add(imgTwitter).prefSize(128,128).padTop(15).padBottom(10).padRight(64);
        add(imgWWW).prefSize(96,96).padTop(15).padBottom(10);
        add(imgSC).prefSize(128,128).padTop(15).padBottom(10).padLeft(64).row();

        // Credit label for the icons, linking to their source
        CustomLabel label = new CustomLabel("Icons provided by MediaLoot", game.skin, "font", Colors.OFF_WHITE_ALPHA, game.secondaryShapeRenderer);
        // The same fullscreen handling as the icons runs before the page opens, and hover goes
        // through game.enter and game.exit like theirs.
        label.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (Gdx.graphics.isFullscreen()) {
                    Gdx.graphics.setWindowedMode(1366,768);
                    game.preferences.putBoolean("fullScreenOption", false).flush();
                }
                Gdx.net.openURI("https://medialoot.com/item/free-ultra-thin-social-media-icons/");
            }
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                game.enter(getChildren(), label);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                game.exit(label);
            }
        });
        // colspan(3) makes the label span all three second-row columns.
        add(label).padTop(10).padBottom(10).colspan(3);

        // These set the navigation directions (up down left right)
        label.setUpActor(imgWWW);
        label.setRightActor(imgSC);
        label.setLeftActor(imgTwitter);
        label.setDownActor(imgInsta);

        // Skipped when the device is Android TV
        if (!game.isAndroidTV()) {
            // The graph wraps: Right cycles imgX to imgYT to imgInsta and back to imgX, and
            // imgTwitter to imgWWW to imgSC and back; Left runs the other way. Up and Down point
            // to the same actor and switch between the rows, so Up or Down from imgSC lands on
            // imgInsta. On Android TV only the label's four links above are set.
            imgX.setRightActor(imgYT);
            imgX.setLeftActor(imgInsta);

            imgYT.setLeftActor(imgX);
            imgYT.setRightActor(imgInsta);
            imgYT.setDownActor(imgTwitter);
            imgYT.setUpActor(imgTwitter);

            imgInsta.setRightActor(imgX);
            imgInsta.setLeftActor(imgYT);
            imgInsta.setDownActor(imgSC);
            imgInsta.setUpActor(imgSC);

            imgTwitter.setLeftActor(imgSC);
            imgTwitter.setRightActor(imgWWW);
            imgTwitter.setUpActor(imgYT);
            imgTwitter.setDownActor(imgYT);

            imgWWW.setLeftActor(imgTwitter);
            imgWWW.setRightActor(imgSC);
            imgWWW.setUpActor(imgYT);
            imgWWW.setDownActor(imgYT);

            imgSC.setLeftActor(imgWWW);
            imgSC.setRightActor(imgTwitter);
            imgSC.setDownActor(imgInsta);
            imgSC.setUpActor(imgInsta);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Each frame after super.act, the icons take the shared game.red, game.green and
        // game.blue, but the window's own alpha, so changes to the window's alpha carry over to
        // them.
        imgTwitter.setColor(game.red, game.green, game.blue, getColor().a);
        imgYT.setColor(game.red, game.green, game.blue, getColor().a);
        imgInsta.setColor(game.red, game.green, game.blue, getColor().a);
        imgSC.setColor(game.red, game.green, game.blue, getColor().a);
        imgWWW.setColor(game.red, game.green, game.blue, getColor().a);
    }

    /** The menu builds this window once and shows it again, so its textures go with the menu. */
    @Override
    public void dispose() {
        // super.dispose runs first, then each of the five constructor-made textures is released.
        super.dispose();
        disposeTexture(imgTwitter);
        disposeTexture(imgYT);
        disposeTexture(imgSC);
        disposeTexture(imgInsta);
        disposeTexture(imgWWW);
    }

}
