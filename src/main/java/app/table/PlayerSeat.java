package app.table;

import app.game.ScreenSize;
import app.game.view.CardSprite;
import app.game.turn.MeldCollection;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;

public class PlayerSeat extends Group {

	public int seatIndex;
	public CardRow handRow;
	public CardRow[] meldRows;
	public CardRow discardRow;
	public CardRow takenRow;
	public Pot pot;
	public String label;

	public PlayerSeat(int seatIndex) {
		this.seatIndex = seatIndex;
		label = "Player" + seatIndex;
		// Seat 0 gets the large 1.75 scale; every other seat uses 0.7.
		if(this.seatIndex != 0) {
			this.handRow = new CardRow(0.7f, 5);
		}else {
		
			this.handRow = new CardRow(1.75f, 5);
		}
		this.discardRow = new CardRow(0.9f, 1);
		// Reads handRow.scale, so handRow must be built first.
		this.takenRow = new CardRow(this.handRow.scale, 1);
		this.meldRows= new CardRow[3];
		for(int i = 0; i < 3 ; i++) {
			// Meld rows get spread values 2, 3 and 4.
			meldRows[i] = new CardRow(0.65f, i + 2);
		}
		
		// The pot must exist before addRows, which adds it.
		this.createPot();
		this.addRows();
		
		
	}
	
	public void addRows() {		
		addActor(discardRow);
		addActor(takenRow);
		for(int i = 0; i < 3 ; i++) {
			addActor(meldRows[i]);
		}
		addActor(handRow);
		addActor(pot);		
	}
	
	public void clearRows() {	
		this.handRow.clearCards();	
		this.takenRow.clearCards();
		this.discardRow.clearCards();
		for(CardRow row : meldRows) {
			row.clearCards();
		}
		this.pot.reset();
	}
	
	public void createPot() {
		int money = 1_000_000;
		this.pot = new Pot("ToiLaAi", money, seatIndex);
		
	}
	
	public CardRow getRow(int index) {
		if(index == 0) {
			return handRow;
		}
		if(index == 1) {
			return discardRow;
		}
		if(index ==2) {
			return takenRow;
		}
		return null;
	}

	public void passCards( MeldCollection meldCollection) {
		// Only with exactly one meld do meld row 0's cards move to meld row 1; row 0 is cleared
		// after the loop so its list does not change while it is iterated.
		if(meldCollection.melds.size == 1) {
			for(CardSprite c : meldRows[0].cards) {
				meldRows[1].addCard(c);
			}
			meldRows[0].clearCards();

		}

	}

	public void positionPot() {
		
		switch(seatIndex) {
		case 0:
			pot.setPosition(-ScreenSize.WIDTH /2 + 200, -ScreenSize.HEIGHT/2 + 160);
			pot.chips.setVisible(false);

			break;
			
		case 1:
			pot.setPosition(ScreenSize.WIDTH /2 - 110, 0);
			Vector2 location = pot.stageToLocalCoordinates(new Vector2(800, 250));
			pot.chips.setPosition(location.x, location.y);
			break;
			
		case 2:
			pot.setPosition(-150, ScreenSize.HEIGHT/2 - 120);
			Vector2 topLocation = pot.stageToLocalCoordinates(new Vector2(300, 450));
			pot.chips.setPosition(topLocation.x, topLocation.y);

			break;
			
		case 3:
			pot.setPosition(-ScreenSize.WIDTH /2 + 110, 0);
			Vector2 leftLocation = pot.stageToLocalCoordinates(new Vector2(-800, 250));
			pot.chips.setPosition(leftLocation.x, leftLocation.y);
			break;
			
		default:
			
			break;
			
			
		}
		

	}

	public void clearRow(int index) {
		// Indexes up to 2 go through getRow; anything higher clears all three meld rows.
		if(index <= 2) {
			getRow(index).clearCards();
		}else {
			for(CardRow row : meldRows) {
				row.clearCards();
			}
		}
	}

	public void layoutMeldRows(MeldCollection meldCollection) {
		// Cards are passed first so moved cards are laid out in this same pass.
		passCards(meldCollection);
		for(int i = 0; i < 3 ; i++) {					
			CardRow row = this.meldRows[i];
			if(seatIndex == 0 || seatIndex == 2) {
				row.fanOut(0.5f);
			}else if(seatIndex == 1) {
				row.spreadReversed(0.5f);

			}else {
				row.spreadHorizontal(0.5f);
			}
		}
	}
	
	public void centerRows() {
		handRow.centerContainer();
		discardRow.centerContainer();
		takenRow.centerContainer();
		for(int i = 0; i < 3 ; i++) {			
			CardRow row = this.meldRows[i];
			row.centerContainer();
		}
		
	}

	public void spreadHandRow() {
		// Seat 0 is never rearranged here; seat 2 fans its hand row, and every other seat stacks
		// it vertically.
		if(seatIndex == 0) {
			return;
		}
		if(seatIndex == 2) {
			this.handRow.fanOut(0.5f);
		}else {
		this.handRow.stackVertical(0.7f);
		}
		
	}

}
