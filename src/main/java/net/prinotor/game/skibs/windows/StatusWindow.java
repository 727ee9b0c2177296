/*
 * shows the player's level and per-mode statistics in a bordered grid. Every value is read once
 * from main.preferences in the constructor, so the window shows what was stored when it was built
 * and does not refresh later. A Table holds the labels, with one data column for the normal mode,
 * or three for normal, hidden and the mode labelled SICKO once the "level4mission1" flag is true.
 * draw paints the border and cell dividers over it with the shape renderer that Main also lends to
 * the icons in other windows.
 */
package net.prinotor.game.skibs.windows;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import net.prinotor.game.skibs.Main;
import net.prinotor.game.skibs.helpers.Colors;

public class StatusWindow extends BaseWindow {

    /**
     * kept as a field because draw reads its position, size, row heights and column widths every
     * frame.
     */
    private Table table;
    private ShapeRenderer shapeRenderer;
    /**
     * decides both the column count built here and how many vertical dividers draw paints, so the
     * two must stay in step.
     */
    private boolean showExtraModes;

    public StatusWindow(final BaseWindow.BaseWindowCallback parentCallback, final Main main) {
        super(parentCallback, main);

        shapeRenderer = main.secondaryShapeRenderer;

        // level falls back to 1 when missing; it is read as a float and may hold a fraction such
        // as 4.2.
        float level = main.preferences.getFloat("level", 1);
        showExtraModes = main.preferences.getBoolean("level4mission1", false);
        // the integer reads have no default, and libGDX returns 0 for a missing key, so a new
        // player sees zeros.
        int normalHighScore = main.preferences.getInteger("normal_high_score");
        int hiddenHighScore = main.preferences.getInteger("hidden_high_score");
        int ultimateHighScore = main.preferences.getInteger("ultimate_high_score");
        int accruedNormalScore = main.preferences.getInteger("accrued_normal_score");
        int accruedHiddenScore = main.preferences.getInteger("accrued_hidden_score");
        int accruedUltimateScore = main.preferences.getInteger("accrued_ultimate_score");
        int skibsSurvivedNormal = main.preferences.getInteger("skibs_survived_normal");
        int skibsSurvivedHidden = main.preferences.getInteger("skibs_survived_hidden");
        int skibsDodgedNormal = main.preferences.getInteger("skibs_dodged_normal");
        int skibsDodgedHidden = main.preferences.getInteger("skibs_dodged_hidden");

        table = new Table();

        // six spaces give the empty top-left cell, above the row titles, a width and a line
        // height.
        Label cornerLabel = new Label("      ", main.skin, "font",
                Colors.OFF_WHITE_ALPHA);
        cornerLabel.setAlignment(Align.center);

        Label levelLabel;

        // the whole levels listed here print without a fraction, so 3.0 shows as "LEVEL: 3".
        // Exactly 4.2f shows as "LEVEL: 4.20", and any other value prints as Java formats the
        // float, so 4.5 gives "LEVEL: 4.5".
        if (level == 1 || level == 2 || level == 3 || level == 4 || level == 5
                || level == 9 || level == 10) {
            levelLabel = new Label("LEVEL: " + (int) level, main.skin, "font",
                    Colors.OFF_WHITE_ALPHA);
        } else if (level == 4.2f) {
            levelLabel = new Label("LEVEL: " + "4.20", main.skin, "font",
                    Colors.OFF_WHITE_ALPHA);
        } else {
            levelLabel = new Label("LEVEL: " + level, main.skin, "font",
                    Colors.OFF_WHITE_ALPHA);
        }

        levelLabel.setAlignment(Align.center);

        // the level cell spans every column: two without the extra modes, four with them.
        table.add(levelLabel).colspan(showExtraModes ? 4 : 2).padTop(10f)
                .padBottom(10f).row();
        Label normalLabel = new Label("NORMAL", main.skin, "font", Colors.OFF_WHITE_ALPHA);
        normalLabel.setAlignment(Align.center);

        Label highScoreLabel = new Label("High Score", main.skin, "font", Colors.OFF_WHITE_ALPHA);
        Label normalHighScoreLabel = new Label(normalHighScore + "", main.skin, "font", Colors.OFF_WHITE_ALPHA);
        highScoreLabel.setAlignment(Align.center);
        normalHighScoreLabel.setAlignment(Align.center);

        Label accruedLabel = new Label("Accrued\nScore", main.skin, "font", Colors.OFF_WHITE_ALPHA);
        Label accruedNormalLabel = new Label(accruedNormalScore + "", main.skin, "font", Colors.OFF_WHITE_ALPHA);
        accruedLabel.setAlignment(Align.center);
        accruedNormalLabel.setAlignment(Align.center);

        Label skibsSurvivedLabel = new Label("Skibs\nSurvived", main.skin, "font", Colors.OFF_WHITE_ALPHA);
        Label skibsSurvivedNormalLabel = new Label(skibsSurvivedNormal + "", main.skin, "font", Colors.OFF_WHITE_ALPHA);
        skibsSurvivedLabel.setAlignment(Align.center);
        skibsSurvivedNormalLabel.setAlignment(Align.center);

        Label skibsDodgedLabel = new Label("Skibs\nDodged", main.skin, "font", Colors.OFF_WHITE_ALPHA);
        Label skibsDodgedNormalLabel = new Label(skibsDodgedNormal + "", main.skin, "font", Colors.OFF_WHITE_ALPHA);
        skibsDodgedLabel.setAlignment(Align.center);
        skibsDodgedNormalLabel.setAlignment(Align.center);

        if (showExtraModes) {
            Label hiddenLabel = new Label("HIDDEN", main.skin, "font", Colors.OFF_WHITE_ALPHA);
            Label ultimateLabel = new Label("SICKO", main.skin, "font", Colors.OFF_WHITE_ALPHA);
            hiddenLabel.setAlignment(Align.center);
            ultimateLabel.setAlignment(Align.center);

            Label hiddenHighScoreLabel = new Label(hiddenHighScore + "", main.skin, "font", Colors.OFF_WHITE_ALPHA);
            Label ultimateHighScoreLabel = new Label(ultimateHighScore + "", main.skin, "font", Colors.OFF_WHITE_ALPHA);
            hiddenHighScoreLabel.setAlignment(Align.center);
            ultimateHighScoreLabel.setAlignment(Align.center);

            Label accruedHiddenLabel = new Label(accruedHiddenScore + "", main.skin, "font", Colors.OFF_WHITE_ALPHA);
            Label accruedUltimateLabel = new Label(accruedUltimateScore + "", main.skin, "font", Colors.OFF_WHITE_ALPHA);
            accruedHiddenLabel.setAlignment(Align.center);
            accruedUltimateLabel.setAlignment(Align.center);

            Label skibsSurvivedHiddenLabel = new Label(skibsSurvivedHidden + "", main.skin, "font", Colors.OFF_WHITE_ALPHA);
            // the SICKO column has no stored survived or dodged counts, so those cells show N/A.
            Label skibsSurvivedUltimateLabel = new Label("N/A", main.skin, "font", Colors.OFF_WHITE_ALPHA);
            skibsSurvivedHiddenLabel.setAlignment(Align.center);
            skibsSurvivedUltimateLabel.setAlignment(Align.center);

            Label skibsDodgedHiddenLabel = new Label(skibsDodgedHidden + "", main.skin, "font", Colors.OFF_WHITE_ALPHA);
            Label skibsDodgedUltimateLabel = new Label("N/A", main.skin, "font", Colors.OFF_WHITE_ALPHA);
            skibsDodgedHiddenLabel.setAlignment(Align.center);
            skibsDodgedUltimateLabel.setAlignment(Align.center);

            // the rows added below are, from the top, mode names, high scores, accrued score,
            // survived and dodged, making six rows with the level row; draw relies on this order
            // for its row indices.
            table.add(cornerLabel).padTop(10f).padBottom(10f);
            table.add(normalLabel);
            table.add(hiddenLabel);
            table.add(ultimateLabel).row();
            table.add(highScoreLabel).padTop(10f).padBottom(10f);
            table.add(normalHighScoreLabel);
            table.add(hiddenHighScoreLabel);
            table.add(ultimateHighScoreLabel).row();
            // every cell marked uniform takes the largest size among them, so the 174 width set on
            // this title cell widens the data cells in this row and the two below to match.
            table.add(accruedLabel).padTop(10f).padBottom(10f).width(174f).uniform();
            table.add(accruedNormalLabel).uniform();
            table.add(accruedHiddenLabel).uniform();
            table.add(accruedUltimateLabel).uniform().row();
            table.add(skibsSurvivedLabel).uniform();
            table.add(skibsSurvivedNormalLabel).uniform();
            table.add(skibsSurvivedHiddenLabel).uniform();
            table.add(skibsSurvivedUltimateLabel).uniform().row();
            table.add(skibsDodgedLabel).uniform();
            table.add(skibsDodgedNormalLabel).uniform();
            table.add(skibsDodgedHiddenLabel).uniform();
            table.add(skibsDodgedUltimateLabel).uniform().row();
        } else {
            table.add(cornerLabel).padTop(10f).padBottom(10f);
            table.add(normalLabel).row();
            table.add(highScoreLabel).padTop(10f).padBottom(10f);
            table.add(normalHighScoreLabel).row();
            table.add(accruedLabel).padTop(10f).padBottom(10f).width(174f).uniform();
            table.add(accruedNormalLabel).uniform().row();
            table.add(skibsSurvivedLabel).uniform();
            table.add(skibsSurvivedNormalLabel).uniform().row();
            table.add(skibsDodgedLabel).uniform();
            table.add(skibsDodgedNormalLabel).uniform().row();
        }

        add(table);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // a ShapeRenderer cannot draw while the batch is active, so the batch is ended here and
        // begun again at the end, leaving it running as the caller expects.
        batch.end();

        // blending is on so the alpha of the window colour, passed to the renderer below, makes
        // the lines fade with the window.
        Gdx.gl.glEnable(GL20.GL_BLEND);

        Gdx.gl.glLineWidth(3);

        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);

        shapeRenderer.setColor(getColor());

        // the first four lines are the top, left, right and bottom edges of the table.
        shapeRenderer.line(table.getX(), table.getY() + table.getHeight(),
                table.getX() + table.getWidth(), table.getY() + table.getHeight());
        shapeRenderer.line(table.getX(), table.getY(), table.getX(), table.getY() + table.getHeight());
        shapeRenderer.line(table.getX() + table.getWidth(), table.getY(), table.getX() + table.getWidth(), table.getY() + table.getHeight());
        shapeRenderer.line(table.getX(), table.getY(), table.getX() + table.getWidth(), table.getY());
        // scene2d y grows upward, so each horizontal divider subtracts the heights of the rows
        // above it from the table top. With y 100, height 300 and rows 0 and 1 of 50 and 40, the
        // first two dividers sit at 350 and 310.
        shapeRenderer.line(table.getX(), table.getY() + table.getHeight() - table.getRowHeight(0), table.getX() + table.getWidth(), table.getY() + table.getHeight() - table.getRowHeight(0));
        shapeRenderer.line(table.getX(), table.getY() + table.getHeight() - table.getRowHeight(0) - table.getRowHeight(1), table.getX() + table.getWidth(), table.getY() + table.getHeight() - table.getRowHeight(0) - table.getRowHeight(1));
        shapeRenderer.line(table.getX(), table.getY() + table.getHeight() - table.getRowHeight(0) - table.getRowHeight(1) - table.getRowHeight(2), table.getX() + table.getWidth(), table.getY() + table.getHeight() - table.getRowHeight(0) - table.getRowHeight(1) - table.getRowHeight(2));
        shapeRenderer.line(table.getX(), table.getY() + table.getHeight() - table.getRowHeight(0) - table.getRowHeight(1) - table.getRowHeight(2) - table.getRowHeight(3), table.getX() + table.getWidth(), table.getY() + table.getHeight() - table.getRowHeight(0) - table.getRowHeight(1) - table.getRowHeight(2) - table.getRowHeight(3));
        // five dividers separate the six rows, the last one above the dodged row.
        shapeRenderer.line(table.getX(), table.getY() + table.getHeight() - table.getRowHeight(0) - table.getRowHeight(1) - table.getRowHeight(2) - table.getRowHeight(3) - table.getRowHeight(4), table.getX() + table.getWidth(), table.getY() + table.getHeight() - table.getRowHeight(0) - table.getRowHeight(1) - table.getRowHeight(2) - table.getRowHeight(3) - table.getRowHeight(4));
        // the vertical dividers start below row 0, so the level row is left undivided; this one
        // follows the right edge of column 0, the titles.
        shapeRenderer.line(table.getX() + table.getColumnWidth(0), table.getY() + table.getHeight() - table.getRowHeight(0), table.getX() + table.getColumnWidth(0), table.getY());
        if (showExtraModes) {
            // with three mode columns, two more dividers follow the ends of columns 1 and 2.
            shapeRenderer.line(table.getX() + table.getColumnWidth(0) + table.getColumnWidth(1), table.getY() + table.getHeight() - table.getRowHeight(0), table.getX() + table.getColumnWidth(0) + table.getColumnWidth(1), table.getY());
            shapeRenderer.line(table.getX() + table.getColumnWidth(0) + table.getColumnWidth(1) + table.getColumnWidth(2), table.getY() + table.getHeight() - table.getRowHeight(0), table.getX() + table.getColumnWidth(0) + table.getColumnWidth(1) + table.getColumnWidth(2), table.getY());
        }

        shapeRenderer.end();

        // blending is switched off again so later drawing starts without it.
        Gdx.gl.glDisable(GL20.GL_BLEND);

        batch.begin();
    }
}
