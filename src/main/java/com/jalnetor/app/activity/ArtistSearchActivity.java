/*
 * Searches artists on the server by the text typed on an on-screen letter keyboard. Every key
 * press rewrites the keyword, resets to page 1 and requests that page, and the arrows request
 * neighbouring pages while the keyword stays the same. Unlike ArtistActivity, the server does the
 * paging and also sends the page count that bounds the arrows. While loading, a spinner hides the
 * grid until the answer for the current keyword arrives or the request fails.
 */
package com.jalnetor.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnetor.app.R;
import com.jalnetor.app.adapter.LetterAdapter;
import com.jalnetor.app.adapter.SearchArtistAdapter;
import com.jalnetor.app.base.BaseActivity;
import com.jalnetor.app.bean.SearchListBean;
import com.jalnetor.app.network.RequestManager;


import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 歌手搜索：a letter keyboard builds the initials, and the artists found (of the type in the
 * "key_artist_type" extra; 0 or none means all singers) are shown twelve a page. An empty keyword
 * lists every artist of the type. SearchArtistAdapter opens ArtistActivity for an artist.
 */
public class ArtistSearchActivity extends BaseActivity implements LetterAdapter.OnLetterClickListener {
    /**
     * Together with PAGE_SIZE, this lays out a full page as three rows of four artists.
     */
    private static final int ARTIST_COLUMN = 4;
    private static final int PAGE_SIZE = 12;
    /**
     * The same keys as SongSearchActivity's keyboard, six a row; "TG" deletes one character and
     * "CLEAR" empties the text.
     */
    private static final String[] letters = {
            "A", "B", "C", "D", "E", "F",
            "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X",
            "Y", "Z", "1", "2", "3", "4",
            "5", "6", "7", "8", "9", "0",
            "TG", "CLEAR"
    };

    private TextView search_keywords;
    private RecyclerView search_recycler_view_letter;
    private RecyclerView artist_recycler_view;
    private View search_root_loading;
    private TextView page_text;
    private ImageView prev_page;
    private ImageView next_page;

    private SearchArtistAdapter mAdapter;
    private int artistType;//歌手分类，0为全部歌手
    private int page = 1;
    /**
     * Comes from each answer's getTotalPage(); it is 0 until the first answer arrives, which keeps
     * next_page from moving.
     */
    private int total_page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_search);
        artistType = getIntent().getIntExtra("key_artist_type", 0);
        search_keywords = findViewById(R.id.search_keywords);
        search_recycler_view_letter = findViewById(R.id.search_recycler_view_letter);
        artist_recycler_view = findViewById(R.id.artist_recycler_view);
        search_root_loading = findViewById(R.id.search_root_loading);
        page_text = findViewById(R.id.page_text);
        prev_page = findViewById(R.id.prev_page);
        next_page = findViewById(R.id.next_page);

        prev_page.setOnFocusChangeListener((v, hasFocus) -> prev_page.setImageResource(hasFocus ? R.mipmap.left2 : R.mipmap.left1));
        next_page.setOnFocusChangeListener((v, hasFocus) -> next_page.setImageResource(hasFocus ? R.mipmap.right2 : R.mipmap.right1));
        prev_page.setOnClickListener(v -> {
            if (page > 1) {
                page--;
                loadData();
            }
        });
        next_page.setOnClickListener(v -> {
            if (page < total_page) {
                page++;
                loadData();
            }
        });

        // Six keys a row; the two action keys share the last row.
        GridLayoutManager letterLayout = new GridLayoutManager(this, 6);
        letterLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions 0 to 35 are the 36 letter and digit keys, one span each and six to a
                // row; TG and CLEAR at positions 36 and 37 take three spans each, half a row
                // apiece.
                return position < 36 ? 1 : 3;
            }
        });
        search_recycler_view_letter.setLayoutManager(letterLayout);
        search_recycler_view_letter.setAdapter(new LetterAdapter(this, letters, this));
        // Runs after the first layout, when the keys exist: focus starts on "A".
        search_recycler_view_letter.post(() -> {
            View key = letterLayout.findViewByPosition(0);
            // The key is null if the first layout has not placed it yet, and focus then stays
            // wherever the system put it.
            if (key != null) key.requestFocus();
        });

        mAdapter = new SearchArtistAdapter(this);
        GridLayoutManager artistLayout = new GridLayoutManager(this, ARTIST_COLUMN);
        artistLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The "no artist" row takes the whole width.
                return mAdapter.getItemViewType(position) == mAdapter.TYPE_EMPTY ? ARTIST_COLUMN : 1;
            }
        });
        artist_recycler_view.setLayoutManager(artistLayout);
        artist_recycler_view.setAdapter(mAdapter);

        initTopBar();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showSelectedNum();
    }

    @Override
    public void OnLetterClick(String letter) {
        String text = search_keywords.getText().toString();
        if (letter.equals("TG")) { //退格
            // Backspace on an empty keyword leaves it empty, and "AB" becomes "A".
            text = text.length() > 0 ? text.substring(0, text.length() - 1) : "";
        } else if (letter.equals("CLEAR")) { //清空
            text = "";
        } else {
            text = text + letter;
        }
        search_keywords.setText(text);
        // Every keyword change starts again from the first page, because the old page number may
        // not exist in the new results.
        page = 1;
        loadData();
    }

    /**
     * Asks for the current page of artists matching the keyword; an answer for an older keyword
     * is dropped, so fast typing shows the last keyword's artists.
     */
    private void loadData() {
        // Captured as final so the callback can compare it with the text that is showing when the
        // answer arrives.
        final String keyword = search_keywords.getText().toString();
        search_root_loading.setVisibility(View.VISIBLE);
        artist_recycler_view.setVisibility(View.INVISIBLE);
        RequestManager.getInstance().getSearchArtist(new Callback<SearchListBean>() {
            @Override
            public void onResponse(Call<SearchListBean> call, Response<SearchListBean> response) {
                // Returns without touching any view, leaving the spinner and grid to the request
                // that was sent for the current text.
                if (!keyword.equals(search_keywords.getText().toString())) return;
                SearchListBean body = response.body();
                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                total_page = body.getTotalPage();
                // Shows "page/total", such as "2/5", or "0/0" when nothing matches.
                page_text.setText(total_page > 0 ? page + "/" + total_page : "0/0");
                mAdapter.setData(body.getArtist_recommend());
                mAdapter.notifyDataSetChanged();
                search_root_loading.setVisibility(View.GONE);
                artist_recycler_view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<SearchListBean> call, Throwable t) {
                search_root_loading.setVisibility(View.GONE);
                artist_recycler_view.setVisibility(View.VISIBLE);
                Toast.makeText(ArtistSearchActivity.this, "歌手搜索加载失败", Toast.LENGTH_SHORT).show();
            }
        }, artistType, keyword, page, PAGE_SIZE);
    }

}
