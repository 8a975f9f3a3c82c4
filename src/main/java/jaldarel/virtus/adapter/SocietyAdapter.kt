/*
 * Shows a list of societies in a RecyclerView and reports taps on a row's delete button to one
 * optional listener. onCreateViewHolder inflates item_patient rows, and onBindViewHolder passes
 * the society at that position to SocietyViewHolder.bind, which fills in the name and sets the
 * delete handler. The list is only read here, so a caller that removes an item must update the
 * list and notify the adapter itself.
 */
package jaldarel.virtus.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import jaldarel.virtus.R
import jaldarel.virtus.model.Society
import java.util.Locale

class SocietyAdapter(private val values: ArrayList<Society>, isLastDisplay: Boolean) :
    RecyclerView.Adapter<SocietyAdapter.SocietyViewHolder>() {

    private var listener: OnSocietyDeleteListener? = null

    override fun onBindViewHolder(holder: SocietyViewHolder, position: Int) =
        holder.bind(values[position])

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SocietyViewHolder {
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        return SocietyViewHolder(
            layoutInflater.inflate(
                R.layout.item_patient, viewGroup,
                false
            )
        )
    }

    fun setListener(itemClickListener: OnSocietyDeleteListener) {
        listener = itemClickListener
    }

    override fun getItemCount(): Int {
        return values.size
    }

    inner class SocietyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val nameView: AppCompatTextView? = view.findViewById(R.id.tvSocietyName)
        private val deleteButton: AppCompatImageButton? = view.findViewById(R.id.btnDelete)

        fun bind(society: Society) {

            // Names are lowercased and then only the first letter is uppercased, e.g. "CRUZ ROJA"
            // becomes "Cruz roja"; a null name leaves the text null.
            nameView?.text = society.name?.lowercase(Locale.getDefault())?.capitalize()

            // The handler captures the society bound here, and a rebound view gets a new handler
            // for its new item; with no listener set, the tap does nothing.
            deleteButton?.setOnClickListener { listener?.onDeleteClick(society) }
        }
    }

    /**
     * Clicked item's interface
     */
    interface OnSocietyDeleteListener {
        /**
         * Called when the delete button of an item in the list has been clicked
         * @param society The society clicked
         */
        fun onDeleteClick(society: Society)
    }
}
