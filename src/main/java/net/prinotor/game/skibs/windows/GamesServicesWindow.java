/*
 * Builds a games-services menu window with achievements and leaderboards icons and, on Android
 * only, a sign-in or sign-out label. Icon clicks open the achievements or leaderboards screen
 * through game.interfaceAndroid or game.interfaceIOS, chosen by app type; the leaderboards icon
 * stays a lock image without a listener until the level4mission1 preference is true. The label's
 * text and ClickListener are kept in step: the listener lives in a field so
 * finishSigningPlayerInOrOut, the Main.MenuGameServices callback, can remove it and install the
 * other action. remove releases the window's textures.
 */
package net.prinotor.game.skibs.windows;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.prinotor.game.skibs.Main;
import net.prinotor.game.skibs.actors.CustomLabel;
import net.prinotor.game.skibs.actors.HighlightableImage;
import net.prinotor.game.skibs.helpers.Colors;

public class GamesServicesWindow extends BaseWindow implements Main.MenuGameServices {

    /**
     * Must hold the very instance added to lblSignIn, because removeListener in
     * finishSigningPlayerInOrOut matches that exact object.
     */
    private ClickListener lblClickListener;
    /**
     * Created only on Android and left null elsewhere, which is why act guards its use by app
     * type.
     */
    public CustomLabel lblSignIn;
    private final HighlightableImage imgAchievements;
    public HighlightableImage imgLeaderBoards;

    public GamesServicesWindow(BaseWindowCallback parent, final Main game) {
        super(parent, game);

        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            // Setup the Sign in/out button
            if (!game.interfaceAndroid.isSignedIn()) {
                lblSignIn = new CustomLabel("SIGN IN", game.skin, "adFont",
                    Colors.OFF_WHITE_ALPHA, game.secondaryShapeRenderer);
                lblClickListener = new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (event.getType() == InputEvent.Type.touchUp) {
                            game.interfaceAndroid.signPlayerInInteractively(0);
                        }
                    }
                    @Override
                    public void enter (InputEvent event, float x, float y, int pointer, Actor fromActor) {
                        game.enter(getChildren(), lblSignIn);
                    }
                    @Override
                    public void exit (InputEvent event, float x, float y, int pointer, Actor fromActor) {
                        game.exit(lblSignIn);
                    }
                };
            } else {
                lblSignIn = new CustomLabel("SIGN OUT", game.skin, "adFont",
                    Colors.OFF_WHITE_ALPHA, game.secondaryShapeRenderer);
                lblClickListener = new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (event.getType() == InputEvent.Type.touchUp) {
                            game.interfaceAndroid.signPlayerOut();
                        }
                    }
                    @Override
                    public void enter (InputEvent event, float x, float y, int pointer, Actor fromActor) {
                        game.enter(getChildren(), lblSignIn);
                    }
                    @Override
                    public void exit (InputEvent event, float x, float y, int pointer, Actor fromActor) {
                        game.exit(lblSignIn);
                    }
                };
            }

            // Keep the listener so it can be swapped when the sign-in state changes
            lblSignIn.addListener(lblClickListener);
            lblSignIn.setAlignment(Align.center);
            add(lblSignIn).colspan(2).padBottom(15).row();

            // Left and Right from the label both lead to imgX and back, a two-actor loop.
            lblSignIn.setLeftActor(imgX);
            lblSignIn.setRightActor(imgX);
            imgX.setLeftActor(lblSignIn);
            imgX.setRightActor(lblSignIn);
        }

        imgAchievements = new HighlightableImage(new Texture("games_achievements_white.png"),
            game.secondaryShapeRenderer);
        imgAchievements.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Acts only on a touchUp event; on app types other than Android and iOS the click
                // does nothing.
                if (event.getType() == InputEvent.Type.touchUp) {
                    if (Gdx.app.getType() == Application.ApplicationType.Android) {
                        game.interfaceAndroid.showAchievements();
                    } else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                        game.interfaceIOS.showAchievements();
                    }
                }
            }
            @Override
            public void enter (InputEvent event, float x, float y, int pointer, Actor fromActor) {
                game.enter(getChildren(), imgAchievements);
            }
            @Override
            public void exit (InputEvent event, float x, float y, int pointer, Actor fromActor) {
                game.exit(imgAchievements);
            }
        });

        // Leaderboards stay locked until "level4mission1" has been completed
        if (game.preferences.getBoolean("level4mission1", false)) {
            imgLeaderBoards = new HighlightableImage(new Texture("games_leaderboards_white.png"),
                game.secondaryShapeRenderer);
            imgLeaderBoards.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (event.getType() == InputEvent.Type.touchUp) {
                        if (Gdx.app.getType() == Application.ApplicationType.Android) {
                            game.interfaceAndroid.showLeaderboards();
                        } else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                            game.interfaceIOS.showLeaderboards();
                        }
                    }
                }
                @Override
                public void enter (InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    game.enter(getChildren(), imgLeaderBoards);
                }
                @Override
                public void exit (InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    game.exit(imgLeaderBoards);
                }
            });
        } else {
            // The locked image gets no listener, so clicks and hover do nothing, yet it is still
            // laid out and linked for navigation like the unlocked icon.
            imgLeaderBoards = new HighlightableImage(new Texture("lock.png"), game.secondaryShapeRenderer);
        }

        // Add the games services buttons and set their navigation
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            // On Android the icons sit under the label row with 15 px top padding, and the 30 px
            // pads on their facing sides leave a 60 px gap.
            add(imgLeaderBoards).prefSize(96,96).padTop(15).padRight(30);
            add(imgAchievements).prefSize(96,96).padTop(15).padLeft(30);

            // Up and Down both toggle between the label and the leaderboards icon.
            lblSignIn.setDownActor(imgLeaderBoards);
            lblSignIn.setUpActor(imgLeaderBoards);

            imgLeaderBoards.setDownActor(lblSignIn);
            imgLeaderBoards.setUpActor(lblSignIn);

            // When game.requiresHighlights() is true or an actor is already highlighted, the label
            // starts highlighted here, and on iOS the leaderboards icon does instead.
            if (game.requiresHighlights() || game.highlightedActor != null) {
                lblSignIn.setIsHighlighted(true);
            }
        } else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            // iOS has no label row, so no top padding, and imgX's Left and Right point into the
            // icon row instead.
            add(imgLeaderBoards).prefSize(96,96).padRight(30);
            add(imgAchievements).prefSize(96,96).padLeft(30);

            imgX.setLeftActor(imgAchievements);
            imgX.setRightActor(imgLeaderBoards);

            if (game.requiresHighlights() || game.highlightedActor != null) {
                imgLeaderBoards.setIsHighlighted(true);
            }
        }

        // These links are set on every platform: Left and Right wrap imgX, leaderboards,
        // achievements, imgX. On app types other than Android and iOS neither icon is added to the
        // table.
        imgLeaderBoards.setLeftActor(imgX);
        imgLeaderBoards.setRightActor(imgAchievements);

        imgAchievements.setRightActor(imgX);
        imgAchievements.setLeftActor(imgLeaderBoards);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            // The label and icons copy the window's whole colour, alpha included, each frame.
            lblSignIn.setColor(getColor());
        }
        imgAchievements.setColor(getColor());
        imgLeaderBoards.setColor(getColor());
    }

    /** The menu builds a new window for each opening, so its textures go when it is removed. */
    @Override
    public boolean remove() {
        // Releases the texture of whichever leaderboards image was built, icon or lock, along with
        // the achievements texture, then runs dispose(); super.remove() supplies the return value.
        disposeTexture(imgAchievements);
        disposeTexture(imgLeaderBoards);
        dispose();
        return super.remove();
    }

    @Override
    public void finishSigningPlayerInOrOut(boolean isSignedIn, boolean wasSignedIn) {
        // The old listener goes first so the label never carries both actions. Text and new
        // listener are picked together in one branch: equal flags, such as true and true, give
        // SIGN OUT with signPlayerOut, and differing flags give SIGN IN with
        // signPlayerInInteractively(0). Only lblSignIn is touched, so this relies on the
        // Android-only label existing.
        lblSignIn.removeListener(lblClickListener);
        if ((isSignedIn && wasSignedIn) || (!isSignedIn && !wasSignedIn)) {
            lblSignIn.setText("SIGN OUT");
            lblClickListener = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (event.getType() == InputEvent.Type.touchUp) {
                        game.interfaceAndroid.signPlayerOut();
                    }
                }
                @Override
                public void enter (InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    game.enter(getChildren(), lblSignIn);
                }
                @Override
                public void exit (InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    game.exit(lblSignIn);
                }
            };
        } else {
            lblSignIn.setText("SIGN IN");
            lblClickListener = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (event.getType() == InputEvent.Type.touchUp) {
                        game.interfaceAndroid.signPlayerInInteractively(0);
                    }
                }
                @Override
                public void enter (InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    game.enter(getChildren(), lblSignIn);
                }
                @Override
                public void exit (InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    game.exit(lblSignIn);
                }
            };
        }
        // The new listener is stored in lblClickListener and added here, so a later call removes
        // this one.
        lblSignIn.addListener(lblClickListener);
    }
}
