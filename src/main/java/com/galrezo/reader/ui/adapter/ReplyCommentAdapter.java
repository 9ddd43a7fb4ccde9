/*
 * Renders reply comments as styled HTML text, each row showing the user name and the comment body
 * in two font colors. Emoticon markers of the form [em=name] in the body are rewritten into img
 * tags, and an Html.ImageGetter resolves each tag to a PNG inside the face.png asset folder, sized
 * from a dimension resource. The base adapter owns the list passed in, and onBindViewHolder is
 * overridden so it binds its own holder type directly.
 */
package com.galrezo.reader.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrezo.reader.R;
import com.galrezo.reader.bean.ReplayComment;
import com.galrezo.reader.view.recyclerview.adapter.BaseViewHolder;
import com.galrezo.reader.view.recyclerview.adapter.RecyclerArrayAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ReplyCommentAdapter extends RecyclerArrayAdapter<ReplayComment> {

    private Context context;

    /**
     * Passes the list to the base adapter, which serves getItem during binding.
     */
    public ReplyCommentAdapter(Context context, List<ReplayComment> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReplyCommentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_reply_comment_view, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final ReplayComment bean = getItem(position);
        // This cast relies on the holder coming from OnCreateViewHolder above, which builds
        // ReplyCommentViewHolder.
        ReplyCommentViewHolder replyHolder = (ReplyCommentViewHolder) holder;
        // Emoticon images are loaded from the "face.png" asset folder
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                // The img src is the emoticon name, so a marker [em=smile] loads
                // face.png/smile.png from the assets.
                String name = source + ".png";
                try {
                    int size = context.getResources().getDimensionPixelSize(R.dimen.view_comment_face_image_size);
                    InputStream inputStream = context.getResources().getAssets().open("face.png/" + name);
                    drawable = Drawable.createFromStream(inputStream, null);
                    inputStream.close();
                    // Each side is half the dimension plus 10 px; a size of 40 px gives a 30 by 30
                    // drawable.
                    drawable.setBounds(0, 0, size /2 + 10, size / 2 + 10);
                } catch (IOException e) {
                    // When the asset cannot be opened, the stack trace is logged and the getter
                    // returns null for that image.
                    e.printStackTrace();
                }
                return drawable;
            }
        };

        // The name and the body sit in two font tags; [em=12] in the body becomes <img src="12" />
        // before parsing.
        String replyValue = "<font color='#6E96B2'>" + bean.getUsername() + ":</font>" +
                "<font color='#666666'>" + bean.getContents().replace("[em=", "<img src=\"").replace("]", "\" />") + "</font>";
        // With a null tag handler, Html.fromHtml ignores tags it does not know.
        replyHolder.tvReplyComment.setText(Html.fromHtml(replyValue, imageGetter, null));
    }


    protected class ReplyCommentViewHolder extends BaseViewHolder {
        TextView tvReplyComment;

        public ReplyCommentViewHolder(View itemView) {
            super(itemView);
            tvReplyComment = (TextView) itemView.findViewById(R.id.tvReplyComment);
        }
    }
}
