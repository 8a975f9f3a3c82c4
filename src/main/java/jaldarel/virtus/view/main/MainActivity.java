/*
 * Hosts the app's navigation graph and keeps the toolbar in step with the current destination.
 * onCreate sets the layout, configures the toolbar in its home state, and then registers a
 * destination listener that switches between the home state, with no up arrow, and a back-arrow
 * state for every other destination. Views are looked up through getCachedView, which caches
 * findViewById results. Back presses on the home or doctor appointments screen ask for exit
 * confirmation, elsewhere they navigate up, and the menu item returns to home.
 */
package jaldarel.virtus.view.main;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.google.android.material.appbar.MaterialToolbar;

import jaldarel.virtus.R;
import jaldarel.virtus.ViewIds;
import jaldarel.virtus.base.BaseActivity;
import jaldarel.virtus.navigation.DialogHelper;
import jaldarel.virtus.view.doctor.DoctorAppointmentsFragment;
import jaldarel.virtus.view.home.HomeFragment;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;
import java.util.List;

public final class MainActivity extends BaseActivity {
    /**
     * Lazily created map from view id to found view, filled by getCachedView.
     */
    private HashMap viewCache;

    /**
     * Static forwarders used by the destination listener to reach the activity's styling methods.
     */
    public static final void resetToolbar(MainActivity mainActivity) {
        mainActivity.applyStatusBarStyle();
    }

    public static final void updateToolbar(MainActivity mainActivity, MaterialToolbar toolbar, boolean enabled) {
        mainActivity.applyToolbarStyle(toolbar, enabled);
    }

    /** Returns the first fragment hosted by the navigation host, or null when it hosts none. */
    private final Fragment getCurrentFragment() {
        Fragment navHost = getSupportFragmentManager().findFragmentById(R.id.nav_graph_fragment);
        Fragment current = null;
        if (navHost != null) {
            FragmentManager manager = navHost.getChildFragmentManager();
            if (manager != null) {
                List<Fragment> fragments = manager.getFragments();
                // An empty child list returns null at once, so get(0) below never sees an empty
                // list; a missing host, manager or list leaves the result null.
                if (fragments != null && fragments.isEmpty()) {
                    return null;
                }
            }
        }
        if (navHost != null) {
            FragmentManager manager = navHost.getChildFragmentManager();
            if (manager != null) {
                List<Fragment> fragments = manager.getFragments();
                if (fragments != null) {
                    // The first child fragment is taken as the current screen, and onBackPressed
                    // relies on it to decide whether to ask before exiting.
                    current = fragments.get(0);
                }
            }
        }
        return current;
    }

    /**
     * Must run after setContentView, since findNavController needs the nav host to be in the
     * layout.
     */
    private final void setupNavigationListener() {
        androidx.navigation.ActivityKt.findNavController(this, R.id.nav_graph_fragment).addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
            @Override
            public final void onDestinationChanged(NavController navController, NavDestination destination, Bundle arguments) {
                Intrinsics.checkNotNullParameter(navController, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(destination, "destination");
                // Every destination except home gets the back-arrow style, and home restores the
                // root style in the branch below.
                if (destination.getId() != R.id.homeFragment) {
                    // The enabled flag passed on is false for myData, myAppointments and contact,
                    // and true for all other non-home destinations. For example, opening contact
                    // passes false, and any other non-home screen passes true.
                    MainActivity.updateToolbar(MainActivity.this, (MaterialToolbar) MainActivity.this.getCachedView(ViewIds.toolbar), !(destination.getId() == R.id.myDataFragment || destination.getId() == R.id.myAppointmentsFragment || destination.getId() == R.id.contactFragment));
                    ActionBar actionBar = MainActivity.this.getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.setDefaultDisplayHomeAsUpEnabled(true);
                    }
                    actionBar = MainActivity.this.getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.setDisplayShowHomeEnabled(true);
                    }
                    MaterialToolbar toolbar = (MaterialToolbar) MainActivity.this.getCachedView(ViewIds.toolbar);
                    if (toolbar != null) {
                        toolbar.setNavigationIcon(ContextCompat.getDrawable(MainActivity.this, R.drawable.ic_arrow_back));
                    }
                    Toolbar navigationToolbar = (MaterialToolbar) MainActivity.this.getCachedView(ViewIds.toolbar);
                    if (navigationToolbar != null) {
                        // A new listener is set on every such destination change; tapping the
                        // arrow calls navigateUp on the nav controller.
                        navigationToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                androidx.navigation.ActivityKt.findNavController(MainActivity.this, R.id.nav_graph_fragment).navigateUp();
                            }
                        });
                    }
                    return;
                }
                // Mirrors setupToolbar, with no up arrow, no navigation icon and no click
                // listener, so the toolbar on home looks as it did at start.
                MainActivity.resetToolbar(MainActivity.this);
                ActionBar actionBar = MainActivity.this.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setDefaultDisplayHomeAsUpEnabled(false);
                }
                actionBar = MainActivity.this.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setDisplayShowHomeEnabled(false);
                }
                MaterialToolbar toolbar = (MaterialToolbar) MainActivity.this.getCachedView(ViewIds.toolbar);
                if (toolbar != null) {
                    toolbar.setNavigationIcon(null);
                }
                Toolbar navigationToolbar = (MaterialToolbar) MainActivity.this.getCachedView(ViewIds.toolbar);
                if (navigationToolbar != null) {
                    navigationToolbar.setNavigationOnClickListener(null);
                }
            }
        });
    }

    /**
     * Makes the cached toolbar the support action bar with an empty title and the home look: no up
     * arrow, no navigation icon and no navigation listener.
     */
    private final void setupToolbar() {
        // Needs the layout set first, because findViewById before setContentView finds nothing.
        setSupportActionBar((MaterialToolbar) getCachedView(ViewIds.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
        }
        applyStatusBarStyle();
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDefaultDisplayHomeAsUpEnabled(false);
        }
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
        }
        MaterialToolbar toolbar = (MaterialToolbar) getCachedView(ViewIds.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(null);
        }
        Toolbar navigationToolbar = (MaterialToolbar) getCachedView(ViewIds.toolbar);
        if (navigationToolbar != null) {
            navigationToolbar.setNavigationOnClickListener(null);
        }
    }

    /**
     * A null lookup is stored too, but a stored null reads the same as a missing entry, so the
     * next call tries findViewById again; only views that were found get reused.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onBackPressed() {
        // On the two root screens a back press asks before finishing; on any other screen, or when
        // no fragment is found, it navigates up instead.
        Fragment currentFragment = getCurrentFragment();
        if ((currentFragment instanceof HomeFragment) || (currentFragment instanceof DoctorAppointmentsFragment)) {
            DialogHelper dialogHelper = DialogHelper.INSTANCE;
            String title = getString(R.string.sure_exit);
            Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.sure_exit)");
            String positiveText = getString(R.string.exit);
            Intrinsics.checkNotNullExpressionValue(positiveText, "getString(R.string.exit)");
            final class ExitConfirmation extends Lambda<Unit> implements Function1<MaterialDialog, Unit> {
                ExitConfirmation() {
                    super(1);
                }

                public final void confirm(MaterialDialog dialog) {
                    Intrinsics.checkNotNullParameter(dialog, "dialog");
                    dialog.dismiss();
                    MainActivity.this.finish();
                }

                @Override
                public Unit invoke(MaterialDialog dialog) {
                    confirm(dialog);
                    return Unit.INSTANCE;
                }
            }
            // The positive button dismisses the dialog and finishes the activity, while the cancel
            // button only dismisses it through DismissDialogCallback.
            MaterialDialog dialog = DialogHelper.createDialog$default(dialogHelper, this, title, null, positiveText, new ExitConfirmation(), getString(R.string.cancel), DismissDialogCallback.INSTANCE, 4, null);
            // Back presses and outside taps cannot close the dialog, so the user must choose one
            // of the two buttons.
            dialog.cancelable(false);
            dialog.cancelOnTouchOutside(false);
            dialog.show();
            return;
        }
        androidx.navigation.ActivityKt.findNavController(this, R.id.nav_graph_fragment).navigateUp();
    }

    /**
     * The order matters: the toolbar and the nav controller are looked up in the layout set by
     * setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupToolbar();
        setupNavigationListener();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // The menu action pops the back stack down to home and keeps home itself, since inclusive
        // is false; other items only reach super.
        if (item.getItemId() == R.id.action_menu) {
            androidx.navigation.ActivityKt.findNavController(this, R.id.nav_graph_fragment).popBackStack(R.id.homeFragment, false);
        }
        // Every item, including the handled menu action, is passed to super and its result
        // returned.
        return super.onOptionsItemSelected(item);
    }
}
