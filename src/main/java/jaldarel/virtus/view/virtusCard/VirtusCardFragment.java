package jaldarel.virtus.view.virtusCard;

import jaldarel.virtus.R;
import jaldarel.virtus.base.BaseFragment;

/**
 * Virtus card screen (home card): no behaviour beyond its layout R.layout.fragment_virtus_card.
 */
public final class VirtusCardFragment extends BaseFragment {
   @Override
   public int getLayoutId() {
      return R.layout.fragment_virtus_card;
   }
}
