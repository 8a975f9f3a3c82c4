/*
 * Shows a list of appointments in a RecyclerView, one card per item. Each card has the patient
 * name, a date and time line, and an icon chosen by whether the appointment is online. The adapter
 * keeps the caller's list by reference, so the row count and each bind read it directly.
 * onCreateViewHolder inflates a row and finds its views once, and onBindViewHolder hands the item
 * at that position to the holder's bind, which fills them. No click handling is set up.
 */
package jaldarel.virtus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import jaldarel.virtus.R;
import jaldarel.virtus.util.DateFormatter;
import jaldarel.virtus.util.StringUtilsKt;
import jaldarel.virtus.model.Appointment;

import java.util.ArrayList;
import java.util.Date;

public final class AppointmentAdapter extends RecyclerView.Adapter<AppointmentAdapter.AppointmentViewHolder> {
    /**
     * The caller's list itself, not a copy; the adapter reads it but never changes it.
     */
    private final ArrayList<Appointment> appointments;

    public AppointmentAdapter(@NonNull Context context, @NonNull ArrayList<Appointment> values) {
        appointments = values;
    }

    @Override
    public int getItemCount() {
        return appointments.size();
    }

    @Override
    public void onBindViewHolder(AppointmentViewHolder holder, int position) {
        holder.bind(appointments.get(position));
    }

    @Override
    public AppointmentViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are resolved.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_doctor_appointment, viewGroup, false);
        return new AppointmentViewHolder(view);
    }

    public final class AppointmentViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each view is looked up once per holder and stays null if the layout lacks its id, which
         * is why bind checks each one before use.
         */
        private AppCompatTextView nameText;

        private AppCompatImageView iconView;

        private AppCompatTextView extraText;

        public AppointmentViewHolder(@NonNull View view) {
            super(view);
            CardView cardView = view.findViewById(R.id.cardPersonalData);
            this.nameText = view.findViewById(R.id.tvName);
            this.iconView = view.findViewById(R.id.ivIcon);
            this.extraText = view.findViewById(R.id.tvExtraData);
        }

        public final void bind(@NonNull Appointment appointment) {
            AppCompatTextView nameText = this.nameText;
            if (nameText != null) {
                nameText.setText(appointment.getPatientName());
            }
            AppCompatTextView extraText = this.extraText;
            if (extraText != null) {
                StringBuilder sb = new StringBuilder();
                String dateText = appointment.getDate();
                Date date;
                String formattedDate = null;
                // Reformat the server date into a long, readable form
                if (dateText != null && (date = StringUtilsKt.toDateWith(dateText, "dd/MM/yyyy")) != null) {
                    // The input must parse as dd/MM/yyyy; the output spells the month out between
                    // literal 'de' words.
                    formattedDate = DateFormatter.format(date, "dd 'de' MMMM 'de' yyyy");
                }
                // The line is built as date, " - ", time, then 'h', so a time of 14:30 ends it
                // with " - 14:30h".
                extraText.setText(sb.append(formattedDate).append(" - ").append(appointment.getTime()).append('h').toString());
            }
            // Online items get ic_virtus_doc and all others ic_calendar; the early returns only
            // skip the offline branch.
            if (appointment.isOnline()) {
                AppCompatImageView iconView = this.iconView;
                if (iconView != null) {
                    iconView.setImageResource(R.drawable.ic_virtus_doc);
                    return;
                }
                return;
            }
            AppCompatImageView iconView = this.iconView;
            if (iconView != null) {
                iconView.setImageResource(R.drawable.ic_calendar);
            }
        }
    }
}
