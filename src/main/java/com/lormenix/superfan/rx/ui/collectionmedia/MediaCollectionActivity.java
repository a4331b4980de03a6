/*
 * Shows the media of one collection whose id and title arrive as intent extras. On init it sets
 * the title, wires the list adapter and asks RxMediaCollectionPresenter for the media; the answer
 * comes back through showMedia into the adapter. The presenter is attached before loading and
 * detached in onDestroy, which cancels any request still running.
 */
package com.lormenix.superfan.rx.ui.collectionmedia;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lormenix.superfan.GlobalClass;
import com.lormenix.superfan.R;
import com.lormenix.superfan.common.utils.ToastUtil;
import com.lormenix.superfan.rx.data.model.media.MediaModel;
import com.lormenix.superfan.view.activities.BaseActivity;
import com.lormenix.superfan.view.adapters.collection.MediaCollectionAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.List;

/**
 * The media of one collection: its title, then a row for each media.
 */
@EActivity(R.layout.activity_media_collection)
public class MediaCollectionActivity extends BaseActivity implements MediaCollectionMvpView {

    @Extra
    String extraTitle;

    @Extra
    int collectionId;

    @App
    GlobalClass app;

    @ViewById(R.id.title)
    protected TextView title;

    @ViewById(R.id.recyclerView)
    protected RecyclerView recyclerView;

    private MediaCollectionAdapter adapter;
    private RxMediaCollectionPresenter presenter;

    @AfterViews
    void init() {
        title.setText(extraTitle);
        adapter = new MediaCollectionAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Plain query params without a user id, unlike the signed-in presenters.
        presenter = new RxMediaCollectionPresenter(app.getQueryParams());
        // Attach first, because request sends nothing while no view is attached.
        presenter.attachView(this);
        presenter.loadMedia(collectionId);
    }

    @Override
    public void showMedia(List<MediaModel> medias) {
        adapter.updateAdapter(medias);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void networkError(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the running request so no answer reaches a destroyed screen.
        presenter.detachView();
    }
}
