package com.jalnetor.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnetor.app.R;
import com.jalnetor.app.adapter.RecordAdapter;
import com.jalnetor.app.base.BaseActivity;
import com.jalnetor.app.bean.model.EXOPlayerEvent;
import com.jalnetor.app.bean.model.Song;
import com.jalnetor.app.utils.DataUtil;
import com.jalnetor.app.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 已点歌曲：the queue stored under the "selectedSong" preference, eight songs per page. Singing a
 * song moves it to the head of the queue, because PlayerActivity takes the queue's first song when
 * the event says selected = true. Adapter positions are relative to the page.
 */
public class SelectedActivity extends BaseActivity implements RecordAdapter.OnRecordClickListener {

    private ImageView prev_page;
    private ImageView next_page;
    private TextView page_text;
    private TextView selected_num;
    private RecyclerView selected_list_recycler_view;

    private RecordAdapter mAdapter;
    private List<Song> mData = new ArrayList<>();
    private int page = 1;//当前页
    private int total_page = 0;//总页数
    /**
     * Row to focus after the next layout pass (after a delete); -1 means none.
     */
    private int mRefreshPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected);
        prev_page = findViewById(R.id.prev_page);
        next_page = findViewById(R.id.next_page);
        page_text = findViewById(R.id.page_text);
        selected_num = findViewById(R.id.selected_num);
        selected_list_recycler_view = findViewById(R.id.selected_list_recycler_view);

        prev_page.setOnFocusChangeListener((v, hasFocus) -> prev_page.setImageResource(hasFocus ? R.mipmap.left2 : R.mipmap.left1));
        next_page.setOnFocusChangeListener((v, hasFocus) -> next_page.setImageResource(hasFocus ? R.mipmap.right2 : R.mipmap.right1));
        prev_page.setOnClickListener(v -> turnPage(-1));
        next_page.setOnClickListener(v -> turnPage(1));
        next_page.requestFocus();

        mAdapter = new RecordAdapter(this, null, this);
        selected_list_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        selected_list_recycler_view.setAdapter(mAdapter);
        // Runs after every layout pass, and clears the pending row only once it has really taken
        // focus.
        selected_list_recycler_view.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // A row can take focus only once it is laid out.
            if (mRefreshPosition >= 0) {
                View view = selected_list_recycler_view.getLayoutManager()
                        .findViewByPosition(Math.min(mRefreshPosition, mAdapter.getItemCount() - 1));
                if (view != null) {
                    view.requestFocus();
                    mRefreshPosition = -1;
                }
            }
        });
        initTopBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // PlayerActivity changes the queue, so it is read again on every resume.
        String json = SharedUtils.getSelectedSong(this, "selectedSong", "");
        mData = json.equals("") ? new ArrayList<>() : DataUtil.jsonToSong(json);
        // Each resume starts again at page 1.
        page = 1;
        showPage();
    }

    /**
     * Shows the current page of mData; a page left empty by a delete steps back one page.
     */
    private void showPage() {
        int total = mData.size();
        // Ceiling division, eight a page: 9 songs give 2 pages.
        total_page = (total + 7) / 8;
        // Deleting the only song of the last page, e.g. 9 down to 8 songs, moves page 2 back to 1.
        // An empty queue stays on page 1.
        if (page > total_page) page = Math.max(total_page, 1);
        selected_num.setText("已点" + total + "首歌曲");
        // A copy, so later changes to mData cannot break the adapter's list.
        mAdapter.setData(total > 0 ? new ArrayList<>(mData.subList((page - 1) * 8, Math.min(page * 8, total))) : null);
        mAdapter.setPage(page);
        mAdapter.notifyDataSetChanged();
        page_text.setText(total > 0 ? page + "/" + total_page : "0/0");
    }

    private void turnPage(int step) {
        if (page + step >= 1 && page + step <= total_page) {
            page += step;
            showPage();
        }
    }

    private void saveQueue() {
        SharedUtils.putSelectedSong(this, "selectedSong", DataUtil.songToJson(mData));
    }

    /**
     * Moves the song to the head of the queue and saves it before PlayerActivity reads the queue.
     */
    @Override
    public void onPlayClick(int position) {
        // Converts the page-relative position to a queue index, then moves that song to the front.
        Song song = mData.remove((page - 1) * 8 + position);
        mData.add(0, song);
        saveQueue();
        EXOPlayerEvent event = new EXOPlayerEvent();
        event.setSonginfo(song);
        event.setPosition(0);
        event.setSelected(true);
        EventBus.getDefault().postSticky(event);
        startActivity(new Intent(this, PlayerActivity.class));
    }

    /**
     * Appends the song to the end of the queue once more, as the add buttons of the other screens
     * do.
     */
    @Override
    public void onSelectedClick(int position) {
        // The same Song object is now in mData twice until the queue is saved and read again.
        Song song = mData.get((page - 1) * 8 + position);
        song.setSelected(true);
        mData.add(song);
        saveQueue();
        showPage();
    }

    @Override
    public void onClearClick(int position) {
        mData.remove((page - 1) * 8 + position);
        saveQueue();
        // Page-relative, so the focus lands on the song that moved up into the deleted row's
        // place.
        mRefreshPosition = position;
        showPage();
    }

}
