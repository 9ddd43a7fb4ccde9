/*
 * Binds recommended book entries to card rows showing author, cleaned introduction, title, serial
 * state, category, length and a cover image loaded through GlideUtils. The adapter keeps the list
 * it is given rather than a copy, so later changes to that list show after the caller notifies the
 * adapter. Taps on a card's outer layout go to the listener set with setOnItemClickListener,
 * together with the holder's position.
 */
package com.galrezo.reader.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldavia.dev.libs.utils.GlideUtils;
import com.galrezo.reader.R;
import com.galrezo.reader.bean.MoreRecommondInfoEntity;
import com.galrezo.reader.ui.view.MyTextView;

import java.util.List;

public class MoreRecommondAdapter extends RecyclerView.Adapter<MoreRecommondAdapter.MyViewHolder> {
    private List<MoreRecommondInfoEntity.DataBean> books;
    private Context context;
    private MyItemClickListener mLister;
    /**
     * books must not be null, since getItemCount reads its size.
     */
    public MoreRecommondAdapter(Context context, List<MoreRecommondInfoEntity.DataBean> books) {
        this.books = books;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_choice__list, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.choice_book_author_tv.setText(books.get(position).getAuthor());
        String introduction = books.get(position).getIntroduction();
        // The "&nbsp;" entities are stripped, and a null introduction is shown as empty text.
        if (introduction != null) {
            introduction = introduction.replaceAll("&nbsp;", "");
        }
        if(introduction == null)
            introduction = "";
        holder.choice_book_introduce_tv.setText(introduction);
        holder.choice_book_title_tv.setText(books.get(position).getBooktitle());
        // Only states 0 and 9 have a label; any other value clears the text a recycled row held.
        switch (books.get(position).getState()) {
            case 0:
                holder.choice_book_tv1.setText(context.getString(R.string.text_lz));
                break;
            case 9:
                holder.choice_book_tv1.setText(context.getString(R.string.text_end));
                break;
            default:
                holder.choice_book_tv1.setText("");
        }
        holder.choice_book_tv2.setText(books.get(position).getTclass());
        // Length is shown in the largest fitting unit using integer division: 123456 gives 12 with
        // the text_wz suffix, 4500 gives 4 with text_qz, and 999 is shown whole with text_word.
        if (books.get(position).getBooklength() >= 10000) {
            holder.choice_book_tv3.setText(books.get(position).getBooklength() / 10000 + context.getString(R.string.text_wz));
        } else if (books.get(position).getBooklength() < 10000 && books.get(position).getBooklength() >= 1000) {
            holder.choice_book_tv3.setText(books.get(position).getBooklength() / 1000 + context.getString(R.string.text_qz));
        } else {
            holder.choice_book_tv3.setText(books.get(position).getBooklength() + context.getString(R.string.text_word));
        }

        // The cover URL is the fixed host followed by the entry's cover path.
        GlideUtils.load("https://res.books.example/" + books.get(position).getCover(),
                R.mipmap.yk_book_image, 0, null , holder.mBookCoverIv);
    }

    @Override
    public int getItemCount() {

        return books.size();
    }

    /**
     * An inner class, so each holder reads the adapter's current listener at tap time, and a
     * listener set after the rows exist still receives taps.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView mBookCoverIv;
        RelativeLayout mRelativeLayout;
        MyTextView choice_book_author_tv;
        MyTextView choice_book_introduce_tv;
        MyTextView choice_book_title_tv;
        MyTextView choice_book_tv1;
        MyTextView choice_book_tv2;
        MyTextView choice_book_tv3;
        public MyViewHolder(View itemView) {
            super(itemView);
            choice_book_tv1 = (MyTextView) itemView.findViewById(R.id.choice_book_tv1);
            choice_book_tv2 = (MyTextView) itemView.findViewById(R.id.choice_book_tv2);
            choice_book_tv3 = (MyTextView) itemView.findViewById(R.id.choice_book_tv3);
            choice_book_introduce_tv = (MyTextView) itemView.findViewById(R.id.choice_book_introduce_tv);
            choice_book_author_tv = (MyTextView) itemView.findViewById(R.id.choice_book_author_tv);
            choice_book_title_tv = (MyTextView) itemView.findViewById(R.id.choice_book_title_tv);
            mBookCoverIv = (ImageView) itemView.findViewById(R.id.iv_book_cover);
            mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_all);
            mRelativeLayout.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            if (mLister != null) {
                // Reports the position that RecyclerView.ViewHolder.getPosition gives at tap time,
                // not the position the row was bound with.
                mLister.onItemClick(v,getPosition());
            }

        }
    }


    /**
     * Replaces any previous listener; passing null stops tap reporting.
     */
    public void setOnItemClickListener(MyItemClickListener lister) {
        this.mLister = lister;
    }

    public interface MyItemClickListener {
        void onItemClick(View v, int position);
    }
}
