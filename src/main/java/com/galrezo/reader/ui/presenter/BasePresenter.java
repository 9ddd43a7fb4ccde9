package com.galrezo.reader.ui.presenter;

import com.zaldavia.dev.libs.base.entity.BaseEntity;
import com.zaldavia.dev.libs.utils.ToastUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Runs a presenter's requests on the io thread, answers on the main thread, and drops them all
 * in unSubscribe().
 */
public class BasePresenter {
    protected final CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    protected <T> void addSubscribe(Observable<T> observable, Action1<T> onNext, Action1<Throwable> onError) {
        mCompositeSubscription.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError));
    }

    /**
     * Shows the server's reason for a refused request; true when the answer is a success.
     */
    protected boolean checkSuccess(BaseEntity entity) {
        if (entity != null && entity.isSuccess()) {
            return true;
        }
        if (entity != null && entity.getMessage() != null) {
            ToastUtils.showToast(entity.getMessage());
        }
        return false;
    }

    public void unSubscribe() {
        mCompositeSubscription.clear();
    }
}
