/*
 * Sets up a BaseFragment screen on the fragment_ehealth layout; when its view is destroyed it
 * empties its view cache map if one exists, and on activity creation it only defers to the
 * superclass.
 */
package jaldarel.virtus.view.ehealth;

import android.os.Bundle;

import jaldarel.virtus.R;
import jaldarel.virtus.base.BaseFragment;

import java.util.HashMap;

public final class EHealthFragment extends BaseFragment {
   private HashMap viewCache;

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }

   @Override
   public void clearViewCache() {
      HashMap cache = this.viewCache;
      if (cache != null) {
         cache.clear();
      }

   }

   @Override
   public int getLayoutId() {
      return R.layout.fragment_ehealth;
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
   }
}
