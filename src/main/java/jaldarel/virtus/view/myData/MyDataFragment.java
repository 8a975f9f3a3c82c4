/*
 * Acts as the hub of the personal-data area: three cards each navigate to a separate screen. Click
 * handlers are attached once in onActivityCreated and use the generated nav directions, so the
 * destination comes from the navigation graph actions. Views are found through a per-fragment
 * cache emptied in onDestroyView.
 */
package jaldarel.virtus.view.myData;

import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.FragmentKt;

import jaldarel.virtus.R;
import jaldarel.virtus.ViewIds;
import jaldarel.virtus.base.BaseFragment;

import java.util.HashMap;

public final class MyDataFragment
    extends BaseFragment {

  @Override public int getLayoutId() {
    return R.layout.fragment_my_data;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setupNavigation();
  }

  /**
   * A card missing from the layout is skipped without error, leaving the other cards wired.
   */
  private void setupNavigation() {
    CardView personalDataCard = (CardView) findCachedView(ViewIds.cvPersonalData);
    if (personalDataCard != null) {
      // The direction is built on each click, and the nav controller is resolved from this
      // fragment when tapped.
      personalDataCard.setOnClickListener(new View.OnClickListener() {
        @Override public final void onClick(View view) {
          NavDirections
              toPersonalDataFragment = MyDataFragmentDirections.actionMyDataFragmentToPersonalDataFragment();
          FragmentKt.findNavController(MyDataFragment.this)
              .navigate(toPersonalDataFragment);
        }
      });
    }
    // Opens the family-group list screen.
    CardView familiarGroupCard = (CardView) findCachedView(ViewIds.cvFamiliarGroup);
    if (familiarGroupCard != null) {
      familiarGroupCard.setOnClickListener(new View.OnClickListener() {
        @Override public final void onClick(View view) {
          NavDirections
              toFamiliarGroupFragment = MyDataFragmentDirections.actionMyDataFragmentToFamiliarGroupFragment();
          FragmentKt.findNavController(MyDataFragment.this)
              .navigate(toFamiliarGroupFragment);
        }
      });
    }
    // Opens the legal-text screen.
    CardView lopdCard = (CardView) findCachedView(ViewIds.cvLopd);
    if (lopdCard != null) {
      lopdCard.setOnClickListener(new View.OnClickListener() {
        @Override public final void onClick(View view) {
          NavDirections
              toLOPDFragment = MyDataFragmentDirections.actionMyDataFragmentToLOPDFragment();
          FragmentKt.findNavController(MyDataFragment.this)
              .navigate(toLOPDFragment);
        }
      });
    }
  }

  /**
   * Clearing the cache stops the next view from receiving card references from this destroyed one.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();

    clearViewCache();
  }

  @Override
  public void clearViewCache() {
    if (viewCache != null) {
      viewCache.clear();
    }
  }

  /**
   * Maps boxed resource ids to views, created lazily.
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
