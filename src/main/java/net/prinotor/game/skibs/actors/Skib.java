/*
 * Falling obstacle image whose rectangle is both its collision box and where it is drawn. Each
 * frame act sways that rectangle 58 units either side of the spawn x while dropping the actor by
 * game.shipSpeed, then applies the fading, colour-cycling and growth effects the constructor
 * switched on from the SkibType. Once the skib is fully below the screen it reports to the
 * DodgedMethod listener, adds one to a stored per-mode dodge count and removes itself. It also
 * keeps a highlight flag and four neighbouring actors for HighlightableActor; highlighted and
 * SICKO skibs get an outline.
 */
package net.prinotor.game.skibs.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.prinotor.game.skibs.Main;
import net.prinotor.game.skibs.helpers.Colors;

public class Skib extends Image implements HighlightableActor {

    /**
     * var alpha is used for Skib's that are fading. They will start at 1.0
     * ALL Skib's start alpha at 1, all others will use alpha (MULTI red, green, blue otherwise alpha)
     */
    private float alpha, scale, rotation, x;
    /**
     * Directions of the alpha and scale pulses; decreaseAlpha starts true so a fading skib first
     * dims from 1.
     */
    private boolean decreaseAlpha;
    private boolean decreaseScale;

    /**
     * While true, act turns the sprite 240 degrees per second clockwise.
     */
    public boolean isRotating;
    public boolean isFading;
    public boolean isMoving;
    public boolean collidedWithShip;
    private boolean isHighlighted;
    /**
     * Menu skibs take the shared game colour each frame and, once faded out, never brighten again.
     */
    private boolean isMenu;

    private final ShapeRenderer shapeRenderer;

    private boolean isGrowing;
    private boolean isColorful;

    public enum SkibType {
        NONE, // 0
        MENU, // 1
        SOLID_COLOR, // 2
        SHIP_FADE, // 3
        SPEED_BOOST, // 4
        MULTI_COLOR, // 5
        WALL_FADE, // 6
        SHIP_GROWTH, // 7
        SFxWF, // 8
        SFxSB, // 9
        WFxSB, // 10
        SFxSG, // 11
        WFxSG, // 12
        SBxSG, // 13
        SFxWFxSB, // 14
        SFxWFxSG, // 15
        SFxSBxSG, // 16
        WFxSBxSG, // 17
        SICKO // 18
    }

    public SkibType skibType;

    public Rectangle rectangle;

    /**
     * Called when a skib leaves the bottom of the screen, before the stored count is updated.
     */
    public interface DodgedMethod {
        void incrementSkibsDodged();
    }

    private final TextureRegion textureRegion;
    private final Preferences preferences;
    private final Main game;
    private final DodgedMethod listener;

    /**
     * Sway direction: false moves the rectangle right, true moves it left.
     */
    private boolean moveLeft;

    private Actor haUp, haRight, haDown, haLeft;

    public Skib(float x, float y, TextureRegion textureRegion, SkibType skibType, Main main, DodgedMethod listener) {
        super(textureRegion);
        this.game = main;
        this.listener = listener;
        this.rotation = 0f;
        this.alpha = 1f;
        this.scale = 1f;
        this.textureRegion = textureRegion;
        this.x = x;

        // Dodge counts are kept in the "score" preferences, which every skib reads and writes.
        this.preferences = Gdx.app.getPreferences("score");

        shapeRenderer = main.shapeRenderer;

        // The hitbox starts 64×64 at the spawn point; the actor is sized and placed to match at
        // the end of the constructor.
        rectangle = new Rectangle();
        rectangle.setPosition(x, y);
        rectangle.setSize(64f, 64f);

        this.skibType = skibType;

        // The branches below pick effects by type: SPEED_BOOST, SICKO and names containing SB get
        // isColorful, SHIP_FADE, WALL_FADE and names containing SF or WF get isFading, SHIP_GROWTH
        // and names containing SG get isGrowing; NONE matches no branch and gets none.
        isMoving = true;
        decreaseAlpha = true;

        // setup skib types below
        if (skibType == SkibType.SOLID_COLOR) {
            // Solid skibs get one fixed colour that differs from the previous solid skib's.
            setColor(generateNewColor());
        } else if (skibType == SkibType.SPEED_BOOST || skibType == SkibType.SICKO) {
            isColorful = true;
        } else if (skibType == SkibType.SHIP_FADE || skibType == SkibType.WALL_FADE || skibType == SkibType.SFxWF) {
            isFading = true;
        } else if (skibType == SkibType.SHIP_GROWTH) {
            isGrowing = true;
        } else if (skibType == SkibType.SFxSB || skibType == SkibType.WFxSB || skibType == SkibType.SFxWFxSB) {
            isColorful = true;
            isFading = true;
        } else if (skibType == SkibType.SBxSG) {
            isColorful = true;
            isGrowing = true;
        } else if (skibType == SkibType.SFxSG || skibType == SkibType.WFxSG || skibType == SkibType.SFxWFxSG) {
            isFading = true;
            isGrowing = true;
        } else if (skibType == SkibType.SFxSBxSG || skibType == SkibType.WFxSBxSG) {
            isFading = true;
            isGrowing = true;
            isColorful = true;
        } else if (skibType == SkibType.MENU) {
            isMenu = true;
        }

        setSize(rectangle.width, rectangle.height);
        setPosition(rectangle.x, rectangle.y);
    }

    /**
     * Draws a random entry of Colors.scOptions and draws again while it is the same object as
     * game.lastSolidColor, then records it, so two solid skibs in a row never share a colour.
     */
    private Color generateNewColor() {
        Color color = Colors.scOptions[game.random.nextInt(Colors.scOptions.length)];
        if (game.lastSolidColor == color) {
            return generateNewColor();
        }
        game.lastSolidColor = color;
        return color;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // The sway moves only the rectangle, at 350 units per second: from the spawn x it reaches
        // x + 58 in about 0.17 s, then turns and runs the 116 units to x - 58 in about 0.33 s. The
        // fall moves the actor and copies its y into the rectangle.
        if (isMoving) {
            if (!moveLeft) {
                rectangle.x += 350f * delta;
                if (rectangle.x >= x + 58f)
                    moveLeft = true;
            } else {
                rectangle.x -= 350f * delta;
                if (rectangle.x <= x - 58f)
                    moveLeft = false;
            }
            setY(getY() - game.shipSpeed * delta);
            rectangle.setY(getY());
        }
        // At y -64 the 64-tall skib is entirely below the bottom edge. The listener is told in
        // every mode, but the stored count only grows in normal or hidden mode.
        if (getY() <= -64f) {
            listener.incrementSkibsDodged();
            // increment the skibs dodged in game pref file every time a skib dodged
            if (game.gmNormal) {
                preferences.putInteger("skibs_dodged_normal", (preferences.getInteger("skibs_dodged_normal", 0) + 1)).flush();
            } else if (game.gmHidden) {
                preferences.putInteger("skibs_dodged_hidden", (preferences.getInteger("skibs_dodged_hidden", 0) + 1)).flush();
            }
            this.remove();
        }

        if (isRotating)
            rotation -= 240f * delta;

        // manage special abilities below (fade, color, growth)
        if (isFading) {
            // Alpha runs from 1 to 0 at 0.8 per second, 1.25 s, and back; for menu skibs the rise
            // is skipped, so once at 0 they stay there.
            if (decreaseAlpha) {
                alpha -= delta * 0.8f;
                if (alpha <= 0f) {
                    decreaseAlpha = false;
                }
            } else if (!isMenu) {
                alpha += delta * 0.8f;
                if (alpha >= 1f) {
                    decreaseAlpha = true;
                }
            }
            // Only alpha changes here; the skib's current RGB is kept.
            setColor(getColor().r, getColor().g, getColor().b, alpha);
        }

        // Runs after the fade so its alpha is kept, while RGB follows the game's shared red, green
        // and blue, so all such skibs change colour together.
        if (isColorful || isMenu) {
            setColor(game.red, game.green, game.blue, alpha);
        }
        // Scale starts at 1 with decreaseScale false, so the first frame pushes it to at least 1
        // and flips it; it then swings between 0.5 and 1 at 0.8 per second, 0.625 s each way.
        if (isGrowing) {
            if (decreaseScale) {
                scale -= delta * 0.8f;
                if (scale <= 0.5f) {
                    decreaseScale = false;
                }
            } else {
                scale += delta * 0.8f;
                if (scale >= 1f) {
                    decreaseScale = true;
                }
            }
        }

        // Only the hitbox is scaled from the actor's 64×64: at scale 0.5 it is 32×32, keeping the
        // same bottom-left corner, and draw uses it, so the drawn sprite shrinks toward that
        // corner too.
        rectangle.setSize(getWidth() * scale, getHeight() * scale);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setColor(getColor());
        // Drawn at the rectangle's position and size, not the actor's, so the sway shows on screen
        // and a shrunken skib is drawn over its hitbox. It rotates about the hitbox's centre.
        batch.draw(textureRegion, rectangle.x, rectangle.y, rectangle.width / 2, rectangle.height / 2, rectangle.width, rectangle.height, 1f, 1f, rotation);

        // outline highlighted and sicko skibs
        if (isHighlighted || skibType == SkibType.SICKO) {
            batch.end();
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            // Outline is 3 wide in ultimate mode and set back to 1 afterwards; its colour and
            // alpha match the sprite's tint.
            if (game.gmUltimate)
                Gdx.gl.glLineWidth(3f);
            else
                Gdx.gl.glLineWidth(1f);
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.setColor(getColor());
            shapeRenderer.rect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
            shapeRenderer.end();
            if (game.gmUltimate)
                Gdx.gl.glLineWidth(1f);
            Gdx.gl.glDisable(GL20.GL_BLEND);
            batch.begin();
        }
    }

    @Override
    public void setIsHighlighted(boolean isHighlighted) {
        this.isHighlighted = isHighlighted;
    }

    @Override
    public boolean isHighlighted() {
        return isHighlighted;
    }

    @Override
    public void setDownActor(Actor down) {
        this.haDown = down;
    }

    @Override
    public Actor getDownActor() {
        return haDown;
    }

    @Override
    public void setUpActor(Actor up) {
        this.haUp = up;
    }

    @Override
    public Actor getUpActor() {
        return haUp;
    }

    @Override
    public void setRightActor(Actor right) {
        this.haRight = right;
    }

    @Override
    public Actor getRightActor() {
        return haRight;
    }

    @Override
    public void setLeftActor(Actor left) {
        this.haLeft = left;
    }

    @Override
    public Actor getLeftActor() {
        return haLeft;
    }

}
