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
import l.b.a.a0.a.f;
import l.b.a.a0.a.k.a;
import l.b.a.a0.a.k.h;
import l.b.a.w.b;

/**
 * Table overlay holding the card-action buttons, card counter, bet box and hint message label.
 * Every widget is built once in the constructor and placed against the world size.
 */
public class TableScreen extends l.b.a.a0.a.e{
    public a hideCardsButton, playCardsButton, sortButton, drawButton, dropButton, giveCardsButton;
    public h cardCountLabel;

    public a newRoundButton, menuButton;
    public l.b.a.a0.a.k.e betBox;
    public h betTitleLabel, betAmountLabel, messageLabel;
    public ParticleEffectActor victoryEffect;

    public l.b.a.a0.a.e buttonGroup;

	/**
	 * Order matters: createWidgets fills every field the later steps read, so running addActors,
	 * addListeners or layoutWidgets first would hit null fields. layoutWidgets runs last, so its
	 * o0 calls follow the ones in createWidgets.
	 */
	public TableScreen(){
        createWidgets();
        addActors();
		addListeners();
        createVictoryEffect();
        layoutWidgets();
	}

    public void addListeners() {
        newRoundButton.m(new ButtonListener() {
            @Override
            public void l(f event, float x, float y) {
                // The guard and lockInput before startRound keep a second tap from starting
                // another round while input is locked.
                if(!GameBoard.inputEnabled) return;
                ScreenSize.platform.showAd();
                SoundManager.playClick();
                GameBoard.lockInput();
                GameScreen.instance.startRound(false);
            }
        });

        // These card-action handlers forward straight to GameBoard, without the inputEnabled check
        // or click sound used by the new-round and menu buttons.
        drawButton.m(new ButtonListener() {
            @Override
            public void l(f event, float x, float y) {
                GameBoard.instance.drawCard();
            }
        });

        hideCardsButton.m(new ButtonListener() {
            @Override
            public void l(f event, float x, float y) {
                GameBoard.instance.hideCards();
            }
        });

        playCardsButton.m(new ButtonListener() {
            @Override
            public void l(f event, float x, float y) {
                GameBoard.instance.playCards();
            }
        });

        giveCardsButton.m(new ButtonListener() {
            @Override
            public void l(f event, float x, float y) {
                GameBoard.instance.giveCards();
            }
        });

        dropButton.m(new ButtonListener() {
            @Override
            public void l(f event, float x, float y) {
                GameBoard.instance.dropCards();
            }
        });

        sortButton.m(new ButtonListener() {
            @Override
            public void l(f event, float x, float y) {
                GameBoard.instance.sortCards();
            }
        });

        menuButton.m(new ButtonListener() {
            @Override
            public void l(f event, float x, float y) {
                // Input stays locked after this; nothing in this class unlocks it.
                if(!GameBoard.inputEnabled) return;
                GameBoard.lockInput();
                SoundManager.playClick();
                resetTable();
            }
        });
    }

    public void addActors() {
        E0(cardCountLabel);
        E0(sortButton);
        E0(hideCardsButton);
        E0(playCardsButton);
        E0(dropButton);
        E0(giveCardsButton);
        E0(drawButton);
        E0(newRoundButton);
        E0(menuButton);
        E0(buttonGroup);
        E0(messageLabel);
    }

    public void createVictoryEffect() {
        l.b.a.w.s.f pef = new l.b.a.w.s.f();
        // Both paths point into the same Particle/victory folder, so moving the effect file means
        // changing both arguments.
        pef.k(l.b.a.i_2.e.a("Particle/victory/victory.p"), l.b.a.i_2.e.a("Particle/victory"));
        victoryEffect = new ParticleEffectActor(pef);
        victoryEffect.y0(40);
        pef.O(4);
    }

    public void createWidgets() {
        // "52" is only the starting text; updateCardCount replaces it with the deck count.
        cardCountLabel = ColorUtils.createLabel("52", AvatarUtils.getFont("Fonts/Saira_ExtraBold.fnt"));
        cardCountLabel.i0(b.e);
        ColorUtils.setFontScale(cardCountLabel, 1.5f);
        cardCountLabel.o0(5, 0, 1);
        cardCountLabel.u0(l.b.a.a0.a.i_2.disabled);

        hideCardsButton = ColorUtils.createButton(AvatarUtils.getRegion("btnAnBai"));
        // The o0 values set here for the action buttons and menuButton are followed by another o0
        // call in layoutWidgets.
        hideCardsButton.o0(-300, -150, 1);

        playCardsButton = ColorUtils.createButton(AvatarUtils.getRegion("btnDanh"));
        playCardsButton.o0(750, -300, 1);

        sortButton = ColorUtils.createButton(AvatarUtils.getRegion("btnXep"));
        ColorUtils.scaleActor(sortButton, 0.7f);
        sortButton.o0(750, -450, 1);

        dropButton = ColorUtils.createButton(AvatarUtils.getRegion("btnHaBai"));
        dropButton.o0(-300, -50, 1);

        giveCardsButton = ColorUtils.createButton(AvatarUtils.getRegion("btnGiveCards"));
        giveCardsButton.o0(300, -50, 1);

        drawButton = ColorUtils.createButton(AvatarUtils.getRegion("btnBoc"));
        drawButton.o0(300, -150, 1);

        newRoundButton = ColorUtils.createButton(AvatarUtils.getRegion("btnVanMoi"));
        newRoundButton.q0(1f);
        ColorUtils.setCenterPosition(newRoundButton, 0, 0);

        menuButton = ColorUtils.createButton(AvatarUtils.getRegion("btnMenu"));
        menuButton.o0(845, 440, 1);

        buttonGroup = new l.b.a.a0.a.e();
        buttonGroup.o0(0, 0, 1);

        betBox  = new l.b.a.a0.a.k.e(AvatarUtils.getRegion("boxTienCuoc"));
        betBox.o0(0, 0, 10);

        betTitleLabel = ColorUtils.createLabel("MỨC CƯỢC: ", AvatarUtils.getFont("Fonts/Saira_Regular.fnt"));
        ColorUtils.setFontScale(betTitleLabel, 1.5f);
        betTitleLabel.K0(8);
        // betTitleLabel is placed from betBox, and betAmountLabel from betTitleLabel, only once at
        // creation. Keep this order, and redo both placements if betBox moves.
        betTitleLabel.o0(betBox.L(8) + 40, betBox.N(1), 8);

        betAmountLabel = ColorUtils.createLabel("Tien cuoc: ", AvatarUtils.getFont("Fonts/Saira_Regular.fnt"));
        ColorUtils.setFontScale(betAmountLabel, 1.5f);
        betAmountLabel.i0(b.o);
        betAmountLabel.K0(8);
        betAmountLabel.w0(170);
        betAmountLabel.o0(betTitleLabel.L(16) + 80, betTitleLabel.N(1), 8);

        buttonGroup.E0(betBox);
        buttonGroup.E0(betTitleLabel);
        buttonGroup.E0(betAmountLabel);

        // Starts empty; only setMessage changes its text.
        messageLabel = ColorUtils.createLabel("", AvatarUtils.getFont("Fonts/Saira_ExtraBold.fnt"));
        ColorUtils.setFontScale(messageLabel, 2);
        messageLabel.o0(0, -220, 1);
        messageLabel.i0(b.e);

        // repeats the two steps on the message label forever
        l.b.a.a0.a.j.o_2 blinkSequence = l.b.a.a0.a.j.a.z(l.b.a.a0.a.j.a.c(0f, 1f), l.b.a.a0.a.j.a.c(1f, 1f));
        messageLabel.k(l.b.a.a0.a.j.a.i(blinkSequence));

    }

    public void drawVictoryEffect() {
        R0(victoryEffect);
    }

    public void setMessage(String msg) {
        // With hints off the call is ignored, so the label keeps whatever text it already had
        // instead of being cleared.
        if(!AppSettings.instance.hintsOn) return;
        messageLabel.P0(msg);
    }

    public void updateBetAmount() {
        int score = GameScreen.getScoreBet();
        // The 1.5f scale matches the one set on betAmountLabel in createWidgets; change both
        // together.
        ColorUtils.setLabelText(betAmountLabel, ListStore.formatNumber(score), 1.5f);
    }

    public void updateCardCount() {
        int cardCount = GameScreen.instance.game.wall.b;
        String msg = "";
        // An empty deck shows a blank label rather than "0": a count of 12 gives "12", and 0 or
        // less gives "".
        if(cardCount > 0) msg += cardCount;
        cardCountLabel.P0(msg);
    }

    public void stopVictoryEffect() {
        E0(victoryEffect);
        victoryEffect.getEffect().N(false);
    }

    public void layoutWidgets(){
        // Example for a 1920×1080 world: buttonGroup goes to (-930, 510) and menuButton to x 910,
        // y 490.
        buttonGroup.n0(-ScreenSize.WIDTH/2 + 30, ScreenSize.HEIGHT/2 - 30);
        menuButton.o0(ScreenSize.WIDTH/2 - 50, ScreenSize.HEIGHT/2 - 50, 18);
        sortButton.o0(ScreenSize.WIDTH/2 - 200, -ScreenSize.HEIGHT/2 + 100, 1);

        drawButton.o0(260, -ScreenSize.HEIGHT/2 + 390, 1);
        // drawButton must be placed first. giveCardsButton and dropButton take its exact position,
        // and hideCardsButton takes the same position mirrored in x.
        giveCardsButton.o0(drawButton.L(1), drawButton.N(1), 1);
        dropButton.o0(drawButton.L(1), drawButton.N(1), 1);
        hideCardsButton.o0(-drawButton.L(1), drawButton.N(1), 1);
        // Reads sortButton, so sortButton has to be placed above this line.
        playCardsButton.o0(sortButton.L(1), sortButton.N(2) + 40, 4);

        // Also reads drawButton, so it must stay after drawButton is placed.
        messageLabel.o0(0, drawButton.N(4) - 10, 2);
    }

    public void resetTable() {
        // Called with input still locked by the menu handler.
        DialogManager.refresh();
        ColorUtils.showPopup(GameBoard.instance.menuDialog);
    }
}
