/*
 * Feeds a spinner whose first entry is a hint rather than a choice. Drop-down rows reuse a
 * recycled view or inflate item_spinner_text, then show the string at their position. The closed
 * spinner keeps ArrayAdapter's own view, built from the resource ids given to the constructor.
 */
package jaldarel.virtus.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import jaldarel.virtus.R

class HintTextSpinnerAdapter(context: Activity, resource: Int, textViewResourceId: Int, private val list: ArrayList<String>)
    : ArrayAdapter<String>(context, resource, textViewResourceId, list) {

    private val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getDropDownView(position: Int, cnvtView: View?, parent: ViewGroup?): View? {
        var convertView = cnvtView
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_spinner_text, parent, false)
        }

        val tvText = convertView?.findViewById<AppCompatTextView>(R.id.tvText)
        val tv: TextView? = if (tvText is AppCompatTextView) {
            tvText
        } else {
            null
        }

        tv?.text = list[position]

        if (tv != null) {
            // Position 0 gets the secondary text color so it reads as a hint, and every other row
            // gets the primary dark color; e.g. for ["Choose", "A"] only "A" is drawn in the
            // darker color.
            val color = if (position == 0) R.color.colorTextSecondary else R.color.colorPrimaryDark
            tv.setTextColor(ContextCompat.getColor(context, color))
        } else {
            return convertView
        }
        return convertView
    }

    /**
     * The first item acts as a hint and cannot be selected.
     */
    override fun isEnabled(position: Int): Boolean {
        return position != 0
    }
}
