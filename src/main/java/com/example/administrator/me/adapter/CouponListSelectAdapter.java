/*
 * Shows coupons to choose from. onBindViewHolder fills the name, deduction, minimum spend and
 * check state from each CouponsBean. A tap on a row passes its current position and the view to
 * the listener. The adapter only displays isSelect and keeps the caller's list by reference.
 * Changing the selection and notifying the adapter are left to the listener's owner.
 */
package com.example.administrator.me.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.administrator.me.R;
import com.example.administrator.me.shopcar_entity.CouponSelectBean;

import java.util.List;

/**
 * Coupon choice: each row shows a coupon's name, value, condition and whether it is selected.
 */
public class CouponListSelectAdapter extends RecyclerView.Adapter<CouponListSelectAdapter.ViewHolder> {
    private Context context;
    private List<CouponSelectBean.DataBean.CouponsBean> list;
    /**
     * Null until setOnItemClickListener is called; taps before then are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public CouponListSelectAdapter(Context context, List<CouponSelectBean.DataBean.CouponsBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CouponSelectBean.DataBean.CouponsBean bean = list.get(position);
        holder.tv_name.setText(bean.getCouponname());
        holder.tv_value.setText("￥" + bean.getDeduct());
        // Example: enough "100" shows "满100元可用", and deduct "10" shows "￥10" above it.
        holder.tv_condition.setText("满" + bean.getEnough() + "元可用");
        // Set on every bind, because a reused view would otherwise keep the previous coupon's
        // check state.
        holder.cb_select.setChecked(bean.isSelect());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition gives the position at tap time rather than at bind time.
                    // It is -1 (NO_POSITION) while the item is being removed.
                    onItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the four views once per inflated row, so binds only set values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_value, tv_condition;
        CheckBox cb_select;

        ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_coupon_name);
            tv_value = (TextView) itemView.findViewById(R.id.tv_coupon_value);
            tv_condition = (TextView) itemView.findViewById(R.id.tv_coupon_condition);
            cb_select = (CheckBox) itemView.findViewById(R.id.cb_select);
        }
    }
}
