/*
 * Hosts the sign-in flow's navigation graph and keeps a shared toolbar in step with the screen
 * being shown. onCreate colors the system bars, sets the layout, wires the contact button and
 * registers a destination listener. On every destination change, that listener calls
 * configureToolbar, which either shows a back arrow that navigates up or removes the arrow. The
 * contact button handler asks getCurrentFragment which child the nav host holds, and it moves to
 * the contact screen only from the login fragment. Views are reached through findCachedViewById,
 * whose map of ids to views lives as long as the activity.
 */
package jaldarel.virtus.view.initSession;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import com.google.android.material.appbar.MaterialToolbar;

import jaldarel.virtus.R;
import jaldarel.virtus.ViewIds;
import jaldarel.virtus.base.BaseActivity;
import jaldarel.virtus.util.ViewUtils;
import jaldarel.virtus.view.initSession.login.LogInFragment;
import jaldarel.virtus.view.initSession.login.LogInNavDirections;

import androidx.core.view.ViewKt;

import java.util.HashMap;
import java.util.List;

public final class InitSessionActivity extends BaseActivity {
   /**
    * Maps view ids to the views found for them; it is created on the first lookup and is never
    * cleared in this class.
    */
   private HashMap viewCache;

   /**
    * Returns the first child of the nav host fragment, which is taken here as the current screen,
    * or null when the host isn't found or has no children. Example: while the login screen is up,
    * the child list holds the LogInFragment at index 0.
    */
   private final Fragment getCurrentFragment() {
      Fragment navHostFragment = this.getSupportFragmentManager().findFragmentById(R.id.init_session_nav_graph_fragment);
      Fragment currentFragment = null;
      if(navHostFragment != null) {
         FragmentManager childManager = navHostFragment.getChildFragmentManager();
         if(childManager != null) {
            List<Fragment> fragments = childManager.getFragments();
            // An empty child list returns early because get(0) on it would throw.
            if(fragments != null && fragments.isEmpty()) {
               return null;
            }
         }
      }

      if(navHostFragment != null) {
         FragmentManager childManager = navHostFragment.getChildFragmentManager();
         if(childManager != null) {
            List<Fragment> fragments = childManager.getFragments();
            if(fragments != null) {
               currentFragment = fragments.get(0);
            }
         }
      }

      return currentFragment;
   }

   /**
    * Click target for the contact button. While the login fragment is on screen, it switches the
    * toolbar to back-arrow mode and follows the login-to-contact action; on any other screen the
    * click does nothing.
    */
   private final void goToContact(View view) {
      if(this.getCurrentFragment() instanceof LogInFragment) {
         this.configureToolbar(true);
         Navigation.findNavController(this, R.id.init_session_nav_graph_fragment).navigate(LogInNavDirections.toContactDirections());
      }

   }

   /**
    * Reinstalls the cached toolbar as the action bar on every call, blanks its title and sets both
    * home flags from showBack. Example: arriving at loginFragment passes false, so the up flags
    * are off and the navigation icon is cleared; any other destination passes true, which gives
    * the back arrow.
    */
   private final void configureToolbar(boolean showBack) {
      this.setSupportActionBar((MaterialToolbar)this.findCachedViewById(ViewIds.toolbar));
      ActionBar actionBar = this.getSupportActionBar();
      if(actionBar != null) {
         actionBar.setTitle("");
      }

      actionBar = this.getSupportActionBar();
      if(actionBar != null) {
         actionBar.setDisplayHomeAsUpEnabled(showBack);
      }

      actionBar = this.getSupportActionBar();
      if(actionBar != null) {
         actionBar.setDisplayShowHomeEnabled(showBack);
      }

      AppCompatImageButton contactButton = (AppCompatImageButton)this.findCachedViewById(ViewIds.contactButton);
      if(contactButton != null) {
         // The contact button's visibility is the opposite of the back arrow, since ViewKt.setGone gets
         // showBack.
         ViewKt.setGone(contactButton, showBack);
      }

      // In back mode the navigation click calls the graph's navigateUp, so the arrow steps back
      // through the nav host's destinations.
      if(showBack) {
         MaterialToolbar toolbar = (MaterialToolbar)this.findCachedViewById(ViewIds.toolbar);
         if(toolbar != null) {
            toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back));
         }

         Toolbar navigationToolbar = (MaterialToolbar)this.findCachedViewById(ViewIds.toolbar);
         if(navigationToolbar != null) {
            navigationToolbar.setNavigationOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View view) {
                  Navigation.findNavController(InitSessionActivity.this, R.id.init_session_nav_graph_fragment).navigateUp();
               }
            });
         }
      } else {
         MaterialToolbar toolbar = (MaterialToolbar)this.findCachedViewById(ViewIds.toolbar);
         if(toolbar != null) {
            toolbar.setNavigationIcon(null);
         }
      }

   }

   /**
    * Checks the map first, falls back to findViewById and stores whatever that returns. A lookup
    * that finds nothing stores null, which reads as a miss, so that id is searched again on the
    * next call. Results are only meaningful after setContentView.
    */
   public View findCachedViewById(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(Integer.valueOf(id));
      if(view == null) {
         view = this.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Status and navigation bar colors can only be set from API 21 on, hence the version check.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         Window window = this.getWindow();
         // This flag lets the window draw the system bar backgrounds,
         // which setStatusBarColor and setNavigationBarColor need.
         window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
         // The translucent flags are cleared so the solid colors set below are shown instead of
         // translucent bars.
         window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
         window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
         window.setStatusBarColor(ViewUtils.getResourceColor(this, R.color.colorBackground));
         window.setNavigationBarColor(ViewUtils.getResourceColor(this, R.color.colorBackground));
      }

      // The content view must be set before the contact button and the nav host are looked up,
      // because both lookups search this layout.
      this.setContentView(R.layout.activity_init_session);
      ImageButton contactButton = (AppCompatImageButton)this.findCachedViewById(ViewIds.contactButton);
      contactButton.setOnClickListener(this::goToContact);
      // Every destination change reconfigures the toolbar, so the arrow and the contact button
      // follow the screen whichever way it was reached.
      Navigation.findNavController(this, R.id.init_session_nav_graph_fragment).addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
         @Override
         public final void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
            // The back arrow is shown on every screen except the login one
            InitSessionActivity.this.configureToolbar(destination.getId() != R.id.loginFragment);
         }
      });
   }
}
