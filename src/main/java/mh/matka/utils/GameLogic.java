/*
 * Plays one Dragon Tiger round against a deck that persists between rounds. playGame deals a
 * Dragon card and then a Tiger card, compares their ranks, and computes the payout. It then
 * reshuffles if the deck asks for it. The returned result's balanceAfter and id are left at their
 * defaults.
 */
package mh.matka.utils;

import mh.matka.models.Card;
import mh.matka.models.CardDeck;

public class GameLogic {
    public CardDeck deck;
    
    public GameLogic() {
        deck = new CardDeck();
    }
    
    public GameResult playGame(GameResult.BetType playerBet, double bidAmount) {
        GameResult result = new GameResult();
        
        // Draw cards from the deck
        Card dragonCard = deck.dealCard();
        // Dragon always takes the first card off the deck and Tiger the second.
        Card tigerCard = deck.dealCard();
        
        result.setDragonCard(dragonCard);
        result.setTigerCard(tigerCard);
        result.setPlayerBet(playerBet);
        result.setBidAmount(bidAmount);
        
        // Determine outcome based on card values
        GameResult.GameOutcome outcome = determineOutcome(dragonCard, tigerCard);
        result.setOutcome(outcome);
        
        // Calculate winnings based on bet type
        double winAmount = calculateWinAmount(playerBet, outcome, bidAmount);
        result.setWinAmount(winAmount);
        
        // Reshuffle if needed
        if (deck.needsReshuffle()) {
            deck.shuffle();
        }
        
        return result;
    }
    
    /**
     * Only ranks are compared and suits never break a tie. K♠ against K♥ is a TIE, and A against 2
     * is TIGER_WIN.
     */
    public final GameResult.GameOutcome determineOutcome(Card dragonCard, Card tigerCard) {
        int dragonValue = dragonCard.getValue();
        int tigerValue = tigerCard.getValue();
        
        if (dragonValue > tigerValue) {
            return GameResult.GameOutcome.DRAGON_WIN;
        } else if (tigerValue > dragonValue) {
            return GameResult.GameOutcome.TIGER_WIN;
        } else {
            return GameResult.GameOutcome.TIE;
        }
    }
    
    /**
     * Returns the total handed back, stake included. A bid of 100: Dragon or Tiger winning pays
     * 200, a tie refunds Dragon or Tiger bets as 100, and a Tie bet on a tie pays 900.
     */
    public final double calculateWinAmount(GameResult.BetType playerBet, 
                                    GameResult.GameOutcome outcome, 
                                    double bidAmount) {
        switch (playerBet) {
            case DRAGON:
                if (outcome == GameResult.GameOutcome.DRAGON_WIN) {
                    return bidAmount * 2; // 2x payout
                } else if (outcome == GameResult.GameOutcome.TIE) {
                    return bidAmount; // Return bet on tie
                }
                break;
                
            case TIGER:
                if (outcome == GameResult.GameOutcome.TIGER_WIN) {
                    return bidAmount * 2; // 2x payout
                } else if (outcome == GameResult.GameOutcome.TIE) {
                    return bidAmount; // Return bet on tie
                }
                break;
                
            case TIE:
                if (outcome == GameResult.GameOutcome.TIE) {
                    return bidAmount * 9; // 9x payout for tie
                }
                break;
        }
        
        // Reached for every losing pairing, such as a Tie bet when Dragon wins or a Dragon bet
        // when Tiger wins.
        return 0; // Lose
    }
}
