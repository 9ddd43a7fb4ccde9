/*
 * Drives the left-hand column of ranking categories: each name in the array becomes a row, and the
 * row at the selected position gets a white background and a visible marker while the others get
 * the color_f6f7f9 background with the marker hidden. The selected position lives in the adapter
 * and changes only through setSelectedPosition. Taps on a row's text view are forwarded with the
 * holder position to the item click listener, if one is set.
 */
package com.galrezo.reader.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrezo.reader.R;

public class RankingListLeftAdapter extends RecyclerView.Adapter<RankingListLeftAdapter.MyViewHolder> {

    private String[] rankingNames;
    private Context context;
    private  MyItemClickListener mLister;
    /**
     * Defaults to 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;

    public RankingListLeftAdapter(Context context, String[] rankingNames, MyItemClickListener listener) {
        this.rankingNames = rankingNames;
        this.context = context;
        this.mLister = listener;
    }

    /**
     * Leaves the listener null; clicks are ignored until setOnItemClickListener supplies one.
     */
    public RankingListLeftAdapter(Context context, String[] rankingNames) {
        this.rankingNames=rankingNames;
        this.context = context;
    }

    /**
     * Only stores the index and refreshes no row, so the caller must notify the adapter, for
     * example with notifyDataSetChanged, for the highlight to move.
     */
    public void setSelectedPosition(int position){
        this.selectedPosition = position;
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    @Override
    public RankingListLeftAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rankinglist_left__list,parent,false));
    }

    @Override
    public void onBindViewHolder(RankingListLeftAdapter.MyViewHolder holder, final int position) {

        // Both branches reset the background and the marker so a recycled row loses any stale
        // highlight.
        if(getSelectedPosition() == position){
            holder.ranking_left_tv.setBackgroundResource(R.color.white);
            holder.ranking_color.setVisibility(View.VISIBLE);
        }else{
            holder.ranking_left_tv.setBackgroundResource(R.color.color_f6f7f9);
            holder.ranking_color.setVisibility(View.GONE);
        }
        holder.ranking_left_tv.setText(rankingNames[position]);

    }

    @Override
    public int getItemCount() {
        // rankingNames must be non-null.
        return rankingNames.length;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView ranking_left_tv;
        TextView ranking_color;

        public MyViewHolder(View itemView) {
            super(itemView);

            ranking_color = itemView.findViewById(R.id.ranking_color);
            ranking_left_tv = itemView.findViewById(R.id.ranking_left_tv);

            // Only the text view receives clicks, not the whole item view.
            ranking_left_tv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mLister != null){
                // getPosition returns the holder's current position, which can be -1 while a
                // layout update is pending.
                mLister.onItemClick(v,getPosition());   //设置点击事件
            }
        }
    }

    public void setOnItemClickListener(MyItemClickListener listener){
        this.mLister = listener;
    }

    public  interface  MyItemClickListener{
        void onItemClick(View v, int pos);
    }
}
