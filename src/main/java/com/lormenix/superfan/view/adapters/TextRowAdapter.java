/*
 * Keeps one text and one optional click action per row in two parallel lists that share an index.
 * Subclasses rebuild the rows with clear() and addRow(), then call notifyDataSetChanged()
 * themselves. Each row is a plain padded TextView built in code. Binding sets the row's text and
 * either attaches its click or makes the row unclickable.
 */
package com.lormenix.superfan.view.adapters;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of text rows, each with an optional click; the adapters below fill it.
 */
public class TextRowAdapter extends RecyclerView.Adapter<TextRowAdapter.Holder> {
    /**
     * texts and clicks always have the same length, because only clear() and addRow() change them
     * and each changes both lists.
     */
    private final List<String> texts = new ArrayList<>();
    private final List<Runnable> clicks = new ArrayList<>();

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }

    /**
     * Does not notify the RecyclerView; the caller must call notifyDataSetChanged() after
     * rebuilding.
     */
    protected void clear() {
        texts.clear();
        clicks.clear();
    }

    /**
     * A null click makes the row plain text.
     */
    protected void addRow(String text, Runnable click) {
        texts.add(text);
        clicks.add(click);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // Converts 16dp to pixels for the current screen; at a density of 2.0 this gives 32
        // pixels.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, parent.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(0xFF212121);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView).setText(texts.get(position));
        Runnable click = clicks.get(position);
        // A null click still clears the listener, so a recycled view does not keep the previous
        // row's action.
        holder.itemView.setOnClickListener(click == null ? null : v -> click.run());
        // setOnClickListener makes a view clickable even when the listener is null, so
        // clickability is reset afterwards, and this call has to come second.
        holder.itemView.setClickable(click != null);
    }

    @Override
    public int getItemCount() {
        // The row count comes from texts; clicks has the same size.
        return texts.size();
    }
}
