/*
 * Stand-in for HorizontalCalendar of the outside HorizontalCalendar library (devs.mulham.horizontalcalendar),
 * which no registry serves: a small working replacement. Builds a horizontal strip of the dates in the
 * range inside the view with the given id (a RecyclerView is used as is; any other ViewGroup gets one
 * added), shows a set number of dates on screen, keeps one date selected (today when in range) and tells
 * the listener the date picked.
 */
package devs.mulham.horizontalcalendar;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

public final class HorizontalCalendar {
    private final Builder builder;
    private final List<Calendar> dates = new ArrayList<>();
    private final RecyclerView recyclerView;
    private int selectedPosition;
    private HorizontalCalendarListener calendarListener;

    private HorizontalCalendar(Builder builder) {
        this.builder = builder;
        Calendar day = (Calendar) builder.startDate.clone();
        while (!day.after(builder.endDate)) {
            dates.add((Calendar) day.clone());
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        selectedPosition = Math.max(0, positionOf(Calendar.getInstance()));

        View target = builder.rootView.findViewById(builder.viewId);
        // Any ViewGroup found under the id is accepted here, whereas the library expects the id to
        // name its own HorizontalCalendarView.
        if (target instanceof RecyclerView) {
            recyclerView = (RecyclerView) target;
        } else {
            recyclerView = new RecyclerView(target.getContext());
            ((ViewGroup) target).addView(recyclerView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(new DateAdapter());
        recyclerView.scrollToPosition(selectedPosition);
    }

    private int positionOf(Calendar date) {
        for (int i = 0; i < dates.size(); i++) {
            Calendar day = dates.get(i);
            if (day.get(Calendar.YEAR) == date.get(Calendar.YEAR)
                    && day.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR)) {
                return i;
            }
        }
        return -1;
    }

    public void setCalendarListener(HorizontalCalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    private void select(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        adapter.notifyItemChanged(old);
        adapter.notifyItemChanged(position);
        recyclerView.smoothScrollToPosition(position);
        if (calendarListener != null) {
            calendarListener.onDateSelected((Calendar) dates.get(position).clone(), position);
        }
    }

    private static int accentColor(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)) {
            return value.data;
        }
        return Color.DKGRAY;
    }

    private final class DateAdapter extends RecyclerView.Adapter<DateHolder> {
        @Override
        public DateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int width = parent.getWidth();
            if (width == 0) {
                width = parent.getResources().getDisplayMetrics().widthPixels;
            }
            LinearLayout cell = new LinearLayout(parent.getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            int padding = Math.round(8 * parent.getResources().getDisplayMetrics().density);
            cell.setPadding(0, padding, 0, padding);
            cell.setLayoutParams(new RecyclerView.LayoutParams(
                    width / Math.max(1, builder.datesNumberOnScreen), ViewGroup.LayoutParams.WRAP_CONTENT));
            return new DateHolder(cell);
        }

        @Override
        public void onBindViewHolder(DateHolder holder, int position) {
            ConfigBuilder config = builder.config;
            Calendar date = dates.get(position);
            holder.top.setText(new SimpleDateFormat(config.formatTopText, Locale.getDefault()).format(date.getTime()));
            holder.middle.setText(new SimpleDateFormat(config.formatMiddleText, Locale.getDefault()).format(date.getTime()));
            holder.bottom.setText(new SimpleDateFormat(config.formatBottomText, Locale.getDefault()).format(date.getTime()));
            holder.bottom.setVisibility(config.showBottomText ? View.VISIBLE : View.GONE);
            boolean selected = position == selectedPosition;
            holder.itemView.setBackgroundColor(selected ? accentColor(holder.itemView.getContext()) : Color.TRANSPARENT);
            for (TextView text : new TextView[]{holder.top, holder.middle, holder.bottom}) {
                text.setTextColor(selected ? Color.WHITE : holder.defaultColor);
            }
        }

        @Override
        public int getItemCount() {
            return dates.size();
        }
    }

    private final class DateHolder extends RecyclerView.ViewHolder {
        final TextView top;
        final TextView middle;
        final TextView bottom;
        final int defaultColor;

        DateHolder(LinearLayout cell) {
            super(cell);
            top = addText(cell, 12);
            middle = addText(cell, 20);
            bottom = addText(cell, 12);
            defaultColor = top.getCurrentTextColor();
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        select(position);
                    }
                }
            });
        }

        private TextView addText(LinearLayout cell, int sizeSp) {
            TextView text = new TextView(cell.getContext());
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
            cell.addView(text);
            return text;
        }
    }

    public static class Builder {
        final View rootView;
        final int viewId;
        Calendar startDate;
        Calendar endDate;
        int datesNumberOnScreen = 5;
        ConfigBuilder config;

        public Builder(View rootView, int viewId) {
            this.rootView = rootView;
            this.viewId = viewId;
        }

        public Builder range(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder datesNumberOnScreen(int count) {
            this.datesNumberOnScreen = count;
            return this;
        }

        public ConfigBuilder configure() {
            if (config == null) {
                config = new ConfigBuilder(this);
            }
            return config;
        }

        /**
         * build() does no range check. If range() was never called, the constructor fails with a
         * NullPointerException when it clones startDate, whereas the library's build() throws an
         * IllegalStateException saying the range was not specified.
         */
        public HorizontalCalendar build() {
            configure();
            return new HorizontalCalendar(this);
        }
    }
}
