package app.table;

import app.assets.AvatarUtils;
import app.game.view.CardSprite;
import app.game.table.GameScreen;
import l.b.a.a0.a.e;
import l.b.a.b0.a;
import l.b.a.b0.t0;
import l.b.a.y.l_2;

public class CardRow extends e {
	
	
	public a<CardSprite> cards;
	public e container;
	public float scale;
	public float cardWidth;
	public float cardHeight;
	public int spread;

	
	
	/**
	 * Card size comes from the region of card key 0 scaled by scale, and every layout method sizes
	 * all cards to it.
	 */
	public CardRow(float scale, int spread) {
		super();
		this.scale = scale;
		this.spread = spread;
		CardSprite c= new CardSprite();
		c.setTexture(AvatarUtils.getRegion(AvatarUtils.cardKey(0)));
		this.cardWidth = AvatarUtils.getRegion(AvatarUtils.cardKey(0)).c() * scale;
		this.cardHeight = AvatarUtils.getRegion(AvatarUtils.cardKey(0)).b() * scale;
		this.cards = new a<CardSprite>();
		c.actor.s0(cardWidth, cardHeight);
		c.actor.n0(this.K() - cardWidth / 2, this.M() - cardHeight / 2);
		this.container = new e();
		this.E0(container);
	}



	public void addCard(CardSprite card) {
		this.cards.e(card);
		card.setRow(this);
		this.container.E0(card);
	}

	public void clearCards() {
		this.container.I0();
		cards.clear();
	}

	/**
	 * Puts every card at the same centered spot, so the row shows as one pile.
	 */
	public void refreshLayout() {
		for (CardSprite c : cards) {
			c.setSize(cardWidth, cardHeight);
			c.setPosition(this.K() - cardWidth / 2, this.M() - cardHeight / 2);	
		}
	}

	public void fanOut(float offset) {
		a<CardSprite> cards = this.cards;
		// With b = 4 and offset 0.5: amount 2, parity 1, so indexes 0 to 3 land at -0.75, -0.25,
		// 0.25 and 0.75 card widths from the center; with b = 3 they land at -0.5, 0 and 0.5.
		int amount = cards.b / 2;
		// an even number of cards is shifted by half a card so the row stays centered
		int parity = (cards.b + 1) % 2;
		for(CardSprite  c : cards) {				
			c.setSize(cardWidth, cardHeight);						
			int index = cards.s(c, false);
			c.z0(index);
			float offSetIndex = (index - amount) * cardWidth * offset + parity * offset * cardWidth / 2;
			float y = this.M() - cardHeight / 2;
			// A face-up card marked UP keeps the y of its own view instead of the row baseline,
			// and the arrow is moved to that card's x.
			if(c.direction == CardSprite.Direction.UP && c.faceUp){
				y = c.actor.M();	
				GameScreen.instance.arrowImage.o0(this.K() - cardWidth / 2 + offSetIndex + c.actor.J()/2, GameScreen.instance.arrowImage.N(1), 1);

			}
			c.setPosition(this.K() - cardWidth / 2 + offSetIndex, y);	
		}

	}
	
	public void dealAnimated(float offset) {
		a<CardSprite> cards = this.cards;
		int amount = cards.b / 2;
		int parity = (cards.b + 1) % 2;
		for(CardSprite  c : cards) {				
			c.setSize(cardWidth, cardHeight);						
			int index = cards.s(c, false);
			c.z0(index);
			float offSetIndex = (index - amount) * cardWidth * offset + parity * offset * cardWidth / 2;
			// Cards start 400 units below their final y; SlideTask later moves each one to this
			// same x on the baseline.
			c.setPosition(this.K() - cardWidth / 2 + offSetIndex, this.M() - cardHeight / 2 - 400);
			t0.d(new SlideTask(this, c, offSetIndex), 0.5f);
		
		}
		

	}

	public void stackVertical(float offset) {

		a<CardSprite> cards = this.cards;
		int amount = cards.b / 2;
		int parity = (cards.b + 1) % 2;
		for(int i = 0; i < cards.b; i++) {				
			CardSprite c= cards.get(i);
			c.setSize(cardWidth, cardHeight);						
			int index = cards.s(c, false);
			c.C0();
			// Same centering as fanOut, but along y in card heights; x stays on the row center.
			float offSetIndex = (index - amount) * cardHeight * offset + parity * offset * cardHeight / 2;
			float y = this.M() - cardHeight / 2 + offSetIndex;
			c.setPosition(this.K() - cardWidth / 2, y);	

		}

	}

	public void spreadHorizontal(float offset) {
		a<CardSprite> cards = this.cards;

		for(CardSprite c : cards) {				
			c.setSize(cardWidth, cardHeight);						
			int index = cards.s(c, false);
			c.z0(index);
			float offSetIndex = index * cardWidth * offset;
			c.setPosition(this.K() - cardWidth / 2 + offSetIndex, this.M() - cardHeight / 2);		
		}

	}
	
	public void spreadReversed(float offset) {
		a<CardSprite> cards = this.cards;

		for(CardSprite c : cards) {				
			c.setSize(cardWidth, cardHeight);						
			int index = cards.s(c, false);
			c.z0(index);
			// Mirror of spreadHorizontal: the last card sits at the center and earlier cards go
			// left, e.g. with b = 4 and offset 0.5, index 0 is 1.5 card widths left.
			float offSetIndex = (index - cards.b + 1) * cardWidth * offset;
			c.setPosition(this.K() - cardWidth / 2 + offSetIndex, this.M() - cardHeight / 2);		
		}

	}
	
	public void centerContainer() {
		l_2 location = B0(new l_2(0,0));
		container.n0(location.d, location.e);
	}


	
	
	public class SlideTask extends t0.a{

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
			card.actor.k(l.b.a.a0.a.j.a.m(row.K() - row.cardWidth / 2 + offset, row.M() - row.cardHeight / 2, 0.5f, l.b.a.y.e.O));
			
		}
		
		
		
	} 
	
	
	
}
