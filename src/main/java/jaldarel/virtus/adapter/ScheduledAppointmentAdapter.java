/*
 * Shows upcoming appointments as swipeable cards with the doctor's name, a date and time line, an
 * online or calendar icon, and a conference button. onCreateViewHolder inflates one row layout.
 * onBindViewHolder hands the item at that position to the holder's bind, which fills the views,
 * sets the click handlers and registers the row's swipe layout. Tapping the card opens its swipe
 * layout, the show and delete buttons report the appointment to the listener, and the conference
 * button reports the appointment's video link. A shared ViewBinderHelper keeps swipe state keyed
 * by adapter position and lets at most one row stay open.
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

import androidx.core.view.ViewKt;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

public final class ScheduledAppointmentAdapter extends RecyclerView.Adapter<ScheduledAppointmentAdapter.ScheduledViewHolder> {
    /**
     * The caller's list, held by reference; every click handler reads its item from here at the
     * row's current position.
     */
    private final ArrayList<Appointment> values;

    private final ViewBinderHelper viewBinderHelper;

    /**
     * Null until setItemClickListener is called; each handler that uses it checks for null and
     * otherwise does nothing.
     */
    private ScheduledClickListener listener;

    public interface ScheduledClickListener {
        void onItemClick(@NonNull Appointment appointment);

        void onDeleteClick(@NonNull Appointment appointment);

        /**
         * Receives the link of the item at the clicked row, after the handler has checked it is
         * non-null.
         */
        void onEnterConferenceClick(@NonNull String videoLink);
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ScheduledViewHolder holder, int position) {
        holder.bind(values.get(position));
    }

    public final void setItemClickListener(@NonNull ScheduledClickListener listener) {
        this.listener = listener;
    }

    public ScheduledAppointmentAdapter(@NonNull Context context, @NonNull ArrayList<Appointment> values) {
        this.values = values;
        this.viewBinderHelper = new ViewBinderHelper();
        // In this mode, opening one row's swipe layout closes any other open one.
        this.viewBinderHelper.setOpenOnlyOne(true);
    }

    @NonNull
    @Override
    public ScheduledViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_scheduled_appointment, viewGroup, false);
        return new ScheduledViewHolder(view);
    }

    /**
     * The views are found once per holder and may be null if the layout lacks an id, so bind
     * checks each one before use.
     */
    public final class ScheduledViewHolder extends RecyclerView.ViewHolder {
        private SwipeRevealLayout swipeLayout;
        private CardView cardView;
        private AppCompatTextView nameText;
        private AppCompatImageView iconView;
        private AppCompatTextView extraText;
        private LinearLayout showButton;
        private LinearLayout enterConferenceButton;
        private LinearLayout deleteButton;

        public ScheduledViewHolder(@NonNull View view) {
            super(view);
            this.swipeLayout = view.findViewById(R.id.swipeLayout);
            this.cardView = view.findViewById(R.id.cardPersonalData);
            this.nameText = view.findViewById(R.id.tvName);
            this.iconView = view.findViewById(R.id.ivIcon);
            this.extraText = view.findViewById(R.id.tvExtraData);
            this.showButton = view.findViewById(R.id.btnShow);
            this.enterConferenceButton = view.findViewById(R.id.btnEnterConference);
            this.deleteButton = view.findViewById(R.id.btnDelete);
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
                // Starts empty, so a date missing or not in dd/MM/yyyy form leaves only the time
                // part; a time of 09:00 gives " - 09:00h".
                String formattedDate = "";
                if (dateText != null && (date = StringUtilsKt.toDateWith(dateText, "dd/MM/yyyy")) != null) {
                    formattedDate = DateFormatter.format(date, "dd 'de' MMMM 'de' yyyy");
                }
                extraText.setText(sb.append(formattedDate).append(" - ").append(appointment.getTime()).append('h').toString());
            }
            // The conference button is only shown when there is a video link
            LinearLayout enterConferenceButton = this.enterConferenceButton;
            if (enterConferenceButton != null) {
                boolean hasVideoLink = true;
                String videoLink = appointment.getVideoLink();
                // Null and "" both hide the button, and any non-empty text shows it;
                // setVisible(false) uses GONE, so the hidden button takes no space.
                if (videoLink == null || videoLink.length() == 0) {
                    hasVideoLink = false;
                }
                ViewKt.setVisible(enterConferenceButton, hasVideoLink);
            }
            // The icon follows isOnline, not the video link, so an online item without a link
            // shows the online icon but no conference button.
            if (appointment.isOnline()) {
                AppCompatImageView iconView = this.iconView;
                if (iconView != null) {
                    iconView.setImageResource(R.drawable.ic_virtus_doc);
                }
            } else {
                AppCompatImageView iconView = this.iconView;
                if (iconView != null) {
                    iconView.setImageResource(R.drawable.ic_calendar);
                }
            }
            FrameLayout cardView = this.cardView;
            if (cardView != null) {
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens this row's swipe layout, looked up by its position as a string,
                        // the same kind of key bind registers.
                        viewBinderHelper.openLayout(String.valueOf(getAdapterPosition()));
                    }
                });
            }
            LinearLayout showButton = this.showButton;
            if (showButton != null) {
                showButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ScheduledClickListener clickListener = listener;
                        if (clickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                            // The appointment is read at click time from the row's current
                            // position, so the listener gets the item now shown in that row.
                            clickListener.onItemClick(values.get(getAdapterPosition()));
                        }
                    }
                });
            }
            LinearLayout deleteButton = this.deleteButton;
            if (deleteButton != null) {
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ScheduledClickListener clickListener = listener;
                        if (clickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                            clickListener.onDeleteClick(values.get(getAdapterPosition()));
                        }
                    }
                });
            }
            LinearLayout conferenceButton = this.enterConferenceButton;
            if (conferenceButton != null) {
                conferenceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ScheduledClickListener clickListener = listener;
                        if (clickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                            String videoLink = values.get(getAdapterPosition()).getVideoLink();
                            // Throws NullPointerException if the item's link is null at click
                            // time; bind shows the button only when the link was non-empty.
                            Objects.requireNonNull(videoLink);
                            clickListener.onEnterConferenceClick(videoLink);
                        }
                    }
                });
            }
            // Each bind registers the swipe layout under its position key and then closes it, so
            // every rebound row starts closed.
            viewBinderHelper.setOpenOnlyOne(true);
            viewBinderHelper.bind(this.swipeLayout, String.valueOf(getAdapterPosition()));
            viewBinderHelper.closeLayout(String.valueOf(getAdapterPosition()));
        }
    }

}
