/*
 * Lists payment methods, one inflated row per string in the caller's list. onCreateViewHolder
 * inflates the row layout, and onBindViewHolder hands the string at each position to the holder's
 * bind, which sets only the owner text view. No click handling is set up.
 */
package jaldarel.virtus.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import jaldarel.virtus.R;

import java.util.ArrayList;

public final class PaymentMethodAdapter extends RecyclerView.Adapter<PaymentMethodAdapter.PaymentMethodViewHolder> {
    /**
     * The caller's list, held by reference; its size sets the row count.
     */
    private final ArrayList<String> values;

    @Override
    public int getItemCount() {
        return values.size();
    }

    @Override
    public void onBindViewHolder(PaymentMethodViewHolder holder, int position) {
        holder.bind(values.get(position));
    }

    public PaymentMethodAdapter(@NonNull ArrayList<String> values) {
        this.values = values;
    }

    @Override
    public PaymentMethodViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent only
        // supplies the layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_payment_method, viewGroup, false);
        return new PaymentMethodViewHolder(view);
    }

    public final class PaymentMethodViewHolder extends RecyclerView.ViewHolder {
        /**
         * Stays null when the inflated layout has no tvOwner view, which is why bind checks it
         * before setting text.
         */
        private final AppCompatTextView ownerText;

        public PaymentMethodViewHolder(@NonNull View view) {
            super(view);
            AppCompatTextView cardNumberText = view.findViewById(R.id.tvCardNumber);
            this.ownerText = view.findViewById(R.id.tvOwner);
        }

        public final void bind(@NonNull String paymentMethod) {
            TextView ownerText = this.ownerText;
            if (ownerText != null) {
                // Every row shows this fixed owner text; the paymentMethod argument and the card number
                // view found in the constructor are never used.
                ownerText.setText("Laura Mart\u00edn");
            }
        }
    }

}
