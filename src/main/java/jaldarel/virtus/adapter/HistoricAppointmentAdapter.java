/*
 * Shows past appointments as cards with the doctor's name, a date and time line, and an icon that
 * tells online visits from in-person ones. The adapter keeps the caller's list by reference.
 * onCreateViewHolder inflates one row layout, and onBindViewHolder hands the item at that position
 * to the holder's bind, which fills the views and sets the click handlers. Tapping either the card
 * or the show button calls the one listener set through setItemClickListener, passing the
 * appointment at the row's current position.
 */
package jaldarel.virtus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;

import jaldarel.virtus.R;
import jaldarel.virtus.util.DateFormatter;
import jaldarel.virtus.util.StringUtilsKt;
import jaldarel.virtus.model.Appointment;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

public final class HistoricAppointmentAdapter extends RecyclerView.Adapter<HistoricAppointmentAdapter.HistoricViewHolder> {
    /**
     * The caller's list, held by reference; its size sets the row count, and click handlers read
     * items from it at click time.
     */
    private final ArrayList<Appointment> values;

    private final ViewBinderHelper viewBinderHelper;

    /**
     * Null until setItemClickListener is called; clicks made before then are ignored.
     */
    private HistoricClickListener listener;

    public interface HistoricClickListener {
        void onItemClick(@NonNull Appointment appointment);
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    @Override
    public void onBindViewHolder(@NonNull HistoricViewHolder holder, int position) {
        holder.bind(values.get(position));
    }

    public final void setItemClickListener(@NonNull HistoricClickListener listener) {
        this.listener = listener;
    }

    public HistoricAppointmentAdapter(@NonNull Context context, @NonNull ArrayList<Appointment> values) {
        this.values = values;
        this.viewBinderHelper = new ViewBinderHelper();
        this.viewBinderHelper.setOpenOnlyOne(true);
    }

    @NonNull
    @Override
    public HistoricViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_historic_appointment, viewGroup, false);
        return new HistoricViewHolder(view);
    }

    public final class HistoricViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private AppCompatTextView nameText;
        private AppCompatTextView extraText;
        private AppCompatImageView iconView;
        private LinearLayout showButton;

        /**
         * Views stay null when the layout lacks an id; bind checks each one before use.
         */
        public HistoricViewHolder(@NonNull View view) {
            super(view);
            SwipeRevealLayout swipeLayout = view.findViewById(R.id.swipeLayout);
            this.cardView = view.findViewById(R.id.cardAppointmentData);
            this.nameText = view.findViewById(R.id.tvName);
            this.extraText = view.findViewById(R.id.tvExtraData);
            this.iconView = view.findViewById(R.id.ivIcon);
            this.showButton = view.findViewById(R.id.btnShow);
        }

        public final void bind(@NonNull Appointment appointment) {
            TextView nameText = this.nameText;
            if (nameText != null) {
                nameText.setText(appointment.getDoctorName());
            }
            TextView extraText = this.extraText;
            if (extraText != null) {
                StringBuilder sb = new StringBuilder();
                String dateText = appointment.getDate();
                Date date;
                // Starts empty rather than null, so a missing or unparseable date leaves only the
                // time part; a time of 10:00 gives " - 10:00h".
                String formattedDate = "";
                // The date text must match dd/MM/yyyy to parse, and the result is shown again with
                // the month spelled out between literal 'de' words.
                if (dateText != null && (date = StringUtilsKt.toDateWith(dateText, "dd/MM/yyyy")) != null) {
                    formattedDate = DateFormatter.format(date, "dd 'de' MMMM 'de' yyyy");
                }
                extraText.setText(sb.append(formattedDate).append(" - ").append(appointment.getTime()).append('h').toString());
            }
            // An appointment counts as online if it has a video link or an online care type
            boolean isOnline = true;
            String videoLink = appointment.getVideoLink();
            // Example: an empty video link with care type "Online" is still online, while an empty
            // link with any other care type, or a null one, is not; Objects.equals accepts a null
            // care type without throwing.
            if (videoLink == null || videoLink.length() == 0) {
                if (!Objects.equals(appointment.getCareType(), "Online")) {
                    isOnline = false;
                }
            }
            // Online rows get ic_virtus_doc and all others ic_restore.
            if (isOnline) {
                AppCompatImageView iconView = this.iconView;
                if (iconView != null) {
                    iconView.setImageResource(R.drawable.ic_virtus_doc);
                }
            } else {
                AppCompatImageView iconView = this.iconView;
                if (iconView != null) {
                    iconView.setImageResource(R.drawable.ic_restore);
                }
            }
            FrameLayout cardView = this.cardView;
            if (cardView != null) {
                // Each bind replaces the handlers set on the same views by the previous bind, so a
                // recycled holder keeps only one handler per view.
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HistoricClickListener clickListener = listener;
                        if (clickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                            // Both the card and the show button report the same item, read by its
                            // current adapter position when clicked; a row with none (being
                            // removed, or before the list's next layout) reports nothing.
                            clickListener.onItemClick(values.get(getAdapterPosition()));
                        }
                    }
                });
            }
            LinearLayout showButton = this.showButton;
            if (showButton != null) {
                showButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HistoricClickListener clickListener = listener;
                        if (clickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                            clickListener.onItemClick(values.get(getAdapterPosition()));
                        }
                    }
                });
            }
        }
    }

}
