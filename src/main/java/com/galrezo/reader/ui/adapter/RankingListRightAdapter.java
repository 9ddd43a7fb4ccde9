/*
 * Fills the right-hand ranking list with book rows from a list held by reference. onBindViewHolder
 * sets title, introduction and author, maps the state to a status text, formats the book length in
 * ten-thousands, thousands or plain units, shows one of three rank views for the top three
 * positions and loads the cover through GlideUtils with rounded corners. getItem and the click
 * listener let a caller act on the tapped book, since the holder forwards taps on the row layout
 * with its current position.
 */
package com.galrezo.reader.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.zaldavia.dev.libs.utils.GlideUtils;
import com.zaldavia.dev.libs.utils.ScreenUtils;
import com.galrezo.reader.R;
import com.galrezo.reader.bean.RankListInfoEntity;

import java.util.List;

public class RankingListRightAdapter extends RecyclerView.Adapter<RankingListRightAdapter.MyViewHolder> {

    /**
     * Held by reference and must be non-null, because getItemCount calls size on it.
     */
    private List<RankListInfoEntity.DataBean> books;
    private Context context;
    private MyItemClickListener mLister;

    public RankingListRightAdapter(Context context, List<RankListInfoEntity.DataBean> books) {
        this.books = books;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rankinglist_right, parent, false));
    }

    /**
     * No bounds check is made; an out-of-range position throws from List.get.
     */
    public RankListInfoEntity.DataBean getItem(int position){
        return books.get(position);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // With an empty list nothing is bound.
        if (books != null && books.size() > 0) {

            holder.rankinglist_right_book_title_tv.setText(books.get(position).getBooktitle());
            holder.rankinglist_right_book_introduce_tv.setText(books.get(position).getIntroduction());
            holder.rankinglist_right_book_author_tv.setText(books.get(position).getAuthor());


            // Only states 0 and 9 set a status text; any other state leaves the text the recycled
            // row last had.
            switch (books.get(position).getState()) {
                case 0:
                    holder.rankinglist_right_book_tv2.setText(context.getString(R.string.text_lz));
                    break;
                case 9:
                    holder.rankinglist_right_book_tv2.setText(context.getString(R.string.text_end));
                    break;
            }
            holder.rankinglist_right_book_tv3.setText(books.get(position).getTclass());

            // Length uses integer division: 25000 becomes 2 plus the text_wz suffix, 3500 becomes
            // 3 plus text_qz, and 800 stays 800 plus text_word.
            if (books.get(position).getBooklength() >= 10000) {
                holder.rankinglist_right_book_tv3.setText((books.get(position).getBooklength() / 10000) + context.getString(R.string.text_wz));
            } else if (books.get(position).getBooklength() < 10000 && books.get(position).getBooklength() >= 1000) {
                holder.rankinglist_right_book_tv3.setText((books.get(position).getBooklength() / 1000) + context.getString(R.string.text_qz));
            } else {
                holder.rankinglist_right_book_tv3.setText(books.get(position).getBooklength() + context.getString(R.string.text_word));
            }

            // Positions 0, 1 and 2 each show exactly one of the three rank views and hide the
            // other two; later positions hide all three so a recycled row keeps no rank view.
            if (position == 0) {
                holder.ranking_choice_rank.setVisibility(View.VISIBLE);
                holder.ranking_choice_rank2.setVisibility(View.GONE);
                holder.ranking_choice_rank3.setVisibility(View.GONE);
            } else if (position == 1) {
                holder.ranking_choice_rank.setVisibility(View.GONE);
                holder.ranking_choice_rank2.setVisibility(View.VISIBLE);
                holder.ranking_choice_rank3.setVisibility(View.GONE);
            } else if (position == 2) {
                holder.ranking_choice_rank.setVisibility(View.GONE);
                holder.ranking_choice_rank2.setVisibility(View.GONE);
                holder.ranking_choice_rank3.setVisibility(View.VISIBLE);
            } else {
                holder.ranking_choice_rank.setVisibility(View.GONE);
                holder.ranking_choice_rank2.setVisibility(View.GONE);
                holder.ranking_choice_rank3.setVisibility(View.GONE);
            }

            // The cover path is appended to a fixed base URL and passed with the mipmap
            // placeholder and 4dp rounded corners converted to pixels.
            GlideUtils.load("https://res.reader.example/" + books.get(position).getCover(), R.mipmap.yk_book_image, 0, new RoundedCorners(ScreenUtils.dpToPxInt(4.0F)), holder.rankinglist_right_cover_iv);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows, and a null list throws here.
        return books.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView rankinglist_right_book_title_tv, rankinglist_right_book_introduce_tv, rankinglist_right_book_author_tv, rankinglist_right_book_tv2, rankinglist_right_book_tv3;
        TextView ranking_choice_rank,ranking_choice_rank2,ranking_choice_rank3;
        RelativeLayout mRelativeLayout;
        ImageView rankinglist_right_cover_iv;

        public MyViewHolder(View itemView) {
            super(itemView);

            rankinglist_right_book_title_tv = itemView.findViewById(R.id.rankinglist_right_book_title_tv);
            rankinglist_right_book_introduce_tv = itemView.findViewById(R.id.rankinglist_right_book_introduce_tv);
            rankinglist_right_book_author_tv = itemView.findViewById(R.id.rankinglist_right_book_author_tv);
            rankinglist_right_book_tv3 = itemView.findViewById(R.id.rankinglist_right_book_tv3);
            rankinglist_right_book_tv2 = itemView.findViewById(R.id.rankinglist_right_book_tv2);
            ranking_choice_rank = itemView.findViewById(R.id.ranking_choice_rank);
            ranking_choice_rank2 = itemView.findViewById(R.id.ranking_choice_rank2);
            ranking_choice_rank3 = itemView.findViewById(R.id.ranking_choice_rank3);
            rankinglist_right_cover_iv = itemView.findViewById(R.id.iv_icon);
            mRelativeLayout = itemView.findViewById(R.id.rl_all);

            // Clicks are taken on the rl_all layout, so that id must exist in the row layout or
            // this call throws.
            mRelativeLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mLister != null) {
                // The forwarded position can be -1 while a layout update is pending, so a listener
                // should check it before passing it to getItem.
                mLister.onItemClick(v, getPosition());
            }
        }

    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mLister = listener;
    }

    public interface MyItemClickListener {
        void onItemClick(View v, int pos);
    }
}
