/*
 * Feeds a swipe-menu list of reader options grouped under type titles. Each row shows a title, an
 * optional icon and a used mark, and font rows also manage their own download. The caller supplies
 * entries through setMoreOptionEntryList and marks the chosen one with setItemState.
 * onBindViewHolder then derives headers, clickability and font controls from each entry's state.
 * Font rows change entry state themselves: binding promotes a fully present file to downloaded,
 * and a tap on the state label starts a download through MoreOptionActivity.httpDownload whose
 * callbacks rebind the row and finally report a row tap to the listener.
 */
package com.galrezo.reader.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.eventbus.MessageEvent;
import com.zaldavia.dev.libs.utils.FileUtils;
import com.zaldavia.dev.libs.views.DownloadProgressView;
import com.galrezo.reader.R;
import com.galrezo.reader.bean.MoreOption;
import com.galrezo.reader.callback.DownloadHttpResponseCallback;
import com.galrezo.reader.ui.activity.MoreOptionActivity;
import com.galrezo.reader.ui.listener.OnItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MoreOptionRecyclerViewAdapter extends SwipeMenuAdapter<MoreOptionRecyclerViewAdapter.DefaultViewHolder> {

    /**
     * Tag values placed on each row's root view in onBindViewHolder: for the first row, for a
     * later row that opens a new type group, or for a row inside a group.
     */
    public static final int FIRST_STICKY_VIEW = 1;
    public static final int HAS_STICKY_VIEW = 2;
    public static final int NONE_STICKY_VIEW = 3;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Created on the first setMoreOptionEntryList call; until then getItemCount reports 0 and
     * getItem returns null.
     */
    private List<MoreOption> moreOptionEntryList;
    public MoreOptionRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Replaces the entries with a copy of the given items; a null or empty argument keeps the
     * current entries but still refreshes the list.
     */
    public void setMoreOptionEntryList(List<MoreOption> moreOptionEntryList) {
        if(this.moreOptionEntryList == null){
            this.moreOptionEntryList = new ArrayList<>();
        }
        if(moreOptionEntryList != null && moreOptionEntryList.size() > 0) {
            this.moreOptionEntryList.clear();
            this.moreOptionEntryList.addAll(moreOptionEntryList);
        }
        notifyDataSetChanged();
    }
    /**
     * Returns null instead of throwing for any position outside 0 to size minus 1, or before any
     * list is set.
     */
    public MoreOption getItem(int position){
        if(moreOptionEntryList == null || moreOptionEntryList.size() <= position || position < 0)
            return null;
        return moreOptionEntryList.get(position);
    }
    /**
     * Marks the given entry as the one in use within its type group: every entry with the same
     * type title becomes unused, then the one whose name also matches becomes used. For example,
     * with font entries A (used) and B, passing B leaves A unused and B used, while entries of
     * other types are untouched. Returns false only when there are no entries.
     */
    public boolean setItemState(MoreOption optionEntry){
        if(moreOptionEntryList == null || moreOptionEntryList.size() <= 0)
            return false;
        for(int i = 0;i < moreOptionEntryList.size();i++){
            if(TextUtils.equals(optionEntry.getTypeTitle(),moreOptionEntryList.get(i).getTypeTitle())){
                moreOptionEntryList.get(i).setState(MoreOption.MORE_OPTION_STATE_UN_USE);
                if(TextUtils.equals(optionEntry.getName(),moreOptionEntryList.get(i).getName())) {
                    moreOptionEntryList.get(i).setState(MoreOption.MORE_OPTION_STATE_USED);
                }
            }
        }
        notifyDataSetChanged();
        return true;
    }
    @Override
    public int getItemCount() {
        return moreOptionEntryList == null ? 0 : moreOptionEntryList.size();
    }

    @Override
    public View onCreateContentView(ViewGroup viewGroup, int viewType) {
        // RecyclerView的Item的根布局。
        return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_more_option_recycler_view, viewGroup, false);
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        // Each holder keeps the listener that was set when it was created, so set the listener
        // before the list creates its rows.
        DefaultViewHolder viewHolder = new DefaultViewHolder(realContentView);
        viewHolder.mOnItemClickListener = mOnItemClickListener;
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final DefaultViewHolder holder, final int position) {
        final MoreOption moreOptionEntry = moreOptionEntryList.get(position);
        // The content layout carries the position so that DefaultViewHolder.onClick can report it.
        holder.relativeLayout.setTag(position);
        // A header is shown on the first row and wherever the type title changes from the row
        // above; for titles A, A, B the rows get FIRST_STICKY_VIEW, NONE_STICKY_VIEW and
        // HAS_STICKY_VIEW.
        if (position == 0) {
            holder.getTvHeaderView().setVisibility(View.VISIBLE);
            holder.setTvHeaderView(moreOptionEntry.getTypeTitle());
            holder.itemViewLayout.setTag(FIRST_STICKY_VIEW);
        } else {
            // 和上一个item的名字不一样时，显示tag。
            if (!TextUtils.equals(moreOptionEntry.getTypeTitle(), moreOptionEntryList.get(position - 1).getTypeTitle())) {
                holder.getTvHeaderView().setVisibility(View.VISIBLE);
                holder.setTvHeaderView(moreOptionEntry.getTypeTitle());
                holder.itemViewLayout.setTag(HAS_STICKY_VIEW);
            } else {
                holder.getTvHeaderView().setVisibility(View.GONE);
                holder.itemViewLayout.setTag(NONE_STICKY_VIEW);
            }
        }
        holder.setItemViewClickable(moreOptionEntry.getState() == MoreOption.MORE_OPTION_STATE_UN_USE);//只有未使用的选项可点击
        holder.setTvOptionTitle(moreOptionEntry.getName());//设置标题
        holder.setIvIsUsedVisibile(moreOptionEntry.getState() == MoreOption.MORE_OPTION_STATE_USED ? View.VISIBLE : View.GONE); //设置是否使用这个设置
        if(moreOptionEntry.getIconId() != 0)
            holder.setIconBg(moreOptionEntry.getIconId());//设置图标
        // An icon id of 0 means no icon, so the view is hidden and any background left from a
        // recycled holder is not seen.
        holder.setIconVisibile(moreOptionEntry.getIconId() != 0 ? View.VISIBLE : View.GONE);
        // Reset on every bind because holders are recycled; a font row bound earlier would
        // otherwise leave its typeface on this title.
        holder.getTvOptionTitle().setTypeface(Typeface.DEFAULT);
        if(moreOptionEntry.getType() == MoreOption.MORE_OPTION_FONT){ //如果是设置字体
            final String fontPath = FileUtils.createDir(Constant.PATH_FONT) + "/" +moreOptionEntry.getFontName();
            // The font counts as present only when it has a name, its file exists under the font
            // directory and the file is at least the expected size, so a partly written file is
            // not loaded. A present font that is not in use is moved to the downloaded state here,
            // during binding.
            if(!moreOptionEntry.getFontName().equals("") && new File(fontPath).exists() && FileUtils.getFileSize(fontPath) >= moreOptionEntry.getFontSize()){
                //存在
                Typeface typeface = Typeface.createFromFile(fontPath);
                holder. getTvOptionTitle().setTypeface(typeface);
                if(moreOptionEntry.getState() != MoreOption.MORE_OPTION_STATE_USED)
                    moreOptionEntry.setState(MoreOption.MORE_OPTION_STATE_DOWNLOADED);
            }
            // All font controls are hidden first, then the branch for the entry's state shows the
            // ones it needs: the size and download label before download, the progress bar while
            // downloading, the use label once downloaded or unused, and nothing extra when in use.
            holder.setDownloadProgressViewVisible(View.GONE);
            holder.setTvFontSizeVisible(View.GONE);
            holder.setTvFontSize(FileUtils.formatFileSizeToString(moreOptionEntry.getFontSize()));
            if(moreOptionEntry.getState() == MoreOption.MORE_OPTION_STATE_USED){
                holder.setTvFontStateVisible(View.GONE);
            }else if(moreOptionEntry.getState() == MoreOption.MORE_OPTION_STATE_UN_DOWNLOAD){
                holder.setTvFontSizeVisible(View.VISIBLE);
                holder.setTvFontStateVisible(View.VISIBLE);
                holder.setTvFontState(mContext.getResources().getString(R.string.text_more_option_font_download));
            }else if(moreOptionEntry.getState() == MoreOption.MORE_OPTION_STATE_DOWNLOADING){
                holder.setTvFontStateVisible(View.GONE);
                holder.setDownloadProgressViewVisible(View.VISIBLE);
            }else if(moreOptionEntry.getState() == MoreOption.MORE_OPTION_STATE_DOWNLOADED || moreOptionEntry.getState() == MoreOption.MORE_OPTION_STATE_UN_USE) {
                holder.setTvFontStateVisible(View.VISIBLE);
                holder.setTvFontState(mContext.getResources().getString(R.string.text_more_option_font_used));
            }
            // A new listener is set on each bind, replacing the one left from the row this holder
            // showed before.
            holder.getTvFontState().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state moves to downloading before the request starts, so further taps on
                    // the label do nothing until the download ends.
                    if(moreOptionEntry.getState() == MoreOption.MORE_OPTION_STATE_UN_DOWNLOAD){
                        moreOptionEntry.setState(MoreOption.MORE_OPTION_STATE_DOWNLOADING);
                        MoreOptionActivity.httpDownload(moreOptionEntry.getUrl(), fontPath, new DownloadHttpResponseCallback() {
                            @Override
                            public void onStart(int maxProgress) {
                                // The progress bar is reset to 0 out of 100, and rebinding the row
                                // in the downloading state swaps the download label for the
                                // progress bar.
                                moreOptionEntry.setState(MoreOption.MORE_OPTION_STATE_DOWNLOADING);
                                //显示出ProgressView
                                holder.getDownloadProgressView().setProgress(0);
                                holder.getDownloadProgressView().setMaxProgress(100);
                                notifyItemChanged(position);
                            }

                            @Override
                            public void onProgress(int progress, int maxProgress) {
                                //设置进度
                                int percent = (int)(progress * 1.0f/(1.0f*maxProgress) * 100);
                                // Worked example: 512 of 2048 gives (int)(0.25 * 100) = 25.
                                // Drawn only while the holder still shows this row; a scrolled
                                // list may have handed it to another.
                                if (holder.getAdapterPosition() == position)
                                    holder.getDownloadProgressView().setProgressNotInUiThread(percent);
                                if(percent/3 == 0){
                                    EventBus.getDefault().post(
                                            new MessageEvent(Constant.MORE_OPTION_VIEW, position)
                                    );
                                }
                            }

                            @Override
                            public void onFinish() {
                                //改变状态 然后改变显示主题
                                moreOptionEntry.setState(MoreOption.MORE_OPTION_STATE_DOWNLOADED);
                                // Rebinding applies the downloaded font. The simulated row tap is
                                // posted 10 ms later so it follows that rebind, and reports this
                                // row's position whichever row the holder shows by then.
                                notifyItemChanged(position);
                                //以下为模拟点击 开始使用
                                holder.getDownloadProgressView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Checked when the delayed tap runs, since the adapter may
                                        // have no listener at that time.
                                        if (mOnItemClickListener != null) {
                                            mOnItemClickListener.onItemClick(position);
                                        }
                                    }
                                }, 10);
                            }
                        });
                    }else if(moreOptionEntry.getState() == MoreOption.MORE_OPTION_STATE_DOWNLOADED || moreOptionEntry.getState() == MoreOption.MORE_OPTION_STATE_UN_USE){
                        // A downloaded or unused font is applied the same way as a tap on the row,
                        // through the position held in the content layout's tag.
                        holder. onClick(holder.relativeLayout);
                    }
                }
            }); //点击事件
        }else{
            // Non-font rows hide every font control that a recycled holder may still show.
            holder.setTvFontStateVisible(View.GONE);
            holder.setDownloadProgressViewVisible(View.GONE);
            holder.setTvFontSizeVisible(View.GONE);
        }
        // The root view's content description is set to the type title.
        holder.itemViewLayout.setContentDescription(moreOptionEntry.getTypeTitle());
    }

    /**
     * Caches the row's views and turns taps on the content layout into onItemClick calls carrying
     * the position from its tag.
     */
    static class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View itemViewLayout;

        TextView tvHeaderView;
        RelativeLayout relativeLayout;
        TextView tvOptionTitle;
        ImageView ivIsUsed;
        TextView tvFontState;
        TextView tvFontSize;
        DownloadProgressView downloadProgressView;
        View icon;
        OnItemClickListener mOnItemClickListener;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            itemViewLayout = itemView;
            tvHeaderView = (TextView) itemView.findViewById(R.id.tv_header_view);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            tvOptionTitle = (TextView) itemView.findViewById(R.id.tvOptionTitle);
            ivIsUsed = (ImageView) itemView.findViewById(R.id.ivIsUsed);
            tvFontState = (TextView) itemView.findViewById(R.id.tvFontState);
            tvFontSize = (TextView) itemView.findViewById(R.id.tvFontSize);
            downloadProgressView = (DownloadProgressView) itemView.findViewById(R.id.download_pro_view);
            icon = itemView.findViewById(R.id.ivIcon);
            // The icon is held in the pressed state and made unclickable, so it consumes no taps
            // itself.
            icon.setPressed(true);
            icon.setClickable(false);
            // The holder itself handles taps on the content layout; setItemViewClickable turns
            // them off for rows that are not in the unused state.
            relativeLayout.setOnClickListener(this);
        }

        public void setItemViewClickable(boolean clickable){
            // The row's tap listener is on rl_content, so that is the view to switch.
            relativeLayout.setClickable(clickable);
        }
        public TextView getTvHeaderView() {
            return tvHeaderView;
        }
        public void setTvHeaderView(String title) {
            tvHeaderView.setText(title);
        }

        public void setTvOptionTitle(String title) {
            tvOptionTitle.setText(title);
        }

        public TextView getTvOptionTitle() {
            return tvOptionTitle;
        }

        public void setIvIsUsedVisibile(int visibile) {
            ivIsUsed.setVisibility(visibile);
        }
        public void setIconVisibile(int visibile){
            icon.setVisibility(visibile);
        }
        public void setIconBg(int iconBg){
            icon.setBackgroundResource(iconBg);
        }

        public void setTvFontState(String title) {
            tvFontState.setText(title);
        }

        public void setTvFontStateVisible(int visibile) {
            tvFontState.setVisibility(visibile);
        }
        public TextView getTvFontState(){
            return tvFontState;
        }
        public void setTvFontSize(String title) {
            tvFontSize.setText(title);
        }

        public void setTvFontSizeVisible(int visibile) {
            tvFontSize.setVisibility(visibile);
        }

        public void setDownloadProgressViewVisible(int visibile) {
            downloadProgressView.setVisibility(visibile);
        }
        public DownloadProgressView getDownloadProgressView(){
            return downloadProgressView;
        }
        @Override
        public void onClick(View v) {
            // The tag is the position written by onBindViewHolder.
            if(mOnItemClickListener != null){
                mOnItemClickListener.onItemClick((Integer)v.getTag());
            }
        }

    }

}
