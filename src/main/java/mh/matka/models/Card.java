/*
 * A playing card with a numeric rank and a suit. GameLogic compares cards by their value, which is
 * just the rank, and DatabaseHelper stores each suit as its integer value. getDisplayName builds
 * the short label, such as "Q♠".
 */
package mh.matka.models;

public class Card {
    public enum Suit {
        HEARTS(0), DIAMONDS(1), CLUBS(2), SPADES(3);
        
        public final int value;
        
        /**
         * The values match declaration order (HEARTS=0 to SPADES=3). DatabaseHelper reads a stored
         * value back with Suit.values()[n], so each value must equal the constant's ordinal.
         */
        Suit(int value) {
            this.value = value;
        }
        
        public int getValue() {
            return value;
        }
    }
    
    public int rank; // A=1, 2-10, J=11, Q=12, K=13
    public Suit suit;
    
    public Card(int rank, Suit suit) {
        this.rank = rank;
        this.suit = suit;
    }
    
    public int getRank() {
        return rank;
    }
    
    public Suit getSuit() {
        return suit;
    }
    
    /**
     * Ranks are not remapped, so an ace (1) is the lowest card and a king (13) the highest when
     * GameLogic compares two cards.
     */
    public int getValue() {
        // A=1, 2-10=face value, J=11, Q=12, K=13
        return rank;
    }
    
    public String getDisplayName() {
        String rankName;
        switch (rank) {
            case 1: rankName = "A"; break;
            case 11: rankName = "J"; break;
            case 12: rankName = "Q"; break;
            case 13: rankName = "K"; break;
            // Any rank without a letter prints as its number, so rank 7 of HEARTS gives "7♥".
            default: rankName = String.valueOf(rank); break;
        }
        
        String suitSymbol;
        switch (suit) {
            case HEARTS: suitSymbol = "♥"; break;
            case DIAMONDS: suitSymbol = "♦"; break;
            case CLUBS: suitSymbol = "♣"; break;
            case SPADES: suitSymbol = "♠"; break;
            default: suitSymbol = ""; break;
        }
        
        return rankName + suitSymbol;
    }
}
