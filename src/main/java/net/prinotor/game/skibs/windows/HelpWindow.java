/*
 * Builds the help panel: centred text labels that report a named action to the window callback,
 * open a page, start a purchase or ask for confirmation, laid out differently for each platform.
 * Play Tutorial and FAQ always exist. The privacy, ad-removal and ad-preference labels are created
 * only on Android outside TV. Once the labels are placed, left, right, up and down neighbour links
 * are set among them and the inherited close image imgX, forming loops within each row and between
 * rows. Each frame, act copies the window's colour onto whichever labels exist.
 */
package net.prinotor.game.skibs.windows;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import de.talvevex.gdxdialogs.core.dialogs.GDXButtonDialog;
import de.talvevex.gdxdialogs.core.listener.ButtonClickListener;

import net.prinotor.game.skibs.Main;
import net.prinotor.game.skibs.actors.CustomLabel;
import net.prinotor.game.skibs.helpers.Colors;

public class HelpWindow extends BaseWindow {
    public CustomLabel lblPlayTutorial;
    private final CustomLabel lblFAQ;
    /**
     * These stay null unless the app runs on Android and not on a TV. The layout and act read them
     * only under that same condition.
     */
    private CustomLabel lblPrivacyPolicy, lblRemoveAds, lblAdPrefs;

    public HelpWindow(final BaseWindowCallback baseWindowCallback, final Main game) {
        super(baseWindowCallback, game);

        lblPlayTutorial = new CustomLabel("Play\nTutorial", game.skin, "adFont", Colors.OFF_WHITE_ALPHA, game.secondaryShapeRenderer);
        lblPlayTutorial.setAlignment(Align.center);
        // Pointer entry hands the window's children and this label to game.enter, and leaving
        // calls game.exit. The same trio of handlers repeats for every label below.
        lblPlayTutorial.addListener(new ClickListener() {
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor actor) {
                game.enter(getChildren(), lblPlayTutorial);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only a touchUp event triggers the action; a clicked call carried by any other
                // event type does nothing. The callback receives the key "helpStartTutorial" and
                // decides what it means.
                if (event.getType() == InputEvent.Type.touchUp) {
                    baseWindowCallback.buttonClick("helpStartTutorial");
                }
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                game.exit(lblPlayTutorial);
            }
        });

        lblFAQ = new CustomLabel("READ\nONLINE FAQ", game.skin, "adFont", Colors.OFF_WHITE_ALPHA, game.secondaryShapeRenderer);
        lblFAQ.setAlignment(Align.center);
        lblFAQ.addListener(new ClickListener() {
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor actor) {
                game.enter(getChildren(), lblFAQ);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (event.getType() == InputEvent.Type.touchUp) {
                    // Same touchUp rule as the tutorial label, reporting "helpOpenFAQ" to the
                    // callback instead.
                    baseWindowCallback.buttonClick("helpOpenFAQ");
                }
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                game.exit(lblFAQ);
            }
        });

        // The TV test keeps these three labels off Android TV, and they are never built on any
        // other platform.
        if (Gdx.app.getType() == Application.ApplicationType.Android && !game.isAndroidTV()) {
            lblPrivacyPolicy = new CustomLabel("Privacy\nPolicy", game.skin, "adFont", Colors.OFF_WHITE_ALPHA, game.secondaryShapeRenderer);
            lblPrivacyPolicy.setAlignment(Align.center);
            lblPrivacyPolicy.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    String privacyPolicyURL = "https://www.studio.example/p/skibs-privacy-policy.html";
                    // Opening the page goes through Gdx.net.openURI, which hands the address to
                    // the platform.
                    Gdx.net.openURI(privacyPolicyURL);
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    game.enter(getChildren(), lblPrivacyPolicy);
                }

                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    game.exit(lblPrivacyPolicy);
                }
            });

            lblRemoveAds = new CustomLabel("Remove\nAds", game.skin, "adFont", Colors.OFF_WHITE_ALPHA, game.secondaryShapeRenderer);
            lblRemoveAds.setAlignment(Align.center);
            lblRemoveAds.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (event.getType() == InputEvent.Type.touchUp) {
                        // Starts the ad-removal purchase through the Android interface; the result
                        // is not handled anywhere in this window.
                        game.interfaceAndroid.initGamePurchase();
                    }
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    game.enter(getChildren(), lblRemoveAds);
                }

                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    game.exit(lblRemoveAds);
                }
            });

            lblAdPrefs = new CustomLabel("Clear AD\nPreferences", game.skin, "adFont", Colors.OFF_WHITE_ALPHA, game.secondaryShapeRenderer);
            lblAdPrefs.setAlignment(Align.center);
            lblAdPrefs.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (event.getType() == InputEvent.Type.touchUp) {
                        // A confirmation dialog comes first because OK resets the stored ad
                        // preferences and then exits the application, as its message warns.
                        final GDXButtonDialog gdxButtonDialog = game.dialogs.newDialog(GDXButtonDialog.class);
                        gdxButtonDialog.setTitle("WARNING");
                        gdxButtonDialog.setMessage("This option will clear your ad preferences and close the game. Are you sure?");

                        gdxButtonDialog.setClickListener(new ButtonClickListener() {
                            @Override
                            public void click(int button) {
                                // Button indices follow the order of the addButton calls below: 0
                                // is OK and 1 is CANCEL. Reordering those calls would swap the two
                                // actions.
                                if (button == 0) {
                                    game.interfaceAndroid.resetAdPreferences();
                                    Gdx.app.exit();
                                } else if (button == 1) {     //CANCEL button
                                    gdxButtonDialog.dismiss();
                                }
                            }
                        });

                        gdxButtonDialog.addButton("OK");
                        gdxButtonDialog.addButton("CANCEL");
                        // The dialog is not cancelable, so it closes only through one of its two
                        // buttons.
                        gdxButtonDialog.setCancelable(false);
                        gdxButtonDialog.build().show();
                    }
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    game.enter(getChildren(), lblAdPrefs);
                }

                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    game.exit(lblAdPrefs);
                }
            });
        }

        // These two links tie imgX and Play Tutorial together. Each layout below closes the
        // top-row loop by linking its last top-row label back to imgX.
        imgX.setRightActor(lblPlayTutorial);
        lblPlayTutorial.setLeftActor(imgX);

        // FAQ is never added on TV, so Play Tutorial gets no FAQ neighbour there.
        if (!game.isAndroidTV()) {
            lblPlayTutorial.setRightActor(lblFAQ);
            lblFAQ.setLeftActor(lblPlayTutorial);
        }

        // The TV test must come first. The Android branch below uses the Android-only labels,
        // which exist only when the app is not on a TV.
        if (game.isAndroidTV()) {
            add(lblPlayTutorial);
            lblPlayTutorial.setRightActor(imgX);
            imgX.setLeftActor(lblPlayTutorial);
        } else if (Gdx.app.getType() == Application.ApplicationType.Desktop ||
                Gdx.app.getType() == Application.ApplicationType.iOS) {
            // Both labels share one row, and the 64 of padding on each side puts 128 units between
            // them.
            add(lblPlayTutorial).padRight(64);
            add(lblFAQ).padLeft(64).row();
            lblFAQ.setRightActor(imgX);
            imgX.setLeftActor(lblFAQ);
        } else if (Gdx.app.getType() == Application.ApplicationType.Android) {
            // After the ad-removal purchase only one row is laid out. Moving right cycles Play
            // Tutorial, FAQ, Privacy Policy, imgX and back to Play Tutorial.
            if (game.hasAdRemovalPurchase()) {
                add(lblPlayTutorial).padRight(32);
                add(lblFAQ).padLeft(32).padRight(32);
                add(lblPrivacyPolicy).padLeft(32).row();
                lblFAQ.setRightActor(lblPrivacyPolicy);
                imgX.setLeftActor(lblPrivacyPolicy);
                lblPrivacyPolicy.setLeftActor(lblFAQ);
                lblPrivacyPolicy.setRightActor(imgX);
            } else if (game.interfaceAndroid.isRequestLocationInEeaOrUnknown()) {
                Table tableTop = new Table();
                tableTop.add(lblPlayTutorial).padRight(32);
                tableTop.add(lblFAQ).padLeft(32);
                add(tableTop).padBottom(30).colspan(3).row();
                lblFAQ.setRightActor(imgX);
                imgX.setLeftActor(lblFAQ);
                add(lblRemoveAds).padRight(32).padTop(30);
                add(lblAdPrefs).padLeft(32).padRight(32).padTop(30);
                add(lblPrivacyPolicy).padLeft(32).padTop(30).row();

                // With only two rows, up and down lead to the same label. Left and right wrap
                // across the bottom row, so Remove Ads' left is Privacy Policy and Privacy
                // Policy's right is Remove Ads.
                lblPlayTutorial.setDownActor(lblRemoveAds);
                lblPlayTutorial.setUpActor(lblRemoveAds);
                lblFAQ.setDownActor(lblPrivacyPolicy);
                lblFAQ.setUpActor(lblPrivacyPolicy);
                lblRemoveAds.setLeftActor(lblPrivacyPolicy);
                lblRemoveAds.setRightActor(lblAdPrefs);
                lblRemoveAds.setUpActor(lblPlayTutorial);
                lblRemoveAds.setDownActor(lblPlayTutorial);
                lblAdPrefs.setLeftActor(lblRemoveAds);
                lblAdPrefs.setRightActor(lblPrivacyPolicy);
                lblAdPrefs.setUpActor(lblPlayTutorial);
                lblAdPrefs.setDownActor(lblPlayTutorial);
                lblPrivacyPolicy.setLeftActor(lblAdPrefs);
                lblPrivacyPolicy.setRightActor(lblRemoveAds);
                lblPrivacyPolicy.setUpActor(lblFAQ);
                lblPrivacyPolicy.setDownActor(lblFAQ);
            } else {
                add(lblPlayTutorial).padRight(64).padBottom(30);
                add(lblFAQ).padLeft(64).padBottom(30).row();
                add(lblRemoveAds).padRight(64).padTop(30);
                add(lblPrivacyPolicy).padLeft(64).padTop(30).row();
                lblFAQ.setRightActor(imgX);
                imgX.setLeftActor(lblFAQ);
                lblPlayTutorial.setDownActor(lblRemoveAds);
                lblPlayTutorial.setUpActor(lblRemoveAds);
                lblFAQ.setDownActor(lblPrivacyPolicy);
                lblFAQ.setUpActor(lblPrivacyPolicy);
                lblRemoveAds.setLeftActor(lblPrivacyPolicy);
                lblRemoveAds.setRightActor(lblPrivacyPolicy);
                lblRemoveAds.setDownActor(lblPlayTutorial);
                lblRemoveAds.setUpActor(lblPlayTutorial);
                lblPrivacyPolicy.setDownActor(lblFAQ);
                lblPrivacyPolicy.setUpActor(lblFAQ);
                lblPrivacyPolicy.setRightActor(lblRemoveAds);
                lblPrivacyPolicy.setLeftActor(lblRemoveAds);
            }
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // This runs after super.act, so the labels take the colour, including alpha, that the
        // window's actions left this frame.
        lblPlayTutorial.setColor(getColor());
        lblFAQ.setColor(getColor());

        // This is the same test used in construction, because these three labels are null
        // everywhere else.
        if (Gdx.app.getType() == Application.ApplicationType.Android && !game.isAndroidTV()) {
            lblPrivacyPolicy.setColor(getColor());
            lblRemoveAds.setColor(getColor());
            lblAdPrefs.setColor(getColor());
        }
    }
}
