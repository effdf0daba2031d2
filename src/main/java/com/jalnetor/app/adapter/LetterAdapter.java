/*
 * Lays out a search keyboard from an array of strings: the exact entries "TG" and "CLEAR" become
 * icon keys, and every other entry becomes a text key showing that string. getItemViewType picks
 * the layout for each position, onCreateViewHolder inflates it, and onBindViewHolder fills it,
 * swaps the focus highlight and forwards clicks. Every click, on text or icon, hands the entry's
 * own string to the listener, so the caller tells keys apart by value.
 */
package com.jalnetor.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnetor.app.R;

public class LetterAdapter extends RecyclerView.Adapter {
    /**
     * Instance constants, not static; onCreateViewHolder and getItemViewType use them to agree on
     * layouts.
     */
    public final int TYPE_LETTER = 0;
    public final int TYPE_IMG = 1;
    private Activity activity;
    /**
     * Array order is display order. Entries must not be null, because each is compared with
     * equals.
     */
    private String[] mData;
    private OnLetterClickListener mListener;

    public LetterAdapter(Activity activity, String[] mData, OnLetterClickListener mListener) {
        this.activity = activity;
        this.mData = mData;
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any value other than TYPE_IMG gets the text layout.
        if (viewType == TYPE_IMG) {
            View view =
                    LayoutInflater.from(activity).inflate(R.layout.item_search_letter_image, parent, false);
            return new ImgHolder(view);
        }
        View view =
                LayoutInflater.from(activity).inflate(R.layout.item_search_letter_text, parent, false);
        return new LetterHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The branch depends on the holder class, which matches the view type because only
        // TYPE_IMG produces an ImgHolder.
        if (holder instanceof LetterHolder) {
            final LetterHolder vh = (LetterHolder) holder;
            vh.mLetterTitle.setText(mData[position]);
            // While focused the key text gets the highlight background, and losing focus sets it
            // back to the colorNull resource.
            vh.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        vh.mLetterTitle.setBackgroundResource(R.drawable.bg_search_letter_item);
                    } else {
                        vh.mLetterTitle.setBackgroundResource(R.color.colorNull);
                    }
                }
            });
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.OnLetterClick(mData[position]);
                }
            });
        } else if (holder instanceof ImgHolder) {
            final ImgHolder vh = (ImgHolder) holder;
            // The unfocused icon is set at bind time. Focus swaps in the second icon and adds the
            // highlight, and losing focus restores both.
            if (mData[position].equals("TG")) {
                vh.mLetterimg.setImageResource(R.mipmap.tgcion);
                vh.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            vh.mLetterimg.setImageResource(R.mipmap.ticon2);
                            vh.mLetterimg.setBackgroundResource(R.drawable.bg_search_letter_item);
                        } else {
                            vh.mLetterimg.setImageResource(R.mipmap.tgcion);
                            vh.mLetterimg.setBackgroundResource(R.color.colorNull);
                        }
                    }
                });
            } else if (mData[position].equals("CLEAR")) {
                // Same focus handling as "TG", with the clear icons.
                vh.mLetterimg.setImageResource(R.mipmap.clear_icon);
                vh.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            vh.mLetterimg.setImageResource(R.mipmap.clear_icon2);
                            vh.mLetterimg.setBackgroundResource(R.drawable.bg_search_letter_item);
                        } else {
                            vh.mLetterimg.setImageResource(R.mipmap.clear_icon);
                            vh.mLetterimg.setBackgroundResource(R.color.colorNull);
                        }
                    }
                });
            }
            // Icon keys report their entry string, "TG" or "CLEAR", the same way text keys do.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.OnLetterClick(mData[position]);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null array and an empty array both count as zero keys.
        if (mData != null && mData.length > 0)
            return mData.length;
        else
            return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // For ["A", "TG", "CLEAR"] this returns TYPE_LETTER, TYPE_IMG, TYPE_IMG in turn. Matching
        // is exact and case-sensitive, so "tg" would be a text key.
        if (mData != null && mData.length > 0) {
            if (mData[position].equals("TG") || mData[position].equals("CLEAR")) {
                return TYPE_IMG;
            } else {
                return TYPE_LETTER;
            }
        } else {
            return TYPE_LETTER;
        }
    }

    public interface OnLetterClickListener {
        /**
         * Receives the raw entry string, for example "A" or "CLEAR".
         */
        void OnLetterClick(String letter);
    }

    class LetterHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.search_item_letter_text)
        TextView mLetterTitle;

        public LetterHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class ImgHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.search_item_letter_img)
        ImageView mLetterimg;

        public ImgHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }
}
