/*
 * Chooses how each row of the vertical content list is drawn. A Footer item gets the footer
 * presenter. Any other item is treated as a ListRow, and the presenter of its adapter decides the
 * row type: keyboard presenters map to LetterListRowPresenter and everything else maps to
 * SongRowPresenter. One instance of each row presenter is shared by all rows of that kind.
 */
package com.jalnetor.app.content;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.RowHeaderPresenter;
import androidx.leanback.widget.RowPresenter;

import com.jalnetor.app.R;
import com.jalnetor.app.bean.Footer;
import com.jalnetor.app.presenter.LetterImagePresenter;
import com.jalnetor.app.presenter.LetterPresenter;
import com.jalnetor.app.presenter.row.LetterListRowPresenter;
import com.jalnetor.app.utils.FontDisplayUtil;

/**
 * description : 纵向列表各行的 Presenter：键盘行、歌曲行（有标题时显示标题）、页脚
 */
public class ContentPresenterSelector extends PresenterSelector {

    private final LetterListRowPresenter mLetterRowPresenter = new LetterListRowPresenter();
    private final ListRowPresenter mSongRowPresenter = new SongRowPresenter();
    private final FooterPresenter mFooterPresenter = new FooterPresenter();

    @Override
    public Presenter getPresenter(Object item) {
        if (item instanceof Footer) {
            return mFooterPresenter;
        }
        // Any item that is not a Footer must be a ListRow, or this cast throws. An adapter built
        // with a single presenter returns that presenter even for a null item, so the row type is
        // found without reading any of the row's items.
        Presenter itemPresenter = ((ListRow) item).getAdapter().getPresenter(null);
        if (itemPresenter instanceof LetterPresenter || itemPresenter instanceof LetterImagePresenter) {
            return mLetterRowPresenter;
        }
        return mSongRowPresenter;
    }

    /**
     * 歌曲行：行展开以显示标题，无标题的行不留标题位置
     */
    static class SongRowPresenter extends ListRowPresenter {

        SongRowPresenter() {
            // The false argument turns off the header's select animation, and
            // setNullItemVisibilityGone hides the header completely when the row has no
            // HeaderItem.
            RowHeaderPresenter headerPresenter = new RowHeaderPresenter(androidx.leanback.R.layout.lb_row_header, false);
            headerPresenter.setNullItemVisibilityGone(true);
            setHeaderPresenter(headerPresenter);
            // Unselected rows keep full brightness because the select dimming is off.
            setSelectEffectEnabled(false);
        }

        @Override
        protected void initializeRowViewHolder(RowPresenter.ViewHolder holder) {
            // After the base setup, the items in the row are spaced 24dp apart horizontally.
            super.initializeRowViewHolder(holder);
            ((ViewHolder) holder).getGridView().setHorizontalSpacing(FontDisplayUtil.dip2px(holder.view.getContext(), 24));
            // Forced to expanded because a collapsed ListRow hides its header.
            setRowViewExpanded(holder, true);
        }
    }

    /**
     * 页脚行
     */
    static class FooterPresenter extends Presenter {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            // Footer carries no data, so the inflated layout is the whole row, and bind and unbind
            // have nothing to do.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_footer, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }
    }
}
