/*
 * Shows the info screen: it hands its layout resource id to the base fragment through getLayoutId
 * and, once its view is destroyed, empties its view cache; activity creation adds nothing beyond
 * the base class call.
 */
package jaldarel.virtus.view.info;

import android.os.Bundle;

import jaldarel.virtus.R;
import jaldarel.virtus.base.BaseFragment;

import java.util.HashMap;

public final class InfoFragment extends BaseFragment {
   private HashMap viewCache;

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }

   @Override
   public void clearViewCache() {
      HashMap cache = this.viewCache;
      if(cache != null) {
         cache.clear();
      }

   }

   @Override
   public int getLayoutId() {
      return R.layout.fragment_info;
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
   }
}
