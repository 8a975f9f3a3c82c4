/*
 * Dagger injector contract for WalletFragment; its Builder is the factory that creates it.
 */
package jaldarel.virtus.di;

import jaldarel.virtus.view.wallet.WalletFragment;

public interface WalletSubcomponent extends dagger.android.AndroidInjector<WalletFragment> {
   public interface Builder extends dagger.android.AndroidInjector.Factory<WalletFragment> {
   }
}
