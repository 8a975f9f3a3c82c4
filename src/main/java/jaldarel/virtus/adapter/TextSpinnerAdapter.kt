/*
 * Feeds a spinner with plain strings and gives only the drop-down rows a custom layout. Each
 * drop-down row reuses a recycled view or inflates item_spinner_text, then shows the string at its
 * position. The closed spinner keeps ArrayAdapter's own view, built from the resource ids given to
 * the constructor.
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
import jaldarel.virtus.R

class TextSpinnerAdapter(context: Activity, resource: Int, textViewResourceId: Int, private val list: ArrayList<String>)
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

        // If the layout has no tvText view, the row is returned without any text set.
        tv?.text = list[position]

        return convertView
    }
}
