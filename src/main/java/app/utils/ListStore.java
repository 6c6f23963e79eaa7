package app.utils;

import java.util.Locale;

import app.game.turn.Card;
import app.game.turn.Deck;
import com.badlogic.gdx.utils.Array;
import l.game.app.core.AppContext;

/**
 * Saves cards in the preferences by their index in Deck order, a list as indexes joined by commas,
 * and formats numbers for display.
 */
public class ListStore {

    public static void writeList (Array<Card> cards, String key) {
        StringBuilder saved = new StringBuilder();
        for (Card card : cards) {
            saved.append(saved.length() > 0 ? "," : "").append(Deck.instance.indexOfCard(card));
        }
        AppContext.instance.prefs.putString(key, saved.toString());
        AppContext.instance.prefs.flush();
    }

    /**
     * Appends the saved cards to into; an empty or missing list adds nothing.
     */
    public static void readList (String saved, Array<Card> into) {
        if (saved == null || saved.isEmpty()) return;
        for (String index : saved.split(",")) {
            into.add(Deck.instance.cards.get(Integer.parseInt(index)));
        }
    }

    /**
     * A null card is saved as "" and read back as null.
     */
    public static void writeCard (Card card, String key) {
        AppContext.instance.prefs.putString(key, card == null ? "" : String.valueOf(Deck.instance.indexOfCard(card)));
        AppContext.instance.prefs.flush();
    }

    public static Card readCard (String saved) {
        if (saved == null || saved.isEmpty()) return null;
        return Deck.instance.cards.get(Integer.parseInt(saved));
    }

    /**
     * Groups thousands with dots: 1500000 gives "1.500.000".
     */
    public static String formatNumber (long value) {
        return String.format(Locale.ROOT, "%,d", value).replace(',', '.');
    }

    /**
     * The name of the computer player with id 1 to 12.
     */
    public static String playerName (int id) {
        return "Máy " + id;
    }
}
