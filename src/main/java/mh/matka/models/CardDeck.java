/*
 * Treats a list of Card objects as a stack whose end is the top. shuffle rebuilds thirteen ranks
 * of every Card.Suit, so cards already dealt come back. needsReshuffle leaves the caller to decide
 * when to call it; dealCard refills only when the deck is empty.
 */
package mh.matka.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A standard 52-card deck of {@link Card}s, dealt from the top. It starts shuffled, and
 * {@link #shuffle()} gathers every card back in and shuffles again.
 */
public class CardDeck {
    private static final int DECK_SIZE = 52;

    /**
     * Below this many cards left the deck asks to be reshuffled, so that a round, which deals
     * two cards, never runs out.
     */
    private static final int RESHUFFLE_THRESHOLD = 10;

    private final List<Card> cards = new ArrayList<>(DECK_SIZE);

    public CardDeck() {
        shuffle();
    }

    /** Refills the deck with all 52 cards and shuffles it. */
    public void shuffle() {
        cards.clear();
        for (Card.Suit suit : Card.Suit.values()) {
            for (int rank = 1; rank <= 13; rank++) {
                cards.add(new Card(rank, suit));
            }
        }
        Collections.shuffle(cards);
    }

    /** Deals the top card; an empty deck is refilled and reshuffled first. */
    public Card dealCard() {
        if (cards.isEmpty()) {
            shuffle();
        }
        // Taking the last element removes it without shifting the rest of the list.
        return cards.remove(cards.size() - 1);
    }

    public boolean needsReshuffle() {
        return cards.size() < RESHUFFLE_THRESHOLD;
    }
}
