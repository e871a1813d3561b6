/*
 * Shows tracked products as cards with a name, current and desired prices formatted for the
 * product's region, and an image loaded by Glide. Each card's four buttons push the bound product
 * into one of four subjects. Callers reach these through the Observable getters and must subscribe
 * before the user clicks. The adapter holds the caller's list by reference, so getItemCount and
 * binding reflect that list as it is whenever the RecyclerView asks.
 */
package com.dallatia.pricetracker.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.pricetracker.R;
import com.dallatia.pricetracker.model.Product;
import com.dallatia.pricetracker.util.Utils;
import com.bumptech.glide.Glide;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class ProductRecyclerViewAdapter extends RecyclerView.Adapter<ProductRecyclerViewAdapter.ViewHolder> {

    private final List<Product> mProductList;
    /**
     * One subject per action; a PublishSubject emits only to observers already subscribed, so a
     * click with no subscriber is dropped.
     */
    private PublishSubject<Product> mProductViewSubject = PublishSubject.create();
    private PublishSubject<Product> mProductEditSubject = PublishSubject.create();
    private PublishSubject<Product> mProductViewChartSubject = PublishSubject.create();
    private PublishSubject<Product> mProductDeleteSubject = PublishSubject.create();

    public ProductRecyclerViewAdapter(List<Product> productList) {
        mProductList = productList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Listeners are set again on every bind, replacing those from a holder's earlier position,
        // so a recycled card reports the product it now shows.
        final Product product = mProductList.get(position);
        holder.mItem = product;
        holder.mNameView.setText(product.getName());
        holder.mCurrentPriceView.setText(Utils.formatPrice(product.getCurrentPrice(), product.getRegion()));
        holder.mDesiredPriceView.setText(Utils.formatPrice(product.getDesiredPrice(), product.getRegion()));

        // A new Glide request into the same ImageView replaces the one a recycled card still had
        // pending.
        Glide.with(holder.mView)
                .load(product.getImageUrl())
                .into(holder.mImageView);

        holder.mViewButton.setOnClickListener(v -> mProductViewSubject.onNext(product));

        holder.mEditButton.setOnClickListener(v -> mProductEditSubject.onNext(product));

        holder.mChartButton.setOnClickListener(v -> mProductViewChartSubject.onNext(product));

        holder.mDeleteButton.setOnClickListener(v -> mProductDeleteSubject.onNext(product));
    }

    @Override
    public int getItemCount() {
        return mProductList.size();
    }

    /**
     * Looks up the card's child views once at creation, so binding does not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final ImageView mImageView;
        final TextView mNameView;
        final TextView mCurrentPriceView;
        final TextView mDesiredPriceView;
        final Button mViewButton;
        final Button mEditButton;
        final ImageButton mChartButton;
        final ImageButton mDeleteButton;
        Product mItem;

        ViewHolder(View view) {
            super(view);
            mView = view;
            mImageView = view.findViewById(R.id.image_view);
            mNameView = view.findViewById(R.id.name);
            mCurrentPriceView = view.findViewById(R.id.current_price);
            mDesiredPriceView = view.findViewById(R.id.desired_price);
            mViewButton = view.findViewById(R.id.view_button);
            mEditButton = view.findViewById(R.id.edit_button);
            mChartButton = view.findViewById(R.id.show_chart_button);
            mDeleteButton = view.findViewById(R.id.delete_button);
        }
    }

    /**
     * The getters return the subjects typed as Observable, so callers can subscribe but not emit.
     */
    public Observable<Product> productViewObservable() {
        return mProductViewSubject;
    }

    public Observable<Product> productEditObservable() {
        return mProductEditSubject;
    }

    public Observable<Product> productViewChartObservable() {
        return mProductViewChartSubject;
    }

    public Observable<Product> productDeleteObservable() {
        return mProductDeleteSubject;
    }
}
