/*
 * Lists family group names under a leading add row, and each name row can be swiped to reveal a
 * delete button. getItemViewType gives type 0 to position 0 and type 1 to every other position.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder binds either the add row
 * or the name at position minus one. All clicks go to the one listener set with
 * setItemClickListener: the add row calls onAddClick, a name row calls onItemClick with its name,
 * and the delete button calls onDeleteClick. A shared ViewBinderHelper keeps swipe state keyed by
 * adapter position and lets only one row stay open.
 */
package jaldarel.virtus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;

import jaldarel.virtus.R;

import java.util.ArrayList;

public final class FamiliarGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<String> values;

    private final ViewBinderHelper viewBinderHelper;

    /**
     * View type of name rows; addViewType is set to 0 in the constructor, so the two types never
     * match.
     */
    private final int itemViewType = 1;

    private final int addViewType;

    /**
     * Null until setItemClickListener is called; each click handler checks for null first and then
     * does nothing.
     */
    private FamiliarClickListener listener;

    public interface FamiliarClickListener {
        void onItemClick(@NonNull String familiarGroup);

        void onDeleteClick();

        void onAddClick();
    }

    // The first row is the add button, so the list items are shifted by one
    @Override
    public int getItemCount() {
        // An empty list still yields one row, the add row; three names yield four rows.
        return values.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: position 0 is the add row, and position 2 is a name row that binds
        // values.get(1).
        if (position == 0) {
            return addViewType;
        }
        return itemViewType;
    }

    public final void setItemClickListener(@NonNull FamiliarClickListener familiarClickListener) {
        this.listener = familiarClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class rather than the view type; both come from
        // onCreateViewHolder, so they agree.
        if (holder instanceof AddViewHolder) {
            ((AddViewHolder) holder).bindAdd();
        } else if (holder instanceof FamiliarViewHolder) {
            ((FamiliarViewHolder) holder).bind(values.get(position-1));
        }
    }

    public FamiliarGroupAdapter(@NonNull Context context, @NonNull ArrayList<String> values) {
        this.values = values;
        this.addViewType = 0;
        this.viewBinderHelper = new ViewBinderHelper();
        // In this mode, opening one row's swipe layout closes any other open row.
        this.viewBinderHelper.setOpenOnlyOne(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any view type other than addViewType gets the name-row layout.
        if (viewType == this.addViewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_familiar_group_add, viewGroup, false);
            holder = new AddViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_familiar_group, viewGroup, false);
            holder = new FamiliarViewHolder(view);
        }
        return holder;
    }

    public final class AddViewHolder extends RecyclerView.ViewHolder {
        public AddViewHolder(@NonNull View view) {
            super(view);
        }

        public final void bindAdd() {
            // The listener field is read at click time, so a listener set after binding still
            // receives the click.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FamiliarClickListener clickListener = listener;
                    if (clickListener != null) {
                        clickListener.onAddClick();
                    }
                }
            });
        }
    }

    public final class FamiliarViewHolder extends RecyclerView.ViewHolder {
        private SwipeRevealLayout swipeLayout;
        private LinearLayout deleteButton;

        public FamiliarViewHolder(@NonNull View view) {
            super(view);
            this.swipeLayout = view.findViewById(R.id.swipeLayout);
            AppCompatTextView nameText = view.findViewById(R.id.tvName);
            AppCompatTextView extraText = view.findViewById(R.id.tvExtraData);
            this.deleteButton = view.findViewById(R.id.btnDelete);
        }

        public final void bind(@NonNull String familiarGroup) {
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FamiliarClickListener clickListener = listener;
                    // NO_POSITION means the row has no current adapter position, for example while
                    // it is being removed, and then nothing is reported. The name is read from the
                    // list at the current position minus one, not taken from the familiarGroup
                    // passed to bind.
                    if (clickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        clickListener.onItemClick(values.get(getAdapterPosition() - 1));
                    }
                }
            });
            LinearLayout deleteButton = this.deleteButton;
            if (deleteButton != null) {
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FamiliarClickListener clickListener = listener;
                        if (clickListener != null) {
                            // onDeleteClick takes no arguments, so the listener is not told which
                            // row's delete button was pressed.
                            clickListener.onDeleteClick();
                        }
                    }
                });
            }
            viewBinderHelper.setOpenOnlyOne(true);
            // The swipe layout is registered under its adapter position as a string key and then
            // closed, so every rebound row starts closed.
            viewBinderHelper.bind(this.swipeLayout, String.valueOf(getAdapterPosition()));
            viewBinderHelper.closeLayout(String.valueOf(getAdapterPosition()));
        }
    }

}
