/*
 * Arranges a list of card sprites around the row's own position: stacked, fanned, in a column, or
 * in a line to the right or left. Cards live in an inner container group and are sized from the
 * first card's texture region times the scale. Each layout method reads the row's current x and y,
 * so the row should be placed before it is called. dealAnimated drops the cards 400 units below
 * their spots, and a SlideTask moves each one in after half a second.
 */
package app.table;

import app.assets.AvatarUtils;
import app.game.view.CardSprite;
import app.game.table.GameScreen;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

public class CardRow extends Group {
	
	
	public Array<CardSprite> cards;
	public Group container;
	public float scale;
	public float cardWidth;
	public float cardHeight;
	public int spread;

	
	
	public CardRow(float scale, int spread) {
		super();
		this.scale = scale;
		this.spread = spread;
		// Every layout method resizes cards to this width and height, so all cards in a row share
		// one size.
		this.cardWidth = AvatarUtils.getRegion(AvatarUtils.cardKey(0)).getRegionWidth() * scale;
		this.cardHeight = AvatarUtils.getRegion(AvatarUtils.cardKey(0)).getRegionHeight() * scale;
		this.cards = new Array<CardSprite>();
		this.container = new Group();
		this.addActor(container);
	}



	/**
	 * List order sets each card's z order and its slot in every layout.
	 */
	public void addCard(CardSprite card) {
		this.cards.add(card);
		card.setRow(this);
		this.container.addActor(card);
	}

	/**
	 * Both the container and the list are emptied, so the display and the layout list stay in
	 * step.
	 */
	public void clearCards() {
		this.container.clearChildren();
		cards.clear();
	}

	public void stackAll() {
		for (CardSprite c : cards) {
			c.setSize(cardWidth, cardHeight);
			// Every card is centered on the row's point, so the cards overlap exactly.
			c.setPosition(this.getX() - cardWidth / 2, this.getY() - cardHeight / 2);	
		}
	}

	public void fanOut(float offset) {
		// With 4 cards and offset 0.5: half 2, parity 1, so indexes 0 to 3 land at -0.75, -0.25,
		// 0.25 and 0.75 card widths from the center; with 3 cards they land at -0.5, 0 and 0.5.
		int half = cards.size / 2;
		// an even number of cards is shifted by half a card so the row stays centered
		int parity = (cards.size + 1) % 2;
		for(CardSprite  c : cards) {				
			c.setSize(cardWidth, cardHeight);						
			// The position in the list drives both the z order and the horizontal offset.
			int index = cards.indexOf(c, false);
			c.setZIndex(index);
			float offsetX = (index - half) * cardWidth * offset + parity * offset * cardWidth / 2;
			float y = this.getY() - cardHeight / 2;
			// A face-up card pointing up keeps its current height, and the shared arrow image is
			// centered over it horizontally.
			if(c.direction == CardSprite.Direction.UP && c.faceUp){
				y = c.actor.getY();	
				GameScreen.instance.arrowImage.setPosition(this.getX() - cardWidth / 2 + offsetX + c.actor.getWidth()/2, GameScreen.instance.arrowImage.getY(Align.center), Align.center);

			}
			c.setPosition(this.getX() - cardWidth / 2 + offsetX, y);	
		}

	}
	
	public void dealAnimated(float offset) {
		int half = cards.size / 2;
		int parity = (cards.size + 1) % 2;
		for(CardSprite  c : cards) {				
			c.setSize(cardWidth, cardHeight);						
			int index = cards.indexOf(c, false);
			c.setZIndex(index);
			float offsetX = (index - half) * cardWidth * offset + parity * offset * cardWidth / 2;
			// x is already final, so the later slide moves the card only upward.
			c.setPosition(this.getX() - cardWidth / 2 + offsetX, this.getY() - cardHeight / 2 - 400);
			// Every task has the same 0.5 second delay, so all cards slide together.
			Timer.schedule(new SlideTask(this, c, offsetX), 0.5f);
		
		}
		

	}

	public void stackVertical(float offset) {

		int half = cards.size / 2;
		int parity = (cards.size + 1) % 2;
		for(int i = 0; i < cards.size; i++) {				
			CardSprite c= cards.get(i);
			c.setSize(cardWidth, cardHeight);						
			int index = cards.indexOf(c, false);
			// Sending each card to the back in list order leaves index 0 on top.
			c.toBack();
			// With 3 cards and offset 0.7: half 1, parity 0, so the offsets are -0.7, 0 and 0.7
			// card heights.
			float offsetY = (index - half) * cardHeight * offset + parity * offset * cardHeight / 2;
			float y = this.getY() - cardHeight / 2 + offsetY;
			c.setPosition(this.getX() - cardWidth / 2, y);	

		}

	}

	public void spreadHorizontal(float offset) {

		for(CardSprite c : cards) {				
			c.setSize(cardWidth, cardHeight);						
			int index = cards.indexOf(c, false);
			c.setZIndex(index);
			// The first card sits at the center and later cards go right; with offset 0.5, index 2
			// is one card width over.
			float offsetX = index * cardWidth * offset;
			c.setPosition(this.getX() - cardWidth / 2 + offsetX, this.getY() - cardHeight / 2);		
		}

	}
	
	public void spreadReversed(float offset) {

		for(CardSprite c : cards) {				
			c.setSize(cardWidth, cardHeight);						
			int index = cards.indexOf(c, false);
			c.setZIndex(index);
			// Mirror of spreadHorizontal: the last card sits at the center and earlier cards go
			// left, e.g. with 4 cards and offset 0.5, index 0 is 1.5 card widths left.
			float offsetX = (index - cards.size + 1) * cardWidth * offset;
			c.setPosition(this.getX() - cardWidth / 2 + offsetX, this.getY() - cardHeight / 2);		
		}

	}
	
	public void centerContainer() {
		// This puts the container's origin on the stage origin.
		Vector2 location = stageToLocalCoordinates(new Vector2(0,0));
		container.setPosition(location.x, location.y);
	}


	
	
	/**
	 * The offset is fixed when the task is built, but the row's position is read only when the
	 * task runs.
	 */
	public class SlideTask extends Timer.Task{

		final CardRow row;
		final CardSprite card;
		final float offset;

		public SlideTask(CardRow row, CardSprite card, float offset) {
			super();
			this.row = row;
			this.card = card;
			this.offset = offset;
		}

		@Override
		public void run() {
			// slide the card from its dealt position into its place in the row
			card.actor.addAction(Actions.moveTo(row.getX() - row.cardWidth / 2 + offset, row.getY() - row.cardHeight / 2, 0.5f, Interpolation.swingOut));
			
		}
		
		
		
	} 
	
	
	
}
