/*
 * Shows a list of medical documents in a RecyclerView, one swipeable card per document, and
 * reports taps to one optional listener. onCreateViewHolder inflates a row, and onBindViewHolder
 * passes the document at that position to DocumentViewHolder.bind. bind picks an icon from the
 * document type held by the App, sets the title and a reformatted date, and wires the tap
 * handlers. A shared ViewBinderHelper tracks the swipe state of every row. The list is only read
 * by position here, so callers that change it must notify the adapter.
 */
package jaldarel.virtus.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper
import jaldarel.virtus.App
import jaldarel.virtus.R
import jaldarel.virtus.util.DateFormatter
import jaldarel.virtus.util.toDateWith
import jaldarel.virtus.model.MedicalDocument

class DocumentListAdapter(private val activity: FragmentActivity, private val values: ArrayList<MedicalDocument>) :
    RecyclerView.Adapter<DocumentListAdapter.DocumentViewHolder>() {

    private val viewBinderHelper = ViewBinderHelper()
    /**
     * Stays null until setListener is called, so taps before that do nothing.
     */
    private var listener: OnDocumentClickListener? = null
    /**
     * The activity's application must be an App instance, or this cast throws when the adapter is
     * built.
     */
    private var app: App = activity.application as App

    init {
        // At most one row's swipe layout may be open at a time; bind sets this again for each row.
        viewBinderHelper.setOpenOnlyOne(true)
    }

    override fun onBindViewHolder(holder: DocumentViewHolder, position: Int) =
        holder.bind(values[position])

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): DocumentViewHolder {
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        return DocumentViewHolder(
            layoutInflater.inflate(
                R.layout.item_clinical_report, viewGroup,
                false
            )
        )
    }

    fun setListener(itemClickListener: OnDocumentClickListener) {
        listener = itemClickListener
    }

    override fun getItemCount(): Int {
        return values.size
    }

    inner class DocumentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val cardView: CardView? = view.findViewById(R.id.cardPersonalData)
        private val swipeLayout: SwipeRevealLayout = view.findViewById(R.id.swipeLayout)
        private val imageView: AppCompatImageView? = view.findViewById(R.id.ivImage)
        private val nameView: AppCompatTextView? = view.findViewById(R.id.tvName)
        private val extraDataView: AppCompatTextView? = view.findViewById(R.id.tvExtraData)
        private val showButton: LinearLayout? = view.findViewById(R.id.btnShow)

        fun bind(document: MedicalDocument) {
            // Finds the type by id in the app-wide list; the result is null when that list is null
            // or has no match, and then no case below applies.
            val documentType = app.documentTypes?.firstOrNull { it.id == document.typeId }

            // Ids not listed here set no image in this call.
            when (documentType?.id) {
                1L -> imageView?.setImageResource(R.drawable.ic_exploration)
                2L -> imageView?.setImageResource(R.drawable.ic_bisturi)
                3L -> imageView?.setImageResource(R.drawable.ic_estetoscopio)
                8L -> imageView?.setImageResource(R.drawable.ic_pills)
                9L -> imageView?.setImageResource(R.drawable.ic_calculator)
                10L, 11L, 13L -> imageView?.setImageResource(R.drawable.ic_docs)
                17L -> imageView?.setImageResource(R.drawable.ic_image)
            }

            // The file name comes first, then the subtype name unless it is null or empty, then
            // the type name; e.g. a null fileName, a subtypeName of "" and a typeName of "Informe"
            // show "Informe".
            nameView?.text = document.fileName ?: if (document.subtypeName.isNullOrEmpty()) document.typeName else document.subtypeName

            // The stored date is read as day/month/year, and toDateWith returns null when parsing
            // fails, so a missing or malformed date leaves the text null instead of throwing.
            // Otherwise it is rewritten as weekday, day, month name and year, with the first
            // letter uppercased.
            extraDataView?.text = document.date
                ?.toDateWith("dd/MM/yyyy")
                ?.let { date ->
                    DateFormatter.format(date, "EEE dd 'de' MMMM 'de' yyyy")
                }?.capitalize()

            // The position is read at click time, not bind time, so the listener gets the row's
            // current item; a row with none (being removed, or before the next layout) gets nothing.
            cardView?.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) listener?.onDocumentClick(values[adapterPosition]) }
            showButton?.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) listener?.onDocumentClick(values[adapterPosition]) }

            // Keys each swipe layout by the row position as text and then closes it, so a reused
            // view starts closed for its new item.
            with(viewBinderHelper) {
                setOpenOnlyOne(true)
                bind(swipeLayout, adapterPosition.toString())
                closeLayout(adapterPosition.toString())
            }
        }
    }

    /**
     * Clicked item's interface
     */
    interface OnDocumentClickListener {
        /**
         * Called when the current item in list has been clicked
         * @param document The document clicked
         */
        fun onDocumentClick(document: MedicalDocument)
    }
}
