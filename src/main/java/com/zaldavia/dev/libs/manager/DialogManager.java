/*
 * Builds Android dialogs for the app: an animated loading dialog and several confirm/cancel
 * dialogs made from shared layouts or from a caller's own view. One instance is created lazily by
 * a holder class, and since it has no fields, calls share no state. Each method builds a new
 * Dialog and returns it without showing it, so the caller must call show(). Button handlers
 * dismiss the dialog first and then notify the listener; with a null listener they only dismiss.
 */
package com.zaldavia.dev.libs.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gong.libs.R;
import com.zaldavia.dev.libs.listener.OnDialogButtonClickListener;
import com.zaldavia.dev.libs.utils.FrameAnimation;

public class DialogManager {
    /**
     * Private, so the holder below is the only place an instance is created.
     */
    private DialogManager() {}

    public static DialogManager getInstance() {
        return DialogManagerHolder.instance;
    }

    /**
     * The JVM initializes this holder on the first getInstance call, and class initialization is
     * thread-safe, so no explicit locking is needed.
     */
    private static class DialogManagerHolder {
        private static final DialogManager instance = new DialogManager();
    }

    /**
     * Inflated with a null parent, so the root's layout params are ignored and the dialog sizes
     * the view. The animation takes its frame ids from getRes.
     */
    public Dialog createLoadingDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        ImageView imageView = view.findViewById(R.id.loading_iv);
        final FrameAnimation frameAnimation = new FrameAnimation(imageView, getRes(context), 30, true);

        final Dialog dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        // Cancelling also triggers dismissal, so whether the dialog closes by back press or by
        // dismiss(), the frame animation is always released.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                frameAnimation.release();
            }
        });
        return dialog;
    }

    /**
     * Reads each entry of the loading_images array; an entry that is not a resource gives -1. For
     * example, an array of 12 drawables yields an int[12]. recycle() returns the pooled TypedArray
     * and must come after the last read.
     */
    private int[] getRes(Context context) {
        TypedArray typedArray = context.getResources().obtainTypedArray(R.array.loading_images);
        int length = typedArray.length();
        int[] res = new int[length];
        for (int i = 0; i < length; i++) {
            res[i] = typedArray.getResourceId(i, -1);
        }
        typedArray.recycle();
        return res;
    }

    /**
     * Texts come from resource ids, so getString throws if an id does not resolve.
     */
    public Dialog initDialog(Context context, int title_id, int confirm_id, int cancel_id, OnDialogButtonClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_view, null);
        final Dialog dialog = new Dialog(context, R.style.dialog_view);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        TextView title = view.findViewById(R.id.tvTitle);
        title.setText(context.getString(title_id));
        TextView cancel = view.findViewById(R.id.tvCancel);
        cancel.setText(context.getString(cancel_id));
        // Dismisses before calling the listener, so the dialog is already closing when the
        // callback runs.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onDialogCancelClick();
                }
            }
        });
        TextView confirm = view.findViewById(R.id.tvConfirm);
        confirm.setText(context.getString(confirm_id));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onDialogConfirmClick();
                }
            }
        });
        return dialog;
    }

    public Dialog initDialog(Context context, int title_id, SpannableString content, int confirm_id,
                             int cancel_id, OnDialogButtonClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_view2, null);
        final Dialog dialog = new Dialog(context, R.style.dialog_view);
        dialog.setContentView(view);
        // Not cancelable, so back press and outside taps do nothing; only the two buttons close
        // it.
        dialog.setCancelable(false);
        TextView title = view.findViewById(R.id.tvTitle);
        title.setText(context.getString(title_id));
        TextView contents = view.findViewById(R.id.tvContent);
        contents.setVisibility(View.VISIBLE);
        // LinkMovementMethod makes clickable spans in the content respond to taps. The transparent
        // highlight stops a colored box from appearing over a tapped span.
        contents.setMovementMethod(LinkMovementMethod.getInstance());
        contents.setHighlightColor(Color.TRANSPARENT);
        contents.setText(content);
        TextView cancel = view.findViewById(R.id.tvCancel);
        cancel.setText(context.getString(cancel_id));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onDialogCancelClick();
                }
            }
        });
        TextView confirm = view.findViewById(R.id.tvConfirm);
        confirm.setText(context.getString(confirm_id));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onDialogConfirmClick();
                }
            }
        });
        return dialog;
    }

    /**
     * Button texts are never set here, so they show whatever the layout defines.
     */
    public Dialog initDialog(Context context, String title, OnDialogButtonClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_view, null);
        final Dialog dialog = new Dialog(context, R.style.dialog_view);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        TextView cancel = view.findViewById(R.id.tvCancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onDialogCancelClick();
                }
            }
        });
        TextView confirm = view.findViewById(R.id.tvConfirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onDialogConfirmClick();
                }
            }
        });
        return dialog;
    }

    public Dialog initDialog(Context context, String title, String content, OnDialogButtonClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_view, null);
        final Dialog dialog = new Dialog(context, R.style.dialog_view);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        TextView contents = view.findViewById(R.id.tvContent);
        // The content view is made visible explicitly; the variant above that takes resource ids
        // leaves its visibility as the layout sets it.
        contents.setVisibility(View.VISIBLE);
        contents.setText(content);
        TextView cancel = view.findViewById(R.id.tvCancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onDialogCancelClick();
                }
            }
        });
        TextView confirm = view.findViewById(R.id.tvConfirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onDialogConfirmClick();
                }
            }
        });
        return dialog;
    }

    /**
     * The caller's view must not already have a parent, or setContentView throws. Buttons are
     * looked up by the shared tvCancel and tvConfirm ids and wired only if found, so a view
     * without them gets no handlers.
     */
    public Dialog initDialog(Context context, View view, OnDialogButtonClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.dialog_view);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        View cancel = view.findViewById(R.id.tvCancel);
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onDialogCancelClick();
                    }
                }
            });
        }
        View confirm = view.findViewById(R.id.tvConfirm);
        if (confirm != null) {
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onDialogConfirmClick();
                    }
                }
            });
        }
        return dialog;
    }

    /**
     * Wires no buttons, so closing the dialog is left to the caller's own view logic or to back
     * and outside taps, since it is cancelable.
     */
    public Dialog initDialog(Context context, View view) {
        final Dialog dialog = new Dialog(context, R.style.dialog_view);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        return dialog;
    }
}
