package jaldarel.virtus.di;

import jaldarel.virtus.view.wallet.WalletFragment;

/**
 * Injector for WalletFragment; the Builder creates one for each instance.
 */
public interface WalletSubcomponent extends g.a.b<WalletFragment> {
   public interface Builder extends g.a.b.a<WalletFragment> {
   }
}
