/*
 * Shows a list of ReviewDataSet entries. getItemCount gives the row count, and onCreateViewHolder
 * inflates review_list_row and looks up its four views once per holder. onBindViewHolder then
 * copies one review's texts and rating into those views whenever a row comes into view.
 */
package com.cart.foodesoft.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cart.foodesoft.R;
import com.cart.foodesoft.utils.ReviewDataSet;

import java.util.ArrayList;

/**
 * One row per store review: author, date, star rating and comment. A null list shows no rows.
 */
public class ReviewsAdapter extends RecyclerView.Adapter<ReviewsAdapter.ReviewViewHolder> {

    private Context mContext;
    private FragmentManager mFragmentManager;
    /**
     * The caller's list itself, not a copy; edits to it change the rows only after a notify call
     * on this adapter.
     */
    private ArrayList<ReviewDataSet> mReviewList;

    public ReviewsAdapter(Context context, FragmentManager fragmentManager, ArrayList<ReviewDataSet> reviewList) {
        mContext = context;
        mFragmentManager = fragmentManager;
        mReviewList = reviewList;
    }

    @NonNull
    @Override
    public ReviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent lets the row's layout params resolve; false leaves attaching the row to
        // RecyclerView.
        return new ReviewViewHolder(LayoutInflater.from(mContext).inflate(R.layout.review_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReviewViewHolder holder, int position) {
        // RecyclerView passes only positions below getItemCount, so a null list never reaches this
        // line.
        ReviewDataSet review = mReviewList.get(position);
        holder.mAuthor.setText(review.getAuthor());
        holder.mDate.setText(review.getDateAdded());
        holder.mComment.setText(review.getComment());
        // The rating arrives as text; a missing or non-numeric value shows no stars.
        try {
            // A rating text of "4" gives 4.0 stars, and "four" falls to the catch.
            holder.mRating.setRating(Float.parseFloat(review.getRating()));
        } catch (NullPointerException | NumberFormatException e) {
            holder.mRating.setRating(0);
        }
    }

    @Override
    public int getItemCount() {
        // Null gives zero rows, so onBindViewHolder is never called while the list is null.
        return mReviewList != null ? mReviewList.size() : 0;
    }

    static class ReviewViewHolder extends RecyclerView.ViewHolder {
        private TextView mAuthor, mDate, mComment;
        private RatingBar mRating;

        ReviewViewHolder(View itemView) {
            super(itemView);
            // Each id must exist in review_list_row, or the setText and setRating calls in
            // onBindViewHolder meet a null view.
            mAuthor = itemView.findViewById(R.id.tv_review_author);
            mDate = itemView.findViewById(R.id.tv_review_date);
            mComment = itemView.findViewById(R.id.tv_review_comment);
            mRating = itemView.findViewById(R.id.rating_bar_review);
        }
    }
}
