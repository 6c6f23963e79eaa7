package app.table;

import app.game.ScreenSize;
import app.game.view.CardSprite;
import app.game.turn.MeldCollection;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;

public class PlayerSeat extends Group {

	public int seatIndex;
	public CardRow mainSeat;
	public CardRow[] sideSeats;
	public CardRow leftSeat;
	public CardRow rightSeat;
	public Pot pot;
	public String label;

	public PlayerSeat(int seatIndex) {
		this.seatIndex = seatIndex;
		label = "Player" + seatIndex;
		// Seat 0 gets the large 1.75 scale; every other seat uses 0.7.
		if(this.seatIndex != 0) {
			this.mainSeat = new CardRow(0.7f, 5);
		}else {
		
			this.mainSeat = new CardRow(1.75f, 5);
		}
		this.leftSeat = new CardRow(0.9f, 1);
		// Reads mainSeat.scale, so mainSeat must be built first.
		this.rightSeat = new CardRow(this.mainSeat.scale, 1);
		this.sideSeats= new CardRow[3];
		for(int i = 0; i < 3 ; i++) {
			// Side rows get spread values 2, 3 and 4.
			CardRow cardRow = new CardRow(0.65f, i + 2);
			sideSeats[i] = cardRow;
		}
		
		// The pot must exist before addSeatsToStage, which adds it.
		this.createPot();
		this.addSeatsToStage();
		
		
	}
	
	public void addSeatsToStage() {		
		addActor(leftSeat);
		addActor(rightSeat);
		for(int i = 0; i < 3 ; i++) {
			addActor(sideSeats[i]);
		}
		addActor(mainSeat);
		addActor(pot);		
	}
	
	public void clearSeats() {	
		this.mainSeat.clearCards();	
		this.rightSeat.clearCards();
		this.leftSeat.clearCards();;
		for(CardRow seat : sideSeats) {
			seat.clearCards();
		}
		this.pot.reset();
	}
	
	public void createPot() {
		int luong = 1_000_000;
		this.pot = new Pot("ToiLaAi", luong, seatIndex);
		
	}
	
	public CardRow getSeat(int no) {
		if(no == 0) {
			return mainSeat;
		}
		if(no == 1) {
			return leftSeat;
		}
		if(no ==2) {
			return rightSeat;
		}
		return null;
	}

	public void passCards( MeldCollection meldCollection) {
		// Only with exactly one meld do side row 0's cards move to side row 1; row 0 is cleared
		// after the loop so its list does not change while it is iterated.
		if(meldCollection.melds.size == 1) {
			for(CardSprite c : sideSeats[0].cards) {
				sideSeats[1].addCard(c);
			}
			sideSeats[0].clearCards();

		}

	}

	public void positionSeat() {
		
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

	public void clearSeat(int index) {
		// Indexes up to 2 go through getSeat; anything higher clears all three side rows.
		if(index <= 2) {
			getSeat(index).clearCards();
		}else {
			for(CardRow seat : sideSeats) {
				seat.clearCards();
			}
		}
	}

	public void updateSeats(MeldCollection meldCollection) {
		// Cards are passed first so moved cards are laid out in this same pass.
		passCards(meldCollection);
		for(int i = 0; i < 3 ; i++) {					
			CardRow seat = this.sideSeats[i];
			if(seatIndex == 0 || seatIndex == 2) {
				seat.fanOut(0.5f);
			}else if(seatIndex == 1) {
				seat.spreadReversed(0.5f);

			}else {
				seat.spreadHorizontal(0.5f);
			}
		}
	}
	
	public void layoutSeats() {
		mainSeat.centerContainer();
		leftSeat.centerContainer();
		rightSeat.centerContainer();
		for(int i = 0; i < 3 ; i++) {			
			CardRow seat = this.sideSeats[i];
			seat.centerContainer();
		}
		
	}

	public void animateSeat() {
		// Seat 0 is never rearranged here; seat 2 fans its main row, and every other seat stacks
		// it vertically.
		if(seatIndex == 0) {
			return;
		}
		if(seatIndex == 2) {
			this.mainSeat.fanOut(0.5f);
		}else {
		this.mainSeat.stackVertical(0.7f);
		}
		
	}

}
