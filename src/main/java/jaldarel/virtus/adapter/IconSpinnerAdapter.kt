/*
 * Feeds a spinner where each entry shows a label and an icon, both taken by the same position from
 * two parallel lists. The closed spinner view and every drop-down row both go through
 * getCustomView. So they share the item_spinner_service layout and look alike.
 */
package jaldarel.virtus.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import jaldarel.virtus.R

/**
 * icons holds drawable resource ids and needs at least as many entries as list, because each
 * position indexes both lists.
 */
class IconSpinnerAdapter(context: Activity, resource: Int, textViewResourceId: Int, private val list: ArrayList<String>,
                         private val icons: ArrayList<Int>) : ArrayAdapter<String>(context, resource, textViewResourceId, list) {

    private val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    private fun getCustomView(position: Int, cnvtView: View?, parent: ViewGroup?): View {
        var convertView = cnvtView
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_spinner_service, parent, false)
        }

        val tvText = convertView?.findViewById<AppCompatTextView>(R.id.tvText)
        val tv: TextView? = if (tvText is AppCompatTextView) {
            tvText
        } else {
            null
        }

        val ivImage = convertView?.findViewById<AppCompatImageView>(R.id.ivImage)
        val iv: ImageView? = if (ivImage is AppCompatImageView) {
            ivImage
        } else {
            null
        }

        tv?.text = list[position]
        iv?.setImageResource(icons[position])

        // The view cannot be null here, since it is either the recycled one passed in or one just
        // inflated.
        return convertView!!
    }

    override fun getDropDownView(position: Int, cnvtView: View?, parent: ViewGroup?): View {
        return getCustomView(position, cnvtView, parent)
    }

    override fun getView(position: Int, cnvtView: View?, parent: ViewGroup): View {
        return getCustomView(position, cnvtView, parent)
    }
}
