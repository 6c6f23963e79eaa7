/*
 * Keeps the state of a four-seat card game and deals and analyses hands. The state is the seats, a
 * shuffled wall drawn from the deck, the dealer, the current seat, the pot and the phase, and the
 * static instance points at the latest Table. deal hands tiles out through timed libGDX Timer
 * tasks and then calls the Listener. The analysis helpers find pairs, triplets and runs, and
 * enumerate the ways a 3 to 10 card hand splits into melds: splitIntoGroups picks a collectN
 * method by size, collectN calls enumerateMelds, enumerateMelds calls splitCombos, enumerateCombos
 * and writeCombo, and matchAndAdd and addCombination filter and de-duplicate the results. Callers
 * such as canFormAll, bestGroup and bestCombo then keep only the splits whose melds hold every
 * required card, and all of this shares the single comboIndices scratch array, so one enumeration
 * must finish before another starts.
 */
package app.game.turn;

import java.util.Comparator;
import java.util.Map;

import l.game.app.core.AppContext;
import app.game.table.GameScreen;
import app.game.table.App;
import app.search.rules.AlternateRules;
import app.search.rules.ExtendedRules;
import app.search.rules.ForwardRules;
import app.search.rules.FullRules;
import app.search.rules.LateRules;
import app.search.rules.MoveChooser;
import app.search.rules.MoveStrategy;
import app.search.rules.PriorityRules;
import app.search.rules.PrimaryRules;
import app.search.rules.ReverseRules;
import app.search.rules.SimpleRules;
import app.game.util.IndexedMap;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

public class Table {
    /**
     * Each constructor call overwrites this, so static callers always see the most recently built
     * Table.
     */
    public static Table instance;
    /**
     * Exactly four players, and each player's index equals its position here; wrapSeat, rankSeats
     * and reset all hard-code four.
     */
    public Array<Player> seats;
    /**
     * deal hands the first tile to this seat and goes on in seat order, (dealerSeat + offset) %
     * seats.size.
     */
    public int dealerSeat;
    /**
     * Read by ownerSeat and used by ranksBefore as the starting point of its turn-order tie-break.
     */
    public int lastSeat;
    /**
     * Every timer task scheduled by deal checks this when it fires, so clearing it before the
     * tasks run stops further tiles and the listener call.
     */
    public boolean running;
    public int pot;
    /**
     * Draw pile; drawTile takes from the end of this array, and reset refills and reshuffles it
     * from deck.cards.
     */
    public Array<Card> wall;
    public Deck deck;
    public GameState phase;
    /**
     * Index of the seat whose turn it is, read by currentSeat, nextSeat, previousSeat and
     * seatAfterCurrent.
     */
    public int seat;
    public int betUnit;
    /**
     * Left null by both the constructor and reset.
     */
    public Stage turnStage;
    public int[] comboIndices;
    /**
     * May stay null; notifyListener checks for that before calling it.
     */
    public Listener listener;

    public Table(int minSets, int maxSets, boolean skip) {
        instance = this;
        running = false;
        deck = new Deck();
        seats = new Array<Player>();
        // Seat i gets index i, which seatAfter and seatBefore rely on when they step from
        // player.index.
        for (int i = 0; i < 4; i++) {
            Player player = new Player(this);
            seats.add(player);
            player.index = i;
        }
        wall = new Array<Card>();
        // wall gets its own array holding the deck's cards, so shuffling it reorders only wall and
        // not deck.cards.
        wall.addAll(deck.cards);
        wall.shuffle();
        // The constructor fixes betUnit at 2 and leaves seat at 0. reset takes betUnit from
        // GameScreen.getScoreBet() and puts seat on the host seat.
        betUnit = 2;
        phase = GameState.OVER;
        // The stored value is used directly as a seat index by deal and ownerSeat, so it has to
        // lie in 0..3.
        dealerSeat = AppContext.instance.prefs.getInteger("Host");
        lastSeat = dealerSeat;
        turnStage = null;
        // comboIndices has 11 slots: slot 0 is the lower bound and slots 1..10 hold indices, so no
        // combination can be larger than 10.
        comboIndices = new int[11];
    }

    /**
     * Exchange sort in place, O(n squared), ordered by Card.compareCards. Ascending on ranks
     * 5,3,4: i=0 swaps 5 and 3 to give 3,5,4; i=1 swaps 5 and 4 to give 3,4,5. Each comparison
     * rereads list.get(i), so a swap during the inner loop is seen by the next comparison.
     */
    public static void sortTiles(Array<Card> list, boolean descending) {
        if (list == null) {
            return;
        }
        if (list.size == 0) {
            return;
        }
        for (int i = 0; i < list.size - 1; i++) {
            for (int j = i + 1; j < list.size; j++) {
                Card a = list.get(i);
                Card b = list.get(j);
                if (descending) {
                    if (Card.compareCards(a, b) < 0) {
                        swapTiles(list, a, b);
                    }
                } else if (!descending) {
                    if (Card.compareCards(a, b) > 0) {
                        swapTiles(list, a, b);
                    }
                }
            }
        }
    }

    public static void swapTiles(Array<Card> list, Card a, Card b) {
        // Positions are looked up with indexOf using equals, so if two entries are equal the first
        // match is the one moved.
        int ia = list.indexOf(a, false);
        int ib = list.indexOf(b, false);
        list.set(ia, b);
        list.set(ib, a);
    }

    /**
     * Removes from source every element that target contains, by membership rather than by count:
     * if target holds a card once and source holds two equal copies, both copies go. target is not
     * changed.
     */
    public void removeMatching(Array<Card> source, Array<Card> target) {
        if (source == null || target == null) {
            return;
        }
        for (int i = 0; i < source.size; i++) {
            Card card = source.get(i);
            if (target.contains(card, false)) {
                if (source.contains(card, false)) {
                    source.removeValue(card, false);
                    // A removal shifts the next element into slot i, so i is stepped back to check
                    // that element too.
                    i--;
                }
            }
        }
    }

    // Recursively fills comboIndices[1..target] with ascending 1-based indices into list.
    public void enumerateCombos(Array<Card> list, int depth, int size, int target, Array<Array<Card>> groups, Array<Card> current) {
        // end is the highest index this depth may take while still leaving one larger index for
        // each deeper depth. For size 5 and target 3, depth 1 runs 1..3, depth 2 up to 4 and depth
        // 3 up to 5. Starting at comboIndices[depth - 1] + 1 keeps the indices strictly ascending,
        // so each combination comes out once, in lexicographic order. comboIndices has 11 slots and
        // slot 0 is only the lower bound, so target can be at most 10.
        int end = size - target + depth;
        // Each pass overwrites comboIndices[depth], and the deeper call reads it as its own lower
        // bound, so the deeper slots are rebuilt for every new value here.
        for (int i = comboIndices[depth - 1] + 1; i <= end; i++) {
            comboIndices[depth] = i;
            if (depth == target) {
                writeCombo(list, groups, target, current);
                continue;
            }
            // Depth target is the last level, and reaching it writes one finished combination
            // through writeCombo.
            enumerateCombos(list, depth + 1, size, target, groups, current);
        }
    }

    // Deals tiles to every seat with a short delay between each, then notifies the listener.
    public void deal() {
        // Set first so the tasks scheduled below are not skipped when they fire.
        running = true;
        // A snapshot of the wall size. Cards leave the wall only when the tasks run, so the loop
        // counts this copy down instead of the wall.
        int remaining = wall.size;
        // preset is filled nowhere in this method, so removeAll leaves the wall as it is and the
        // index-1 branch below falls back to drawTile.
        final Array<Card> preset = new Array<Card>();
        preset.clear();
        wall.removeAll(preset, false);
        // Starts at -1 so the first task has delay 0; afterwards step equals the number of tiles
        // scheduled minus one.
        int step = -1;
        // The outer loop stops at 52 - (seats.size * 9 + 1). For seats.size of 4 that threshold is
        // 15, so a remaining count starting at 52 gives 37 deal steps.
        while (remaining > 52 - (seats.size * 9 + 1)) {
            // offset walks the seats from the dealer. With a 52-tile wall the dealer's seat gets
            // 10 tiles and the other three get 9: nine full rounds make 36, and the tenth round
            // stops after the dealer's tile because remaining reaches 15.
            int offset = 0;
            while (true) {
                int seatTotal = seats.size;
                if (offset >= seatTotal || remaining <= 52 - (seatTotal * 9 + 1)) {
                    break;
                }
                step++;
                final int seatOffset = offset;
                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        if (running) {
                            // dealerSeat and seats are read when the task fires, not when it is
                            // scheduled; only seatOffset is fixed at scheduling time.
                            Player player = seats.get((dealerSeat + seatOffset) % seats.size);
                            Card card;
                            // The player with index 1 takes preset.get(player.pile.size) while
                            // preset.size is greater than player.pile.size. Every other player
                            // draws from the wall.
                            if (player.index == 1) {
                                if (preset.size > player.pile.size) {
                                    card = preset.get(player.pile.size);
                                } else {
                                    card = drawTile();
                                }
                            } else {
                                card = drawTile();
                            }
                            player.addCard(card);
                            card.fireSlide();
                        }
                    }
                }, step * 0.01F);
                // remaining is counted down when a tile is scheduled, not when its callback runs.
                // The number of steps therefore depends only on the starting wall.size.
                remaining--;
                offset++;
            }
        }
        // Runs one second after the last tile's task. For 37 tiles the last tile fires at 0.36 s
        // and the listener at 1.36 s.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                if (running) {
                    notifyListener();
                }
            }
        }, 0.01F * step + 1.0F);
    }

    /**
     * Copies the chosen positions into the scratch list current, saves a fresh Array built from it
     * and clears current for the next combination. Each group is its own array but holds the same
     * Card references as list.
     */
    public void writeCombo(Array<Card> list, Array<Array<Card>> groups, int target, Array<Card> current) {
        for (int i = 1; i <= target; i++) {
            // comboIndices holds 1-based positions, so one is subtracted to index into list.
            current.add(list.get(comboIndices[i] - 1));
        }
        groups.add(new Array<Card>(current));
        current.clear();
    }

    /**
     * Sorts base ascending in place, so the caller's group is reordered. Only the first two tiles
     * of base are used, and the first candidate in wanted order that fits is returned, or null
     * when none does.
     */
    public Card findCompletingTile(Array<Card> base, Array<Card> wanted) {
        sortTiles(base, false);
        boolean pair = hasPair(base);
        if (pair) {
            int rank = base.get(0).rank;
            // Needs at least two missing suits, and get(1) relies on that. A pair with suit
            // ordinals 0 and 2 leaves 1 and 3; a pair in one suit leaves three suits, and only the
            // first two are tried.
            Array<Card.Suit> suits = missingSuits(base);
            Card.Suit a = suits.get(0);
            Card.Suit b = suits.get(1);
            for (Card candidate : wanted) {
                if (base.contains(candidate, false)) {
                    continue;
                }
                // For a pair, the candidate must share the pair's rank and be in one of the suits
                // the pair lacks. Tiles already in base are skipped.
                if (candidate.rank == rank && (candidate.suit == a || candidate.suit == b)) {
                    return candidate;
                }
            }
        } else {
            int low;
            int high;
            // For a non-adjacent pair like 3 and 5, low is the middle rank 4 and high is 0. An
            // adjacent pair like 4 and 5 gives 3 and 6 instead. The candidate must be in the
            // first tile's suit.
            if (Math.abs(base.get(0).rank - base.get(1).rank) != 1) {
                // Integer division gives the middle rank, for example (3 + 5) / 2 = 4. A wider gap
                // such as 3 and 7 gives 5.
                low = (base.get(0).rank + base.get(1).rank) / 2;
                high = 0;
            } else {
                low = base.get(0).rank - 1;
                high = base.get(1).rank + 1;
            }
            Card.Suit a = base.get(0).suit;
            for (Card candidate : wanted) {
                if (base.contains(candidate, false)) {
                    continue;
                }
                if ((candidate.rank == low || candidate.rank == high) && candidate.suit == a) {
                    return candidate;
                }
            }
        }
        return null;
    }

    /**
     * Returns every way to choose target cards from list, in lexicographic order of positions.
     */
    public Array<Array<Card>> splitCombos(Array<Card> list, int target) {
        int size = list.size;
        Array<Card> current = new Array<Card>();
        Array<Array<Card>> groups = new Array<Array<Card>>();
        // A target of 0 also gives an empty list. enumerateMelds relies on this when it passes 0
        // to skip a group size.
        if (target <= 0 || target > size) {
            return groups;
        }
        // comboIndices is a shared field, so slot 0 must be reset to 0 on every call for depth 1 to
        // start at index 1. Each call finishes before the next one starts, so the nested calls in
        // enumerateMelds do not disturb each other. For size 4 and target 2 the result is
        // (1,2)(1,3)(1,4)(2,3)(2,4)(3,4), six groups.
        comboIndices[0] = 0;
        enumerateCombos(list, 1, size, target, groups, current);
        return groups;
    }

    public Player currentSeat() {
        return seats.get(seat);
    }

    /**
     * Builds fresh rule instances on every call, always in this fixed order.
     */
    public Array<MoveStrategy> createRules() {
        Array<MoveStrategy> rules = new Array<MoveStrategy>();
        rules.add(new ExtendedRules());
        rules.add(new PriorityRules());
        rules.add(new SimpleRules());
        rules.add(new MoveChooser());
        rules.add(new PrimaryRules());
        rules.add(new ForwardRules());
        rules.add(new AlternateRules());
        rules.add(new LateRules());
        rules.add(new ReverseRules());
        rules.add(new FullRules());
        return rules;
    }

    /**
     * Always seat 0, whoever is dealer or current.
     */
    public Player firstSeat() {
        return seats.get(0);
    }

    public Player nextSeat() {
        // wrapSeat turns 4 into 0, so from seat 3 this returns seat 0.
        int next = wrapSeat(this.seat + 1);
        return seats.get(next);
    }

    public Player seatAfter(Player current) {
        // Steps from player.index rather than from the position in seats; the two are the same for
        // the seats the constructor built.
        int next = wrapSeat(current.index + 1);
        return seats.get(next);
    }

    public Player ownerSeat() {
        return seats.get(lastSeat);
    }

    public Player previousSeat() {
        // From seat 0 this gives -1, which wrapSeat maps to 3.
        int previous = wrapSeat(this.seat - 1);
        return seats.get(previous);
    }

    public Player seatBefore(Player current) {
        int previous = wrapSeat(current.index - 1);
        return seats.get(previous);
    }

    /**
     * drawTile returns null when wall.size is 0.
     */
    public Card drawTile() {
        // An empty wall gives null. deal passes the result on unchecked, so deal needs a wall big
        // enough for every scheduled tile.
        if (wall.size == 0) {
            return null;
        }
        Card card = wall.peek();
        // removeValue drops the first element equal to the peeked card, which is the peeked
        // element itself unless an earlier entry is equal to it.
        wall.removeValue(card, false);
        // Every draw also refreshes the count shown on screen through App.instance.tableScreen, so
        // that screen must exist while tiles are drawn.
        App.instance.tableScreen.updateCardCount();
        return card;
    }

    public boolean hasPair(Array<Card> group) {
        // Looks only at the first two entries, so the group needs at least two tiles; a group that
        // is already sorted puts equal ranks side by side.
        return group.get(0).rank == group.get(1).rank;
    }

    /**
     * Walks ordinals 0 to 3 of Card.Suit and keeps those that neither of the first two tiles uses.
     * Ordinals 1 and 1 give 0, 2 and 3; ordinals 0 and 3 give 1 and 2.
     */
    public Array<Card.Suit> missingSuits(Array<Card> group) {
        Array<Card.Suit> missing = new Array<Card.Suit>();
        for (int i = 0; i < 4; i++) {
            int ordinal1 = group.get(0).suit.ordinal();
            if (i == ordinal1) {
                continue;
            }
            int ordinal2 = group.get(1).suit.ordinal();
            if (i != ordinal2) {
                missing.add(Card.Suit.values()[i]);
            }
        }
        return missing;
    }

    /**
     * Tests whether card would complete a set of three of one rank or a three-tile run in its
     * suit. For the rank test, a card that is already in hand counts itself.
     */
    public boolean formsMeld(Array<Card> hand, Card card) {
        if (card == null) {
            return false;
        }
        int sameRankCount = countValue(hand, card.rank);
        if (sameRankCount >= 3) {
            return true;
        }
        // Sorts the caller's hand in place. The run checks below do not need the order, because
        // containsTile scans the whole list.
        sortTiles(hand, false);
        hand.indexOf(card, false);
        // Three run shapes are tried in order: card in the middle, card on top and card at the
        // bottom. For card 5 with the 3 and the 4 of its suit in hand, the second test returns
        // true.
        if (containsTile(hand, card.rank - 1, card.suit) && containsTile(hand, card.rank + 1, card.suit)) {
            return true;
        }
        if (containsTile(hand, card.rank - 2, card.suit) && containsTile(hand, card.rank - 1, card.suit)) {
            return true;
        }
        return containsTile(hand, card.rank + 1, card.suit) && containsTile(hand, card.rank + 2, card.suit);
    }

    /**
     * Returns false as soon as a tile that would complete waiting shows up in any seat's discard
     * pile, and true when none has. It uses the same completion rules as findCompletingTile and
     * sorts waiting in place.
     */
    public boolean isValidWait(Array<Card> waiting) {
        sortTiles(waiting, false);
        boolean pair = hasPair(waiting);
        Array<Card> discarded = new Array<Card>();
        for (Player player : seats) {
            // Gathers every seat's discards into one list so a single scan covers all of them.
            discarded.addAll(player.discardPile);
        }
        if (pair) {
            int rank = waiting.get(0).rank;
            Array<Card.Suit> missing = missingSuits(waiting);
            Card.Suit a = missing.get(0);
            Card.Suit b = missing.get(1);
            for (Card candidate : discarded) {
                if (candidate.rank == rank && (candidate.suit == a || candidate.suit == b)) {
                    return false;
                }
            }
        } else {
            int low;
            int high;
            if (Math.abs(waiting.get(0).rank - waiting.get(1).rank) != 1) {
                low = (waiting.get(0).rank + waiting.get(1).rank) / 2;
                high = 0;
            } else {
                low = waiting.get(0).rank - 1;
                high = waiting.get(1).rank + 1;
            }
            Card.Suit a = waiting.get(0).suit;
            for (Card candidate : discarded) {
                if (candidate.rank == low || candidate.rank == high) {
                    if (candidate.suit == a) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Sorts list descending in place and then cuts it wherever the rank changes between
     * neighbours. Ranks 9,9,4,4 give [9,9] and [4,4]. Equal ranks share a group only if the sort
     * leaves them next to each other.
     */
    public Array<Array<Card>> groupByValue(Array<Card> list) {
        Array<Array<Card>> groups = new Array<Array<Card>>();
        sortTiles(list, true);
        // With fewer than two cards the loop never runs, and the result is one empty group with
        // the card left out. buildCandidates and wantedTiles skip empty groups.
        groups.add(new Array<Card>());
        int index = 0;
        for (int i = 0; i < list.size - 1; i++) {
            // Each step adds both tile i and tile i+1, so the contains checks stop a tile from
            // being added twice.
            if (!groups.get(index).contains(list.get(i), false)) {
                groups.get(index).add(list.get(i));
            }
            if (list.get(i + 1).rank - list.get(i).rank != 0) {
                groups.add(new Array<Card>());
                index++;
            }
            if (!groups.get(index).contains(list.get(i + 1), false)) {
                groups.get(index).add(list.get(i + 1));
            }
        }
        return groups;
    }

    /**
     * Sorts list descending in place and starts a gapped run from each tile not yet used.
     * Same-suit ranks 7,6,4 give one run: 7 to 6 is a step of 1 and 6 to 4 a step of 2, stored
     * ascending as 4,6,7.
     */
    public Array<Array<Card>> findRuns(Array<Card> list) {
        Array<Array<Card>> groups = new Array<Array<Card>>();
        sortTiles(list, true);
        Array<Card> used = new Array<Card>();
        for (int i = 0; i < list.size; i++) {
            Card card = list.get(i);
            if (!used.contains(card, false)) {
                Array<Card> run = buildGappedRun(list, card, used);
                // A lone tile is not a run, and its tile stays free to join a later run.
                if (run.size >= 2) {
                    sortTiles(run, false);
                    groups.add(run);
                    used.addAll(run);
                }
            }
        }
        return groups;
    }

    /**
     * Works on a copy, so hand is not reordered. Tiles are taken off in a fixed order: triplets,
     * strict runs of three, pairs, then gapped sequences, each step working only on what is left.
     * Mode 0 and any mode above 3 return the loose tiles only; mode 1 appends sequences and then
     * pairs; mode 2 also appends strict runs and triplets.
     */
    public Array<Card> buildMelds(Player player, int mode, Array<Card> hand) {
        Array<Card> order = new Array<Card>();
        order.addAll(hand);
        if (mode == 3) {
            // Mode 3 returns the copy in the original order, without sorting.
            return order;
        }
        // Each of the find calls below sorts order in place again before it scans.
        sortTiles(order, true);
        Array<Card> triplets = findTriplets(order);
        removeMatching(order, triplets);
        Array<Card> strictRuns = findStrictRuns(order);
        removeMatching(order, strictRuns);
        Array<Card> pairs = findPairs(order);
        removeMatching(order, pairs);
        Array<Card> runs = findSequences(order);
        removeMatching(order, runs);
        if (mode == 0) {
            return order;
        }
        if (mode == 1) {
            order.addAll(runs);
            order.addAll(pairs);
            return order;
        }
        if (mode == 2) {
            order.addAll(runs);
            order.addAll(pairs);
            order.addAll(strictRuns);
            order.addAll(triplets);
            return order;
        }
        return order;
    }

    /**
     * card counts itself, so two 8s in hand plus an 8 as card give three tiles. Ranks are compared
     * with Card.sameRank, and fewer than three matches give an empty list.
     */
    public Array<Card> findTriple(Array<Card> hand, Card card) {
        Array<Card> list = new Array<Card>();
        list.addAll(hand);
        if (list.contains(card, false) == false) {
            list.add(card);
        }
        Array<Card> result = new Array<Card>();
        for (Card tile : list) {
            if (Card.sameRank(tile, card)) {
                result.add(tile);
            }
        }
        if (result.size >= 3) {
            return result;
        }
        return new Array<Card>();
    }

    /**
     * Takes each collection that has at least two melds, removes its cards from a copy of hand and
     * splits the leftover cards again with splitIntoGroups. Each leftover split then gets the
     * collection's melds appended. A 9-card hand whose collection holds melds of 3 and 3 leaves 3
     * cards, and a valid split of those gives collections with three melds.
     */
    public Array<MeldCollection> expandMelds(Array<Card> hand, Array<MeldCollection> selected) {
        Array<MeldCollection> result = new Array<MeldCollection>();
        for (MeldCollection combo : selected) {
            // Collections with a single meld are not extended here.
            if (combo.melds.size >= 2) {
                Array<Card> left = new Array<Card>(hand);
                Array<Card> fixed = combo.flatten();
                removeMatching(left, fixed);
                // This goes back through splitIntoGroups, so for a large enough leftover the
                // collect methods can call expandMelds again.
                Array<MeldCollection> others = splitIntoGroups(left);
                for (MeldCollection tail : others) {
                    for (Array<Card> meld : combo.melds) {
                        tail.addMeld(meld);
                    }
                }
                result.addAll(others);
            }
        }
        return result;
    }

    /**
     * Looks for a three-tile run through card among the tiles of source that share card's suit,
     * with card added if source lacks it. Nothing is returned for a null or empty source.
     */
    public Array<Card> findSequence(Array<Card> source, Card card, Array<Card> exclude) {
        Array<Card> bridges = new Array<Card>();
        bridges.addAll(exclude);
        // card is taken out of bridges so that card itself never counts as a bridge.
        bridges.removeValue(card, false);
        if (source == null) {
            return new Array<Card>();
        }
        if (source.size == 0) {
            return new Array<Card>();
        }
        Array<Card> list = new Array<Card>();
        list.addAll(source);
        if (!list.contains(card, false)) {
            list.add(card);
        }
        Array<Card> result = new Array<Card>();
        for (int i = 0; i < list.size; i++) {
            // Keeps only tiles of card's suit. Stepping i back after a removal checks the tile
            // that moved into slot i.
            if (Card.sameSuit(list.get(i), card)) {
                continue;
            }
            list.removeValue(list.get(i), false);
            i--;
        }
        sortTiles(list, false);
        // low is the low end of the span and high is the high end, both indices into the
        // ascending list. A bridge neighbour extends the span even across a rank
        // gap.
        int high = list.indexOf(card, false);
        int low = high;
        if (high > 0) {
            do {
                int step = list.get(low).rank - list.get(low - 1).rank;
                // A step of 0, as with two tiles of one rank, ends the downward walk unless the
                // lower tile is a bridge.
                if (step == 1 || bridges.contains(list.get(low - 1), false)) {
                    low--;
                } else {
                    break;
                }
            } while (low != 0);
        }
        if (high < list.size - 1) {
            for (int i = high + 1; ; i++) {
                int step = list.get(i).rank - list.get(high).rank;
                if (step != 1 && bridges.contains(list.get(i), false) == false) {
                    break;
                }
                if (i != list.size - 1) {
                    high = i;
                    continue;
                }
                high = i;
                break;
            }
        }
        // Same-suit ranks 3,4,5,8 with card 4: low moves from 4 to 3, high moves from 4 to 5 and
        // stops at 8 because the step is 3, so size is 3 and the result is 3,4,5.
        int size = high - low + 1;
        if (size >= 3) {
            result.add(card);
            int at = list.indexOf(card, false);
            // The returned run is always card plus its two nearest neighbours by position, taken
            // on whichever side the span allows, even when the span is longer than three.
            if (at == low) {
                result.add(list.get(at + 1));
                result.add(list.get(at + 2));
            } else if (at == high) {
                result.add(list.get(at - 1));
                result.add(list.get(at - 2));
            } else {
                result.add(list.get(at - 1));
                result.add(list.get(at + 1));
            }
            sortTiles(result, false);
            return result;
        }
        return new Array<Card>();
    }

    /**
     * Returns a reordered copy and leaves seats in its original order.
     */
    public Array<Player> rankSeats() {
        Array<Player> order = new Array<Player>();
        order.addAll(seats);
        // This is not random. It is a pairwise exchange ordering of a copy of seats by
        // ranksBefore, and the loop bounds assume four seats.
        for (int i = 0; i < 3; i++) {
            for (int j = i + 1; j < 4; j++) {
                Player a = order.get(i);
                Player b = order.get(j);
                // ranksBefore returning false means a must come after b, so the two swap places in
                // the copy.
                if (ranksBefore(a, b) == false) {
                    swapSeats(order, a, b);
                }
            }
        }
        return order;
    }

    /**
     * Removes, in place, every collection that does not hold each required card in a meld of its
     * own.
     */
    public void filterByHand(Array<MeldCollection> list, Array<Card> required) {
        for (int i = 0; i < list.size; i++) {
            boolean ok = coversAll(list.get(i), required);
            if (ok == false) {
                list.removeIndex(i);
                // Steps back so the collection moved into slot i after removeIndex is checked too.
                i--;
            }
        }
    }

    public Player seatAfterCurrent() {
        // Gives the same result as nextSeat.
        return seats.get(wrapSeat(this.seat + 1));
    }

    /**
     * Adds the tiles of source that have this rank, in source order, skipping any already in
     * target so a tile never appears twice.
     */
    public void collectValue(Array<Card> source, int value, Array<Card> target) {
        for (int i = 0; i < source.size; i++) {
            Card card = source.get(i);
            if (target.contains(card, false)) {
                continue;
            }
            if (card.rank == value) {
                target.add(card);
            }
        }
    }

    /**
     * Turns down empty collections, collections equal by MeldCollection.sameMelds to one already
     * stored, and collections with fewer than min melds.
     */
    public boolean addCombination(Array<MeldCollection> groups, MeldCollection source, int min) {
        if (source.melds.size == 0) {
            return false;
        }
        if (containsCombo(groups, source)) {
            return false;
        }
        if (source.melds.size < min) {
            return false;
        }
        // Each meld goes into a new sorted array. enumerateMelds passes the same combo object on
        // every call, so the stored result must not share its meld arrays.
        MeldCollection copy = new MeldCollection();
        for (Array<Card> meld : source.melds) {
            Array<Card> row = new Array<Card>();
            row.addAll(meld);
            sortTiles(row, false);
            copy.addMeld(row);
        }
        groups.add(copy);
        return true;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Tries to cut left into a group of size a, then a group of size b from what remains, then a
     * group of size c. A size that is 0 or larger than what remains gives no groups from
     * splitCombos, and that step is skipped. Each group joins the collection only if matchAndAdd
     * accepts it as a triplet or a sequence, so a collection can hold fewer melds than the sizes
     * asked for. Cards in no group are simply left out.
     */
    public Array<MeldCollection> enumerateMelds(Array<Card> left, int a, int b, int c) {
        Array<MeldCollection> result = new Array<MeldCollection>();
        MeldCollection combo = new MeldCollection();
        Array<Array<Card>> groupsA = splitCombos(left, a);
        if (groupsA.size > 0) {
            for (Array<Card> firstGroup : groupsA) {
                Array<Card> remain1 = new Array<Card>(left);
                remain1.removeAll(firstGroup, false);
                Array<Array<Card>> groupsB = splitCombos(remain1, b);
                if (groupsB.size > 0) {
                    for (Array<Card> secondGroup : groupsB) {
                        Array<Card> remain2 = new Array<Card>(remain1);
                        remain2.removeAll(secondGroup, false);
                        Array<Array<Card>> groupsC = splitCombos(remain2, c);
                        if (groupsC.size > 0) {
                            for (Array<Card> thirdGroup : groupsC) {
                                combo.clearMelds();
                                matchAndAdd(combo, firstGroup);
                                matchAndAdd(combo, secondGroup);
                                matchAndAdd(combo, thirdGroup);
                                addCombination(result, combo, 0);
                            }
                        } else {
                            combo.clearMelds();
                            matchAndAdd(combo, firstGroup);
                            matchAndAdd(combo, secondGroup);
                            addCombination(result, combo, 0);
                        }
                    }
                } else {
                    Array<Array<Card>> groupsC2 = splitCombos(remain1, c);
                    if (groupsC2.size > 0) {
                        for (Array<Card> thirdGroup : groupsC2) {
                            combo.clearMelds();
                            matchAndAdd(combo, firstGroup);
                            matchAndAdd(combo, thirdGroup);
                            addCombination(result, combo, 0);
                        }
                    } else {
                        combo.clearMelds();
                        matchAndAdd(combo, firstGroup);
                        addCombination(result, combo, 0);
                    }
                }
            }
        } else {
            // With a of 0, as every collect method passes, this branch does the work. For 6 cards
            // and (0,3,3) there are C(6,3) = 20 first groups, and each leaves exactly one group of
            // 3.
            Array<Array<Card>> altB = splitCombos(left, b);
            if (altB.size > 0) {
                for (Array<Card> altGroup : altB) {
                    if (altGroup == null) {
                        Gdx.app.log("Null", "null");
                    }
                    Array<Card> remainAlt = new Array<Card>(left);
                    remainAlt.removeAll(altGroup, false);
                    Array<Array<Card>> altC = splitCombos(remainAlt, c);
                    if (altC.size > 0) {
                        for (Array<Card> altCGroup : altC) {
                            combo.clearMelds();
                            matchAndAdd(combo, altGroup);
                            matchAndAdd(combo, altCGroup);
                            addCombination(result, combo, 0);
                        }
                    } else {
                        combo.clearMelds();
                        matchAndAdd(combo, altGroup);
                        addCombination(result, combo, 0);
                    }
                }
            } else {
                // Only size c is tried, which is how enumerateMelds(hand, 0, 0, k) lists single
                // melds of k cards.
                Array<Array<Card>> altOnlyC = splitCombos(left, c);
                if (altOnlyC.size > 0) {
                    for (Array<Card> group : altOnlyC) {
                        combo.clearMelds();
                        matchAndAdd(combo, group);
                        addCombination(result, combo, 0);
                    }
                }
            }
        }
        return result;
    }

    /**
     * deal's final timer task calls this once the tiles are out, and only if running is still set.
     */
    public void notifyListener() {
        if (listener != null) {
            listener.onDealt();
        }
    }

    /**
     * Peels pairs and then gapped sequences off a copy of hand, groups the pairs by rank and the
     * sequences into runs, and for each group asks findCompletingTile for a tile from the full
     * hand that would finish it. findCompletingTile skips tiles already in the group.
     */
    public Array<Card> buildCandidates(Array<Card> hand) {
        Array<Card> full = new Array<Card>();
        full.addAll(hand);
        Array<Card> list = new Array<Card>();
        list.addAll(full);
        // findPairs keeps every tile of a repeated rank, so three 7s form one group of three;
        // hasPair still sees its first two tiles as a pair.
        Array<Card> pairs = findPairs(list);
        removeMatching(list, pairs);
        Array<Card> sequences = findSequences(list);
        removeMatching(list, sequences);
        Array<Array<Card>> pairGroups = groupByValue(pairs);
        Array<Array<Card>> sequenceGroups = findRuns(sequences);
        Array<Card> out = new Array<Card>();
        for (Array<Card> group : pairGroups) {
            if (group.size == 0) {
                continue;
            }
            Card card = findCompletingTile(group, full);
            if (card != null) {
                out.add(card);
            }
        }
        for (Array<Card> group : sequenceGroups) {
            if (group.size == 0) {
                continue;
            }
            Card card = findCompletingTile(group, full);
            if (card != null) {
                out.add(card);
            }
        }
        return out;
    }

    public int countValue(Array<Card> hand, int rank) {
        int count = 0;
        for (Card card : hand) {
            if (card.rank == rank) {
                count = count + 1;
            }
        }
        return count;
    }

    /**
     * Groups that are neither a triplet nor a sequence are dropped quietly, so a group can be lost
     * without the collection reporting it.
     */
    public void matchAndAdd(MeldCollection target, Array<Card> group) {
        if (isTriplet(group) || isSequence(group)) {
            target.addMeld(group);
        }
    }

    // Collects every tile whose rank appears at least twice.
    public Array<Card> findPairs(Array<Card> hand) {
        Array<Card> result = new Array<Card>();
        // Sorts the caller's hand descending in place before counting.
        sortTiles(hand, true);
        IndexedMap<Integer, Integer> counter = new IndexedMap<>();
        if (hand == null) {
            return new Array<Card>();
        }
        if (hand.size == 0) {
            return new Array<Card>();
        }
        // Counts each stretch of equal neighbouring ranks. A rank that comes back after a
        // different rank starts a new count at 1, which replaces the earlier count.
        counter.put(hand.get(0).rank, 1);
        int last = hand.get(0).rank;
        for (int i = 1; i < hand.size; i++) {
            if (result.contains(hand.get(i), false)) {
                continue;
            }
            if (hand.get(i).rank != last) {
                counter.put(hand.get(i).rank, 1);
                last = hand.get(i).rank;
            } else {
                int current = counter.get(last);
                counter.put(last, current + 1);
            }
        }
        // Ranks seen only once are dropped. Ranks 9,9,9,5,2,2 leave 9 with 3 and 2 with 2, so the
        // result is 9,9,9,2,2.
        for (int i = 0; i < counter.size(); i++) {
            Map.Entry<Integer, Integer> entry = counter.entryAt(i);
            int amount = entry.getValue();
            if (amount < 2) {
                counter.remove(entry.getKey());
                i--;
            }
        }
        while (counter.size() > 0) {
            collectValue(hand, counter.entryAt(0).getKey(), result);
            // The first entry is removed on every pass, so the loop ends once every counted rank
            // has been collected.
            counter.remove(counter.entryAt(0).getKey());
        }
        return result;
    }

    /**
     * True when some split of hand puts each required card into a different meld. A hand with
     * fewer than 3 or more than 10 cards has no splits and gives false.
     */
    public boolean canFormAll(Array<Card> hand, Array<Card> required) {
        Array<MeldCollection> list = splitIntoGroups(hand);
        filterByHand(list, required);
        return list.size > 0;
    }

    /**
     * Sorts hand descending in place and gathers every gapped run of two or more tiles into one
     * flat list. Tiles already gathered are passed as exclusions, so a tile is never in two runs.
     */
    public Array<Card> findSequences(Array<Card> hand) {
        sortTiles(hand, true);
        Array<Card> result = new Array<Card>();
        for (int i = 0; i < hand.size; i++) {
            Card card = hand.get(i);
            if (!result.contains(card, false)) {
                Array<Card> run = buildGappedRun(hand, card, result);
                if (run.size >= 2) {
                    sortTiles(run, false);
                    result.addAll(run);
                }
            }
        }
        return result;
    }

    public boolean hasGroupOfTwo(Array<MeldCollection> list) {
        for (MeldCollection item : list) {
            if (item.melds.size >= 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * A seat with no side tiles may discard anything, and a side tile itself may never be
     * discarded. Otherwise the pile minus the card must still split with every side tile in its
     * own meld, so a pile of 10 is checked as 9 through collectNine.
     */
    public boolean isSafeDiscard(Player player, Card card) {
        Array<Card> pending = player.sidePile;
        if (pending.size == 0) {
            return true;
        }
        if (pending.contains(card, false)) {
            return false;
        }
        Array<Card> remaining = new Array<Card>(player.pile);
        remaining.removeValue(card, false);
        return canFormAll(remaining, player.sidePile);
    }

    // Collects every tile whose rank appears at least three times.
    public Array<Card> findTriplets(Array<Card> hand) {
        // Sorts the caller's hand descending in place. Counting works as in findPairs, but a rank
        // needs three tiles, so ranks 6,6,6,6,4,4 give the four 6s.
        Array<Card> result = new Array<Card>();
        sortTiles(hand, true);
        if (hand == null) {
            return new Array<Card>();
        }
        if (hand.size == 0) {
            return new Array<Card>();
        }
        IndexedMap<Integer, Integer> counter = new IndexedMap<>();
        counter.put(hand.get(0).rank, 1);
        int last = hand.get(0).rank;
        for (int i = 1; i < hand.size; i++) {
            if (hand.get(i).rank != last) {
                counter.put(hand.get(i).rank, 1);
                last = hand.get(i).rank;
            } else {
                int current = counter.get(last);
                counter.put(last, current + 1);
            }
        }
        for (int i = 0; i < counter.size(); i++) {
            Map.Entry<Integer, Integer> entry = counter.entryAt(i);
            int amount = entry.getValue();
            if (amount < 3) {
                counter.remove(entry.getKey());
                i--;
            }
        }
        while (counter.size() > 0) {
            collectValue(hand, counter.entryAt(0).getKey(), result);
            counter.remove(counter.entryAt(0).getKey());
        }
        return result;
    }

    public boolean containsCombo(Array<MeldCollection> list, MeldCollection value) {
        for (MeldCollection item : list) {
            if (MeldCollection.sameMelds(value, item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the pile in place, so every holder of player.pile sees the new order in the same
     * array.
     */
    public void sortSeatTiles(Player player) {
        // The rebuilt pile starts with the best grouping by sumRanks that keeps sidePile. Then
        // come pairs and triples ascending, then runs, then the loose tiles ascending.
        MeldCollection combo = bestGroup(player.pile, player.sidePile);
        Array<Card> pile = new Array<Card>();
        if (combo != null) {
            for (Array<Card> meld : combo.melds) {
                pile.addAll(meld);
            }
        }
        Array<Card> left = new Array<Card>();
        left.addAll(player.pile);
        // removeMatching removes by membership, so a tile that is equal to a tile in the best
        // grouping is dropped even if it is a different instance.
        removeMatching(left, pile);
        Array<Card> pairs = findPairs(left);
        sortTiles(pairs, false);
        removeMatching(left, pairs);
        Array<Card> sequences = findSequences(left);
        removeMatching(left, sequences);
        if (pairs.size != 0) {
            pile.addAll(pairs);
        }
        if (sequences.size != 0) {
            pile.addAll(sequences);
        }
        if (left.size != 0) {
            sortTiles(left, false);
            pile.addAll(left);
        }
        player.pile.clear();
        player.pile.addAll(pile);
    }

    /**
     * A set of three or four of one rank, or a same-suit run with each rank one step up.
     */
    public boolean isMeldSet(Array<Card> group) {
        if (isTriplet(group)) {
            return true;
        }
        return isSequence(group);
    }

    public Array<Card> findStrictRuns(Array<Card> hand) {
        sortTiles(hand, true);
        Array<Card> result = new Array<Card>();
        for (int i = 0; i < hand.size; i++) {
            Card card = hand.get(i);
            if (!result.contains(card, false)) {
                Array<Card> run = buildStrictRun(hand, card, result);
                // Only strict same-suit runs of three or more built by buildStrictRun are kept
                // here.
                if (run.size >= 3) {
                    sortTiles(run, false);
                    result.addAll(run);
                }
            }
        }
        return result;
    }

    /**
     * Sorts the three sizes descending. If all three are at least 3, the collection needs at least
     * three melds; if the top two are, it needs at least two. For (0,3,4) the counts are 4,3,0, so
     * a single meld of 4 fails the second check.
     */
    public boolean matchesCounts(MeldCollection current, int a, int b, int c) {
        Array<Integer> counts = new Array<Integer>();
        counts.add(a);
        counts.add(b);
        counts.add(c);
        counts.sort(new Comparator<Integer>() {
            public int compare(Integer o1, Integer o2) {
                int left = o1.intValue();
                int right = o2.intValue();
                if (left < right) {
                    return 1;
                }
                if (left == right) {
                    return 0;
                }
                return -1;
            }
        });
        if (counts.get(2).intValue() >= 3 && current.melds.size < 3) {
            return false;
        }
        if (counts.get(1).intValue() >= 3 && current.melds.size < 2) {
            return false;
        }
        // Reorders current's melds by size descending in place, so the i-th meld is compared with
        // the i-th largest count.
        sortGroup(current);
        for (int i = 0; i < current.melds.size; i++) {
            if (current.melds.get(i).size != counts.get(i).intValue()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Positions are found with equals through indexOf, as in swapTiles.
     */
    public void swapSeats(Array<Player> list, Player a, Player b) {
        int ia = list.indexOf(a, false);
        int ib = list.indexOf(b, false);
        list.set(ia, b);
        list.set(ib, a);
    }

    /**
     * Three or four tiles that all share one rank; any other size is false without looking at
     * ranks.
     */
    public boolean isTriplet(Array<Card> group) {
        if (group.size != 3) {
            if (group.size != 4) {
                return false;
            }
        }
        for (int i = 1; i < group.size; i++) {
            if (group.get(i).rank != group.get(0).rank) {
                return false;
            }
        }
        return true;
    }

    /**
     * Matches greedily: each meld, in order, claims the first unclaimed required card it contains,
     * and it claims at most one. An empty required list gives true. Fewer melds than required
     * cards gives false at once.
     */
    public boolean coversAll(MeldCollection collection, Array<Card> required) {
        if (collection.melds.size < required.size) {
            return false;
        }
        Array<Array<Card>> usedMelds = new Array<Array<Card>>();
        Array<Card> usedCards = new Array<Card>();
        for (int i = 0; i < collection.melds.size; i++) {
            Array<Card> meld = collection.melds.get(i);
            if (!usedMelds.contains(meld, false)) {
                for (Card card : required) {
                    if (!usedCards.contains(card, false)) {
                        // Checked again inside the loop because the meld may have claimed a card
                        // one step earlier, and a meld may hold only one required card.
                        if (!usedMelds.contains(meld, false)) {
                            if (meld.contains(card, false)) {
                                usedMelds.add(meld);
                                usedCards.add(card);
                            }
                        }
                    }
                }
            }
        }
        return usedCards.size == required.size;
    }

    /**
     * Among the splits that keep every required card, returns the one with the most cards by
     * countCards, the first one winning ties. Returns null when none qualifies.
     */
    public MeldCollection bestCombo(Array<Card> hand, Array<Card> required) {
        Array<MeldCollection> list = splitIntoGroups(hand);
        filterByHand(list, required);
        if (list.size == 0) {
            return null;
        }
        if (list.size == 1) {
            return list.get(0);
        }
        MeldCollection best = list.get(0);
        for (int i = 1; i < list.size; i++) {
            MeldCollection item = list.get(i);
            if (item.countCards() > best.countCards()) {
                best = item;
            }
        }
        return best;
    }

    /**
     * Sorts a copy ascending, so group keeps its order. Same-suit 4,5,6 passes; 4,6 fails on rank
     * and two tiles of one rank fail too. A group of 0 or 1 tile passes because the loop never
     * runs.
     */
    public boolean isSequence(Array<Card> group) {
        Array<Card> list = new Array<Card>();
        list.addAll(group);
        sortTiles(list, false);
        for (int i = 0; i < list.size - 1; i++) {
            int expected = list.get(i).rank + 1;
            if (expected != list.get(i + 1).rank) {
                return false;
            }
            if (list.get(i).suit != list.get(i + 1).suit) {
                return false;
            }
        }
        return true;
    }

    public MeldCollection bestGroup(Array<Card> hand, Array<Card> required) {
        Array<MeldCollection> list = splitIntoGroups(hand);
        filterByHand(list, required);
        // null when no split keeps every required card, as with a hand outside 3..10 cards.
        if (list.size == 0) {
            return null;
        }
        if (list.size == 1) {
            return list.get(0);
        }
        MeldCollection best = list.get(0);
        for (int i = 1; i < list.size; i++) {
            MeldCollection item = list.get(i);
            // The first collection with the largest sumRanks wins ties.
            if (item.sumRanks() > best.sumRanks()) {
                best = item;
            }
        }
        return best;
    }

    /**
     * True as soon as one collection has exactly the given shape, so callers add the whole list,
     * including collections of another shape.
     */
    public boolean anyMatches(Array<MeldCollection> groups, int a, int b, int c) {
        for (MeldCollection item : groups) {
            if (matchesCounts(item, a, b, c)) {
                return true;
            }
        }
        return false;
    }

    public Array<MeldCollection> splitIntoGroups(Array<Card> left) {
        Array<MeldCollection> result = new Array<MeldCollection>();
        // Only 3 to 10 cards are split into groups; any other count gives an empty list. Ten
        // matches the largest target the 11-slot comboIndices array allows.
        switch (left.size) {
            case 3:
                return collectThree(left);
            case 4:
                return collectFour(left);
            case 5:
                return collectFive(left);
            case 6:
                return collectSix(left);
            case 7:
                return collectSeven(left);
            case 8:
                return collectEight(left);
            case 9:
                return collectNine(left);
            case 10:
                return collectTen(left);
            default:
                return result;
        }
    }

    public void reset() {
        // Player.reset runs on all four seats before the wall is refilled, so no seat keeps tiles
        // from the last round.
        for (int i = 0; i < 4; i++) {
            seats.get(i).reset();
        }
        wall.clear();
        wall.addAll(deck.cards);
        // The wall is rebuilt from the full deck, so tiles left in it last round are not carried
        // over.
        wall.shuffle();
        betUnit = GameScreen.getScoreBet();
        phase = GameState.OVER;
        int host = AppContext.instance.prefs.getInteger("Host");
        dealerSeat = host;
        lastSeat = host;
        seat = host;
        pot = 0;
        turnStage = null;
    }

    public Array<MeldCollection> collectTen(Array<Card> hand) {
        Array<MeldCollection> result = new Array<MeldCollection>();
        // If no single three-card meld exists the method stops here, and the two-meld shapes below
        // are never tried.
        Array<MeldCollection> three = enumerateMelds(hand, 0, 0, 3);
        if (three.size == 0) {
            return result;
        }
        result.addAll(three);
        // Each larger single meld is tried only after the next smaller size found at least one, so
        // the chain stops at the first size with none.
        Array<MeldCollection> four = enumerateMelds(hand, 0, 0, 4);
        if (four.size > 0) {
            result.addAll(four);
            Array<MeldCollection> five = enumerateMelds(hand, 0, 0, 5);
            if (five.size > 0) {
                result.addAll(five);
                Array<MeldCollection> six = enumerateMelds(hand, 0, 0, 6);
                if (six.size > 0) {
                    result.addAll(six);
                    Array<MeldCollection> seven = enumerateMelds(hand, 0, 0, 7);
                    if (seven.size > 0) {
                        result.addAll(seven);
                        Array<MeldCollection> eight = enumerateMelds(hand, 0, 0, 8);
                        if (eight.size > 0) {
                            result.addAll(eight);
                            Array<MeldCollection> nine = enumerateMelds(hand, 0, 0, 9);
                            if (nine.size > 0) {
                                result.addAll(nine);
                                Array<MeldCollection> ten = enumerateMelds(hand, 0, 0, 10);
                                if (ten.size > 0) {
                                    result.addAll(ten);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Two-meld shapes start with (3,3). If no collection has exactly sizes 3 and 3, the list
        // found so far is returned without expanding.
        Array<MeldCollection> mixedA1 = enumerateMelds(hand, 0, 3, 3);
        if (!anyMatches(mixedA1, 0, 3, 3)) {
            return result;
        }
        result.addAll(mixedA1);
        Array<MeldCollection> mixedA2 = enumerateMelds(hand, 0, 3, 4);
        if (mixedA2.size > 0 && anyMatches(mixedA2, 0, 3, 4)) {
            result.addAll(mixedA2);
            Array<MeldCollection> mixedA3 = enumerateMelds(hand, 0, 3, 5);
            if (mixedA3.size > 0 && anyMatches(mixedA3, 0, 3, 5)) {
                result.addAll(mixedA3);
                Array<MeldCollection> mixedA4 = enumerateMelds(hand, 0, 3, 6);
                if (mixedA4.size > 0 && anyMatches(mixedA4, 0, 3, 6)) {
                    result.addAll(mixedA4);
                    Array<MeldCollection> seven = enumerateMelds(hand, 0, 3, 7);
                    if (seven.size > 0 && anyMatches(seven, 0, 3, 7)) {
                        result.addAll(seven);
                    }
                }
            }
            // Tried only once (3,4) has matched. (5,5) below is tried only once (4,5) has matched.
            // Both (3,7) and (5,5) use all ten cards.
            Array<MeldCollection> mixedB1 = enumerateMelds(hand, 0, 4, 4);
            if (mixedB1.size > 0 && anyMatches(mixedB1, 0, 4, 4)) {
                result.addAll(mixedB1);
                Array<MeldCollection> mixedB2 = enumerateMelds(hand, 0, 4, 5);
                if (mixedB2.size > 0 && anyMatches(mixedB2, 0, 4, 5)) {
                    result.addAll(mixedB2);
                    Array<MeldCollection> mixedB3 = enumerateMelds(hand, 0, 4, 6);
                    if (mixedB3.size > 0 && anyMatches(mixedB3, 0, 4, 6)) {
                        result.addAll(mixedB3);
                    }
                    Array<MeldCollection> mixedC = enumerateMelds(hand, 0, 5, 5);
                    if (mixedC.size > 0 && anyMatches(mixedC, 0, 5, 5)) {
                        result.addAll(mixedC);
                    }
                }
            }
        }
        // expandMelds extends every collection with two or more melds by splitting the leftover
        // cards, which is how splits with three or more melds come about. Duplicates across the
        // lists are not removed, because addCombination de-duplicates only within a single
        // enumerateMelds call.
        Array<MeldCollection> expanded = expandMelds(hand, result);
        if (expanded.size > 0) {
            result.addAll(expanded);
        }
        return result;
    }

    public Array<MeldCollection> collectThree(Array<Card> hand) {
        // Three cards can only be one meld of three, or nothing.
        return enumerateMelds(hand, 0, 0, 3);
    }

    // True when left should come before right: full hands go last, otherwise lower score first,
    // ties broken by turn order starting from lastSeat.
    public boolean ranksBefore(Player left, Player right) {
        // A pile of exactly 9 counts as full, and a full pile sorts after any pile that is not
        // full.
        if (left.pile.size == 9 && right.pile.size < 9) {
            return false;
        }
        if (left.pile.size < 9 && right.pile.size == 9) {
            return true;
        }
        if (left.pile.size >= 9 && right.pile.size >= 9) {
            Array<Integer> order = new Array<Integer>();
            // The turn order runs from lastSeat. With lastSeat 2 it is 2,3,0,1, so seat 3 comes
            // before seat 0 and seat 0 before seat 1.
            for (int i = 0; i < 4; i++) {
                order.add(wrapSeat(lastSeat + i));
            }
            int posLeft = seats.indexOf(left, false);
            int posRight = seats.indexOf(right, false);
            if (order.indexOf(Integer.valueOf(posLeft), false) < order.indexOf(Integer.valueOf(posRight), false)) {
                return true;
            }
            return false;
        }
        if (left.pile.size < 9 && right.pile.size < 9) {
            if (scoreSeat(left) < scoreSeat(right)) {
                return true;
            }
            if (scoreSeat(left) > scoreSeat(right)) {
                return false;
            }
            Array<Integer> order = new Array<Integer>();
            for (int i = 0; i < 4; i++) {
                order.add(wrapSeat(lastSeat + i));
            }
            int posLeft = seats.indexOf(left, false);
            int posRight = seats.indexOf(right, false);
            if (order.indexOf(Integer.valueOf(posLeft), false) < order.indexOf(Integer.valueOf(posRight), false)) {
                return true;
            }
            return false;
        }
        // Reached only when one pile has more than 9 tiles and the other fewer; such a pair always
        // gives true.
        return true;
    }

    /**
     * Single melds of three and then four; no two-meld shape fits in four cards.
     */
    public Array<MeldCollection> collectFour(Array<Card> hand) {
        Array<MeldCollection> result = new Array<MeldCollection>();
        Array<MeldCollection> three = enumerateMelds(hand, 0, 0, 3);
        if (three.size > 0) {
            result.addAll(three);
            Array<MeldCollection> four = enumerateMelds(hand, 0, 0, 4);
            if (four.size > 0) {
                result.addAll(four);
            }
        }
        return result;
    }

    /**
     * Maps 5 to 1 and -1 to 3. A negative value gets 4 added only once, so inputs below -4 stay
     * negative; callers only step one seat either way.
     */
    public int wrapSeat(int value) {
        int result = value;
        if (value >= 4) {
            result = value % 4;
        } else if (value < 0) {
            result = value + 4;
        }
        return result;
    }

    /**
     * Single melds of three, four and five, each tried only if the smaller one was found.
     */
    public Array<MeldCollection> collectFive(Array<Card> hand) {
        Array<MeldCollection> result = new Array<MeldCollection>();
        Array<MeldCollection> three = enumerateMelds(hand, 0, 0, 3);
        if (three.size > 0) {
            result.addAll(three);
            Array<MeldCollection> four = enumerateMelds(hand, 0, 0, 4);
            if (four.size > 0) {
                result.addAll(four);
                Array<MeldCollection> five = enumerateMelds(hand, 0, 0, 5);
                if (five.size > 0) {
                    result.addAll(five);
                }
            }
        }
        return result;
    }

    /**
     * Expects hand sorted descending, as its callers arrange. Walking down from start, it adds
     * each same-suit tile one or two ranks below the last tile added. A tile more than two ranks
     * below ends the run even if it is in another suit. Tiles of equal or higher rank, start
     * itself and excluded tiles are passed over.
     */
    public Array<Card> buildGappedRun(Array<Card> hand, Card start, Array<Card> exclude) {
        Array<Card> run = new Array<Card>();
        run.add(start);
        Card cur = start;
        for (int i = 0; i < hand.size; i++) {
            if (start != hand.get(i)) {
                if (hand.get(i).rank != cur.rank) {
                    if (!exclude.contains(hand.get(i), false)) {
                        int diff = cur.rank - hand.get(i).rank;
                        if (diff > 2) {
                            return run;
                        }
                        if ((cur.rank - hand.get(i).rank == 2 || cur.rank - hand.get(i).rank == 1) && Card.sameSuit(hand.get(i), cur)) {
                            run.add(hand.get(i));
                            cur = hand.get(i);
                        }
                    }
                }
            }
        }
        return run;
    }

    /**
     * Single melds up to six cards come first. (3,3) is added only if some collection really holds
     * two melds and one has exactly sizes 3 and 3.
     */
    public Array<MeldCollection> collectSix(Array<Card> hand) {
        Array<MeldCollection> result = new Array<MeldCollection>();
        Array<MeldCollection> three = enumerateMelds(hand, 0, 0, 3);
        if (three.size == 0) {
            return result;
        }
        result.addAll(three);
        Array<MeldCollection> four = enumerateMelds(hand, 0, 0, 4);
        if (four.size > 0) {
            result.addAll(four);
            Array<MeldCollection> five = enumerateMelds(hand, 0, 0, 5);
            if (five.size > 0) {
                result.addAll(five);
                Array<MeldCollection> six = enumerateMelds(hand, 0, 0, 6);
                if (six.size > 0) {
                    result.addAll(six);
                }
            }
        }
        Array<MeldCollection> mixed = enumerateMelds(hand, 0, 3, 3);
        if (hasGroupOfTwo(mixed) && anyMatches(mixed, 0, 3, 3)) {
            result.addAll(mixed);
        }
        return result;
    }

    /**
     * Expects hand sorted descending. Same-suit 8,7,6 starting at 8 gives 8,7,6; the caller keeps
     * it only at three tiles or more.
     */
    public Array<Card> buildStrictRun(Array<Card> hand, Card start, Array<Card> exclude) {
        Array<Card> run = new Array<Card>();
        run.add(start);
        Card cur = start;
        for (int i = 0; i < hand.size; i++) {
            if (start != hand.get(i)) {
                if (hand.get(i).rank != cur.rank) {
                    // Tiles that Card.compareCards orders above cur are skipped, so the walk only
                    // moves downward.
                    if (Card.compareCards(hand.get(i), cur) > 0) {
                        continue;
                    }
                    if (!exclude.contains(hand.get(i), false)) {
                        // Unlike buildGappedRun, only exact one-rank steps count. Any other tile
                        // reached that is not excluded ends the run, even one of another suit.
                        if (cur.rank - hand.get(i).rank != 1) {
                            return run;
                        }
                        if (cur.rank - hand.get(i).rank == 1 && Card.sameSuit(hand.get(i), cur)) {
                            run.add(hand.get(i));
                            cur = hand.get(i);
                        }
                    }
                }
            }
        }
        return run;
    }

    /**
     * Single melds up to seven, then (3,3) and, if that matched, (3,4), which uses all seven
     * cards. No expansion step follows.
     */
    public Array<MeldCollection> collectSeven(Array<Card> hand) {
        Array<MeldCollection> result = new Array<MeldCollection>();
        Array<MeldCollection> three = enumerateMelds(hand, 0, 0, 3);
        if (three.size == 0) {
            return result;
        }
        result.addAll(three);
        Array<MeldCollection> four = enumerateMelds(hand, 0, 0, 4);
        if (four.size > 0) {
            result.addAll(four);
            Array<MeldCollection> five = enumerateMelds(hand, 0, 0, 5);
            if (five.size > 0) {
                result.addAll(five);
                Array<MeldCollection> six = enumerateMelds(hand, 0, 0, 6);
                if (six.size > 0) {
                    result.addAll(six);
                    Array<MeldCollection> seven = enumerateMelds(hand, 0, 0, 7);
                    if (seven.size > 0) {
                        result.addAll(seven);
                    }
                }
            }
        }
        Array<MeldCollection> mixedA = enumerateMelds(hand, 0, 3, 3);
        if (anyMatches(mixedA, 0, 3, 3)) {
            result.addAll(mixedA);
            Array<MeldCollection> mixedB = enumerateMelds(hand, 0, 3, 4);
            if (mixedB.size > 0 && anyMatches(mixedB, 0, 3, 4)) {
                result.addAll(mixedB);
            }
        }
        return result;
    }

    /**
     * Sums the pile's ranks, except that a pile of exactly 9 tiles scores 1000 in place of its
     * sum.
     */
    public int scoreSeat(Player player) {
        int score = 0;
        for (int i = 0; i < player.pile.size; i++) {
            score = score + player.pile.get(i).rank;
        }
        if (player.pile.size == 9) {
            return 1000;
        }
        return score;
    }

    /**
     * Single melds up to eight, then (3,3); once (3,4) has matched, (3,5) and (4,4), which use all
     * eight cards, are tried separately.
     */
    public Array<MeldCollection> collectEight(Array<Card> hand) {
        Array<MeldCollection> result = new Array<MeldCollection>();
        Array<MeldCollection> three = enumerateMelds(hand, 0, 0, 3);
        if (three.size == 0) {
            return result;
        }
        result.addAll(three);
        Array<MeldCollection> four = enumerateMelds(hand, 0, 0, 4);
        if (four.size > 0) {
            result.addAll(four);
            Array<MeldCollection> five = enumerateMelds(hand, 0, 0, 5);
            if (five.size > 0) {
                result.addAll(five);
                Array<MeldCollection> six = enumerateMelds(hand, 0, 0, 6);
                if (six.size > 0) {
                    result.addAll(six);
                    Array<MeldCollection> seven = enumerateMelds(hand, 0, 0, 7);
                    if (seven.size > 0) {
                        result.addAll(seven);
                        Array<MeldCollection> eight = enumerateMelds(hand, 0, 0, 8);
                        if (eight.size > 0) {
                            result.addAll(eight);
                        }
                    }
                }
            }
        }
        Array<MeldCollection> mixedA = enumerateMelds(hand, 0, 3, 3);
        if (anyMatches(mixedA, 0, 3, 3)) {
            result.addAll(mixedA);
            Array<MeldCollection> mixedB = enumerateMelds(hand, 0, 3, 4);
            if (mixedB.size > 0 && anyMatches(mixedB, 0, 3, 4)) {
                result.addAll(mixedB);
                Array<MeldCollection> mixedC = enumerateMelds(hand, 0, 3, 5);
                if (mixedC.size > 0 && anyMatches(mixedC, 0, 3, 5)) {
                    result.addAll(mixedC);
                }
                Array<MeldCollection> mixedD = enumerateMelds(hand, 0, 4, 4);
                if (mixedD.size > 0 && anyMatches(mixedD, 0, 4, 4)) {
                    result.addAll(mixedD);
                }
            }
        }
        return result;
    }

    /**
     * Steps to the seat after player by its position in seats. A card is kept when the next seat's
     * pile can be split with that card inside a meld. Splits of the pile hold only the pile's own
     * cards, so only cards equal to a card in that pile can pass.
     */
    public Array<Card> filterForSeat(Array<Card> hand, Player player) {
        Player next = seats.get(wrapSeat(seats.indexOf(player, false) + 1));
        Array<Card> result = new Array<Card>();
        Array<Card> team = new Array<Card>();
        team.addAll(next.pile);
        Array<Card> extra = new Array<Card>();
        for (int i = 0; i < hand.size; i++) {
            Card card = hand.get(i);
            Array<Card> align = new Array<Card>();
            align.addAll(team);
            Array<Card> all = new Array<Card>();
            all.addAll(extra);
            all.add(card);
            if (canFormAll(align, all)) {
                result.add(card);
            }
        }
        return result;
    }

    /**
     * Same layout as collectTen, one size down: single melds up to nine, then (3,3), the (3,4) to
     * (3,6) chain, the (4,4) and (4,5) chain, and finally expansion into splits with three or more
     * melds.
     */
    public Array<MeldCollection> collectNine(Array<Card> hand) {
        Array<MeldCollection> result = new Array<MeldCollection>();
        Array<MeldCollection> three = enumerateMelds(hand, 0, 0, 3);
        if (three.size == 0) {
            return result;
        }
        result.addAll(three);
        Array<MeldCollection> four = enumerateMelds(hand, 0, 0, 4);
        if (four.size > 0) {
            result.addAll(four);
            Array<MeldCollection> five = enumerateMelds(hand, 0, 0, 5);
            if (five.size > 0) {
                result.addAll(five);
                Array<MeldCollection> six = enumerateMelds(hand, 0, 0, 6);
                if (six.size > 0) {
                    result.addAll(six);
                    Array<MeldCollection> seven = enumerateMelds(hand, 0, 0, 7);
                    if (seven.size > 0) {
                        result.addAll(seven);
                        Array<MeldCollection> eight = enumerateMelds(hand, 0, 0, 8);
                        if (eight.size > 0) {
                            result.addAll(eight);
                            Array<MeldCollection> nine = enumerateMelds(hand, 0, 0, 9);
                            if (nine.size > 0) {
                                result.addAll(nine);
                            }
                        }
                    }
                }
            }
        }
        Array<MeldCollection> mixedA1 = enumerateMelds(hand, 0, 3, 3);
        if (!anyMatches(mixedA1, 0, 3, 3)) {
            return result;
        }
        result.addAll(mixedA1);
        Array<MeldCollection> mixedA2 = enumerateMelds(hand, 0, 3, 4);
        if (mixedA2.size > 0 && anyMatches(mixedA2, 0, 3, 4)) {
            result.addAll(mixedA2);
            Array<MeldCollection> mixedA3 = enumerateMelds(hand, 0, 3, 5);
            if (mixedA3.size > 0 && anyMatches(mixedA3, 0, 3, 5)) {
                result.addAll(mixedA3);
                Array<MeldCollection> mixedA4 = enumerateMelds(hand, 0, 3, 6);
                if (mixedA4.size > 0 && anyMatches(mixedA4, 0, 3, 6)) {
                    result.addAll(mixedA4);
                }
            }
            Array<MeldCollection> mixedB1 = enumerateMelds(hand, 0, 4, 4);
            if (mixedB1.size > 0 && anyMatches(mixedB1, 0, 4, 4)) {
                result.addAll(mixedB1);
                Array<MeldCollection> mixedB2 = enumerateMelds(hand, 0, 4, 5);
                if (mixedB2.size > 0 && anyMatches(mixedB2, 0, 4, 5)) {
                    result.addAll(mixedB2);
                }
            }
        }
        Array<MeldCollection> expanded = expandMelds(hand, result);
        if (expanded.size > 0) {
            result.addAll(expanded);
        }
        return result;
    }

    /**
     * Returns the cards of hand that secondary's pile cannot take in. For each card it asks
     * whether the pile splits with every side tile plus that card in distinct melds, and the card
     * is kept when no such split exists.
     */
    public Array<Card> difference(Player primary, Array<Card> hand, Player secondary) {
        Array<Card> result = new Array<Card>();
        Array<Card> pile = new Array<Card>();
        pile.addAll(secondary.pile);
        Array<Card> side = new Array<Card>();
        side.addAll(secondary.sidePile);
        for (int i = 0; i < hand.size; i++) {
            Card card = hand.get(i);
            Array<Card> base = new Array<Card>();
            base.addAll(pile);
            Array<Card> attach = new Array<Card>();
            attach.addAll(side);
            attach.add(card);
            if (!canFormAll(base, attach)) {
                result.add(card);
            }
        }
        return result;
    }

    public boolean containsTile(Array<Card> source, int rank, Card.Suit suit) {
        for (Card card : source) {
            // The rank must match exactly.
            if (card.rank == rank) {
                if (card.suit == suit) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Splits hand into pair groups and run groups as buildCandidates does, and returns the tiles
     * of each group whose completing tile already sits in some discard pile, that is, where
     * isValidWait is false.
     */
    public Array<Card> wantedTiles(Array<Card> hand) {
        Array<Card> list = new Array<Card>();
        list.addAll(hand);
        Array<Card> pairs = findPairs(list);
        removeMatching(list, pairs);
        Array<Card> sequences = findSequences(list);
        removeMatching(list, sequences);
        Array<Array<Card>> pairGroups = groupByValue(pairs);
        Array<Array<Card>> sequenceGroups = findRuns(sequences);
        Array<Card> out = new Array<Card>();
        for (Array<Card> group : pairGroups) {
            if (group.size == 0) {
                continue;
            }
            if (isValidWait(group)) {
                continue;
            }
            out.addAll(group);
        }
        for (Array<Card> group : sequenceGroups) {
            if (group.size == 0) {
                continue;
            }
            if (isValidWait(group)) {
                continue;
            }
            out.addAll(group);
        }
        return out;
    }

    public Card findLoneKing(Array<Card> hand) {
        // Both finders sort hand descending in place, so when neither finds anything the first
        // rank-13 tile in that order is returned.
        Array<Card> pairs = findPairs(hand);
        Array<Card> sequences = findSequences(hand);
        if (pairs.size == 0) {
            if (sequences.size == 0) {
                for (Card card : hand) {
                    if (card.rank == 13) {
                        return card;
                    }
                }
            }
        }
        return null;
    }

    public Array<Card> keepWorthTiles(Array<Card> hand) {
        Array<Card> result = new Array<Card>();
        Array<Card> discarded = new Array<Card>();
        for (Player player : seats) {
            discarded.addAll(player.discardPile);
        }
        // Each card is added to the pooled discards only while it is being tested. It is kept if
        // findPairs or findSequences on the pool then includes it, as when the discards already
        // hold a tile of its rank.
        for (Card card : hand) {
            discarded.add(card);
            Array<Card> needed = findPairs(discarded);
            needed.addAll(findSequences(discarded));
            if (needed.size != 0) {
                if (needed.contains(card, false)) {
                    result.add(card);
                }
            }
            // Removes the card again so the next card is tested against the discards alone. The
            // sorting done by the finders stays, but it has no effect on the membership tests.
            discarded.removeValue(card, false);
        }
        return result;
    }

    public Card lastTileAtLeast(Array<Card> source, int minimum) {
        // Sorts the caller's list ascending in place, so the last tile is the highest by
        // Card.compareCards.
        sortTiles(source, false);
        if (source.size == 0) {
            return null;
        }
        Card result = source.get(source.size - 1);
        if (result.rank < minimum) {
            return null;
        }
        return result;
    }

    /**
     * Keeps each hand card that either makes three of a rank together with the pooled discards, or
     * sits in a same-suit three-tile run with them. An empty exclusion list means findSequence has
     * no bridges and needs exact one-rank steps.
     */
    public Array<Card> filterUsable(Array<Card> hand) {
        Array<Card> result = new Array<Card>();
        Array<Card> discarded = new Array<Card>();
        for (Player player : seats) {
            discarded.addAll(player.discardPile);
        }
        for (Card card : hand) {
            Array<Card> sameRank = findTriple(discarded, card);
            Array<Card> sequence = findSequence(discarded, card, new Array<Card>());
            if (sameRank.size != 0 || sequence.size != 0) {
                result.add(card);
            }
        }
        return result;
    }

    public void sortGroup(MeldCollection collection) {
        // Exchange sort by meld size, largest first, done in place. Sizes 3,5,4 become 5,3,4 after
        // the first pass and 5,4,3 after the second.
        for (int i = 0; i < collection.melds.size - 1; i++) {
            for (int j = i + 1; j < collection.melds.size; j++) {
                if (collection.melds.get(i).size < collection.melds.get(j).size) {
                    collection.melds.swap(i, j);
                }
            }
        }
    }

    public boolean isFinished(Player player) {
        return false;
    }

    public enum GameState {
        START,
        PLAYING,
        PAUSED,
        OVER
    }

    public enum Stage {
        BOCHOACAN,
        DANH,
        HA,
        GUI
    }

    /**
     * deal calls onDealt once, from its last timer task, and only while running is still set.
     */
    public interface Listener {
        void onDealt();
    }
}
