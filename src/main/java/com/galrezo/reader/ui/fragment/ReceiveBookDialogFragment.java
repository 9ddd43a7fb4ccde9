/*
 * Shows a dialog with a book's cover and a message that depends on received, built from the
 * arguments newInstance stores. The positive button opens the detail page for the stored book id;
 * the negative one only closes the dialog.
 */
package com.galrezo.reader.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.galrezo.reader.R;
import com.galrezo.reader.ui.activity.BookDetailActivity;
import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.utils.GlideUtils;

/**
 * A limited-free book: just received ("received" true) for its days, or its free days over. The
 * button opens the book's detail page.
 */
public class ReceiveBookDialogFragment extends DialogFragment {

    /**
     * Everything goes into the arguments bundle, which the framework keeps when it recreates the
     * fragment, so onCreateDialog reads it from there.
     */
    public static ReceiveBookDialogFragment newInstance(String bid, String cover, String title, int days, boolean received) {
        ReceiveBookDialogFragment fragment = new ReceiveBookDialogFragment();
        Bundle args = new Bundle();
        args.putString(Constant.INTENT_BOOK_ID, bid);
        args.putString("cover", cover);
        args.putString("title", title);
        args.putInt("days", days);
        args.putBoolean("received", received);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        ImageView cover = new ImageView(getActivity());
        // The cover field is appended to a fixed base URL, and the mipmap image is the
        // placeholder.
        GlideUtils.load("https://res.books.example/" + args.getString("cover"), R.mipmap.yk_book_image, 0, null, cover);
        // The message takes the title and the day count; for example, a title and 7 fill the
        // received text or the over text.
        return new AlertDialog.Builder(getActivity())
                .setView(cover)
                .setMessage(getString(args.getBoolean("received") ? R.string.text_limit_free_received : R.string.text_limit_free_over,
                        args.getString("title"), args.getInt("days")))
                .setPositiveButton(R.string.text_go_look, (d, w) -> startActivity(new Intent(getActivity(), BookDetailActivity.class)
                        .putExtra(Constant.INTENT_BOOK_ID, args.getString(Constant.INTENT_BOOK_ID))))
                .setNegativeButton(R.string.text_close, null)
                .create();
    }
}
