/*
 * Base fragment for a filterable list screen. It shows a title and icon, a RecyclerView whose
 * adapter comes from the subclass, and three spinners for type, year and month. onViewCreated
 * builds the list first, and setupViews must run afterwards to fill the spinners. Each later
 * spinner change updates one nullable filter, empties the held items and calls onFilterChanged.
 * The subclass then refills the list through addItems or shows showEmptyState.
 */
package jaldarel.virtus.base

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jaldarel.virtus.App
import jaldarel.virtus.R
import jaldarel.virtus.ViewIds
import jaldarel.virtus.adapter.TextSpinnerAdapter
import jaldarel.virtus.model.DocumentType
import jaldarel.virtus.util.DateFormatter
import jaldarel.virtus.util.ViewUtils.gone
import jaldarel.virtus.util.ViewUtils.visible
import androidx.core.view.isVisible
import java.io.Serializable
import java.util.Calendar

abstract class FilterListFragment<T : RecyclerView.Adapter<*>, S : Serializable> : BaseFragment(), AdapterView.OnItemSelectedListener {

    /**
     * Assigned only in initRecyclerView, so clearItems and addItems must not run before
     * onViewCreated.
     */
    lateinit var adapter: T
    /**
     * A null in these three filters means the "--" entry at position 0 is selected, so there is no
     * filter on that field.
     */
    private var selectedTypeId: Long? = null
    private var selectedYear: Int? = null
    private var selectedMonth: Int? = null
    /**
     * Counts every selection callback from all spinners, and onItemSelected uses it to skip the
     * early ones.
     */
    private var selectionCount = 0
    /**
     * Indexed the same way as the type spinner, with the "--" placeholder at index 0.
     */
    private var types: ArrayList<DocumentType>? = null
    private var itemsData: ArrayList<S> = arrayListOf()
    /**
     * years, monthsIds and monthsStr line up with spinner positions.
     */
    private lateinit var years: ArrayList<String>
    private lateinit var monthsIds: ArrayList<Int>
    private lateinit var monthsStr: ArrayList<String>

    /**
     * Returns the held list itself, not a copy, so clearItems and addItems change what callers
     * see.
     */
    fun getItems(): ArrayList<S> = this.itemsData

    abstract fun getIconRes(): Int

    abstract fun getTitle(): String

    abstract fun createAdapter(): T

    abstract fun shouldShowContent(): Boolean

    abstract fun onFilterChanged(typeId: Long?, year: Int?, month: Int?)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<AppCompatTextView>(ViewIds.tvTitle)?.text = getTitle()
        view.findViewById<AppCompatImageView>(ViewIds.ivIcon)?.setImageResource(getIconRes())
        initRecyclerView()
        view.findViewById<LinearLayout>(ViewIds.llContent)?.let { it.isVisible = shouldShowContent() }
    }

    /**
     * If App has no document types, types stays null and the spinner is left without an adapter or
     * listener.
     */
    fun setupTypeSpinner() {
        // Sorts and prefixes a copy, so the list held by App never gets the "--" entry.
        types = (requireActivity().application as App).documentTypes?.let { ArrayList(it) }
        types?.sortBy { it.description }
        types?.add(0, DocumentType().apply {
            description = "--"
        })
        // A type with a null description is shown as an empty label.
        types?.map { it.description ?: "" }?.toMutableList()?.let { typeNames ->
            if (typeNames is ArrayList<String>) {
                view?.findViewById<AppCompatSpinner>(ViewIds.spnType)?.let { spinner ->
                    spinner.adapter = TextSpinnerAdapter(requireActivity(), R.layout.item_spinner_text, R.id.tvText, typeNames)
                }
                view?.findViewById<Spinner>(ViewIds.spnType)?.let { spinner ->
                    spinner.onItemSelectedListener = this
                }
            }
        }
    }

    protected fun showEmptyState(text: String) {
        view?.findViewById<LinearLayout>(ViewIds.llEmpty)?.let(::visible)
        view?.findViewById<TextView>(ViewIds.tvEmpty)?.text = text
        view?.findViewById<AppCompatImageView>(ViewIds.ivEmpty)?.setImageResource(getIconRes())
    }

    protected fun clearItems() {
        this.itemsData.clear()
        adapter.notifyDataSetChanged()
    }

    protected fun addItems(items: ArrayList<S>) {
        // Hides any empty state left by showEmptyState.
        view?.findViewById<LinearLayout>(ViewIds.llEmpty)?.let(::gone)
        val pos = itemsData.size
        this.itemsData.addAll(items)
        this.adapter.notifyItemRangeInserted(pos, items.size)
        adapter.notifyDataSetChanged()
    }

    private fun initRecyclerView() {
        view?.findViewById<RecyclerView>(ViewIds.rvItems)?.apply {
            layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
            // Inside apply, the bare adapter on the next line is the RecyclerView's, so the
            // fragment field is set first and then handed to it.
            this@FilterListFragment.adapter = createAdapter()
            adapter = this@FilterListFragment.adapter
        }
    }

    private fun initYearSpinner() {
        // Builds "--", then the current year Y and the ten years before it, so positions 1 to 11
        // hold Y down to Y-10.
        years = arrayListOf("--")
        with(Calendar.getInstance()) {
            this@FilterListFragment.years.add(this.get(Calendar.YEAR).toString())
            repeat(10) {
                this.add(Calendar.YEAR, -1)
                this@FilterListFragment.years.add(this.get(Calendar.YEAR).toString())
            }
        }
        view?.findViewById<AppCompatSpinner>(ViewIds.spnYear)?.let { spinner ->
            spinner.adapter = TextSpinnerAdapter(requireActivity(), R.layout.item_spinner_text, R.id.tvText, this.years)
        }
        view?.findViewById<Spinner>(ViewIds.spnYear)?.let { spinner ->
            spinner.onItemSelectedListener = this
        }
    }

    private fun initMonthSpinner() {
        // The -1 only fills position 0 and is never read, because position 0 maps to null.
        monthsIds = arrayListOf(-1)
        monthsStr = arrayListOf("--")
        with(Calendar.getInstance()) {
            // Start from December so the first added month is January
            set(Calendar.MONTH, Calendar.DECEMBER)
            set(Calendar.DATE, 1)
            repeat(12) {
                add(Calendar.MONTH, 1)
                // Calendar.MONTH is zero-based, so January (0) is stored as 1 and the ids run from
                // 1 to 12.
                monthsIds.add(this[Calendar.MONTH] + 1)
                monthsStr.add(DateFormatter.format(this.time, "MMMM").capitalize())
            }
        }
        view?.findViewById<AppCompatSpinner>(ViewIds.spnMonth)?.let { spinner ->
            spinner.adapter = TextSpinnerAdapter(requireActivity(), R.layout.item_spinner_text, R.id.tvText, monthsStr)
        }
        view?.findViewById<Spinner>(ViewIds.spnMonth)?.let { spinner ->
            spinner.onItemSelectedListener = this
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_generic_list

    /**
     * Looks the spinners up through the fragment view, so it must run after onViewCreated.
     */
    fun setupViews() {
        initYearSpinner()
        initMonthSpinner()
        setupTypeSpinner()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // do nothing
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Ignore the initial selection callbacks of the three spinners
        selectionCount++
        if (selectionCount < 3) return
        if (position < 0) return
        when (parent?.id) {
            // The !! throws if a spinner is missing from the layout, so all three IDs must be
            // present.
            this.view?.findViewById<AppCompatSpinner>(ViewIds.spnType)!!.id -> {
                selectedTypeId = if (position == 0) null else types?.get(position)?.id
            }
            this.view?.findViewById<AppCompatSpinner>(ViewIds.spnYear)!!.id -> {
                // A year of Y-2 sits at position 3, so picking it gives selectedYear = Y-2.
                selectedYear = if (position == 0) null else years[position].toInt()
            }
            this.view?.findViewById<AppCompatSpinner>(ViewIds.spnMonth)!!.id -> {
                selectedMonth = if (position == 0) null else monthsIds[position]
            }
        }
        // The list is cleared before the callback so the subclass adds results to an empty list.
        clearItems()
        onFilterChanged(selectedTypeId, selectedYear, selectedMonth)
    }
}
