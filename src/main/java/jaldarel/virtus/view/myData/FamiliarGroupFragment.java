/*
 * Shows a vertical list of family-group entries, currently filled with twelve empty placeholder
 * strings. The fragment listens for the adapter's clicks: delete opens a confirmation dialog
 * through the app navigator, while item and add clicks do nothing. Views are looked up through a
 * per-fragment cache emptied in onDestroyView.
 */
package jaldarel.virtus.view.myData;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.fragment.FragmentKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jaldarel.virtus.R;
import jaldarel.virtus.ViewIds;
import jaldarel.virtus.base.BaseFragment;
import jaldarel.virtus.navigation.AppNavigator;
import jaldarel.virtus.adapter.FamiliarGroupAdapter;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public final class FamiliarGroupFragment
    extends BaseFragment
    implements FamiliarGroupAdapter.FamiliarClickListener {

  private FamiliarGroupAdapter adapter;

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setupRecycler();
  }

  /**
   * Without the RecyclerView in the layout nothing is set up and adapter stays null.
   */
  private void setupRecycler() {
    RecyclerView familiarList = (RecyclerView) findCachedView(ViewIds.rvFamiliar);
    if (familiarList != null) {
      familiarList.setLayoutManager(new LinearLayoutManager(
          Objects.requireNonNull(getActivity()), LinearLayoutManager.VERTICAL, false));

      // Twelve empty placeholder entries
      ArrayList<String> testingItems = CollectionsKt
          .arrayListOf("", "", "", "", "", "", "", "", "", "", "", "");

      // The adapter reports item, delete and add clicks back to this fragment.
      adapter = new FamiliarGroupAdapter(Objects.requireNonNull(getActivity()), testingItems);
      adapter.setItemClickListener(FamiliarGroupFragment.this);
      familiarList.setAdapter(adapter);
    }
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_familiar_group;
  }

  /**
   * Item taps are received but have no effect.
   */
  @Override public void onItemClick(String familiarGroup) {
  }

  @Override public void onDeleteClick() {
    // The $default bridge fills the parameters flagged in its mask with their Kotlin defaults, so
    // the zeros and nulls passed here are placeholders.
    AppNavigator.showConfirmDialog$default(
        AppNavigator.instance,
        FragmentKt.findNavController(this),
        getString(R.string.user_delete),
        0,
        0,
        getString(R.string.user_delete_text),
        null,
        44,
        null);
  }

  /**
   * Add taps are received but have no effect.
   */
  @Override public void onAddClick() {
  }

  @Override public void onDestroyView() {
    super.onDestroyView();

    clearViewCache();
  }

  @Override public void clearViewCache() {
    if (viewCache != null) {
      viewCache.clear();
    }
  }

  /**
   * Maps boxed resource ids to views, created on first lookup.
   */
  private HashMap viewCache;

  /**
   * Misses are resolved from the root view and stored; with no root view it returns null and
   * stores nothing.
   */
  public View findCachedView(int resourceId) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }

    View result = (View) viewCache.get(resourceId);
    if (result == null) {
      View view = getView();
      if (view == null) {
        return null;
      }

      result = view.findViewById(resourceId);
      viewCache.put(resourceId, result);
    }
    return result;
  }
}
