/*
 * Shows a logo splash screen, then after a two-second delay either shows a one-time warning dialog
 * or goes straight to MenuScreen. The constructor points the shared sprite batch at a 1024x512
 * camera and schedules the delayed task, and render draws the logo at the origin each frame until
 * that task runs. The stored "alert_user" preference picks which task is scheduled. Agreeing to
 * the dialog clears that preference and turns on fullscreen, so later launches take the direct
 * path. Both paths switch screens and then dispose of this screen, which frees the logo texture.
 */
package net.prinotor.game.skibs.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Timer;

import de.talvevex.gdxdialogs.core.dialogs.GDXButtonDialog;
import de.talvevex.gdxdialogs.core.listener.ButtonClickListener;

import net.prinotor.game.skibs.Main;

public class HGScreen implements Screen {
    /**
     * Shared game object whose batch, preferences, dialogs and setScreen this screen uses.
     */
    private final Main game;

    private OrthographicCamera camera;
    private Texture logo;

    HGScreen(final Main hgs) {
        game = hgs;

        camera = new OrthographicCamera();
        // setToOrtho computes the combined matrix here, so the batch draws in a 1024x512 world
        // with (0,0) at the bottom-left.
        camera.setToOrtho(false, 1024, 512);
        camera.position.x = 512;
        camera.position.y = 256;
        game.batch.setProjectionMatrix(camera.combined);

        logo = new Texture("hgLogo.png");

        // Defaults to true, so a missing key shows the warning, as on a first launch.
        boolean alertUser = game.preferences.getBoolean("alert_user", true);

        // Runs the chosen task once, 2 seconds after construction; the logo is rendered until
        // then.
        Timer.schedule(alertUser ? new Timer.Task() {
            @Override
            public void run() {
                GDXButtonDialog hgDialog = game.dialogs.newDialog(GDXButtonDialog.class);
                hgDialog.setTitle("WARNING");
                hgDialog.setMessage("Skibs may cause an optical illusion in player's vision induced from graphics generated in-game.\n" +
                          "Any effects are temporary, but have been known to make some people nauseous.\n" +
                          "By clicking AGREE, you agree to play at your own risk.");
                hgDialog.setClickListener(new ButtonClickListener() {
                    @Override
                    public void click(int button) {
                        // Only index 0 is handled, which is the single AGREE button added below.
                        if (button == 0) {
                            // set fullscreen and prevent alert from showing again.
                            Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayMode());
                            // Flushing writes the change out at once, so the next launch reads
                            // false above and skips the dialog.
                            game.preferences.putBoolean("alert_user", false)
                                .putBoolean("fullScreenOption", true)
                                .flush();
                            game.setScreen(new MenuScreen(game, false));
                            // Runs after setScreen; dispose frees the logo texture, so this screen
                            // must not render again.
                            HGScreen.this.dispose();
                        }
                    }
                });
                hgDialog.addButton("AGREE");
                // Not cancelable, so AGREE is the only way to close the dialog and leave the
                // screen.
                hgDialog.setCancelable(false);
                hgDialog.build().show();
            }
        } : new Timer.Task() {
        	@Override
        	public void run() {
        		//Go to main menu
    			hgs.setScreen(new MenuScreen(game, false));
    			// hgs is the same object as game.
    			HGScreen.this.dispose();
        	}
        }, 2);
    }

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {
        // Clears only the color buffer before the logo is drawn over it.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        game.batch.begin();
        game.batch.draw(logo, 0, 0);
        game.batch.end();

        camera.update();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        // The logo is the only resource released; both timer tasks call this after changing
        // screens.
        logo.dispose();
    }
}
