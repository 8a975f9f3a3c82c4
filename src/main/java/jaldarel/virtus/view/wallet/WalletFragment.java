package jaldarel.virtus.view.wallet;

import jaldarel.virtus.R;
import jaldarel.virtus.base.BaseFragment;

/**
 * Wallet screen (home card): no behaviour beyond its layout R.layout.fragment_wallet.
 */
public final class WalletFragment extends BaseFragment {
   @Override
   public int getLayoutId() {
      return R.layout.fragment_wallet;
   }
}
