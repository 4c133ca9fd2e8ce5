/*
 * Shows menu entries in a RecyclerView, each with a name and an image resource, and reports a tap
 * on an entry to an OnItemClickListener supplied by the caller. onBindViewHolder fills the text
 * and image, then has the holder set a click listener for that item on the whole row view. That
 * listener replaces the one left from any earlier binding of a recycled row.
 */
package com.bratador.trakomadmin.interfaces.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.models.MenuItem;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {
    private Context context;
    private List<MenuItem> itemList;
    private OnItemClickListener listener;

    /**
     * The callback receives the tapped MenuItem itself, not its position.
     */
    public interface OnItemClickListener {
        void onItemClick(MenuItem menuItem);
    }

    public MenuAdapter(Context context, List<MenuItem> itemList,OnItemClickListener listener) {
        this.itemList = itemList;
        this.context=context;
        this.listener=listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_menu_layout, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.Menu_name_TextView.setText(itemList.get(position).getMenuName());
        holder.Menu_ImageView.setImageResource(itemList.get(position).getImageId());
        // Binding again on every call keeps a recycled row's click tied to the item it now shows.
        holder.bind(itemList.get(position), listener);

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }


    /**
     * Caches the row's views; clickedView is the row's root view, so a tap anywhere on the row
     * counts as a click on its item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout Menu_LLayout;
        TextView Menu_name_TextView, ViewCount_TextView;
        AppCompatImageView Menu_ImageView;
        View clickedView;

        public ViewHolder(View convertView) {
            super(convertView);
            Menu_LLayout = convertView.findViewById(R.id.Menu_LLayout);
            Menu_name_TextView = convertView.findViewById(R.id.Menu_name_TextView);
            Menu_ImageView = convertView.findViewById(R.id.Menu_ImageView);
            clickedView = convertView;

        }

        /**
         * The listener is called without a null check, so it must be non-null when a row is
         * tapped.
         */
        public void bind(final MenuItem item, final OnItemClickListener listener) {

            clickedView.setOnClickListener(view ->
                    listener.onItemClick(item)
            );

        }
    }
}
