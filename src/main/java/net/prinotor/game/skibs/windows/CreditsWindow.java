/*
 * Builds a credits panel on top of BaseWindow, with centred headers for music, a theme line, sound
 * effects and art, and clickable labels that open each credited source outside the game. The music
 * and sound labels sit three to a row in nested tables, while the art labels stack one per row in
 * the window itself. Each clickable label's listener opens a URI on click and forwards pointer
 * enter and exit to Main. Once every label exists, the constructor links them to one another as
 * left, right, up and down neighbours, and it skips this on Android TV.
 */
package net.prinotor.game.skibs.windows;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.prinotor.game.skibs.Main;
import net.prinotor.game.skibs.actors.CustomLabel;
import net.prinotor.game.skibs.helpers.Colors;

public class CreditsWindow extends BaseWindow{
    /**
     * The only credit label kept as a field; the others are locals that their anonymous listeners
     * capture, which Java allows because they are never reassigned.
     */
    public CustomLabel lblPartyDays;

    public CreditsWindow(BaseWindowCallback callback, final Main main){
        // The base constructor runs first, and imgX, which is used in the neighbour links at the
        // end, is inherited from BaseWindow rather than created here.
        super(callback, main);

        Label lblMusic = new Label("Music:", main.skin, "font", Colors.OFF_WHITE_ALPHA);
        lblMusic.setAlignment(Align.center);
        this.add(lblMusic).padBottom(3).colspan(3).row();

        // The nested table puts the three music labels on a single window row, so their widths do
        // not have to line up with the single-cell rows above and below.
        Table table = new Table();

        // The embedded newline makes this label two lines tall, so it sets the height of the music
        // row.
        lblPartyDays = new CustomLabel("B is for\nBalance", main.skin, "font", Colors.OFF_WHITE_ALPHA, main.secondaryShapeRenderer);
        lblPartyDays.setAlignment(Align.center);
        lblPartyDays.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                // Mobile platforms try an app-scheme URI first; openURI returns true when it
                // manages to open it, and the handler then returns, while false falls through to
                // the web page below. Desktop first leaves fullscreen. Any other application type
                // returns without opening anything.
                if(Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS){
                    //Android or iOS: try the app first, fall back to the web page
                    if(Gdx.net.openURI("instagram://user?username=bisforbalance69")){
                        return;
                    }
                }else if(Gdx.app.getType() == Application.ApplicationType.Desktop){
                    //Desktop
                    if(Gdx.graphics.isFullscreen()){
                        // Drops to a 1366 by 768 window, and the next line stores fullScreenOption
                        // as false and flushes it at once, so the saved setting matches the new
                        // windowed mode.
                        Gdx.graphics.setWindowedMode(1366, 768);
                        main.preferences.putBoolean("fullScreenOption", false).flush();
                    }
                }else{
                    return;
                }
                // Reached only by desktop, or by mobile after the app-scheme URI failed to open.
                Gdx.net.openURI("https://www.instagram.com/bisforbalance69/");
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor actor){
                // ClickListener has no getChildren, so the call resolves to the enclosing window's
                // children, and Main receives all of the window's actors together with the hovered
                // label.
                main.enter(getChildren(), lblPartyDays);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor actor){
                // Unlike enter, exit passes only the label, not the window's children.
                main.exit(lblPartyDays);
            }
        });
        // The right padding of 20 adds to the next label's left padding of 20, which leaves a
        // 40-pixel gap between neighbours.
        table.add(lblPartyDays).padRight(20);

        CustomLabel lblXaxAttax = new CustomLabel("XaxAttax", main.skin, "font", Colors.OFF_WHITE_ALPHA, main.secondaryShapeRenderer);
        lblXaxAttax.setAlignment(Align.center);
        lblXaxAttax.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                if(Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS){
                    //Android or iOS: try the app first, fall back to the web page
                    if(Gdx.net.openURI("soundcloud://sounds:514501986")){
                        return;
                    }
                }else if(Gdx.app.getType() == Application.ApplicationType.Desktop){
                    //Desktop
                    if(Gdx.graphics.isFullscreen()){
                        Gdx.graphics.setWindowedMode(1366, 768);
                        main.preferences.putBoolean("fullScreenOption", false).flush();
                    }
                }else{
                    return;
                }
                Gdx.net.openURI("https://soundcloud.com/xaxattax/smt-1");
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor actor){
                main.enter(getChildren(), lblXaxAttax);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor actor){
                main.exit(lblXaxAttax);
            }
        });
        table.add(lblXaxAttax).padLeft(20).padRight(20);

        CustomLabel lblCeciBeats = new CustomLabel("Ceci Beats", main.skin, "font", Colors.OFF_WHITE_ALPHA, main.secondaryShapeRenderer);
        lblCeciBeats.setAlignment(Align.center);
        lblCeciBeats.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                if(Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS){
                    //Android or iOS: try the app first, fall back to the web page
                    if(Gdx.net.openURI("spotify:artist:7gWOG7Og213qYKKz18TmcK")){
                        return;
                    }
                }else if(Gdx.app.getType() == Application.ApplicationType.Desktop){
                    //Desktop
                    if(Gdx.graphics.isFullscreen()){
                        Gdx.graphics.setWindowedMode(1366, 768);
                        main.preferences.putBoolean("fullScreenOption", false).flush();
                    }
                }else{
                    return;
                }
                Gdx.net.openURI("https://open.spotify.com/artist/7gWOG7Og213qYKKz18TmcK");
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor actor){
                main.enter(getChildren(), lblCeciBeats);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor actor){
                main.exit(lblCeciBeats);
            }
        });
        table.add(lblCeciBeats).padLeft(20).colspan(3);

        // The whole music row is one cell of the window, with 3 pixels of padding above and below.
        this.add(table).padTop(3).padBottom(3).row();

        Label lblSickoMode = new Label("Sicko Mode Theme: Fishticuffs", main.skin, "font", Colors.OFF_WHITE_ALPHA);
        lblSickoMode.setAlignment(Align.center);
        // The 10 pixels of bottom padding here add to the 10 pixels of top padding on the next
        // header, which puts 20 pixels between the theme line and the sound section.
        this.add(lblSickoMode).padTop(3).padBottom(10).colspan(3).row();

        Label lblSoundBytes = new Label("Sound Bytes:", main.skin, "font", Colors.OFF_WHITE_ALPHA);
        lblSoundBytes.setAlignment(Align.center);
        this.add(lblSoundBytes).padTop(10).padBottom(3).colspan(3).row();

        Table table2 = new Table();

        CustomLabel lblAquinn = new CustomLabel("Aquinn", main.skin, "font", Colors.OFF_WHITE_ALPHA, main.secondaryShapeRenderer);
        lblAquinn.setAlignment(Align.center);
        lblAquinn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                // Sound and art labels have no platform branch: on every platform they leave
                // fullscreen if needed and then open the web page, so unlike the music labels they
                // do not return early on other application types.
                if(Gdx.graphics.isFullscreen()){
                    Gdx.graphics.setWindowedMode(1366, 768);
                    main.preferences.putBoolean("fullScreenOption", false).flush();
                }
                Gdx.net.openURI("https://opengameart.org/content/sirens-and-alarm-noise");
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor actor){
                main.enter(getChildren(), lblAquinn);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor actor){
                main.exit(lblAquinn);
            }
        });
        // The three sound labels use the same 20-pixel padding pattern as the music row.
        table2.add(lblAquinn).padRight(20);

        CustomLabel lblQubodup = new CustomLabel("Qubodup", main.skin, "font", Colors.OFF_WHITE_ALPHA, main.secondaryShapeRenderer);
        lblQubodup.setAlignment(Align.center);
        lblQubodup.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                if(Gdx.graphics.isFullscreen()){
                    Gdx.graphics.setWindowedMode(1366, 768);
                    main.preferences.putBoolean("fullScreenOption", false).flush();
                }
                Gdx.net.openURI("https://opengameart.org/content/up-3x");
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor actor){
                main.enter(getChildren(), lblQubodup);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor actor){
                main.exit(lblQubodup);
            }
        });
        table2.add(lblQubodup).padLeft(20).padRight(20);

        CustomLabel lblDenYes = new CustomLabel("den_yes", main.skin, "font", Colors.OFF_WHITE_ALPHA, main.secondaryShapeRenderer);
        lblDenYes.setAlignment(Align.center);
        lblDenYes.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                if(Gdx.graphics.isFullscreen()){
                    Gdx.graphics.setWindowedMode(1366, 768);
                    main.preferences.putBoolean("fullScreenOption", false).flush();
                }
                Gdx.net.openURI("https://opengameart.org/content/game-over-soundold-school");
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor actor){
                main.enter(getChildren(), lblDenYes);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor actor){
                main.exit(lblDenYes);
            }
        });
        table2.add(lblDenYes).padLeft(20).colspan(3);

        // The sound row takes 10 pixels of bottom padding to separate it from the art header.
        this.add(table2).padTop(3).padBottom(10).row();

        Label lblArt = new Label("Art:", main.skin, "font", Colors.OFF_WHITE_ALPHA);
        lblArt.setAlignment(Align.center);
        this.add(lblArt).padTop(10).padBottom(3).colspan(3).row();

        // Art labels are added straight to the window, each ending its own row, so they form a
        // single centred column.
        CustomLabel lblKenney = new CustomLabel("Kenney", main.skin, "font", Colors.OFF_WHITE_ALPHA, main.secondaryShapeRenderer);
        lblKenney.setAlignment(Align.center);
        lblKenney.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                if(Gdx.graphics.isFullscreen()){
                    Gdx.graphics.setWindowedMode(1366, 768);
                    main.preferences.putBoolean("fullScreenOption", false).flush();
                }
                Gdx.net.openURI("https://kenney.nl/assets/ui-pack");
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor actor){
                main.enter(getChildren(), lblKenney);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor actor){
                main.exit(lblKenney);
            }
        });
        this.add(lblKenney).padTop(3).padBottom(3).row();

        CustomLabel lblDjr = new CustomLabel("DJR", main.skin, "font", Colors.OFF_WHITE_ALPHA, main.secondaryShapeRenderer);
        lblDjr.setAlignment(Align.center);
        lblDjr.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                if(Gdx.graphics.isFullscreen()){
                    Gdx.graphics.setWindowedMode(1366, 768);
                    main.preferences.putBoolean("fullScreenOption", false).flush();
                }
                Gdx.net.openURI("https://djr.com/bungee/");
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor actor){
                main.enter(getChildren(), lblDjr);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor actor){
                main.exit(lblDjr);
            }
        });
        this.add(lblDjr).padTop(3).padBottom(3).row();

        CustomLabel lblBugsster = new CustomLabel("Bugsster", main.skin, "font", Colors.OFF_WHITE_ALPHA, main.secondaryShapeRenderer);
        lblBugsster.setAlignment(Align.center);
        lblBugsster.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                if(Gdx.graphics.isFullscreen()){
                    Gdx.graphics.setWindowedMode(1366, 768);
                    main.preferences.putBoolean("fullScreenOption", false).flush();
                }
                Gdx.net.openURI("https://dribbble.com/shots/1718718-Free-Icon-Set");
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor actor){
                main.enter(getChildren(), lblBugsster);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor actor){
                main.exit(lblBugsster);
            }
        });
        this.add(lblBugsster).padTop(3).padBottom(3).row();

        CustomLabel lblGameIcons = new CustomLabel("www.Game-Icons.net", main.skin, "font", Colors.OFF_WHITE_ALPHA, main.secondaryShapeRenderer);
        lblGameIcons.setAlignment(Align.center);
        lblGameIcons.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                if(Gdx.graphics.isFullscreen()){
                    Gdx.graphics.setWindowedMode(1366, 768);
                    main.preferences.putBoolean("fullScreenOption", false).flush();
                }
                Gdx.net.openURI("https://game-icons.net");
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor actor){
                main.enter(getChildren(), lblGameIcons);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor actor){
                main.exit(lblGameIcons);
            }
        });
        // The last art label has no bottom padding because nothing follows it.
        this.add(lblGameIcons).padTop(3).row();

        // Neighbour links are set only when Main reports that the device is not Android TV; on
        // Android TV the labels keep whatever links CustomLabel gives them by default.
        if(!main.isAndroidTV()){
            // The left and right links join imgX and the three music labels into a ring of four:
            // pressing right from imgX visits the first, middle and last music labels and returns
            // to imgX on the fourth step, and left runs the same ring in reverse.
            imgX.setLeftActor(lblCeciBeats);
            imgX.setRightActor(lblPartyDays);

            lblPartyDays.setLeftActor(imgX);
            lblPartyDays.setRightActor(lblXaxAttax);
            lblXaxAttax.setLeftActor(lblPartyDays);
            lblXaxAttax.setRightActor(lblCeciBeats);
            lblCeciBeats.setLeftActor(lblXaxAttax);
            lblCeciBeats.setRightActor(imgX);

            // The sound row forms its own ring of three without imgX, so moving right from its
            // last label wraps to its first.
            lblAquinn.setLeftActor(lblDenYes);
            lblAquinn.setRightActor(lblQubodup);
            lblQubodup.setLeftActor(lblAquinn);
            lblQubodup.setRightActor(lblDenYes);
            lblDenYes.setLeftActor(lblQubodup);
            lblDenYes.setRightActor(lblAquinn);

            // In both outer columns, up and down point to the same partner, so either direction
            // toggles between the music label and the sound label below it.
            lblPartyDays.setDownActor(lblAquinn);
            lblPartyDays.setUpActor(lblAquinn);
            lblAquinn.setDownActor(lblPartyDays);
            lblAquinn.setUpActor(lblPartyDays);
            lblCeciBeats.setDownActor(lblDenYes);
            lblCeciBeats.setUpActor(lblDenYes);
            lblDenYes.setDownActor(lblCeciBeats);
            lblDenYes.setUpActor(lblCeciBeats);

            // The middle column forms a vertical loop of six: down from the middle music label
            // goes to the middle sound label, then through the four art labels, and on the sixth
            // step returns to the middle music label. Up from the middle music label jumps
            // straight to the last art label.
            lblXaxAttax.setDownActor(lblQubodup);
            lblXaxAttax.setUpActor(lblGameIcons);
            // The art labels get only up and down links here, so their left and right links are
            // not set by this window.
            lblQubodup.setDownActor(lblKenney);
            lblQubodup.setUpActor(lblXaxAttax);
            lblKenney.setDownActor(lblDjr);
            lblKenney.setUpActor(lblQubodup);
            lblDjr.setDownActor(lblBugsster);
            lblDjr.setUpActor(lblKenney);
            lblBugsster.setDownActor(lblGameIcons);
            lblBugsster.setUpActor(lblDjr);
            lblGameIcons.setUpActor(lblBugsster);
            // Closes the middle-column loop by sending down from the last art label back to the
            // middle music label at the top.
            lblGameIcons.setDownActor(lblXaxAttax);
        }
    }
}
