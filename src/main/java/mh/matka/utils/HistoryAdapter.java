/*
 * A RecyclerView adapter that shows stored rounds as rows with a time, the outcome word and a
 * signed, coloured amount. updateResults replaces the whole list and redraws it.
 * onCreateViewHolder inflates a row, and onBindViewHolder hands the result at that position to the
 * holder's bind.
 */
package mh.matka.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mh.matka.R;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
    
    /**
     * This is a raw List; every element must be a GameResult or the cast in onBindViewHolder
     * throws ClassCastException.
     */
    public List results = new ArrayList<>();
    /**
     * Only 24-hour hours and minutes are shown, so rounds from different days at the same minute
     * look the same.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    
    /**
     * This is an inner class so bind can use the adapter's shared timeFormat.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public TextView resultText;
        public TextView amountText;
        public View statusIndicator;
        
        public HistoryViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.timeText);
            resultText = itemView.findViewById(R.id.resultText);
            amountText = itemView.findViewById(R.id.amountText);
            statusIndicator = itemView.findViewById(R.id.statusIndicator);
        }
        
        public void bind(GameResult result) {
            // Set time
            timeText.setText(timeFormat.format(new Date(result.getTimestamp())));
            
            // Set result text
            resultText.setText(result.getResultText());
            
            // Set amount and color based on win/loss
            if (result.getWinAmount() > 0) {
                // Shows the total payout, not the net gain: a 100 bid that wins shows "+₹200",
                // and a 100 Dragon or Tiger bet that a tie returns shows "+₹100".
                // "%.0f" rounds to whole rupees.
                amountText.setText("+" + String.format("₹%.0f", result.getWinAmount()));
                amountText.setTextColor(itemView.getContext().getColor(R.color.win_color));
                statusIndicator.setBackgroundColor(itemView.getContext().getColor(R.color.win_color));
            } else {
                // A payout of 0 shows the lost stake, so a 50 bid that loses reads "-₹50" in the
                // lose colour.
                amountText.setText("-" + String.format("₹%.0f", result.getBidAmount()));
                amountText.setTextColor(itemView.getContext().getColor(R.color.lose_color));
                statusIndicator.setBackgroundColor(itemView.getContext().getColor(R.color.lose_color));
            }
        }
    }
    
    public void updateResults(List newResults) {
        // The new items are copied into the adapter's own list, so later changes to the caller's
        // list do not appear until updateResults is called again.
        results.clear();
        results.addAll(newResults);
        // Every visible row is rebound, since no finer change is reported.
        notifyDataSetChanged();
    }
    
    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_game_result, parent, false);
        return new HistoryViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        GameResult result = (GameResult) results.get(position);
        holder.bind(result);
    }
    
    @Override
    public int getItemCount() {
        return results.size();
    }
}
