/*
 * Binds each book comment into item_book_comment through CommentHolder. The holder fills the user,
 * contents and time, toggles the digest and author marks, and gives the nested reply list a fresh
 * ReplyCommentAdapter. The author mark compares the book detail's author with the comment's
 * username. That detail can be replaced by setBookDetail after the list is shown, and that call
 * rebinds every row so the marks follow.
 */
package com.galrezo.reader.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galrezo.reader.R;
import com.galrezo.reader.bean.BookCommentEntity;
import com.galrezo.reader.bean.BookDetail;
import com.galrezo.reader.bean.ReplayComment;
import com.galrezo.reader.view.recyclerview.adapter.BaseViewHolder;
import com.galrezo.reader.view.recyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A book's comments: who wrote it, when, the digest mark, the author's mark (written under the
 * book's author's name), and its replies under it.
 */
public class BookCommentAdapter extends RecyclerArrayAdapter<BookCommentEntity.DataBean> {
    /**
     * May be null until setBookDetail supplies it; until then no comment is marked as the
     * author's.
     */
    private BookDetail bookDetail;

    public BookCommentAdapter(Context context, List<BookCommentEntity.DataBean> list, String bookId, BookDetail bookDetail) {
        super(context, list);
        this.bookDetail = bookDetail;
    }

    public void setBookDetail(BookDetail bookDetail) {
        this.bookDetail = bookDetail;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentHolder(parent);
    }

    class CommentHolder extends BaseViewHolder<BookCommentEntity.DataBean> {
        CommentHolder(ViewGroup parent) {
            super(parent, R.layout.item_book_comment);
            RecyclerView replies = getView(R.id.comment_reply_rv);
            // Set once per holder, since the holder and its reply list are reused for other
            // comments while the layout manager stays.
            replies.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        }

        @Override
        public void setData(BookCommentEntity.DataBean comment, int position) {
            setText(R.id.comment_user_tv, comment.getUsername());
            setText(R.id.comment_contents_tv, comment.getContents());
            setText(R.id.comment_time_tv, comment.getAddtime());
            setVisible(R.id.comment_digest_tv, comment.isDigest() ? View.VISIBLE : View.GONE);
            // A missing detail or book leaves the mark hidden; equals is exact and case-sensitive,
            // so names differing only in case do not match.
            boolean byAuthor = bookDetail != null && bookDetail.getBook() != null
                    && bookDetail.getBook().getAuthor().equals(comment.getUsername());
            setVisible(R.id.comment_author_tv, byAuthor ? View.VISIBLE : View.GONE);
            // A null reply list is treated as empty, which hides the reply view.
            List<ReplayComment> replies = comment.getReplies() == null ? new ArrayList<>() : comment.getReplies();
            RecyclerView repliesRv = getView(R.id.comment_reply_rv);
            repliesRv.setVisibility(replies.isEmpty() ? View.GONE : View.VISIBLE);
            repliesRv.setAdapter(new ReplyCommentAdapter(mContext, replies));
        }
    }
}
