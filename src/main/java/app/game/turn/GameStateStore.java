package app.game.turn;

import l.b.a.b0.a;
import l.b.a.p_2;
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
        p_2 prefs = AppContext.instance.prefs;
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
                // Keys join seat and meld index with no separator, so seat 1, meld 2 gives
                // ListPhom12.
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
     * A save counts only when GameState exists and is not OVER.
     */
    public boolean hasSavedGame () {
        if (!AppContext.instance.prefs.contains("GameState")) {
            return false;
        }
        return AppContext.instance.prefs.k("GameState") != Table.GameState.OVER.ordinal();
    }

    public void restoreGame () {
        p_2 prefs = AppContext.instance.prefs;
        Table table = Table.instance;
        table.seat = prefs.k("CurrentTurn");
        // Enums are stored by ordinal, so reordering GameState or Stage breaks saved games, and an
        // out-of-range value throws.
        table.phase = Table.GameState.values()[prefs.k("GameState")];
        table.lastSeat = prefs.k("IndexPlayerHaDau");
        table.pendingSet = Table.Stage.values()[prefs.k("TurnState")];
        table.running = true;

        Player player;
        // Hand, discard and side keys use the loop index i, while last-card and meld keys use
        // player.index, so seats must be ordered by index.
        for (int i = 0; i < 4; ++i) {
            player = table.seats.get(i);
            ListStore.readList(prefs.i("ListHold" + i), player.pile);
            ListStore.readList(prefs.i("ListOut" + i), player.discardPile);
            ListStore.readList(prefs.i("ListEat" + i), player.sidePile);
            // matchCount is rebuilt from the restored side pile.
            player.matchCount = player.sidePile.b;
            player.lastCard = ListStore.readCard(prefs.i("CardVuaLay" + player.index));
            int m = prefs.k("CountPhom" + player.index);
            for (int mm = 0; mm < m; ++mm) {
                a <Card> cl = new a <>();
                ListStore.readList(prefs.i("ListPhom" + player.index + mm), cl);
                // addMeld drops any saved group of fewer than three cards.
                player.groups.addMeld(cl);
            }
        }

        // restored cards are taken off the table
        for (int i = 0; i < 4; ++i) {
            player = table.seats.get(i);
            table.wall.w(player.pile, false);
            table.wall.w(player.sidePile, false);
            table.wall.w(player.discardPile, false);
            for (a <Card> t : player.groups.melds) {
                table.wall.w(t, false);
            }
        }

        // Runs only after every seat is loaded and the table has shed their cards.
        for (int i = 0; i < 4; ++i) {
            player = table.seats.get(i);
            player.resetCards();
            player.markDiscard();
            player.drawLate();
            player.markGroups();
        }

        // Only seat 0's hand also gets the drop event.
        for (Card card : table.seats.get(0).pile) {
            card.fireSelect(true);
            card.fireDrop(true);
        }

        for (Player p : table.seats) {
            for (Card card : p.discardPile) {
                card.fireSelect(true);
            }
            // Side-pile cards also get change(1).
            for (Card card : p.sidePile) {
                card.fireSelect(true);
                card.fireChange(1);
            }
            for (a <Card> o : p.groups.melds) {
                for (Card card : o) {
                    card.fireSelect(true);
                }
            }
        }
        CardSprite.selectMode = prefs.f("CanDownCards");
    }

    public void saveCanDownCards () {
        AppContext.instance.prefs.j("CanDownCards", CardSprite.selectMode);
        AppContext.instance.prefs.flush();
    }

    public void saveLastCard (Player player) {
        ListStore.writeCard(player.lastCard, "CardVuaLay" + player.index);
    }

    public void saveCurrentTurn () {
        p_2 prefs = AppContext.instance.prefs;
        prefs.g("CurrentTurn", Table.instance.seat);
        prefs.flush();
    }

    /**
     * TurnState, last cards and CanDownCards are saved by their own calls, not here.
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
        p_2 prefs = AppContext.instance.prefs;
        prefs.g("GameState", Table.instance.phase.ordinal());
        prefs.flush();
    }

    public void saveLastSeat () {
        p_2 prefs = AppContext.instance.prefs;
        prefs.g("IndexPlayerHaDau", Table.instance.lastSeat);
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
        // The count is flushed before the lists; restoreGame reads exactly this many ListPhom
        // keys.
        AppContext.instance.prefs.g("CountPhom" + player.index, player.groups.melds.b);
        AppContext.instance.prefs.flush();

        for (int i = 0; i < player.groups.melds.b; ++i) {
            ListStore.writeList(player.groups.melds.get(i), "ListPhom" + player.index + i);
        }
    }

    public void saveTurnState () {
        p_2 prefs = AppContext.instance.prefs;
        prefs.g("TurnState", Table.instance.pendingSet.ordinal());
        prefs.flush();
    }
}
