/*
 * RecyclerView adapter that shows Gamemodel rows with a Glide-loaded icon, a name and point text.
 * It hands the tapped row's URL to a RecycleviewClickLisetenerview. The adapter keeps the list it
 * is given, so changes to that list show after the caller notifies the adapter.
 */
package com.talvevex.cartide.flipcarto.Model_Flip;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvevex.cartide.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class GameAdepter extends RecyclerView.Adapter<GameAdepter.MyViewHolder> {

    public Activity activity;
    /**
     * The constructor replaces this default with the caller's list, not a copy.
     */
    public ArrayList<Gamemodel> models = new ArrayList<>();
    public RecycleviewClickLisetenerview listener;

    public GameAdepter(Activity activity, ArrayList<Gamemodel> models, RecycleviewClickLisetenerview lisetenerview) {
        this.listener = lisetenerview;
        this.activity = activity;
        this.models = models;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rl_explore_app_single_main;
        public TextView iv_ads_title, iv_ads_description;
        public ImageView iv_ads_icon;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_ads_title = itemView.findViewById(R.id.iv_ads_title);
            iv_ads_description = itemView.findViewById(R.id.iv_ads_description);
            iv_ads_icon = itemView.findViewById(R.id.iv_ads_icon);
            rl_explore_app_single_main = itemView.findViewById(R.id.rl_explore_app_single_main);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull GameAdepter.MyViewHolder holder, int position) {
        final Gamemodel model = models.get(position);
        Glide.with(activity).load(model.getImage()).into(holder.iv_ads_icon);

        // A null name clears both texts, because a recycled holder would otherwise keep the
        // previous row's text.
        if (model.getName() != null) {
            holder.iv_ads_title.setText(model.getName());
            holder.iv_ads_description.setText(model.getPoint());
        } else {
            holder.iv_ads_title.setText("");
            holder.iv_ads_description.setText("");
        }

        // The listener is set on every bind and captures this position's model, so a tap reports
        // the URL of the item currently shown.
        holder.rl_explore_app_single_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onitem(model.getUrl());
            }
        });

    }

    @NonNull
    @Override
    public GameAdepter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with parent and false gives correct layout params while leaving it to
        // RecyclerView to attach the view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game, parent, false);
        return new GameAdepter.MyViewHolder(view);
    }

    /**
     * Receives the URL of the tapped item.
     */
    public interface RecycleviewClickLisetenerview {
        void onitem(String url);
    }
}
