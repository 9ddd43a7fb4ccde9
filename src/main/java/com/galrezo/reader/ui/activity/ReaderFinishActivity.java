/*
 * Tells the reader the book is finished and offers one button that returns to the main screen on
 * its first tab.
 */
package com.galrezo.reader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galrezo.reader.MainActivity;
import com.galrezo.reader.R;
import com.zaldavia.dev.libs.base.activity.BaseActivity;

import butterknife.BindView;

/**
 * The end of a book: says it is finished and leads back to the shelf.
 */
public class ReaderFinishActivity extends BaseActivity {
    @BindView(R.id.tv_back_case)
    TextView tvBackCase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_finish);
    }

    @Override
    public void configViews() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindEvent() {
        tvBackCase.setOnClickListener(v -> {
            // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity forward and
            // closes the activities above it instead of creating a new one. The tab is then set to
            // index 0 on the live instance, if there is one.
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            if (MainActivity.getInstance() != null) {
                MainActivity.getInstance().setCurrentItem(0);
            }
            finish();
        });
    }
}
