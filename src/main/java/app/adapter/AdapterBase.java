/*
 * Adapts a list of items to RecyclerView rows that all share one layout. onCreateViewHolder
 * inflates getItemLayoutId() into a plain Holder. onBindViewHolder passes the row view and its
 * item to the subclass's bind, and a click on any row goes to onItemClickListener. setList
 * replaces the backing list wholesale and redraws every row.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.callback.list.OnItemClickListener;

/**
 * 列表适配器基类：每项一个 getItemLayoutId() 布局，点击交给 onItemClickListener
 */
public abstract class AdapterBase<T> extends RecyclerView.Adapter<AdapterBase.Holder> {

    public final List<T> list = new ArrayList<>();
    public OnItemClickListener<T> onItemClickListener;

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    public AdapterBase<T> setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * Copies data into the adapter's own list, so later changes to the caller's list are not shown
     * until setList runs again; data must not be null.
     */
    public void setList(List<T> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    public abstract int getItemLayoutId();

    public abstract void bind(View itemView, T data);

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final T data = list.get(position);
        bind(holder.itemView, data);
        // The listener is attached again on every bind. data is the item captured at bind time,
        // while the position is read when the click happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition(), data);
                }
            }
        });
    }
}
