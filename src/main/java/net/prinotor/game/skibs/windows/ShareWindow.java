/*
 * shows a prompt to post about the game and, except on Android TV, buttons that open Twitter and,
 * on Android and iOS, Instagram. Each button tries a native app link first where one exists and
 * falls back to a web address, using the boolean that Gdx.net.openURI returns to decide. Which
 * buttons exist depends only on the platform checks in the constructor, and act and dispose repeat
 * those checks so they touch just the buttons that were built; on Android TV imgTwitter stays
 * null.
 */
package net.prinotor.game.skibs.windows;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.prinotor.game.skibs.Main;
import net.prinotor.game.skibs.actors.HighlightableImage;
import net.prinotor.game.skibs.helpers.Colors;

public class ShareWindow extends BaseWindow {

    public HighlightableImage imgTwitter;
    private HighlightableImage imgIG;

    public ShareWindow(BaseWindow.BaseWindowCallback parentCallback, final Main main) {
        super(parentCallback, main);

        Label desc = new Label("WHAT'S YOUR FAVORITE\nTHING ABOUT SKIBS?\n\n" +
                "#SKIBS\n#ITSABOUTTOBESKIBS", main.skin, "adFont",
                Colors.OFF_WHITE_ALPHA);

        desc.setAlignment(Align.center);

        // on phones and tablets the prompt spans two columns so it sits above the Instagram and
        // Twitter icons that share the next row.
        if (Gdx.app.getType() != Application.ApplicationType.Android && Gdx.app.getType() != Application.ApplicationType.iOS) {
            add(desc).padBottom(10f).row();
        } else {
            add(desc).colspan(2).padBottom(10f).row();
        }

        if (!main.isAndroidTV()) {
            imgTwitter = new HighlightableImage(new Texture("twitterOutline.png"), main.secondaryShapeRenderer);

            imgTwitter.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // only a touchUp event opens a link; any other event type reaching clicked is
                    // ignored.
                    if (event.getType() == InputEvent.Type.touchUp) {
                        if (Gdx.app.getType() != Application.ApplicationType.Android
                                && Gdx.app.getType() != Application.ApplicationType.iOS) {
                            // on desktop the web intent is always opened; other non-mobile types
                            // return here and open nothing.
                            if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                                // leave full screen before opening the browser
                                if (Gdx.graphics.isFullscreen()) {
                                    Gdx.graphics.setWindowedMode(1366, 768);
                                    // the stored option is cleared too, so SettingsWindow, which
                                    // reads this key when built, shows the windowed state.
                                    main.preferences.putBoolean("fullScreenOption", false).flush();
                                }
                            } else {
                                return;
                            }
                        } else if (Gdx.net.openURI("twitter://post?message=I just played %23Skibs and it is messing with my head!\ud83e\udd74\ud83d\ude35\ud83e\udd2f\nhttps://game-studio.example/skibs")) {
                            return;
                        }
                        // fall back to the web intent
                        Gdx.net.openURI("https://twitter.com/intent/tweet?text=I%20just%20played%20%23Skibs%20and%20it%20is%20messing%20with%20my%20head%21%F0%9F%98%B5%F0%9F%A4%AF%0D%0Ahttps://game-studio.example/skibs");
                    }
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    main.enter(getChildren(), imgTwitter);
                }

                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    main.exit(imgTwitter);
                }
            });

            // Twitter and imgX lead to each other; on mobile imgIG is linked in between them below.
            imgTwitter.setLeftActor(imgX);
            imgTwitter.setRightActor(imgX);
            imgX.setLeftActor(imgTwitter);
            imgX.setRightActor(imgTwitter);

            if (Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS) {
                // this button is built only on Android and iOS, where it is added before
                // imgTwitter so it takes the left cell of the icon row.
                imgIG = new HighlightableImage(new Texture("instaOutline.png"), main.secondaryShapeRenderer);

                imgIG.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (event.getType() == InputEvent.Type.touchUp) {
                            // each openURI returns false when the link cannot be opened, so the
                            // chain stops at the first one that works, with the website last.
                            if (!Gdx.net.openURI("instagram://camera")) {
                                // try the app itself, then the website
                                if (!Gdx.net.openURI("instagram://app")) {
                                    Gdx.net.openURI("https://www.instagram.com/");
                                }
                            }
                        }
                    }

                    @Override
                    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                        main.enter(getChildren(), imgIG);
                    }

                    @Override
                    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                        main.exit(imgIG);
                    }
                });

                add(imgIG).prefSize(96f, 96f).padTop(10f);
                // these overwrite two of the links set above, so the loop becomes imgX, Instagram,
                // Twitter and back to imgX in both directions.
                imgIG.setRightActor(imgTwitter);
                imgIG.setLeftActor(imgX);
                imgX.setRightActor(imgIG);
                imgTwitter.setLeftActor(imgIG);
            }

            // on desktop Twitter is alone in its row, so the one-column prompt fits above it.
            add(imgTwitter).prefSize(96f, 96f).padTop(10f);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (!game.isAndroidTV()) {
            // the icons copy the whole window colour, alpha included, so they fade with it.
            imgTwitter.setColor(getColor());

            if (Gdx.app.getType() == Application.ApplicationType.Android
                    || Gdx.app.getType() == Application.ApplicationType.iOS) {
                imgIG.setColor(getColor());
            }
        }
    }

    /**
     * the menu builds this window once and shows it again, so its textures go with the menu; the
     * buttons exist under the same conditions as in act.
     */
    @Override
    public void dispose() {
        super.dispose();
        if (!game.isAndroidTV()) {
            disposeTexture(imgTwitter);

            if (Gdx.app.getType() == Application.ApplicationType.Android
                    || Gdx.app.getType() == Application.ApplicationType.iOS) {
                disposeTexture(imgIG);
            }
        }
    }
}
