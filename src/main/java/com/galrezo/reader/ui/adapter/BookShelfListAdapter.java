/*
 * Binds RecommendBook items to list rows that show the cover, title, author, latest chapter title,
 * reading progress and an update dot, with an optional sign-in header at position 0. A
 * SparseBooleanArray of selected positions is shared by the toggle, clear, select-all and delete
 * methods, and each calls notifyItemChanged so setData redraws the check icons. deleteSelectedItem
 * collects the chosen books first, skips the database delete for recommended ones, and then
 * removes each from the adapter. Taps on a row's show_dialog_iv go to the OnViewClickListener from
 * setOnViewClickListener. Taps on the header's button go to the ClickEvent passed to the
 * constructor.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldavia.dev.libs.utils.AppUtils;
import com.zaldavia.dev.libs.utils.FormatUtils;
import com.zaldavia.dev.libs.utils.ScreenUtils;
import com.galrezo.reader.R;
import com.galrezo.reader.bean.RecommendBook;
import com.galrezo.reader.bean.SignData;
import com.galrezo.reader.bean.SignInfo;
import com.galrezo.reader.db.BookCaseDBManager;
import com.galrezo.reader.db.ReadRecordDBManager;
import com.galrezo.reader.ui.listener.ClickEvent;
import com.galrezo.reader.utils.TCAgentUtils;
import com.galrezo.reader.view.recyclerview.adapter.BaseViewHolder;
import com.galrezo.reader.view.recyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BookShelfListAdapter extends RecyclerArrayAdapter<RecommendBook> {

    /**
     * When empty or null, every row hides its check icon; any other value shows it.
     */
    private String type;
    /**
     * Keys are the selected adapter positions. A deselected position is deleted rather than set to
     * false.
     */
    private SparseBooleanArray selectedItems;
    /**
     * Gets taps on a row's show_dialog_iv; while null, those taps are ignored.
     */
    private OnViewClickListener onViewClickListener;
    private ClickEvent clickEvent;
    /**
     * When true, position 0 binds as the sign-in header.
     */
    private boolean showHeader;
    private SignData signData;


    /**
     * With this form, showHeader stays false and clickEvent stays null.
     */
    public BookShelfListAdapter(Context context) {
        super(context);
        selectedItems = new SparseBooleanArray();
    }

    public BookShelfListAdapter(Context context, ClickEvent clickEvent, boolean showHeader) {
        super(context);
        this.showHeader = showHeader;
        selectedItems = new SparseBooleanArray();
        this.clickEvent = clickEvent;
    }

    public void setSignData(SignData data){
        this.signData = data;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelected(int pos) {
        // The full key list is rebuilt on each call and then searched for pos.
        return getSelectedItems().contains(pos);
    }

    /**
     * A missing key reads as false, so the first call on a position selects it and the second call
     * deselects it.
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
        // The old positions are kept before clearing, so that exactly those rows are redrawn as
        // unselected.
        List<Integer> selectedPositions = getSelectedItems();
        selectedItems.clear();
        for (int pos : selectedPositions) {
            notifyItemChanged(pos);
        }
    }

    /**
     * Books whose isRecommend is "1" skip the database delete but are still removed from the list.
     * Other books are deleted through BookCaseDBManager when type is "0", and through
     * ReadRecordDBManager for any other value, null included.
     */
    public void deleteSelectedItem(String type) {
        // The book objects are captured before the first remove, which shifts the positions of
        // later items.
        List<RecommendBook> selectedBooks = getSelectedItem();
        selectedItems.clear();
        for (RecommendBook book : selectedBooks) {
            if (!"1".equals(book.getIsRecommend())) {
                if ("0".equals(type)) {
                    BookCaseDBManager.getInstance().delete(book.getId());
                } else {
                    ReadRecordDBManager.getInstance().delete(book.getId());
                }
            }
            remove(book);
        }
    }

    /**
     * Positions index mObjects directly, in ascending key order, and an empty selection returns an
     * empty list.
     */
    public List<RecommendBook> getSelectedItem() {
        List<Integer> positions = getSelectedItems();
        List<RecommendBook> selectedBooks = new ArrayList<>();
        for (Integer position : positions) {
            selectedBooks.add(mObjects.get(position));
        }
        return selectedBooks;
    }

    public void selectAllItems() {
        // The old selection is cleared and rebound first. Then every position from 0 (1 past the
        // sign-in header) to getItemCount()-1 is marked.
        clearSelectedState();
        for (int i = showHeader ? 1 : 0; i < getItemCount(); i++) {
            selectedItems.put(i, true);
            notifyItemChanged(i);
        }
    }

    public List<Integer> getSelectedItems() {
        // The list is sized to the number of selected keys, which are read in their ascending
        // order.
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    /**
     * Any earlier listener is replaced. Because the listener is read on each tap, it can be set
     * after rows are bound.
     */
    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(final ViewGroup parent, int viewType) {

        // The header layout is used only when the view type is 0 and showHeader is on.
        if (viewType == 0 && showHeader) {
            return new BaseViewHolder<RecommendBook>(parent, R.layout.book_case_sign_view) {
                @Override
                public void setData(RecommendBook item, int position) {
                    if (signData != null) {
                        // The text embeds day_count. The button shows the signed-in label if any
                        // punch-card entry has status 1 and is_today 1.
                        holder.setText(R.id.sign_text, "已签到" + signData.getDay_count() + "天，连续签到有更多惊喜哦~");
                        boolean nowSign = false;
                        List<SignInfo> list = signData.getPunch_card_list();
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                // The search stops at the first match. A null or empty list leaves
                                // the button showing the sign-in label.
                                if (list.get(i).getStatus() == 1 && list.get(i).getIs_today() == 1) {
                                    nowSign = true;
                                    break;
                                }
                            }
                        }

                        TextView textView = holder.getView(R.id.text_skip);
                        textView.setText(nowSign ? "已签到" : "签到");
                        // clickEvent is checked when the tap happens, so a null callback makes the
                        // tap do nothing.
                        textView.setOnClickListener(v -> {
                            if (clickEvent != null) {
                                clickEvent.click(0);
                            }
                        });
                    }
                }
            };
        }

        return new BaseViewHolder<RecommendBook>(parent, R.layout.item_bookshelf_list_list) {
            @Override
            public void setData(final RecommendBook item, int position) {
                // Each branch below sets both states of its view, so a reused row never keeps the
                // previous book's badges or icons.
                super.setData(item, position);

                // Only the check icon follows type in this layout, and there is no separate
                // background view to toggle.
                if (TextUtils.isEmpty(type)) {
                    holder.setVisible(R.id.select_book_iv, View.GONE);
                } else {
                    holder.setVisible(R.id.select_book_iv, View.VISIBLE);
                    if (isSelected(position)) {
                        holder.setImageResource(R.id.select_book_iv, R.mipmap.gx_con);
                    } else {
                        // The unselected icon here is R.mipmap.wxz_zh_icon rather than the one the
                        // cover adapter uses.
                        holder.setImageResource(R.id.select_book_iv, R.mipmap.wxz_zh_icon);
                    }
                }


                // The recommend badge shows only for the exact string "1".
                if ("1".equals(item.getIsRecommend())) {
                    holder.setVisible(R.id.recommend_iv, View.VISIBLE);
                } else {
                    holder.setVisible(R.id.recommend_iv, View.GONE);
                }

                if (item.isTop()) {
                    holder.setVisible(R.id.top_iv, View.VISIBLE);
                } else {
                    holder.setVisible(R.id.top_iv, View.GONE);
                }

                if ((item.isFree())) {
                    holder.setVisible(R.id.receive_iv, View.VISIBLE);
                    // The badge shows the free-day count followed by a fixed days-free suffix.
                    holder.setText(R.id.receive_iv, item.getFreeDays() + "天限免");
                } else {
                    holder.setVisible(R.id.receive_iv, View.GONE);
                }

                TextView readTextView = holder.getView(R.id.read_tag_tv);
                // For current 12 and total 300, the text shows read 12/300 chapters. If either
                // value is empty, R.string.text_unread is shown instead, and the view stays
                // visible in both cases.
                if (!TextUtils.isEmpty(item.getCurrentChapter()) && !TextUtils.isEmpty(item.getTotalChapter())) {
                    readTextView.setText(String.format(Locale.CHINA, "已读%s/%s章", item.getCurrentChapter(), item.getTotalChapter()));
                } else {
                    readTextView.setText(R.string.text_unread);
                }

                // If either timestamp is empty, the update dot is hidden and the chapter title
                // gets a 12dp left margin and a 5dp top margin.
                if(TextUtils.isEmpty(item.getLastUpdate()) || TextUtils.isEmpty(item.getTouchTime())){
                    holder.setVisible(R.id.update_point_iv,View.GONE);
                    TextView chapterView = holder.getView(R.id.book_chapter_tv);
                    // The cast requires book_chapter_tv to sit in a RelativeLayout, or it throws
                    // ClassCastException.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chapterView.getLayoutParams();
                    params.setMargins(ScreenUtils.dpToPxInt(12), ScreenUtils.dpToPxInt(5), 0, 0);
                    chapterView.setLayoutParams(params);
                }else{
                    // Long.parseLong throws NumberFormatException unless the touch time is a plain
                    // number. A later update time shows the dot and keeps the 12dp indent,
                    // otherwise the dot is hidden and the indent is 0.
                    if (FormatUtils.getDate(item.getLastUpdate()) > Long.parseLong(item.getTouchTime())) {
                        holder.setVisible(R.id.update_point_iv,View.VISIBLE);
                        TextView chapterView = holder.getView(R.id.book_chapter_tv);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chapterView.getLayoutParams();
                        params.setMargins(ScreenUtils.dpToPxInt(12), ScreenUtils.dpToPxInt(5), 0, 0);
                        chapterView.setLayoutParams(params);
                    }else{
                        holder.setVisible(R.id.update_point_iv,View.GONE);
                        TextView chapterView = holder.getView(R.id.book_chapter_tv);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chapterView.getLayoutParams();
                        params.setMargins(0, ScreenUtils.dpToPxInt(5), 0, 0);
                        chapterView.setLayoutParams(params);
                    }
                }


                // Null title, chapter title and author are each written as empty strings, so
                // recycled rows are overwritten.
                holder.setText(R.id.book_name_tv, item.getBooktitle() == null ? "" : item.getBooktitle());
                holder.setText(R.id.book_chapter_tv, item.getLastUpdateTitle() == null ? "" : item.getLastUpdateTitle());
                holder.setText(R.id.user_name_tv, item.getAuthor() == null ? "" : item.getAuthor());
                // The cover path is appended to a fixed base URL, and R.mipmap.yk_book_image is
                // passed along with it.
                holder.setImageUrl(R.id.list_iv, "https://res.bookshelf.example/" + item.getCover(), R.mipmap.yk_book_image);

                // A new listener is attached on each bind and captures that bind's item and
                // position.
                holder.getView(R.id.show_dialog_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("1".equals(item.getIsRecommend())) {
                            // The event label uses the position counted from 1, so a recommended
                            // book at position 2 is logged as number 3.
                            TCAgentUtils.onEvent(mContext, "我的书架", "我的书架推荐书" + (position + 1));
                        }
                        // The bind-time position is passed on, and nothing is sent while no
                        // listener is set.
                        if (onViewClickListener != null) {
                            onViewClickListener.onViewClick(v, position);
                        }
                    }
                });
            }
        };
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // The null check skips holders whose layout has no list_iv. Clearing through Glide cancels
        // any pending load before the view is reused.
        ImageView imageView = holder.getView(R.id.list_iv);
        if (imageView != null) {
            Glide.with(AppUtils.getAppContext()).clear(imageView);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The lookup is installed only when the RecyclerView uses a GridLayoutManager.
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // This lookup does not check showHeader: view type 0, which is position 0,
                    // spans 3 whenever it runs, and every other position spans 1.
                    switch (getItemViewType(position)) {
                        case 0:
                            return 3;
                        case 1:
                            return 1;
                        default:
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

    /**
     * Callback for taps on a row's show_dialog_iv. The view is the tapped one, and the position is
     * the one captured when the row was bound.
     */
    public interface OnViewClickListener {
        void onViewClick(View view, int position);
    }
}
