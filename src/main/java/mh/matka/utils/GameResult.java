/*
 * A mutable record of one round: both cards, the player's bet and stake, the outcome, the payout
 * and the balance. GameLogic fills in the cards, bet, stake, outcome and payout. DatabaseHelper
 * saves and restores those fields plus the id, timestamp and balance, and HistoryAdapter displays
 * the result. The nested enums carry display text, plus an emoji for bets and a hex colour string
 * for outcomes.
 */
package mh.matka.utils;

import java.util.Locale;

import mh.matka.models.Card;

public class GameResult {
    public enum BetType {
        DRAGON("Dragon", "🐲"),
        TIGER("Tiger", "🐅"), 
        TIE("Tie", "🤝");
        
        public final String displayName;
        public final String emoji;
        
        BetType(String displayName, String emoji) {
            this.displayName = displayName;
            this.emoji = emoji;
        }
        
        /**
         * The display name is returned here, while DatabaseHelper stores name(). Use name() for
         * anything that must round-trip through valueOf.
         */
        @Override
        public String toString() {
            return displayName;
        }
    }
    
    public enum GameOutcome {
        /**
         * The colour is a "#RRGGBB" string.
         */
        DRAGON_WIN("Dragon Wins", "#B91C1C"),
        TIGER_WIN("Tiger Wins", "#FF8C00"), 
        TIE("Tie", "#059669");
        
        public final String description;
        public final String color;
        
        GameOutcome(String description, String color) {
            this.description = description;
            this.color = color;
        }
        
        @Override
        public String toString() {
            return description;
        }
    }
    
    public long id;
    public long timestamp;
    public Card dragonCard;
    public Card tigerCard;
    public BetType playerBet;
    public double bidAmount;
    public GameOutcome outcome;
    public double winAmount;
    public double balanceAfter;
    
    /**
     * Neither this field nor isAutoPlay has setters or a database column, so both stay at their
     * defaults unless assigned directly.
     */
    public long gameDurationMs; // Game duration in milliseconds
    public boolean isAutoPlay; // Whether this result was from auto-play
    
    public GameResult() {
        // The timestamp is in milliseconds since the epoch at construction. DatabaseHelper sorts
        // history by it, and HistoryAdapter shows it as hours and minutes.
        this.timestamp = System.currentTimeMillis();
        this.gameDurationMs = 0;
        this.isAutoPlay = false;
    }
    
    // Getters and setters
    public void setId(long id) { this.id = id; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    
    public Card getDragonCard() { return dragonCard; }
    public void setDragonCard(Card dragonCard) { this.dragonCard = dragonCard; }
    
    public Card getTigerCard() { return tigerCard; }
    public void setTigerCard(Card tigerCard) { this.tigerCard = tigerCard; }
    
    public BetType getPlayerBet() { return playerBet; }
    public void setPlayerBet(BetType playerBet) { this.playerBet = playerBet; }
    
    public double getBidAmount() { return bidAmount; }
    public void setBidAmount(double bidAmount) { this.bidAmount = bidAmount; }
    
    public GameOutcome getOutcome() { return outcome; }
    public void setOutcome(GameOutcome outcome) { this.outcome = outcome; }
    
    public double getWinAmount() { return winAmount; }
    public void setWinAmount(double winAmount) { this.winAmount = winAmount; }
    
    public double getBalanceAfter() { return balanceAfter; }
    public void setBalanceAfter(double balanceAfter) { this.balanceAfter = balanceAfter; }
    
    // Helper methods
    public boolean isWin() {
        // The payout is compared to the stake, so a tie refund (100 back on a 100 bid) is not a
        // win, but a 200 payout is. HistoryAdapter instead colours any payout above 0 as a win.
        return winAmount > bidAmount;
    }
    
    public String getResultText() {
        // Switching on a null outcome throws NullPointerException before any case is reached.
        switch (outcome) {
            case DRAGON_WIN: return "DRAGON";
            case TIGER_WIN: return "TIGER";
            case TIE: return "TIE";
            default: return "UNKNOWN";
        }
    }
    
    @Override
    public String toString() {
        // Card does not override toString, so cards print in Object's default form, not as "Q♠".
        // Amounts use the default locale's decimal separator.
        return String.format(Locale.getDefault(),
            "GameResult{id=%d, timestamp=%d, dragonCard=%s, tigerCard=%s, " +
            "playerBet=%s, bidAmount=%.2f, outcome=%s, winAmount=%.2f, " +
            "balanceAfter=%.2f, isWin=%b}",
            id, timestamp, 
            dragonCard != null ? dragonCard.toString() : "null",
            tigerCard != null ? tigerCard.toString() : "null",
            playerBet != null ? playerBet.name() : "null",
            bidAmount, 
            outcome != null ? outcome.name() : "null",
            winAmount, balanceAfter, isWin());
    }
}
