package net.prinotor.game.skibs.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Timer;

import net.prinotor.game.skibs.Main;

// Class for Logo
public class LibgdxScreen implements Screen {

    /**
     * The shared batch is used here but belongs to the game, so dispose leaves it alone.
     */
    private final Main game;
    private OrthographicCamera camera;
    private Texture logo;


    /**
     *  Setup
     */
    public LibgdxScreen(final Main gam) {
        game = gam;

        // Create the camera
        camera = new OrthographicCamera();
        // This gives a y-up 512 × 256 view centred on its middle, so drawing at (0, 0) puts the
        // logo's bottom-left at the view's bottom-left.
        camera.setToOrtho(false, 512f, 256f);
        camera.position.x = 256f;
        camera.position.y = 128f;
        // The projection is set only here; render never sets it again.
        game.batch.setProjectionMatrix(camera.combined);

        // Load Texture Image
        logo = new Texture("libgdxLogo.png");

        // Scheduled timer
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                // 2 seconds have passed
                game.setScreen(new HGScreen(game));
                // Freed only after switching screens, so the logo texture is not released while
                // this screen is still the one drawn.
                dispose();
            }
        }, 2f);
    }

    /**
     * Iterating rendering loop
     */
    @Override
    public void render(float delta) {
        // Clean up for new frame
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Begin a new batch and draw the logo
        game.batch.begin();
        game.batch.draw(logo, 0f, 0f);
        game.batch.end();

        // Update camera matrices and vectors
        camera.update();
    }

    // Ignored abstract methods

    @Override
    public void resize(int width, int height) {}

    @Override
    public void show() {}

    @Override
    public void hide() {}

    @Override
    public void pause() {}

    @Override
    public void resume() {}

    @Override
    public void dispose () {
        // The logo texture is the only resource this screen owns.
        logo.dispose();
    }
}
