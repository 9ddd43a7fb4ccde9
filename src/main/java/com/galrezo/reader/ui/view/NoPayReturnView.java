/*
 * A popup content view that inflates view_no_pay into itself. Its public click listener is meant
 * to be given to a DialogPlus. Tapping close or cancel only dismisses the dialog. Tapping confirm
 * dismisses it and then opens WebH5Activity on a fixed lottery page with the navigation bar
 * hidden.
 */
package com.galrezo.reader.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;

import com.zaldavia.dev.libs.base.view.BaseFrameLayout;
import com.orhanobut.dialogplus.DialogPlus;
import com.galrezo.reader.R;
import com.galrezo.reader.ui.activity.WebH5Activity;

public class NoPayReturnView extends BaseFrameLayout {

    private Context mContext;
    private DialogPlus dialog;

    public NoPayReturnView(Context context) {
        super(context);
        init(context);
    }

    @SuppressLint("DefaultLocale")
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_no_pay, this);
    }

    public void setDialog(DialogPlus dialog) {
        this.dialog = dialog;
    }

    /**
     * The listener works on the dialog passed to it, not on the stored field. Ids other than
     * close, tv_cancel and tv_confirm fall to the default branch and do nothing.
     */
    public com.orhanobut.dialogplus.OnClickListener onClickListener = (dialog1, view) -> {
        switch (view.getId()) {
            case R.id.close:
            case R.id.tv_cancel:
                dialog1.dismiss();
                break;
            // The dialog is closed before the page is launched, so the popup is not left behind
            // the new activity.
            case R.id.tv_confirm:
                dialog1.dismiss();

                Intent intent = new Intent(mContext, WebH5Activity.class);
                intent.putExtra("url", "http://operate.novel-service.example/reader/lottery");
                intent.putExtra("showNavigationBar", false);
                mContext.startActivity(intent);

                break;
            default:
                break;
        }
    };

}
