/*
 * Renders each store module as its title above a nested list of books. The list is filled by
 * showBooks, which is static and can serve any RecyclerView of recommended books. Each call builds
 * a new book adapter with a click handler that opens BookDetailActivity for the tapped book.
 */
package com.galrezo.reader.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.galrezo.reader.R;
import com.galrezo.reader.bean.ChoiceEntity;
import com.galrezo.reader.bean.MoreRecommondInfoEntity;
import com.galrezo.reader.ui.activity.BookDetailActivity;
import com.galrezo.reader.view.recyclerview.adapter.BaseViewHolder;
import com.galrezo.reader.view.recyclerview.adapter.RecyclerArrayAdapter;
import com.zaldavia.dev.libs.base.Constant;

import java.util.List;

/**
 * A store page's modules: each its title over its books.
 */
public class ChoiceModuleAdapter extends RecyclerArrayAdapter<ChoiceEntity.DataBean> {

    public ChoiceModuleAdapter(Context context, List<ChoiceEntity.DataBean> modules) {
        super(context, modules);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<ChoiceEntity.DataBean>(parent, R.layout.item_choice_module) {
            @Override
            public void setData(ChoiceEntity.DataBean module, int position) {
                setText(R.id.module_title_tv, module.getTitle());
                // Rebinding a recycled row replaces the nested adapter, so the inner list shows
                // this module's books and not a previous one's.
                showBooks(getView(R.id.module_books_rv), module.getBooks());
            }
        };
    }

    /**
     * Lists the books in the list; a tap opens the book's detail page.
     */
    public static void showBooks(RecyclerView list, List<MoreRecommondInfoEntity.DataBean> books) {
        MoreRecommondAdapter adapter = new MoreRecommondAdapter(list.getContext(), books);
        // The handler looks the book up by position at tap time and passes its id as a string
        // under INTENT_BOOK_ID; for example, id 42 becomes "42".
        adapter.setOnItemClickListener((v, position) -> v.getContext().startActivity(new Intent(v.getContext(), BookDetailActivity.class)
                .putExtra(Constant.INTENT_BOOK_ID, String.valueOf(books.get(position).getId()))));
        list.setAdapter(adapter);
    }
}
