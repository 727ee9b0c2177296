/*
 * Player-steered triangle outline that first slides up from below the screen, then moves left or
 * right from keyboard keys, touches on either half of the screen, or controller buttons when
 * game.useOgg is set. The constructor installs the ship as the Gdx input processor, replacing
 * whichever was set before. Input callbacks only set the leftDown, rightDown and leftMostRecent
 * flags; act reads them each frame to move the actor, keep the circle hitbox under it, and pulse
 * or restore alpha. draw pauses the caller's batch to outline the triangle with the shared
 * ShapeRenderer, then resumes it for the optional eye image.
 */
package net.prinotor.game.skibs.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerAdapter;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.prinotor.game.skibs.Main;
import net.prinotor.game.skibs.helpers.Constants;

public class Ship extends Actor implements InputProcessor {
    /**
     * Hitbox centre offset from the ship's x and radius for the 50-wide triangle; the enlarged
     * pair doubles the offset for the 100-wide triangle.
     */
    private static final float SHIP_CIRCLE_POSITION = 25f;
    private static final float SHIP_CIRCLE_RADIUS = 15.5f;
    private static final float SHIP_ENLARGED_CIRCLE_POSITION = 50;
    private static final float SHIP_ENLARGED_CIRCLE_RADIUS = 31f;
    /**
     * Seconds each blink step of the enlargement lasts; setEnlarged(true) chains eight steps, so
     * the ship flickers for 8 × 0.1875 = 1.5 s before the enlarged hitbox takes effect.
     */
    private static final float SHIP_ENLARGEMENT_TIME = 0.1875f;

    /**
     * Outline opacity, 0.85 at rest; decreaseAlpha says which way the fade pulse is heading.
     */
    private float alpha;
    private boolean decreaseAlpha;
    private boolean isFading;
    private boolean isEnlarged;
    /**
     * isEnlarging only switches the outline to the large size during the blink sequence;
     * isEnlarged is set at its end and also selects the large hitbox offset and eye placement.
     */
    private boolean isEnlarging;

    /**
     * Pointer ids of the latest touch on each screen half, used by touchUp to also release a side
     * when that same finger lifts on the other half.
     */
    private int leftPointer;
    private int rightPointer;

    public boolean leftDown;
    public boolean rightDown;
    /**
     * When both directions are held, the one pressed last wins; see movePattern.
     */
    private boolean leftMostRecent;

    /**
     * Bottom edge of the triangle in screen units, kept apart from the actor's y; it starts at -50
     * so the ship begins off-screen.
     */
    private float y1;
    public State state;

    private final Image imgEye;

    public Circle circle;

    public boolean isNew;

    private final ShapeRenderer shapeRenderer;

    public boolean showEyeAnimation, useEyeAlpha;

    private boolean showEye;

    public Ship(Main game, float x) {
        this.shapeRenderer = game.shapeRenderer;

        this.alpha = 0.85f;
        this.setX(x);
        this.circle = new Circle();
        // Hitbox y 65 and radius 15.5 fit the resting triangle, whose base ends at y1 = 50 and
        // apex at 100.
        this.circle.setPosition(x + SHIP_CIRCLE_POSITION, 65);
        this.circle.radius = SHIP_CIRCLE_RADIUS;
        this.state = State.ALIVE;

        // From here on keyboard and touch events go to this ship.
        Gdx.input.setInputProcessor(this);

        this.y1 = -50;
        this.isNew = true;

        this.imgEye = new Image(new Texture("skibEye.png"));
        this.imgEye.setSize(40, 20);

        // The eye is drawn only when this stored preference is true; otherwise showEye stays false
        // and its colour alpha is 0 until showEyeAnimation turns it on and fades it in.
        this.showEye = game.preferences.getBoolean("level10mission1");
        this.imgEye.setColor(1f, 1f, 1f, (this.showEye ? 0.85f : 0f));

        if (game.useOgg) {
            // Clearing first leaves this ship's adapter as the only controller listener, so a
            // rebuilt ship does not stack listeners from earlier ones.
            Controllers.clearListeners();
            Controllers.addListener(new ControllerAdapter() {
                @Override
                public boolean buttonDown(Controller controller, int buttonCode) {
                    // Button codes 21 and 22 drive left and right like the A and D keys; any other
                    // button returns false.
                    if (buttonCode == 21) {
                        leftDown = true;
                        leftMostRecent = true;
                        return true;
                    } else if (buttonCode == 22) {
                        rightDown = true;
                        leftMostRecent = false;
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean buttonUp(Controller controller, int buttonCode) {
                    if (buttonCode == 21)
                        leftDown = false;
                    else if (buttonCode == 22)
                        rightDown = false;
                    return false;
                }
            });
        }
    }

    @Override
    public void act(float delta) {
        // Three phases: entering while isNew, steering while ALIVE, and dead, where the ship is
        // not steered and alpha only drops if fading is on.
        super.act(delta);

        this.imgEye.act(delta);

        // slide a new ship up into place before it can move
        if (isNew) {
            // Rises 50 units per second: from -50 to 50 takes 2 s, after which steering and hitbox
            // updates begin.
            y1 += delta * 50f;
            if (y1 >= 50f) {
                y1 = 50f;
                isNew = false;
            }
        } else if (state == State.ALIVE) {
            movePattern(delta);
            // While fading, alpha pulses between 0 and 0.85 at 0.8 per second, about 1.06 s each
            // way; when not fading it climbs back by a fixed 0.025 per frame, e.g. from 0 in 34
            // frames, ending at most 0.025 above 0.85.
            if (isFading)
                if (decreaseAlpha) {
                    alpha -= delta * 0.8f;
                    if (alpha <= 0f)
                        decreaseAlpha = false;
                } else {
                    alpha += delta * 0.8f;
                    if (alpha >= 0.85f)
                        decreaseAlpha = true;
                }
            else if (alpha < 0.85f)
                alpha += 0.025f;
        } else if (isFading)
            alpha -= delta * 0.8f;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // showEyeAnimation is a one-shot request: it is cleared here, the eye is turned on and its
        // colour alpha eases to the ship's current alpha over 2 s; useEyeAlpha then makes the eye
        // draw with 1 as parent alpha so that eased value shows instead of the ship's.
        if (showEyeAnimation) {
            showEyeAnimation = false;
            useEyeAlpha = true;
            showEye = true;
            imgEye.addAction(Actions.alpha(alpha, 2f));
        }

        // The batch is ended before ShapeRenderer draws and begun again after, since the two
        // cannot draw at once; it is left begun, as it was on entry.
        batch.end();

        // Blending lets the outline's alpha show; line width and blend state are reset afterwards
        // so later drawing is unaffected.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        Gdx.gl.glLineWidth(5f);

        // Outline is white while alive and red once dead, both at the current alpha.
        if (state == State.ALIVE)
            shapeRenderer.setColor(1f, 1f, 1f, alpha);
        else
            shapeRenderer.setColor(1f, 0f, 0f, alpha);

        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);

        // During the blink isEnlarging alternates between this 50×50 outline and the 100×100 one;
        // afterwards isEnlarged keeps the large one.
        if (!isEnlarging && !isEnlarged) {
            shapeRenderer.triangle(getX(), y1, getX() + 50f, y1, getX() + 25f, y1 + 50f);
        } else {
            shapeRenderer.triangle(getX(), y1, getX() + 100f, y1, getX() + 50f, y1 + 100f);
        }

        shapeRenderer.end();
        Gdx.gl.glLineWidth(1f);
        Gdx.gl.glDisable(GL20.GL_BLEND);

        batch.begin();

        // The small eye is inset 5 right and 4 up inside the small triangle; once enlarged, the
        // eye is drawn at the triangle's corner.
        if (showEye) {
            if (!isEnlarged)
                imgEye.setPosition(getX() + 5f, y1 + 4f);
            else
                imgEye.setPosition(getX(), y1);
            imgEye.draw(batch, useEyeAlpha ? 1f : alpha);
        }
    }

    private void movePattern(float delta) {
        // Example: hold left, then press right: leftMostRecent is false, so the ship goes right;
        // release right and it goes left again, as leftDown is still set.
        if (leftMostRecent) {
            if (leftDown)
                moveLeft(delta);
            else if (rightDown)
                moveRight(delta);
        } else {
            if (rightDown)
                moveRight(delta);
            else if (leftDown)
                moveLeft(delta);
        }

        // Only the hitbox x follows the ship; its y stays where the constructor or setEnlarged put
        // it.
        if (!isEnlarged)
            circle.x = getX() + SHIP_CIRCLE_POSITION;
        else
            circle.x = getX() + SHIP_ENLARGED_CIRCLE_POSITION;
    }

    private void moveLeft(float delta) {
        // Moves Constants.SHIP_STEER_SPEED units per second, scaled by frame time.
        setX(getX() - delta * Constants.SHIP_STEER_SPEED);
    }

    private void moveRight(float delta) {
        setX(getX() + delta * Constants.SHIP_STEER_SPEED);
    }

    /**
     * Arrow keys and A/D set the held flag and latest direction and are consumed; other keys
     * return false.
     */
    @Override
    public boolean keyDown(int keycode) {
        switch (keycode) {
            case Input.Keys.DPAD_LEFT:
            case Input.Keys.A:
                leftDown = true;
                leftMostRecent = true;
                break;
            case Input.Keys.DPAD_RIGHT:
            case Input.Keys.D:
                rightDown = true;
                leftMostRecent = false;
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public boolean keyUp(int keycode) {
        switch (keycode) {
            case Input.Keys.DPAD_LEFT:
            case Input.Keys.A:
                leftDown = false;
                break;
            case Input.Keys.DPAD_RIGHT:
            case Input.Keys.D:
                rightDown = false;
                break;
        }

        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * The touch's x over screen width picks the side: on a 1080-wide screen x 300 gives 0.28, the
     * left half, and x 540 gives exactly 0.5, still left. The pointer id is stored for that side.
     */
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        float f = (float) Gdx.input.getX(pointer) / Gdx.graphics.getWidth();
        if (f >= 0 && f <= 0.5f) {
            leftPointer = pointer;
            leftDown = true;
            leftMostRecent = true;
        } else {
            rightPointer = pointer;
            rightDown = true;
            leftMostRecent = false;
        }
        return true;
    }

    /**
     * The side is chosen by where the finger lifts, not where it landed: a finger that pressed the
     * right half and lifts on the left clears leftDown, and rightDown too because its id matches
     * rightPointer.
     */
    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        float f = (float) Gdx.input.getX(pointer) / Gdx.graphics.getWidth();
        if (f >= 0 && f <= 0.5f) {
            leftDown = false;
            if (pointer == rightPointer) rightDown = false;
        } else {
            rightDown = false;
            if (pointer == leftPointer) leftDown = false;
        }

        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /**
     * act then moves this value toward 0.85 or pulses it, depending on fading and state.
     */
    public void setAlpha(float a) {
        this.alpha = a;
    }

    /**
     * true queues a scene2d action sequence: four on/off pairs of isEnlarging, each followed by a
     * 0.1875 s delay, then a last action that enlarges the hitbox and eye. false restores the
     * small hitbox and eye at once.
     */
    public void setEnlarged(boolean isEnlarged) {
        if (isEnlarged)
            this.addAction(Actions.sequence(
                    new Action() {
                        // Each of these actions returns true, so it finishes in one frame and the
                        // sequence moves on to the next delay.
                        @Override
                        public boolean act(float delta) {
                            isEnlarging = true;
                            return true;
                        }
                    }, Actions.delay(SHIP_ENLARGEMENT_TIME),
                    new Action() {
                        @Override
                        public boolean act(float delta) {
                            isEnlarging = false;
                            return true;
                        }
                    }, Actions.delay(SHIP_ENLARGEMENT_TIME),
                    new Action() {
                        @Override
                        public boolean act(float delta) {
                            isEnlarging = true;
                            return true;
                        }
                    }, Actions.delay(SHIP_ENLARGEMENT_TIME),
                    new Action() {
                        @Override
                        public boolean act(float delta) {
                            isEnlarging = false;
                            return true;
                        }
                    }, Actions.delay(SHIP_ENLARGEMENT_TIME),
                    new Action() {
                        @Override
                        public boolean act(float delta) {
                            isEnlarging = true;
                            return true;
                        }
                    }, Actions.delay(SHIP_ENLARGEMENT_TIME),
                    new Action() {
                        @Override
                        public boolean act(float delta) {
                            isEnlarging = false;
                            return true;
                        }
                    }, Actions.delay(SHIP_ENLARGEMENT_TIME),
                    new Action() {
                        @Override
                        public boolean act(float delta) {
                            isEnlarging = true;
                            return true;
                        }
                    }, Actions.delay(SHIP_ENLARGEMENT_TIME),
                    new Action() {
                        @Override
                        public boolean act(float delta) {
                            isEnlarging = false;
                            return true;
                        }
                    }, Actions.delay(SHIP_ENLARGEMENT_TIME),
                    new Action() {
                        @Override
                        public boolean act(float delta) {
                            Ship.this.isEnlarged = true;
                            // Offset 50 is half the enlarged width; the centre's height above the
                            // base at y1 = 50 goes from 15 to 31 and the radius from 15.5 to 31.
                            Ship.this.circle.setPosition(getX() + SHIP_ENLARGED_CIRCLE_POSITION, 81);
                            Ship.this.circle.radius = SHIP_ENLARGED_CIRCLE_RADIUS;
                            imgEye.setSize(100, 50);
                            return true;
                        }
                    }
            ));
        else {
            this.isEnlarged = false;
            this.circle.setPosition(getX() + SHIP_CIRCLE_POSITION, 65);
            this.circle.radius = SHIP_CIRCLE_RADIUS;
            imgEye.setSize(40, 20);
        }
    }

    /**
     * With fading off, act raises alpha back toward 0.85 for a live ship, and a dead ship stops
     * losing alpha.
     */
    public void setFading(boolean fading) {
        this.isFading = fading;
    }

    /**
     * DEAD turns the outline red and stops steering and hitbox updates in act.
     */
    public enum State {
        ALIVE, DEAD
    }

}
