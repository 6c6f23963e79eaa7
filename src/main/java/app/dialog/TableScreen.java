/*
 * Builds the in-game table HUD: card-action buttons, a sort button, new-round and menu buttons, a
 * bet box, a remaining-card counter, a blinking hint label and a victory particle effect. Most
 * buttons forward a click straight to a GameBoard.instance method. New round calls
 * GameScreen.instance.startRound(false), and menu opens GameBoard.instance.menuDialog. The public
 * update methods refresh the display from GameScreen and AppSettings state. Coordinates treat the
 * group origin as the screen center, with the edges at ±ScreenSize.WIDTH/2 and
 * ±ScreenSize.HEIGHT/2.
 */
package app.dialog;

import app.game.ScreenSize;
import app.actors.ParticleEffectActor;
import app.assets.AvatarUtils;
import game.settings.AppSettings;
import app.game.GameBoard;
import app.game.table.GameScreen;
import app.game.sound.SoundManager;
import app.listener.ButtonListener;
import app.utils.ColorUtils;
import app.utils.ListStore;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class TableScreen extends Group{
    /**
     * These are the card-action buttons. After layoutWidgets, draw, give and drop share one spot.
     */
    public Button eatButton, playCardsButton, sortButton, drawButton, dropButton, giveCardsButton;
    public Label cardCountLabel;

    public Button newRoundButton, menuButton;
    public Image betBox;
    public Label betTitleLabel, betAmountLabel, messageLabel;
    public ParticleEffectActor victoryEffect;

    /**
     * Holds the bet box and its two labels so they move together when layoutWidgets places the
     * group.
     */
    public Group buttonGroup;

	/**
	 * Order matters: createWidgets fills every field the later steps read, so running addActors,
	 * addListeners or layoutWidgets first would hit null fields. layoutWidgets runs last, so its
	 * setPosition calls follow the ones in createWidgets.
	 */
	public TableScreen(){
        createWidgets();
        addActors();
		addListeners();
        createVictoryEffect();
        layoutWidgets();
	}

    public void addListeners() {
        // Only newRoundButton and menuButton use the inputEnabled guard and lockInput. Here showAd
        // runs before the click sound and before the round starts.
        newRoundButton.addListener(new ButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!GameBoard.inputEnabled) return;
                ScreenSize.platform.showAd();
                SoundManager.playClick();
                GameBoard.lockInput();
                GameScreen.instance.startRound(false);
            }
        });

        // The card actions forward to GameBoard with no input guard and no click sound in this
        // class.
        drawButton.addListener(new ButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameBoard.instance.drawCard();
            }
        });

        eatButton.addListener(new ButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameBoard.instance.eatCard();
            }
        });

        playCardsButton.addListener(new ButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameBoard.instance.playCards();
            }
        });

        giveCardsButton.addListener(new ButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameBoard.instance.giveCards();
            }
        });

        dropButton.addListener(new ButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameBoard.instance.dropCards();
            }
        });

        sortButton.addListener(new ButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameBoard.instance.sortCards();
            }
        });

        menuButton.addListener(new ButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(!GameBoard.inputEnabled) return;
                GameBoard.lockInput();
                SoundManager.playClick();
                showMenu();
            }
        });
    }

    public void addActors() {
        // Draw order follows add order, so messageLabel, added last, is drawn over the buttons.
        // The bet widgets are reached through buttonGroup, and victoryEffect is added only by
        // showVictoryEffect.
        addActor(cardCountLabel);
        addActor(sortButton);
        addActor(eatButton);
        addActor(playCardsButton);
        addActor(dropButton);
        addActor(giveCardsButton);
        addActor(drawButton);
        addActor(newRoundButton);
        addActor(menuButton);
        addActor(buttonGroup);
        addActor(messageLabel);
    }

    public void createVictoryEffect() {
        ParticleEffect pef = new ParticleEffect();
        // Particle images are loaded from the folder given as the second argument. The
        // scaleEffect(4) applied below is kept later, because showVictoryEffect resets with false.
        pef.load(Gdx.files.internal("Particle/victory/victory.p"), Gdx.files.internal("Particle/victory"));
        victoryEffect = new ParticleEffectActor(pef);
        victoryEffect.setY(40);
        pef.scaleEffect(4);
    }

    public void createWidgets() {
        // The label reads "52" until updateCardCount runs. Touch is disabled so the label never
        // takes hits meant for actors beneath it.
        cardCountLabel = ColorUtils.createLabel("52", AvatarUtils.getFont("Fonts/Saira_ExtraBold.fnt"));
        cardCountLabel.setColor(Color.BLACK);
        ColorUtils.setFontScale(cardCountLabel, 1.5f);
        cardCountLabel.setPosition(5, 0, Align.center);
        cardCountLabel.setTouchable(Touchable.disabled);

        eatButton = ColorUtils.createButton(AvatarUtils.getRegion("btnAnBai"));
        // The positions set here for the action buttons and menuButton are followed by another
        // setPosition call in layoutWidgets.
        eatButton.setPosition(-300, -150, Align.center);

        playCardsButton = ColorUtils.createButton(AvatarUtils.getRegion("btnDanh"));
        playCardsButton.setPosition(750, -300, Align.center);

        sortButton = ColorUtils.createButton(AvatarUtils.getRegion("btnXep"));
        ColorUtils.scaleActor(sortButton, 0.7f);
        sortButton.setPosition(750, -450, Align.center);

        dropButton = ColorUtils.createButton(AvatarUtils.getRegion("btnHaBai"));
        dropButton.setPosition(-300, -50, Align.center);

        giveCardsButton = ColorUtils.createButton(AvatarUtils.getRegion("btnGiveCards"));
        giveCardsButton.setPosition(300, -50, Align.center);

        drawButton = ColorUtils.createButton(AvatarUtils.getRegion("btnBoc"));
        drawButton.setPosition(300, -150, Align.center);

        newRoundButton = ColorUtils.createButton(AvatarUtils.getRegion("btnVanMoi"));
        newRoundButton.setScale(1f);
        ColorUtils.setCenterPosition(newRoundButton, 0, 0);

        menuButton = ColorUtils.createButton(AvatarUtils.getRegion("btnMenu"));
        menuButton.setPosition(845, 440, Align.center);

        buttonGroup = new Group();
        buttonGroup.setPosition(0, 0, Align.center);

        betBox  = new Image(AvatarUtils.getRegion("boxTienCuoc"));
        // The bet box's top-left corner is the group origin, so the position set on buttonGroup in
        // layoutWidgets becomes the box's top-left corner on screen.
        betBox.setPosition(0, 0, Align.topLeft);

        betTitleLabel = ColorUtils.createLabel("MỨC CƯỢC: ", AvatarUtils.getFont("Fonts/Saira_Regular.fnt"));
        ColorUtils.setFontScale(betTitleLabel, 1.5f);
        betTitleLabel.setAlignment(Align.left);
        // The title starts 40 in from the box's left edge and is centered vertically on the box.
        betTitleLabel.setPosition(betBox.getX(Align.left) + 40, betBox.getY(Align.center), Align.left);

        betAmountLabel = ColorUtils.createLabel("Tien cuoc: ", AvatarUtils.getFont("Fonts/Saira_Regular.fnt"));
        ColorUtils.setFontScale(betAmountLabel, 1.5f);
        betAmountLabel.setColor(Color.GREEN);
        betAmountLabel.setAlignment(Align.left);
        betAmountLabel.setWidth(170);
        // The amount starts 80 to the right of the title's right edge. Its fixed width of 170
        // keeps changing numbers starting at the same left point.
        betAmountLabel.setPosition(betTitleLabel.getX(Align.right) + 80, betTitleLabel.getY(Align.center), Align.left);

        buttonGroup.addActor(betBox);
        buttonGroup.addActor(betTitleLabel);
        buttonGroup.addActor(betAmountLabel);

        // Starts empty and stays empty until setMessage fills it.
        messageLabel = ColorUtils.createLabel("", AvatarUtils.getFont("Fonts/Saira_ExtraBold.fnt"));
        ColorUtils.setFontScale(messageLabel, 2);
        messageLabel.setPosition(0, -220, Align.center);
        messageLabel.setColor(Color.BLACK);

        // repeats the two steps on the message label forever
        SequenceAction blinkSequence = Actions.sequence(Actions.alpha(0f, 1f), Actions.alpha(1f, 1f));
        messageLabel.addAction(Actions.forever(blinkSequence));

    }

    public void hideVictoryEffect() {
        // This only detaches the effect; the object is kept for the next showVictoryEffect.
        removeActor(victoryEffect);
    }

    public void setMessage(String msg) {
        // When hints are off the call is ignored, so whatever text was shown before stays on the
        // label.
        if(!AppSettings.instance.hintsOn) return;
        messageLabel.setText(msg);
    }

    public void updateBetAmount() {
        int score = GameScreen.getScoreBet();
        // Passes 1.5 again, matching the font scale set in createWidgets.
        ColorUtils.setLabelText(betAmountLabel, ListStore.formatNumber(score), 1.5f);
    }

    public void updateCardCount() {
        int cardCount = GameScreen.instance.game.wall.size;
        String msg = "";
        // Only a positive count is shown. A count of 0 leaves the label as an empty string rather
        // than "0", while 37 shows "37".
        if(cardCount > 0) msg += cardCount;
        cardCountLabel.setText(msg);
    }

    public void showVictoryEffect() {
        addActor(victoryEffect);
        // reset(false) restarts the particles but keeps the 4x scale from createVictoryEffect.
        victoryEffect.getEffect().reset(false);
    }

    public void layoutWidgets(){
        // Places the bet group's top-left 30 units in from the screen's top-left corner.
        buttonGroup.setPosition(-ScreenSize.WIDTH/2 + 30, ScreenSize.HEIGHT/2 - 30);
        // The menu button's top-right corner sits 50 units in from the screen's top-right corner.
        menuButton.setPosition(ScreenSize.WIDTH/2 - 50, ScreenSize.HEIGHT/2 - 50, Align.topRight);
        // The sort button is centered 200 left of the right edge and 100 above the bottom edge.
        sortButton.setPosition(ScreenSize.WIDTH/2 - 200, -ScreenSize.HEIGHT/2 + 100, Align.center);

        // The draw button is centered 260 right of the middle and 390 above the bottom edge.
        drawButton.setPosition(260, -ScreenSize.HEIGHT/2 + 390, Align.center);
        // drawButton must be placed first. giveCardsButton and dropButton take its exact position,
        // and eatButton takes the same position mirrored in x.
        giveCardsButton.setPosition(drawButton.getX(Align.center), drawButton.getY(Align.center), Align.center);
        dropButton.setPosition(drawButton.getX(Align.center), drawButton.getY(Align.center), Align.center);
        eatButton.setPosition(-drawButton.getX(Align.center), drawButton.getY(Align.center), Align.center);
        // The play button sits in the sort button's column, with its bottom edge 40 above the sort
        // button's top.
        playCardsButton.setPosition(sortButton.getX(Align.center), sortButton.getY(Align.top) + 40, Align.bottom);

        // The hint's top edge sits 10 below the draw button's bottom, so it depends on drawButton
        // being placed first.
        messageLabel.setPosition(0, drawButton.getY(Align.bottom) - 10, Align.top);
    }

    public void showMenu() {
        // refresh runs before the menu dialog is shown through ColorUtils.showPopup.
        DialogManager.refresh();
        ColorUtils.showPopup(GameBoard.instance.menuDialog);
    }
}
