/*
 * Saves and restores a running game in the shared preferences under fixed string keys, reaching
 * all game data through the Table singleton. Each save method writes one piece (turn seat, phase,
 * last seat, turn stage, or one seat's hold, discard, eaten and meld lists), and the ones that
 * write prefs directly flush at once. restoreGame reads those keys back, removes every restored
 * card from the table wall, refreshes each player's marks and fires face-up, movable and mark
 * events. removeSavedKeys clears the keys again. Phase and stage are stored by ordinal, so
 * reordering Table.GameState or Table.Stage changes what saved data means.
 */
package app.game.turn;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import l.game.app.core.AppContext;
import app.game.view.CardSprite;
import app.utils.ListStore;

public class GameStateStore {

    public static GameStateStore instance;

    public GameStateStore () {
        instance = this;
    }

    public static void clearSavedGame () {
        removeSavedKeys();
    }

    /**
     * Removes the keys the save methods write: the turn, state and lead keys, then per-seat lists
     * for seats 0 to 3 and meld lists 0 to 2, and flushes. A present table is also marked running.
     */
    public static void removeSavedKeys () {
        // Table.instance may be absent when this runs, which is why it is null-checked before
        // running is set.
        Preferences prefs = AppContext.instance.prefs;
        Table table = Table.instance;
        if (prefs.contains("CurrentTurn")) {
            prefs.remove("CurrentTurn");
        }
        if (prefs.contains("GameState")) {
            prefs.remove("GameState");
        }
        if (prefs.contains("IndexPlayerHaDau")) {
            prefs.remove("IndexPlayerHaDau");
        }
        if (prefs.contains("TurnState")) {
            prefs.remove("TurnState");
        }
        if (table != null) {
            table.running = true;
        }
        // Keys are built by string concatenation, so seat 1 and meld 2 give ListPhom12, the same
        // pattern saveMelds writes.
        for (int i = 0; i < 4; ++i) {
            if (prefs.contains("ListHold" + i)) {
                prefs.remove("ListHold" + i);
            }
            if (prefs.contains("ListOut" + i)) {
                prefs.remove("ListOut" + i);
            }
            if (prefs.contains("ListEat" + i)) {
                prefs.remove("ListEat" + i);
            }
            if (prefs.contains("CardVuaLay" + i)) {
                prefs.remove("CardVuaLay" + i);
            }
            if (prefs.contains("CountPhom" + i)) {
                prefs.remove("CountPhom" + i);
            }
            for (int j = 0; j < 3; ++j) {
                if (prefs.contains("ListPhom" + i + j)) {
                    prefs.remove("ListPhom" + i + j);
                }
            }
        }
        if (prefs.contains("CanDownCards")) {
            prefs.remove("CanDownCards");
        }
        prefs.flush();
    }

    /**
     * A resumable save needs the phase key to be present and its value to differ from the OVER
     * ordinal, so a finished game reports no save.
     */
    public boolean hasSavedGame () {
        if (!AppContext.instance.prefs.contains("GameState")) {
            return false;
        }
        return AppContext.instance.prefs.getInteger("GameState") != Table.GameState.OVER.ordinal();
    }

    /**
     * Needs Table.instance with four seats already created. A missing integer key reads as 0 in
     * libGDX Preferences, which would select ordinal 0 for the phase and stage.
     */
    public void restoreGame () {
        Preferences prefs = AppContext.instance.prefs;
        Table table = Table.instance;
        table.seat = prefs.getInteger("CurrentTurn");
        table.phase = Table.GameState.values()[prefs.getInteger("GameState")];
        table.lastSeat = prefs.getInteger("IndexPlayerHaDau");
        table.turnStage = Table.Stage.values()[prefs.getInteger("TurnState")];
        table.running = true;

        Player player;
        for (int i = 0; i < 4; ++i) {
            player = table.seats.get(i);
            ListStore.readList(prefs.getString("ListHold" + i), player.pile);
            ListStore.readList(prefs.getString("ListOut" + i), player.discardPile);
            ListStore.readList(prefs.getString("ListEat" + i), player.sidePile);
            // eatenCount is rebuilt from the restored side pile.
            player.eatenCount = player.sidePile.size;
            // The last card and meld count are keyed by player.index while the lists use the loop
            // counter, so this relies on seat i having index i.
            player.lastCard = ListStore.readCard(prefs.getString("CardVuaLay" + player.index));
            int meldCount = prefs.getInteger("CountPhom" + player.index);
            for (int meldIndex = 0; meldIndex < meldCount; ++meldIndex) {
                Array <Card> meld = new Array <>();
                ListStore.readList(prefs.getString("ListPhom" + player.index + meldIndex), meld);
                // addMeld drops arrays shorter than three cards, so a stored meld with fewer cards
                // does not come back.
                player.groups.addMeld(meld);
            }
        }

        // restored cards are taken off the table
        for (int i = 0; i < 4; ++i) {
            player = table.seats.get(i);
            table.wall.removeAll(player.pile, false);
            table.wall.removeAll(player.sidePile, false);
            table.wall.removeAll(player.discardPile, false);
            for (Array <Card> meld : player.groups.melds) {
                table.wall.removeAll(meld, false);
            }
        }

        for (int i = 0; i < 4; ++i) {
            player = table.seats.get(i);
            // This loop runs only after every pile is filled and the wall is trimmed, so the reset
            // and mark calls see the final restored piles.
            player.resetCards();
            player.markDiscard();
            player.markSidePile();
            player.markGroups();
        }

        // Only seat 0's hand is turned face up and made movable; the other hands keep the state
        // resetCards gives them.
        for (Card card : table.seats.get(0).pile) {
            card.fireFaceUp(true);
            card.fireMovable(true);
        }

        for (Player p : table.seats) {
            for (Card card : p.discardPile) {
                card.fireFaceUp(true);
            }
            for (Card card : p.sidePile) {
                // Side-pile cards also get mark 1, unlike discards and melds, which are only
                // turned face up.
                card.fireFaceUp(true);
                card.fireMark(1);
            }
            for (Array <Card> meld : p.groups.melds) {
                for (Card card : meld) {
                    card.fireFaceUp(true);
                }
            }
        }
        // Reads back the flag that saveCanDownCards writes.
        CardSprite.selectMode = prefs.getBoolean("CanDownCards");
    }

    public void saveCanDownCards () {
        AppContext.instance.prefs.putBoolean("CanDownCards", CardSprite.selectMode);
        AppContext.instance.prefs.flush();
    }

    public void saveLastCard (Player player) {
        ListStore.writeCard(player.lastCard, "CardVuaLay" + player.index);
    }

    public void saveCurrentTurn () {
        Preferences prefs = AppContext.instance.prefs;
        prefs.putInteger("CurrentTurn", Table.instance.seat);
        prefs.flush();
    }

    /**
     * Covers the turn, the phase, the last seat and every seat's lists, but not the turn stage,
     * last cards, table cards or CanDownCards, which have their own save methods.
     */
    public void saveAll () {
        saveCurrentTurn();
        saveGameState();
        saveLastSeat();
        for (Player player : Table.instance.seats) {
            saveHold(player);
            saveOut(player);
            saveEaten(player);
            saveMelds(player);
        }
    }

    public void saveGameState () {
        Preferences prefs = AppContext.instance.prefs;
        prefs.putInteger("GameState", Table.instance.phase.ordinal());
        prefs.flush();
    }

    public void saveLastSeat () {
        Preferences prefs = AppContext.instance.prefs;
        prefs.putInteger("IndexPlayerHaDau", Table.instance.lastSeat);
        prefs.flush();
    }

    public void saveTableCards () {
        ListStore.writeList(Table.instance.wall, "ListCardOnTable");
    }

    public void saveEaten (Player player) {
        ListStore.writeList(player.sidePile, "ListEat" + player.index);
    }

    public void saveHold (Player player) {
        ListStore.writeList(player.pile, "ListHold" + player.index);
    }

    public void saveOut (Player player) {
        ListStore.writeList(player.discardPile, "ListOut" + player.index);
    }

    public void saveMelds (Player player) {
        // The count is written first so restoreGame knows how many ListPhom keys to read for this
        // seat.
        AppContext.instance.prefs.putInteger("CountPhom" + player.index, player.groups.melds.size);
        AppContext.instance.prefs.flush();

        for (int i = 0; i < player.groups.melds.size; ++i) {
            ListStore.writeList(player.groups.melds.get(i), "ListPhom" + player.index + i);
        }
    }

    public void saveTurnState () {
        Preferences prefs = AppContext.instance.prefs;
        prefs.putInteger("TurnState", Table.instance.turnStage.ordinal());
        prefs.flush();
    }
}
