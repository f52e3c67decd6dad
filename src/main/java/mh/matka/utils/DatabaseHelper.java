/*
 * Keeps one SQLite table with a row for each finished round and turns rows back into GameResult
 * objects. addGameResult flattens each card into a rank and a suit integer, and each enum into its
 * constant name. getGameHistory reverses that mapping column by column, newest rows first. Each
 * public method opens its own database handle and closes it before returning.
 */
package mh.matka.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import mh.matka.models.Card;

public class DatabaseHelper extends SQLiteOpenHelper {
    
    private static final String DATABASE_NAME = "dragon_tiger.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, and
     * onUpgrade wipes all stored history.
     */
    private static final int DATABASE_VERSION = 1;
    
    // Table names
    private static final String TABLE_GAME_HISTORY = "game_history";
    
    // Game History table columns
    private static final String COL_HISTORY_ID = "id";
    private static final String COL_HISTORY_TIMESTAMP = "timestamp";
    private static final String COL_HISTORY_DRAGON_RANK = "dragon_rank";
    private static final String COL_HISTORY_DRAGON_SUIT = "dragon_suit";
    private static final String COL_HISTORY_TIGER_RANK = "tiger_rank";
    private static final String COL_HISTORY_TIGER_SUIT = "tiger_suit";
    private static final String COL_HISTORY_PLAYER_BET = "player_bet";
    private static final String COL_HISTORY_BID_AMOUNT = "bid_amount";
    private static final String COL_HISTORY_OUTCOME = "outcome";
    private static final String COL_HISTORY_WIN_AMOUNT = "win_amount";
    private static final String COL_HISTORY_BALANCE_AFTER = "balance_after";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    /**
     * Runs only when the database file does not exist yet. Suits are stored as integers, bet and
     * outcome as enum names in TEXT columns, and money amounts as REAL.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Create game_history table
        String CREATE_HISTORY_TABLE = "CREATE TABLE " + TABLE_GAME_HISTORY + "("
                + COL_HISTORY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_HISTORY_TIMESTAMP + " INTEGER,"
                + COL_HISTORY_DRAGON_RANK + " INTEGER,"
                + COL_HISTORY_DRAGON_SUIT + " INTEGER,"
                + COL_HISTORY_TIGER_RANK + " INTEGER,"
                + COL_HISTORY_TIGER_SUIT + " INTEGER,"
                + COL_HISTORY_PLAYER_BET + " TEXT,"
                + COL_HISTORY_BID_AMOUNT + " REAL,"
                + COL_HISTORY_OUTCOME + " TEXT,"
                + COL_HISTORY_WIN_AMOUNT + " REAL,"
                + COL_HISTORY_BALANCE_AFTER + " REAL)";
        db.execSQL(CREATE_HISTORY_TABLE);
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration is done: the table and every saved round are dropped, then rebuilt empty by
        // onCreate.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GAME_HISTORY);
        onCreate(db);
    }
    
    // Game History methods
    public void addGameResult(GameResult result) {
        // The result's cards, suits, bet and outcome must all be non-null, because each is
        // dereferenced while the row is built. The id column is left to AUTOINCREMENT, and the row
        // id that insert returns is not stored back into the result.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COL_HISTORY_TIMESTAMP, result.getTimestamp());
        values.put(COL_HISTORY_DRAGON_RANK, result.getDragonCard().getRank());
        values.put(COL_HISTORY_DRAGON_SUIT, result.getDragonCard().getSuit().getValue());
        values.put(COL_HISTORY_TIGER_RANK, result.getTigerCard().getRank());
        values.put(COL_HISTORY_TIGER_SUIT, result.getTigerCard().getSuit().getValue());
        // Enums are saved by name(), not by toString(). Renaming a BetType or GameOutcome constant
        // therefore makes valueOf fail on rows written earlier.
        values.put(COL_HISTORY_PLAYER_BET, result.getPlayerBet().name());
        values.put(COL_HISTORY_BID_AMOUNT, result.getBidAmount());
        values.put(COL_HISTORY_OUTCOME, result.getOutcome().name());
        values.put(COL_HISTORY_WIN_AMOUNT, result.getWinAmount());
        values.put(COL_HISTORY_BALANCE_AFTER, result.getBalanceAfter());
        db.insert(TABLE_GAME_HISTORY, null, values);
        db.close();
    }
    
    public List getGameHistory(int limit) {
        List historyList = new ArrayList<>();
        // Rows are ordered by timestamp, newest first. The limit is an int joined straight into
        // the SQL; in SQLite a negative LIMIT removes the bound and returns every row.
        String selectQuery = "SELECT * FROM " + TABLE_GAME_HISTORY + " ORDER BY " + COL_HISTORY_TIMESTAMP + " DESC LIMIT " + limit;
        
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        
        // moveToFirst is false on an empty table, so the loop is skipped and an empty list is
        // returned.
        if (cursor.moveToFirst()) {
            do {
                // The constructor stamps the current time, but the next line replaces it with the
                // stored timestamp.
                GameResult result = new GameResult();
                result.setId(cursor.getLong(cursor.getColumnIndex(COL_HISTORY_ID)));
                result.setTimestamp(cursor.getLong(cursor.getColumnIndex(COL_HISTORY_TIMESTAMP)));
                
                // Set dragon card
                int dragonRank = cursor.getInt(cursor.getColumnIndex(COL_HISTORY_DRAGON_RANK));
                // A stored suit outside 0–3 would throw ArrayIndexOutOfBoundsException here.
                Card.Suit dragonSuit = Card.Suit.values()[cursor.getInt(cursor.getColumnIndex(COL_HISTORY_DRAGON_SUIT))];
                result.setDragonCard(new Card(dragonRank, dragonSuit));
                
                // Set tiger card
                int tigerRank = cursor.getInt(cursor.getColumnIndex(COL_HISTORY_TIGER_RANK));
                Card.Suit tigerSuit = Card.Suit.values()[cursor.getInt(cursor.getColumnIndex(COL_HISTORY_TIGER_SUIT))];
                result.setTigerCard(new Card(tigerRank, tigerSuit));
                
                // valueOf throws IllegalArgumentException if the stored text is not an existing
                // constant name.
                result.setPlayerBet(GameResult.BetType.valueOf(cursor.getString(cursor.getColumnIndex(COL_HISTORY_PLAYER_BET))));
                result.setBidAmount(cursor.getDouble(cursor.getColumnIndex(COL_HISTORY_BID_AMOUNT)));
                result.setOutcome(GameResult.GameOutcome.valueOf(cursor.getString(cursor.getColumnIndex(COL_HISTORY_OUTCOME))));
                result.setWinAmount(cursor.getDouble(cursor.getColumnIndex(COL_HISTORY_WIN_AMOUNT)));
                // Duration and auto-play flags have no columns, so loaded results keep the
                // constructor defaults of 0 and false.
                result.setBalanceAfter(cursor.getDouble(cursor.getColumnIndex(COL_HISTORY_BALANCE_AFTER)));
                
                historyList.add(result);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return historyList;
    }
    
    // Convenience method for recent results
    public List getRecentResults(int count) {
        // Same as getGameHistory: count becomes the SQL LIMIT unchanged.
        return getGameHistory(count);
    }
}
