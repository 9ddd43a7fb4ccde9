/*
 * Binds RecommendBook items to cover rows, with an optional sign-in header at position 0 and a
 * multi-select mode for removing books. The selection is a set of adapter positions kept in a
 * SparseBooleanArray. The toggle, clear and select-all methods change that set and call
 * notifyItemChanged, so setData redraws each affected check icon. deleteSelectedItem reads the set
 * to delete the chosen books through one of two database managers, then removes them from the
 * adapter. The header is picked in OnCreateViewHolder because getViewType returns the position
 * itself, and setType and setSignData only store values that the next bind reads.
 */
package com.galrezo.reader.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldavia.dev.libs.utils.AppUtils;
import com.galrezo.reader.R;
import com.galrezo.reader.bean.RecommendBook;
import com.galrezo.reader.bean.SignData;
import com.galrezo.reader.bean.SignInfo;
import com.galrezo.reader.db.BookCaseDBManager;
import com.galrezo.reader.db.ReadRecordDBManager;
import com.galrezo.reader.ui.listener.ClickEvent;
import com.galrezo.reader.view.recyclerview.adapter.BaseViewHolder;
import com.galrezo.reader.view.recyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BookShelfCoverAdapter extends RecyclerArrayAdapter<RecommendBook> {

    /**
     * When empty or null, every cover row hides its selection icons; any other value shows them.
     * Only emptiness is checked, not the value itself.
     */
    private String type;
    /**
     * Keys are the adapter positions of selected rows. Only true is ever stored, since deselecting
     * deletes the key instead.
     */
    private SparseBooleanArray selectedItems;
    /**
     * Gets click(0) when the header's sign-in button is tapped; while null, the tap does nothing.
     */
    private ClickEvent clickEvent;
    private boolean showHeader;
    /**
     * Read by the header bind; while null, the header's views are left as they are.
     */
    private SignData signData;

    /**
     * This form has no header and no click callback.
     */
    public BookShelfCoverAdapter(Context context) {
        super(context);
        selectedItems = new SparseBooleanArray();
        showHeader = false;
    }

    public BookShelfCoverAdapter(Context context, ClickEvent clickEvent, boolean showHeader){
        super(context);
        selectedItems = new SparseBooleanArray();
        this.clickEvent = clickEvent;
        this.showHeader = showHeader;
    }

    public void setSignData(SignData data){
        this.signData = data;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Builds the whole key list on each call, so each check costs time in proportion to the number
     * of selected rows.
     */
    public boolean isSelected(int pos) {
        return getSelectedItems().contains(pos);
    }

    /**
     * Toggles one position, and the false default treats a missing key as unselected. For example,
     * calling this twice with 4 first puts key 4 and then deletes it.
     */
    public void switchSelectedState(int position) {
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        notifyItemChanged(position);
    }

    public void clearSelectedState() {
        // The positions are copied before clearing, because afterwards nothing records which rows
        // need redrawing.
        List<Integer> selectedPositions = getSelectedItems();
        selectedItems.clear();
        for (int pos : selectedPositions) {
            notifyItemChanged(pos);
        }
    }

    /**
     * A type of "0" deletes each book by id through BookCaseDBManager; any other value, null
     * included, goes to ReadRecordDBManager. Every selected book is then removed from the adapter
     * by object.
     */
    public void deleteSelectedItem(String type) {
        // The books are resolved from their positions before any removal, so the shifts caused by
        // remove cannot change which books were chosen.
        List<RecommendBook> selectedBooks = getSelectedItem();
        selectedItems.clear();
        for (RecommendBook book : selectedBooks) {
            if("0".equals(type)){
                BookCaseDBManager.getInstance().delete(book.getId());
            }else {
                ReadRecordDBManager.getInstance().delete(book.getId());
            }
            remove(book);
        }
    }

    /**
     * Each selected position is used directly as an index into mObjects, in the ascending key
     * order that SparseBooleanArray keeps.
     */
    public List<RecommendBook> getSelectedItem() {
        List<Integer> positions = getSelectedItems();
        List<RecommendBook> selectedBooks = new ArrayList<>();
        for (Integer position : positions) {
            selectedBooks.add(mObjects.get(position));
        }
        return selectedBooks;
    }

    public void selectAllItems(){
        // Clearing first rebinds the previously selected rows. Then every position from 0 (1 past
        // the sign-in header) to getItemCount()-1 is marked.
        clearSelectedState();
        for (int i = showHeader ? 1 : 0; i < getItemCount(); i++) {
            selectedItems.put(i, true);
            notifyItemChanged(i);
        }
    }

    /**
     * Keys come out in ascending order, and an empty selection gives an empty list.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(final ViewGroup parent, int viewType) {

        // Only view type 0 can be the header, and only while showHeader is true; otherwise
        // position 0 binds as an ordinary cover.
        if(viewType == 0 && showHeader){
            return new BaseViewHolder<RecommendBook>(parent,R.layout.book_case_sign_view) {
                @Override
                public void setData(RecommendBook item, int position) {
                    // The text shows the day_count value. The button shows the signed-in label
                    // when any entry has status 1 and is_today 1, and the sign-in label otherwise.
                    if(signData != null){
                        holder.setText(R.id.sign_text,"已签到"+signData.getDay_count()+"天，连续签到有更多惊喜哦~");
                        boolean nowSign = false;
                        List<SignInfo> list = signData.getPunch_card_list();
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                // The loop stops at the first matching entry. A null or empty list
                                // leaves nowSign false.
                                if (list.get(i).getStatus() == 1 && list.get(i).getIs_today() == 1) {
                                    nowSign = true;
                                    break;
                                }
                            }
                        }

                        TextView textView = holder.getView(R.id.text_skip);
                        textView.setText(nowSign ? "已签到" : "签到");
                        // The listener is set again on each bind, and clickEvent is checked when
                        // the tap happens.
                        textView.setOnClickListener(v -> {
                            if(clickEvent != null){
                                clickEvent.click(0);
                            }
                        });
                    }
                }
            };
        }

        return new BaseViewHolder<RecommendBook>(parent, R.layout.item_bookshelf_cover_list) {
            @Override
            public void setData(final RecommendBook item, int position) {

                // The check icon and its background both follow type, so they are shown or hidden
                // together.
                if (TextUtils.isEmpty(type)) {
                    holder.setVisible(R.id.select_book_iv,View.GONE);
                    holder.setVisible(R.id.select_bg_iv,View.GONE);
                } else {
                    holder.setVisible(R.id.select_book_iv,View.VISIBLE);
                    holder.setVisible(R.id.select_bg_iv,View.VISIBLE);
                    // The bind position is looked up among the selectedItems keys to choose
                    // between the checked and unchecked icons.
                    if (isSelected(position)) {
                        holder.setImageResource(R.id.select_book_iv,R.mipmap.gx_con);
                    }else{
                        holder.setImageResource(R.id.select_book_iv,R.mipmap.wgx_icon);
                    }
                }
                
                // Only the exact string "1" counts as recommended, and a null value hides the
                // badge.
                if("1".equals(item.getIsRecommend())){
                    holder.setVisible(R.id.recommend_iv,View.VISIBLE);
                }else {
                    holder.setVisible(R.id.recommend_iv,View.GONE);
                }
                
                if(item.isTop()){
                    holder.setVisible(R.id.top_iv,View.VISIBLE);
                }else {
                    holder.setVisible(R.id.top_iv,View.GONE);
                }

                if((item.isFree())){
                    holder.setVisible(R.id.receive_iv,View.VISIBLE);
                    // The badge text is the free-day count followed by the R.string.text_xm
                    // string.
                    holder.setText(R.id.receive_iv,item.getFreeDays() + mContext.getString(R.string.text_xm));
                }else {
                    holder.setVisible(R.id.receive_iv,View.GONE);
                }

                TextView readTagView = holder.getView(R.id.read_tag_tv);
                // Both chapter values must be non-empty. For example, current 12 and total 300
                // format as 12/300 followed by the chapter suffix; if either is empty, the tag is
                // hidden.
                if (!TextUtils.isEmpty(item.getCurrentChapter()) && !TextUtils.isEmpty(item.getTotalChapter())) {
                    readTagView.setVisibility(View.VISIBLE);
                    readTagView.setText(String.format(Locale.CHINA,"%s/%s章",item.getCurrentChapter(),item.getTotalChapter()));
                }else{
                    readTagView.setVisibility(View.GONE);
                }

                // A null title is written as an empty string, so a reused view never keeps an
                // earlier book's title.
                holder.setText(R.id.book_name_tv, item.getBooktitle() == null ? "" : item.getBooktitle());
                // The cover path is appended to a fixed base URL, and R.mipmap.yk_book_image is
                // passed along with it.
                holder.setImageUrl(R.id.cover_iv, "https://res.bookshelf.example/" + item.getCover(), R.mipmap.yk_book_image);
            }
        };
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // The null check skips holders whose layout has no cover_iv view. Glide's clear cancels
        // any pending load on the view before it is reused.
        ImageView imageView = holder.getView(R.id.cover_iv);
        if (imageView != null) {
            Glide.with(AppUtils.getAppContext()).clear(imageView);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // A span lookup is installed only for a GridLayoutManager; other layout managers are left
        // unchanged.
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a header, position 0 (view type 0) spans 3 and every other row spans 1.
                    // Without a header, every row spans 1.
                    if(showHeader){
                        switch (getItemViewType(position)) {
                            case 0:
                                return 3;
                            case 1:
                                return 1;
                            default: return 1;
                        }
                    }else{
                        return 1;
                    }
                }
            });
        }
    }

    // The view type is the position, so position 0 can be told apart as the sign-in header.
    @Override
    public int getViewType(int position) {
        return position;
    }
}
