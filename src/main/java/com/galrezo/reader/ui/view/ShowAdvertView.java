/*
 * Inflates the advert layout into a frame and loads the advert image into it. Before the first
 * click, the caller must call setAdvertData and must call setData with the hosting dialog, because
 * the click listener reads both fields.
 */
package com.galrezo.reader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.galrezo.reader.R;
import com.galrezo.reader.bean.AdvertInfo;
import com.galrezo.reader.ui.activity.WebH5Activity;
import com.orhanobut.dialogplus.DialogPlus;
import com.zaldavia.dev.libs.utils.GlideUtils;

/**
 * The activity advert shown in a DialogPlus: a tap on the image opens its link, and either tap
 * closes the dialog.
 */
public class ShowAdvertView extends FrameLayout {
    private AdvertInfo advertInfo;
    private DialogPlus dialog;

    public final com.orhanobut.dialogplus.OnClickListener onClickListener = (dialogPlus, view) -> {
        // The link goes to WebH5Activity under the "url" extra; a null link opens nothing, but the
        // dialog is still dismissed below.
        if (view.getId() == R.id.advert_iv && advertInfo.getLink() != null) {
            getContext().startActivity(new Intent(getContext(), WebH5Activity.class).putExtra("url", advertInfo.getLink()));
        }
        dialog.dismiss();
    };

    public ShowAdvertView(Context context) {
        super(context);
        // The layout is inflated into this frame, so the findViewById in setAdvertData finds
        // advert_iv among this view's children.
        LayoutInflater.from(context).inflate(R.layout.view_show_advert, this);
    }

    public void setAdvertData(AdvertInfo advertInfo) {
        this.advertInfo = advertInfo;
        GlideUtils.load(advertInfo.getImgUrl(), 0, 0, null, findViewById(R.id.advert_iv));
    }

    public void setData(DialogPlus dialog) {
        this.dialog = dialog;
    }
}
